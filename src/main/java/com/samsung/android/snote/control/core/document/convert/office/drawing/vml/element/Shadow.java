package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * Shadow Element
 *
 */
public final class Shadow extends Element {
	/** On attribute */
	public boolean mOn;
	/** Type attribute [single|double] */
	public String mType;
	/** Obscured attribute */
	public boolean mObscured;
	/** Color attribute {RGB|(SYSCLR)|(theme|Dnim)} */
	public String mColor;
	/** Opacity attribute [0 - 1] */
	public float mOpacity;
	/** Offset attribute (x,y) [0 - 1] */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2 mOffset;
	/** Color2 attribute {RGB|(SYSCLR)|(theme|Dnim)} */
	public String mColor2;
	/** Opacity2 attribute [0 - 1] */
	public float mOpacity2;
	/** Offset2 attribute (x,y) [0 - 1] */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2 mOffset2;
	/** Origin attribute (x,y) [0 - 1] */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2 mOrigin;
	/** Matrix attribute (4 float) */
	private String mMatrix;

	/**
	 * Shadow Element
	 */
	public Shadow() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		// The private matrix string appears here only, with nothing among these classes that sets
		// it.
		return "Shadow [mOn=" + mOn + ", mType=" + mType + ", mObscured=" + mObscured + ", mColor=" + mColor
				+ ", mOpacity=" + mOpacity + ", mOffset=" + mOffset + ", mColor2=" + mColor2 + ", mOpacity2="
				+ mOpacity2 + ", mOffset2=" + mOffset2 + ", mOrigin=" + mOrigin + ", mMatrix=" + mMatrix
				+ ", toString()=" + super.toString() + "]";
	}
}
