/*
 * Stand-in for the APK expansion downloader library's download service. The real one asks Google
 * Play's licence server where the expansion files are; that server is not rebuilt here: its
 * stand-in refuses every request, so a download ends in STATE_FAILED_UNLICENSED.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public abstract class DownloaderService extends Service {
	private int state = IDownloaderClient.STATE_IDLE;
	private Messenger client;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
				client = msg.replyTo;
				setState(state);
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
				setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
				startDownload();
				break;
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startDownload();
		return START_NOT_STICKY;
	}

	private void startDownload() {
		// Both states go out at once on the main thread, with no network work; the library's
		// service does its licence check and download on a worker thread.
		setState(IDownloaderClient.STATE_FETCHING_URL);
		// The licence server's stand-in refuses every request.
		setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
	}

	private void setState(int newState) {
		state = newState;
		if (client == null) {
			return;
		}
		try {
			client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
