/*
 * extractFiles copies the source asset in 16 KB chunks into a .part file beside the target. It
 * closes both streams even when copying fails, and only then renames the .part file to the target
 * name. filesAlreadyExtracted only checks whether that target exists. Both paths are built from
 * targetDirectory and the DownloaderActivity file names.
 */
package net.syvevo.downloader;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * For the all-in-one APK: copies the packaged asset file out of the APK's assets into
 * targetDirectory, where it counts as extracted once it is there.
 */
public class Ae3AssetFileCopyHandler implements ExtractionHandler
{
	private AssetManager assetManager;
	private String targetDirectory;

	public Ae3AssetFileCopyHandler(AssetManager assetManager, String targetDirectory)
	{
		this.assetManager = assetManager;
		this.targetDirectory = targetDirectory;
	}

	public void extractFiles() throws Exception
	{
		// Copied under a temporary name first, so a broken copy never counts as extracted.
		File partFile = new File(this.targetDirectory, DownloaderActivity.DST_ASSET_FILE_NAME + ".part");
		InputStream inStream = this.assetManager.open(DownloaderActivity.SRC_ASSET_FILE_NAME);
		OutputStream outStream = new FileOutputStream(partFile);
		byte[] buffer = new byte[0x4000]; // 16kb
		int len;
		try
		{
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = inStream.read(buffer)) > 0)
			{
				outStream.write(buffer, 0, len);
			}
		}
		finally
		{
			outStream.close();
			inStream.close();
		}
		// A failed rename leaves the .part file and no target, so the next run copies again.
		// FileOutputStream overwrites the old .part file.
		if (!partFile.renameTo(this.getTargetFile()))
		{
			throw new IOException("Can not rename " + partFile + " to " + this.getTargetFile());
		}
	}

	public boolean filesAlreadyExtracted()
	{
		return this.getTargetFile().exists();
	}

	private File getTargetFile()
	{
		return new File(this.targetDirectory, DownloaderActivity.DST_ASSET_FILE_NAME);
	}
}
