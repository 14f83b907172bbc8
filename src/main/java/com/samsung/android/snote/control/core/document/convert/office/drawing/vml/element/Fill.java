package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * Fill Element
 *
 */
public final class Fill extends Element {
	/** Type attribute [solid|(gradient)|(gradientradial)] */
	public String mType;
	/** on attribute */
	public boolean mOn;
	/** Color attribute {RGB|(SYSCLR)|(theme|Dnim)} */
	public String mColor;
	/** Opacity attribute [0 - 1] */
	public float mOpacity;
	/** Color2 attribute {RGB|(SYSCLR)|(theme|Dnim)} */
	public String mColor2;
	/** Opacity2 attribute [0 - 1] */
	public float mOpacity2;
	/** Src attribute */
	public String mSrc;
	/** Size attribute (x,y) [0 - 1] */
	public String mSize;
	/** Origin attribute (x,y) [0 - 1] */
	public String mOrigin;
	/** Position attribute (x,y) [0 - 1] */
	public String mPosition;
	/** Aspect attribute [ignore|atlease|atexactly] */
	public String mAspect;
	/** AlignShape attribute ture(1)|false(0) */
	public String mAlignShape;

	/**
	 * a list of color changes (gradients only). The format is posi1°color1;
	 * posi2°color2. If unspecified, the default is &quot;0°COLOR;1°COLOR2&quot.
	 */
	public String mColors;
	/** Angle attribute (degrees) [-32768 - 32767] */
	public float mAngle;
	/** Focus attribute percentage [-100 - 100] */
	public float mFocus;
	/** FocusSize attribute {x,y) [0 - 1] */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.FocusSize mFocusSize;
	/** FocusPosition attribute {x,y) [0 - 1] */
	public com.samsung.android.snote.control.core.vml.shape.html.model.element.type.Point2 mFocusPosition;
	/** Mothod attribute [in | sigma | linear | sqrt | (any)] */
	public String mMethod;

	/**
	 * Fill Element
	 */
	public Fill() {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		// Every public and inherited field is listed in declaration order; a new field needs
		// adding here by hand.
		return "Fill [mType=" + mType + ", mOn=" + mOn + ", mColor=" + mColor + ", mOpacity=" + mOpacity + ", mColor2="
				+ mColor2 + ", mOpacity2=" + mOpacity2 + ", mSrc=" + mSrc + ", mSize=" + mSize + ", mOrigin=" + mOrigin
				+ ", mPosition=" + mPosition + ", mAspect=" + mAspect + ", mAlignShape=" + mAlignShape + ", mColors="
				+ mColors + ", mAngle=" + mAngle + ", mFocus=" + mFocus + ", mFocusSize=" + mFocusSize
				+ ", mFocusPosition=" + mFocusPosition + ", mMethod=" + mMethod + ", toString()=" + super.toString()
				+ "]";
	}
}
