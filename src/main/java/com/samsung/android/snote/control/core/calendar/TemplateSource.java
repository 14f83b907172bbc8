package com.samsung.android.snote.control.core.calendar;

/**
 * Where a template comes from.
 */
public enum TemplateSource {

	PRELOAD, 
	DOWNLOAD,

	/**
	 * Templates created by user
	 */
	USER_CREATED
}
