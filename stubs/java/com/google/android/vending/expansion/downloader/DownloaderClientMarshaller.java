/*
 * Stand-in for the APK expansion downloader library: starts the download service and gives the
 * client its end of the connection, a Messenger that turns the service's messages into the
 * client's callbacks.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	public static final int MSG_ONDOWNLOADPROGRESS = 11;
	public static final String PARAM_OVERALL_TOTAL = "overallTotal";
	public static final String PARAM_OVERALL_PROGRESS = "overallProgress";

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
		return new Stub(client, downloaderService);
	}

	/**
	 * Starts the service. Without the licence server's answer the files can't be known, so a
	 * download is always required.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}

	private static class Stub implements IStub {
		private final IDownloaderClient client;
		private final Class<?> serviceClass;
		private boolean bound;

		private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ONDOWNLOADSTATE_CHANGED:
					// The state comes from arg1 and progress from two long extras in this stub,
					// while the library class reads the new state and a parcelled
					// DownloadProgressInfo from the message's bundle.
					client.onDownloadStateChanged(msg.arg1);
					break;
				case MSG_ONDOWNLOADPROGRESS:
					Bundle data = msg.getData();
					client.onDownloadProgress(new DownloadProgressInfo(data.getLong(PARAM_OVERALL_TOTAL),
							data.getLong(PARAM_OVERALL_PROGRESS)));
					break;
				}
			}
		});

		private final ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				client.onServiceConnected(new Messenger(service));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};

		Stub(IDownloaderClient client, Class<?> serviceClass) {
			this.client = client;
			this.serviceClass = serviceClass;
		}

		@Override
		public Messenger getMessenger() {
			return messenger;
		}

		@Override
		public void connect(Context c) {
			bound = c.bindService(new Intent(c, serviceClass), connection, Context.BIND_AUTO_CREATE);
		}

		@Override
		public void disconnect(Context c) {
			if (bound) {
				c.unbindService(connection);
				bound = false;
			}
		}
	}
}
