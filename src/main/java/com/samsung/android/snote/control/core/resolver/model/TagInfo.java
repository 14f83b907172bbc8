/*
 * Plain holder tying a tag to a file's page, with a modification time and a lock flag.
 */
package com.samsung.android.snote.control.core.resolver.model;

public final class TagInfo {

	public String tag;
	public String filePath;
	public int pageIndex;
	public long modifiedTime;
	public boolean locked;
}
