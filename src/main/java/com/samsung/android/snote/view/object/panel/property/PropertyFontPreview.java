/*
 * Draws a sample string showing a font setting: typeface, size, color, and bold, italic and
 * underline flags. setPreview stores the values and asks for a redraw. onDraw applies them to one
 * shared Paint and centres the longest sample that fits the view's width.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class PropertyFontPreview extends View {
	private Paint mPaint;
	private int mColor;
	private int mStyle;
	private int mSize;
	private Typeface mFont;
	private Rect mTextRect;
	/**
	 * False until setPreview is first called; until then onDraw draws no text.
	 */
	private boolean isSetting = false;
	
	private final int paddingText = 10;
	
	public PropertyFontPreview(Context context) {
		super(context);
		init();
	}
	public PropertyFontPreview(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	public PropertyFontPreview(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
	}
	
	private void init() {
		mPaint = new Paint();
		mTextRect = new Rect();
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	
	public void setPreview(Typeface font, int size, int color, int style) {
		mFont = font;
		mSize = size;
		mColor = color;
		mStyle = style;
		isSetting = true;
		invalidate();
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mPaint == null) return;		
		// A color or size of -1 leaves the paint's previous value in place.
		if(mColor != -1) {
			mPaint.setColor(mColor);		
		}
		if(mSize != -1) {
			// The preview draws at three times the given size; for example, size 10 draws at 30.
			mPaint.setTextSize(mSize*3f);
		}
		if(mFont != null) {
			mPaint.setTypeface(mFont);
		}
	
		// bit 1: bold
		if((mStyle & 1) == 1) {			
			mPaint.setFakeBoldText(true);
		} else {
			mPaint.setFakeBoldText(false);
		}		
		
		// bit 2: italic
		if((mStyle & 2) == 2) {			
			// A negative skew slants the glyphs to the right to imitate italics.
			mPaint.setTextSkewX(-0.3f);
		} else {
			mPaint.setTextSkewX(-0.0f);
		}		
		
		// bit 4: underline
		if((mStyle & 4) == 4) {
			mPaint.setUnderlineText(true);
		} else {
			mPaint.setUnderlineText(false);
		}
		
		if(isSetting){
			if(mTextRect == null){
				mTextRect = new Rect();
			}
			String testString = "ABCD abcd";
			mPaint.getTextBounds(testString, 0, testString.length(), mTextRect);
			// Longer samples are tried first; a shorter one is used when the text plus 10 pixels
			// of padding is wider than the view. The shortest sample is drawn even if it still
			// overflows.
			if(mTextRect.width() + paddingText > getWidth()){
				testString = "ABC abc";
				mPaint.getTextBounds(testString, 0, testString.length(), mTextRect);
				if(mTextRect.width() + paddingText > getWidth()){
					testString = "AB ab";
					mPaint.getTextBounds(testString, 0, testString.length(), mTextRect);
				}
			}
			// The text is centred horizontally, and its baseline sits half the text height below
			// the middle, so its bounds surround the centre.
			canvas.drawText(testString, getWidth()/2 - mTextRect.width()/2, getHeight()/2 + mTextRect.height()/2, mPaint);
		}
	}

}
