/*
 * A ProgressBar that, after drawing itself normally, paints a red full-height mark two pixels wide
 * at each stored x position. setTagCount must run before setTagBarPosition, because it allocates
 * the position array and resets every position to 0.
 */
package com.samsung.android.snote.view.voicememo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VoiceTagProgressBar extends ProgressBar {
	private final Paint mPaint = new Paint();
	private final Rect ret = new Rect();
	private int tagCount = 0;
	private int timePos[];
	public VoiceTagProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
			mPaint.setColor(Color.RED);
			mPaint.setStyle(Paint.Style.FILL);

			// Draw a thin marker at each tag position
			for(int i=0;i<tagCount;i++){
				// A position p covers x from p-1 to p+1; for example, 50 marks pixels 49 to 51.
				ret.set(timePos[i] -1 , 0 , timePos[i] + 1 , getHeight()  );
				canvas.drawRect(ret, mPaint);
			}

	}
	
	public void setTagBarPosition(int order , int tagPos){
		// order must be below the last count given to setTagCount, or the array index is out of
		// range.
		timePos[order] = tagPos;
	}
	
	/**
	 * The array is replaced on every call, so earlier positions are lost. tagCount and the array
	 * length always match, which keeps onDraw's loop in bounds, and a count of 0 means onDraw
	 * never touches the array.
	 */
	public void setTagCount(int count){
		tagCount = count;
		timePos = new int[count];
	}
	
}
