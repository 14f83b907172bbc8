package com.samsung.android.snote.control.core.sync.snbdownload;

/**
 * One cloud entry of the import list: a folder, or an S Note file whose parts are stored under its
 * listing key on the server.
 */
public final class DownloadItem {
	public String key;
	public String name;
	/** Path below the S Note folder, e.g. "a/b/c.snb". */
	public String relativePath;
	/** Path the file had on the device it was backed up from. */
	public String fullPath;
	public String rawDate;
	public String displayDate;
	/** Number of path segments of relativePath. */
	public int depth;
	public boolean folder;
	public boolean checked;

	/**
	 * The server keeps the parts of a file in a folder named after its listing key.
	 */
	public String getAccountName() {
		return key;
	}

	public String getSnbPath() {
		return fullPath;
	}
}
