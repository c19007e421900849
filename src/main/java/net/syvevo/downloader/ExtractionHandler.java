/*
 * Contract for unpacking game assets and reporting whether that already happened.
 */
package net.syvevo.downloader;

public interface ExtractionHandler
{
	void extractFiles() throws Exception;
	boolean filesAlreadyExtracted();

}
