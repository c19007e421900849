/*
 * Stand-in for the APK expansion downloader library: what a client asks of the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	/** Registers the client's Messenger, which then receives each state change. */
	void onClientUpdated(Messenger clientMessenger);

	void requestPauseDownload();

	void requestContinueDownload();
}
