/*
 * Binds a pen-SDK text-box control to one text object and adds formatting getters and setters,
 * border and fill edits, resizing and listener hooks on top of it. Getters read the bound object
 * through getObject(). Most setters copy the current SpenSettingTextInfo, change one field and
 * write it back with setTextSettingInfo. Style, fill, border and rect edits change the object
 * directly and then call onObjectChanged. Menu picks and size changes go to optional listeners,
 * which must be registered before the events arrive. Subclasses supply onDeselect and may override
 * setDate and setTime, which do nothing here.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.ObjectUtil;

import java.util.ArrayList;

public abstract class PanelText extends SpenControlTextBox {

	/**
	 * Kept by setObject so that setTextRect can read and change the object's rect. setTextRect
	 * does nothing until an object has been bound.
	 */
	private SpenObjectTextBox mSpenObjectTextBox;
	/**
	 * Filled by checkLineSpacingParagraphInfo, which the line-spacing getters call on every read
	 * so that the value follows the current object and its paragraph list.
	 */
	private SpenObjectTextBox.LineSpacingParagraphInfo mLineSpacingParagraphInfo;
	private PanelListener.OnMenuSelected mMenuSelected;
	private PanelListener.OnControlSizeChanged mControlSizeChanged;
	private final SpenPageDoc mPageDoc;
	/**
	 * Border widths passed to setBorderWidth are clamped to the range from mMinBorder to
	 * mMaxBorder before conversion.
	 */
	private static final int mMaxBorder = 100;
	private static final int mMinBorder = 0;
	private final Context mContext;

	public void setDate(String year, String month, String day,
			String dayText, int dayOfWeek, String formatString) {
	}

	public void setTime(String timeFormatStringSDKTrans,
			String timeFormatStringCommonUtil, int hourOfDay, int minute) {
	}

	public void setOnMenuSelected(PanelListener.OnMenuSelected menuSelected) {
		this.mMenuSelected = menuSelected;
	}

	public PanelText(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
		this.mContext = context;
		this.mPageDoc = pageDoc;
	}

	@Override
	protected void onMenuSelected(int itemID) {
		if (this.mMenuSelected != null) {
			this.mMenuSelected.onMenuSelected(itemID);
		}
	}

	public void setOnControlSizeChanged(
			PanelListener.OnControlSizeChanged controlSizeListener) {
		this.mControlSizeChanged = controlSizeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The superclass runs first, so getRect() already holds the new bounds. The listener
		// receives a copy of that rect, not the control's own instance.
		super.onSizeChanged(w, h, oldw, oldh);
		if (this.mControlSizeChanged != null) {
			this.mControlSizeChanged.onControlSizeChanged(new RectF(
					getRect()));
		}
	}

	@Override
	public void setObject(SpenObjectTextBox spenObjectTextBox) {
		super.setObject(spenObjectTextBox);
		this.mSpenObjectTextBox = spenObjectTextBox;
	}

	public int getTextColor() {
		return getObject().getTextColor();
	}

	public void setTextColor(int color) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		spenSettingTextInfo.color = color;
		setTextSettingInfo(spenSettingTextInfo);
	}

	public int getTextStyle() {
		return getObject().getTextStyle();
	}

	/**
	 * Adds or removes the style bits as a mask. For example, with a current style of 0b01, adding
	 * 0b10 gives 0b11. Removing 0b10 from 0b11 uses XOR, which gives 0b01.
	 */
	public void setTextStyle(int style, boolean bAdd) {
		int originTextStyle = getObject().getTextStyle();
		if (bAdd) {
			// The object is only written when some bit of the mask is still missing. Adding bits
			// that are already set leaves the object untouched.
			if ((originTextStyle & style) != style)
				getObject().setTextStyle((char) (originTextStyle | style));

		} else {
			// XOR is applied only when every bit of the mask is set, so it can only clear bits. A
			// mask that is partly set is left unchanged.
			if ((originTextStyle & style) == style)
				getObject().setTextStyle((char) (originTextStyle ^ style));
		}
		// onObjectChanged runs even when the style did not change.
		onObjectChanged();
	}

	public float getTextSize() {
		return getObject().getFontSize();
	}

	public void setTextSize(float size) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		// Unlike setTextColor and setTextFont, this setter skips the write when there is no
		// current setting info.
		if (spenSettingTextInfo != null) {
			spenSettingTextInfo.size = size;
			setTextSettingInfo(spenSettingTextInfo);
		}
	}

	public String getTextFont() {        
		return getObject().getFont();
	}

	public void setTextFont(String fontName) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		spenSettingTextInfo.font = fontName;
		setTextSettingInfo(spenSettingTextInfo);
	}

	public int getStringDirection() {
		return getObject().getTextDirection();
	}

	public void setStringDirection(int direction) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		spenSettingTextInfo.direction = direction;
		setTextSettingInfo(spenSettingTextInfo);
	}

	/**
	 * Returns the align value of the first AlignParagraphInfo in the object's paragraph list.
	 * Returns -1 when the list has no such entry.
	 */
	public int getTextAlign() {
		ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraphList = getObject().getParagraph();
		int size = paragraphList.size();
		for (int i = 0; i < size; i++) {
			if (paragraphList.get(i) instanceof SpenObjectTextBox.AlignParagraphInfo) {
				SpenObjectTextBox.AlignParagraphInfo paragraph = (SpenObjectTextBox.AlignParagraphInfo) paragraphList
						.get(i);
				return paragraph.align;
			}
		}
		return -1;
	}

	public void setTextAlign(int align) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		if (spenSettingTextInfo != null) {
			spenSettingTextInfo.align = align;
			setTextSettingInfo(spenSettingTextInfo);
		}
	}

	/**
	 * Returns the line spacing, scanning the object's paragraph list on each call. Returns 0 and
	 * logs an error when the object has no line-spacing paragraph.
	 */
	public float getTextLineSpacing() {
		if (checkLineSpacingParagraphInfo())
			return this.mLineSpacingParagraphInfo.lineSpacing;
		Log.e("PanelText", "Can't getTextLineSpacing");
		return 0.0F;
	}

	public void setTextLineSpacing(float lineSpacing, int lineSpacingType) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		if (spenSettingTextInfo != null) {
			spenSettingTextInfo.lineSpacing = lineSpacing;
			spenSettingTextInfo.lineSpacingType = lineSpacingType;
			setTextSettingInfo(spenSettingTextInfo);
		}
	}

	public int getTextLineSpacingMode() {
		if (checkLineSpacingParagraphInfo())
			return this.mLineSpacingParagraphInfo.type;
		return 0;
	}

	public void setTextLineSpacingMode(int mode) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		spenSettingTextInfo.lineSpacingType = mode;
		setTextSettingInfo(spenSettingTextInfo);
	}

	/**
	 * Stores the first LineSpacingParagraphInfo found in mLineSpacingParagraphInfo and returns
	 * true, or returns false without touching the cache.
	 */
	private boolean checkLineSpacingParagraphInfo() {
		boolean bReturn = false;
		ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraphList = getObject().getParagraph();
		int size = paragraphList.size();
		for (int i = 0; i < size; i++) {
			if (paragraphList.get(i) instanceof SpenObjectTextBox.LineSpacingParagraphInfo) {
				bReturn = true;
				this.mLineSpacingParagraphInfo = ((SpenObjectTextBox.LineSpacingParagraphInfo) paragraphList
						.get(i));
				break;
			}
		}
		return bReturn;
	}

	/**
	 * Works like getTextAlign, but reads the first IndentLevelParagraphInfo. Returns -1 when there
	 * is none.
	 */
	public int getTextLineIndent() {
		ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraphList = getObject().getParagraph();
		int size = paragraphList.size();
		for (int i = 0; i < size; i++) {
			if (paragraphList.get(i) instanceof SpenObjectTextBox.IndentLevelParagraphInfo) {
				SpenObjectTextBox.IndentLevelParagraphInfo paragraph = (SpenObjectTextBox.IndentLevelParagraphInfo) paragraphList
						.get(i);
				return paragraph.indentLevel;
			}
		}
		return -1;
	}

	public void setTextLineIndent(int indentLevel) {
		SpenSettingTextInfo spenSettingTextInfo = getTextSettingInfo();
		if (spenSettingTextInfo != null) {
			spenSettingTextInfo.lineIndent = indentLevel;
			setTextSettingInfo(spenSettingTextInfo);
		}
	}

	public void setFill(int color) {
		SpenObjectTextBox text = getObject();
		text.setBackgroundColor(color);
		onObjectChanged();
	}

	public void setBorderWidth(float width, float ptToPixRatioMat) {
		// Clamps the width first. For example, 150 becomes 100 and -3 becomes 0. The clamped value
		// is then converted to the SDK line size using the context and ptToPixRatioMat.
		if (width > mMaxBorder) {
			width = mMaxBorder;
		} else if (width < mMinBorder) {
			width = 0.0f;
		}

		width = ObjectUtil.changeToSdkLineSize(this.mContext, width,
				ptToPixRatioMat);
		SpenObjectTextBox text = getObject();
		// Border type 1 is set before the width, both here and in setBorderColor.
		text.setBorderType(1);
		text.setLineBorderWidth(width);
		onObjectChanged();
	}

	public void setText(String text) {
		getObject().setText(text);
		onObjectChanged();
	}

	public void setBorderColor(int color) {
		SpenObjectTextBox text = getObject();
		text.setBorderType(1);
		text.setLineBorderColor(color);
		onObjectChanged();
	}

	public int getObjectCount() {
		return this.mPageDoc.getObjectCount(true);
	}

	public int getObjectIndex() {
		return this.mPageDoc.getObjectIndex(getObject());
	}

	/**
	 * Gives subclasses and package callers a way to report an edit through onObjectChanged.
	 */
	protected void changedObject() {
		onObjectChanged();
	}

    /**
     * Resizes the text object to the given size, keeping its center.
     * @param baseWidth target text width
     * @param baseHeight target text height
     */
    public void setTextRect(float baseWidth, float baseHeight) {
        // set position
        if(mSpenObjectTextBox != null) {
            RectF rectf = new RectF(mSpenObjectTextBox.getRect());
            float v;
            // Grows or shrinks each side by half the difference, so the center stays put. For
            // example, a rect (0,0,100,40) with a target of 200x60 gives v=10 for height, so top
            // becomes -10 and bottom 50. It then gives v=50 for width, so left becomes -50 and
            // right 150.
            v = (baseHeight - rectf.height()) / 2;
            rectf.top -= v;
            rectf.bottom += v;

            v = (baseWidth - rectf.width()) / 2;
            rectf.left -= v;
            rectf.right += v;

            // The auto-fit option is set to 0 before the new rect is applied. fit() and
            // invalidate() then lay out and redraw the control, and onObjectChanged reports the
            // edit.
            mSpenObjectTextBox.setAutoFitOption(0);
            mSpenObjectTextBox.setRect(rectf, false);
            this.fit();
            this.invalidate();
            onObjectChanged();
        }

    }
    
	/**
	 * The superclass close runs only while touch is enabled. Otherwise the call does nothing.
	 */
	public void close() {
		if (isTouchEnabled()) {
			super.close();
		}
	}

	/**
	 * Returns 0 when no object is bound, instead of dereferencing null.
	 */
	public int getFill() {
		SpenObjectTextBox obj = getObject();
		return obj != null ? obj.getBackgroundColor() : 0;
	}

	public abstract void onDeselect();
    
}
