/*
 * Starts the expansion-file download service if needed whenever a broadcast arrives; the
 * downloader library checks the intent and download state.
 */
package net.syvevo.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, SyvevoDownloaderService.class);
			
		} catch (PackageManager.NameNotFoundException e) {
			
			// A package lookup failure is only logged, and the broadcast is dropped.
			e.printStackTrace();
		}
	}
}
