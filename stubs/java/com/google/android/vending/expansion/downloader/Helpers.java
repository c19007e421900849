/*
 * Stand-in for the APK expansion downloader library: expansion file names and checks, and the
 * texts shown for a download.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Helpers {

	/** main|patch.<version>.<package>.obb */
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** True when <external storage>/Android/obb/<package>/<fileName> has exactly fileSize bytes. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
		File file = new File(obbDir, fileName);
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}

	public static String getDownloadProgressString(long overallProgress, long overallTotal) {
		// Locale.US keeps a decimal point whatever the device language, where the library formats
		// in the default locale; 1572864 of 3145728 bytes gives 1.50MB / 3.00MB.
		return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f, overallTotal / 1048576f);
	}

	public static int getDownloaderStringResourceIDFromState(int state) {
		switch (state) {
		case IDownloaderClient.STATE_IDLE:
			return R.string.state_idle;
		case IDownloaderClient.STATE_FETCHING_URL:
			return R.string.state_fetching_url;
		case IDownloaderClient.STATE_CONNECTING:
			return R.string.state_connecting;
		case IDownloaderClient.STATE_DOWNLOADING:
			return R.string.state_downloading;
		case IDownloaderClient.STATE_COMPLETED:
			return R.string.state_completed;
		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			return R.string.state_paused_by_request;
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			return R.string.state_paused_wifi_disabled;
		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			return R.string.state_paused_need_cellular_permission;
		case IDownloaderClient.STATE_PAUSED_ROAMING:
			return R.string.state_paused_roaming;
		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			return R.string.state_paused_sdcard_unavailable;
		case IDownloaderClient.STATE_FAILED_UNLICENSED:
			return R.string.state_failed_unlicensed;
		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			return R.string.state_failed_fetching_url;
		case IDownloaderClient.STATE_FAILED_CANCELED:
			return R.string.state_failed_canceled;
		case IDownloaderClient.STATE_FAILED:
			return R.string.state_failed;
		default:
			return R.string.state_unknown;
		}
	}
}
