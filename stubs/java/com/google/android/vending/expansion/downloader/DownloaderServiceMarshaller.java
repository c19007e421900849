/*
 * Stand-in for the APK expansion downloader library: the client's proxy, which sends each request
 * to the service's Messenger.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Proxy posting each request to the service's Messenger; the library's proxy also sends abort,
 * flag and status requests.
 */
public class DownloaderServiceMarshaller {
	public static final int MSG_REQUEST_CLIENT_UPDATE = 1;
	public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
	public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 3;

	public static IDownloaderService CreateProxy(final Messenger service) {
		return new IDownloaderService() {
			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				send(MSG_REQUEST_CLIENT_UPDATE, clientMessenger);
			}

			@Override
			public void requestPauseDownload() {
				send(MSG_REQUEST_PAUSE_DOWNLOAD, null);
			}

			@Override
			public void requestContinueDownload() {
				send(MSG_REQUEST_CONTINUE_DOWNLOAD, null);
			}

			private void send(int what, Messenger replyTo) {
				Message message = Message.obtain(null, what);
				message.replyTo = replyTo;
				try {
					service.send(message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
	}
}
