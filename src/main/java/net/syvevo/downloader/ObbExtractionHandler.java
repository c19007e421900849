package net.syvevo.downloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks every file entry of the OBB zip into targetDirectory and marks completion with a stamp
 * file tied to the main OBB version code.
 */
public class ObbExtractionHandler implements ExtractionHandler
{
	private String targetDirectory;
	private String obbFilePath;

	public ObbExtractionHandler(String targetDirectory, String obbFilePath)
	{
		this.targetDirectory = targetDirectory;
		this.obbFilePath = obbFilePath;
	}

	public void extractFiles() throws Exception
	{
		ZipFile zipin = new ZipFile(this.obbFilePath);
		Enumeration<? extends ZipEntry> entries = zipin.entries();

		byte[] buffer = new byte[0x4000]; // 16kb

		// Canonical form with a trailing separator, so the prefix check below cannot match a
		// sibling directory: base "/sd/obb/" is not a prefix of "/sd/obb2/a".
		String basePath = new File(this.targetDirectory + File.separator).getCanonicalPath();
		if(!basePath.endsWith(File.separator))
		{
			basePath += File.separator;
		}

		try
		{
			while(entries.hasMoreElements())
			{
				ZipEntry entry = entries.nextElement();
				String entryPath = this.targetDirectory + File.separator + entry.getName();

				if(!entry.isDirectory())
				{
					File entryFile = new File(entryPath);
					// Any entry that resolves outside basePath, such as "../x", aborts the whole
					// extraction.
					if(!entryFile.getCanonicalPath().startsWith(basePath))
					{
						throw new IOException("Entry outside of target directory: " + entry.getName());
					}
					// An entry in a subfolder, such as "tracks/a.trk", needs its folders first.
					entryFile.getParentFile().mkdirs();

					BufferedInputStream inStream = new BufferedInputStream(zipin.getInputStream(entry));
					BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(entryFile));

					try
					{
						int len;

						// read returns -1 at the end of the entry, which ends the copy.
						while ((len = inStream.read(buffer)) > 0)
						{
							outStream.write(buffer, 0, len);
						}

						outStream.flush();
					}
					finally
					{
						outStream.close();
						inStream.close();
					}
				}
			}
		}
		finally
		{
			zipin.close();
		}

		// The stamp is created only after every entry has been written, so an exception leaves no
		// stamp and the next run extracts again.
		// Create stamp file to indicate "already extracted"
		this.getExtractionStampFile().createNewFile();
	}

	public boolean filesAlreadyExtracted()
	{
		// having a stamp file is enough
		return this.getExtractionStampFile().exists();
	}

	private File getExtractionStampFile()
	{
		// Because the version code is part of the name, a new main OBB version finds no stamp and
		// extracts again.
		return new File(this.targetDirectory + "/expansion_files_extracted_" + DownloaderActivity.MAIN_OBBFILE_VERSION_CODE);
	}
}
