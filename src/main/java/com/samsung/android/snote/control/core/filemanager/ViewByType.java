/*
 * Lists three ways to group notes: by tags, by time, or by location.
 */
package com.samsung.android.snote.control.core.filemanager;

public enum ViewByType
{
	VIEW_BY_TYPE_TAGS,
	VIEW_BY_TYPE_TIME,
	VIEW_BY_TYPE_LOCATION;
}
