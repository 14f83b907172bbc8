package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * Stroke Element
 *
 */
public final class Stroke extends Element {
	/** On attribute */
	public boolean mOn;
	/** Weight attribute (printers point) [0 - N] */
	public float mWeight;
	/** Color attribute {RGB|(SYSCLR)|(theme|Dnim)} */
	public String mColor;
	/** Opacity attribute [0 - 1] */
	public float mOpacity;
	/** LineStyle [single | thinthin | thinthick | thickthin | thickbetween] */
	public String mLineStyle;
	/** MiterLimit attribute [0 - N] */
	public float mMiterLimit;
	/** Join Style [round / bevel / (miter) ] */
	public String mJoinStyle;
	/** EndCap [flat | round | square] */
	public String mEndCap;

	/**
	 * Thish attribute specified a dash style for the line. Supported dash styles are: <br>
	 * asterisk, buttmarker, diamond, diamondgrid, dot, dotgrid, double, fourdot, longdash, longdashdot,<br>
	 * longdashdotdot,roundmarker, solid, squaremarker, shortdash, shortdashdot, shortdashdotdot, shortdot,<br>
	 * shortdotted, slash, solid, squaremarker(default),
	 *
	 */
	public String mDashStyle;
	/** FillType attribute */
	public String mFillType;
	/** Color2 attribute */
	public String mColor2;
	/** Src attribute */
	public String mSrc;
	/** ImageSize attribute */
	public String mImageSize;
	/** ImageAlignShape attribute */
	public boolean mImageAlignShape;
	/** StartArrow attribute */
	public boolean mStartArrow;
	/** StartArrowWidth attribute [minimum | medium | maximum] */
	public String mStartArrowWidth;
	/** StartArrowLength attribute [minimum | medium | maximum] */
	public String mStartArrowLength;
	/** EndArrow attribute */
	public boolean mEndArrow;
	/** EndArrowWidth attribute [minimum | medium | maximum] */
	public String mEndArrowWidth;
	/** EndArrowLength attribute [minimum | medium | maximum] */
	public String mEndArrowLength;

	/**
	 * Stroke Element
	 */
	public Stroke() {

	}

	/**
	 * is Arrow Type
	 *
	 * @param type type name
	 * @return true if type is arrow type
	 */
	public static boolean isArrowType(final String type) {
		// A null type is never an arrow type.
		boolean ok = false;
		if (null != type) {
			// Case is ignored, so "Block" and "BLOCK" both count; any other name, including
			// "none", returns false.
			if ("block".compareToIgnoreCase(type) == 0 || "classic".compareToIgnoreCase(type) == 0
					|| "diamond".compareToIgnoreCase(type) == 0 || "oval".compareToIgnoreCase(type) == 0
					|| "open".compareToIgnoreCase(type) == 0) {
				ok = true;
			}
		}
		return ok;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		// Arrow flags come before their width and length settings, in declaration order.
		return "Stroke [mOn=" + mOn + ", mWeight=" + mWeight + ", mColor=" + mColor + ", mOpacity=" + mOpacity
				+ ", mLineStyle=" + mLineStyle + ", mMiterLimit=" + mMiterLimit + ", mJoinStyle=" + mJoinStyle
				+ ", mEndCap=" + mEndCap + ", mDashStyle=" + mDashStyle + ", mFillType=" + mFillType + ", mColor2="
				+ mColor2 + ", mSrc=" + mSrc + ", mImageSize=" + mImageSize + ", mImageAlignShape=" + mImageAlignShape
				+ ", mStartArrow=" + mStartArrow + ", mStartArrowWidth=" + mStartArrowWidth + ", mStartArrowLength="
				+ mStartArrowLength + ", mEndArrow=" + mEndArrow + ", mEndArrowWidth=" + mEndArrowWidth
				+ ", mEndArrowLength=" + mEndArrowLength + ", toString()=" + super.toString() + "]";
	}
}
