package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

/**
 * ImageData Element
 *
 */
public final class ImageData extends Element {
	/** Src attribute */
	public String mSrc;
	/** Href attribute */
	public String mHref;
	/** LinkType attribute */
	public String mLinkType;
	/** CropLeft attribute [0 - 1] */
	public float mCropLeft;
	/** CropTop attribute [0 - 1] */
	public float mCropTop;
	/** CropBottom attribute [0 - 1] */
	public float mCropBottom;
	/** EmbossColor attribute, */
	public String mEmbossColor;
	/** Gain Gain attribute */
	public float mGain;
	/** float field */
	public float mBlackLevel;
	/** float field */
	public float mGamma;
	/** String field */
	private String mChromaKey;
	/** boolean field */
	public boolean mGrayScale;
	/** boolean field */
	public boolean mBiLevel;

	/**
	 * ImageData Element
	 */
	public ImageData() {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element.Element#toString()
	 */
	@Override
	public String toString() {
		// Includes the private chroma key, which has no other reader among these classes.
		return "ImageData [mSrc=" + mSrc + ", mHref=" + mHref + ", mLinkType=" + mLinkType + ", mCropLeft="
				+ mCropLeft + ", mCropTop=" + mCropTop + ", mCropBottom=" + mCropBottom + ", mEmbossColor="
				+ mEmbossColor + ", mGain=" + mGain + ", mBlackLevel=" + mBlackLevel + ", mGamma=" + mGamma
				+ ", mChromaKey=" + mChromaKey + ", mGrayScale=" + mGrayScale + ", mBiLevel=" + mBiLevel
				+ ", toString()=" + super.toString() + "]";
	}
}
