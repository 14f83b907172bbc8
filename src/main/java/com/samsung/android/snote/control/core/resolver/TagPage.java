/*
 * Plain holder pairing a tag with the page index it is stored with.
 */
package com.samsung.android.snote.control.core.resolver;

public final class TagPage {

	public int pageIndex;
	public String tag;

}
