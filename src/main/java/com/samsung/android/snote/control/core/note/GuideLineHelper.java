/*
 * Snaps drawing objects to a square grid whose cell size is persisted in the note document's extra
 * data. relocate moves each object so its top-left corner lands on the nearest grid point while
 * keeping its size. resize snaps only the edges that differ from the rectangle given earlier to
 * setOriginalRect. A cell size of 0 turns snapping off.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public class GuideLineHelper {
	private final static String GUIDE_LINE_COORDINATE_SIZE = "GUIDE_LINE_COORDINATE_SIZE";

	private final SpenNoteDoc mNoteDoc;

	private float mCoordinateSize = 0;
	private RectF mOriginalRect = null;

	public GuideLineHelper(SpenNoteDoc noteDoc) {
		mNoteDoc = noteDoc;
		// A stored value that is not a number makes parseFloat throw NumberFormatException here.
		String size = mNoteDoc.getExtraDataString(GUIDE_LINE_COORDINATE_SIZE);
		if (size != null) {
			mCoordinateSize = Float.parseFloat(size);
		}
	}

	public void setCoordinateSize(float coordinateSize) {
		mCoordinateSize = coordinateSize;
		// Saved as the float's string form, so 20 becomes "20.0", which the constructor parses
		// back.
		String buf = mCoordinateSize + "";
		mNoteDoc.setExtraDataString(GUIDE_LINE_COORDINATE_SIZE, buf);
	}

	public float getCoordinateSize() {
		return mCoordinateSize;
	}

	public void setOriginalRect(RectF rect) {
		mOriginalRect = rect;
	}

	public RectF getOriginalRect() {
		return mOriginalRect;
	}

	public void relocate(ArrayList<SpenObjectBase> objectList) {
		if (mCoordinateSize == 0) {
			return;
		}

		int objectCount = objectList.size();
		if (objectCount > 0) {
			for (int i = 0; i < objectCount; i++) {
				SpenObjectBase object = objectList.get(i);

				RectF objectRect = object.getRect();
				float x = getRelocatedX(objectRect.left);
				float y = getRelocatedY(objectRect.top);

				RectF retRect = new RectF(x, y, x + objectRect.width(), y + objectRect.height());
				object.setRect(retRect, false);
			}
		}
	}

	public void resize(SpenObjectBase object) {
		// setOriginalRect must have been called first. The zero check also keeps getRelocatedX and
		// getRelocatedY from dividing by zero.
		if (mCoordinateSize == 0 || object == null) {
			return;
		}

		RectF objectRect = object.getRect();
		RectF retRect = new RectF(objectRect);
		if (mOriginalRect.left != objectRect.left) {
			retRect.left = getRelocatedX(objectRect.left);
		}
		if (mOriginalRect.right != objectRect.right) {
			retRect.right = getRelocatedX(objectRect.right);
		}
		if (mOriginalRect.top != objectRect.top) {
			retRect.top = getRelocatedY(objectRect.top);
		}
		if (mOriginalRect.bottom != objectRect.bottom) {
			retRect.bottom = getRelocatedY(objectRect.bottom);
		}
		object.setRect(retRect, true);
	}

	/**
	 * Rounds to the nearest multiple of the cell size, with exact halves going down. With size 20,
	 * origin 35 gives 20, then 15 > 10 adds 20 for 40, while origin 30 stays at 20. The int cast
	 * truncates toward zero, so a negative origin is never pushed further out: -35 becomes -20.
	 */
	public float getRelocatedX(float origin) {
		int coordinateCount = (int)(origin / mCoordinateSize);
		float half = mCoordinateSize / 2.0f;

		float ret = coordinateCount * mCoordinateSize;
		if (origin - ret > half) {
			ret += mCoordinateSize;
		}

		return ret;
	}

	/**
	 * Same rounding as getRelocatedX, applied to vertical coordinates.
	 */
	public float getRelocatedY(float origin) {
		int coordinateCount = (int)(origin / mCoordinateSize);
		float half = mCoordinateSize / 2.0f;

		float ret = coordinateCount * mCoordinateSize;
		if (origin - ret > half) {
			ret += mCoordinateSize;
		}

		return ret;
	}
}
