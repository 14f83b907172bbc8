/*
 * Serializable record of one note's metadata, held in public mutable fields that get their
 * defaults at construction.
 */
package com.samsung.android.snote.control.core.resolver.model;

import java.io.Serializable;
import java.util.HashMap;

public final class NoteMeta implements Serializable {

	/**
	 * Starts at -1, as createdTime does, while size and modifiedTime start at 0.
	 */
	public long id = -1;
	public String path = null;
	/**
	 * name, title and description start as empty strings rather than null, unlike path and the
	 * other string fields.
	 */
	public String name = new String();
	public long size = 0;
	public long modifiedTime = 0;
	public boolean favorite = false;
	public boolean shared = false;
	public boolean synced = false;
	public boolean deleted = false;
	public long createdTime = -1;
	public int version = 0;
	public String parentId = null;
	public boolean encrypted = false;
	
	public int width = 0;
	public int height = 0;
	public int pageCount = 0;
	public String title = new String();
	public String storage = "local";
	public int state = 0;
	public int type = 0;
	public String thumbnail = null;
	public String description = new String();
	public String author = null;
	public String source = null;
	public int rotation = 0;
	public String sourceUri = null;

	public String alias = null;

	/**
	 * Stays null until a caller assigns it, so readers must check it before use.
	 */
	public HashMap<String, String> tags = null;

	public String cover = null;
	public String dateText = null;
	public int color = 0;
	public String label = null;
	public boolean readOnly = false;
	public String mimeType = null;
	public String note = null;
}
