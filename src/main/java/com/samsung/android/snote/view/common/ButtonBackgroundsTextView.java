/*
 * Caps how far the system font scale can enlarge this view's text. The base size is stored with
 * the scaled density divided out and is applied again on every measure, scaled by the current font
 * scale but never beyond maxFontScale. Only the attribute constructor applies the button
 * background.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.DeviceUtils;

public class ButtonBackgroundsTextView extends TextView {
	
	private float maxFontScale = 1.2f;
	private float defaultTextSize = 0.0f;
	
	public ButtonBackgroundsTextView(Context context) {
		super(context);
		updateDefaultTextSize();
	}
	
	public ButtonBackgroundsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(DeviceUtils.isShowButtonBackground(context)) {
			this.setBackgroundResource(R.drawable.btn_bg_for_show_button_background);
		}
		// Read from a maxScale attribute with no namespace, defaulting to 1.2.
		this.maxFontScale = attrs.getAttributeFloatValue(null,  "maxScale", 1.2f);
		updateDefaultTextSize();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(this.defaultTextSize==0.f) {
			this.updateDefaultTextSize();
		}
		float curFontScale = getContext().getResources().getConfiguration().fontScale;
		// super.setTextSize skips this class's overrides, so the base size is not derived again
		// from the scaled value. For example, a base of 14, a font scale of 1.5 and a cap of 1.2
		// give 16.8 dip.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (curFontScale>maxFontScale?maxFontScale:curFontScale) * defaultTextSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void updateDefaultTextSize() {
		// Dividing by scaledDensity removes both the screen density and the font scale in effect.
		defaultTextSize = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
	}
	
	private void applyDefaultTextSize(float size) {
		defaultTextSize = size/getResources().getDisplayMetrics().scaledDensity;
	}
	
	public void setMaxFontScale(float scale) {
		maxFontScale = scale;
	}
	
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		updateDefaultTextSize();
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		updateDefaultTextSize();
	}
}
