package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

import com.samsung.android.snote.control.core.path.command.PathEntry;
import com.samsung.android.snote.control.core.path.command.PathParser;

import java.util.ArrayList;

/**
 * Path Element (Element which VS 'path')
 *
 */
public final class Path2 extends Element {
	/** PathInfos attribute */
	public ArrayList<PathEntry> mPathInfos;
	/** has a marker */
	private boolean mHasMarker = false;
	/** Limo attribute */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2 mLimo;
	/** FillOk attribute */
	public boolean mFillOk;
	/** StrokeOk attribute */
	public boolean mStrokeOk;
	/** ShadowOk attribute */
	private boolean mShadowOk;
	/** ArrowOk attribute */
	public boolean mArrowOk;
	/** GradientShapeOk attribute */
	public boolean mGradientShapeOk;
	/** TextPathOk attribute */
	public boolean mTextPathOk;
	/** TextBoxRect attribute */
	public String mTextBoxRect;

	/**
	 * Path Element (Element which VS 'Path')
	 */
	public Path2() {
	}

	/**
	 * set Path Infos
	 *
	 * @param pathInfos path infos
	 */
	public void setPathInfos(final String pathInfos) {
		// The parser result replaces any earlier list, and the marker flag is never reset, so a
		// later call cannot clear it.
		mPathInfos = PathParser.parsePath(pathInfos);
		if (null != mPathInfos) {
			for (final PathEntry pi : mPathInfos) {
				// #007 marks the path as having a marker
				if ("#007".compareToIgnoreCase(pi.cmd) == 0) {
					mHasMarker = true;
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Path [mPathInfos=");
		// Path infos that were never set, or that the parser returned as null, print as empty.
		for (PathEntry pi : null != mPathInfos ? mPathInfos : new ArrayList<PathEntry>()) {
			sb.append('[');
			sb.append(pi);
			sb.append(']');
		}
		sb.append(", mLimo=");
		sb.append(mLimo);
		sb.append(", mFillOk=");
		sb.append(mFillOk);
		sb.append(", mStrokeOk=");
		sb.append(mStrokeOk);
		sb.append(", mShadowOk=");
		sb.append(mShadowOk);
		sb.append(", mArrowOk=");
		sb.append(mArrowOk);
		sb.append(", mGradientShapeOk=");
		sb.append(mGradientShapeOk);
		sb.append(", mTextPathOk=");
		sb.append(mTextPathOk);
		sb.append(", mTextBoxRect=");
		sb.append(mTextBoxRect);
		sb.append(", toString()=");
		sb.append(super.toString());
		sb.append(']');
		return sb.toString();
	}
}
