/*
 * Holds one page-index entry: an id, a title and the rectangle it covers. It also hit-tests touch
 * points against that rectangle.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Rect;

public class PageIndexItem {
	private final String mIndexPageId;
	private final String mPageIndexTitle;
	private final Rect mRectIndexArea;

	public PageIndexItem( final String IndexPageId, final String PageIndexTitle, final String PageIndexColor, final Rect RectIndexArea, final int PageIndex) {
		mIndexPageId = IndexPageId;
		mPageIndexTitle = PageIndexTitle;
		mRectIndexArea = RectIndexArea;
	}

	public String getIndexPageId() {
		return mIndexPageId;
	}

	public String getPageIndexTitle() {
		return mPageIndexTitle;
	}

	public Rect getRectIndexArea() {
		return mRectIndexArea;
	}

	/**
	 * Rect.contains includes the left and top edges but not the right and bottom edges, so a touch
	 * at x == right misses.
	 */
	public boolean isCheckIndexArea(int touchPosX, int touchPosY) {
		return mRectIndexArea.contains(touchPosX, touchPosY);
	}

}
