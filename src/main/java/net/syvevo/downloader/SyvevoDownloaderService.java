package net.syvevo.downloader;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The app's download service for its expansion files, named in the manifest and started by
 * DownloaderActivity and AlarmReceiver.
 */
public class SyvevoDownloaderService extends DownloaderService {
}
