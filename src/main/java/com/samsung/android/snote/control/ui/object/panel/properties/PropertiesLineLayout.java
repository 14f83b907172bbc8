/*
 * Builds the line-property panel by inflating a layout that holds a scroll view and a color
 * palette. It seeds the palette in line mode from the caller's LineInterface: current color,
 * thickness, min and max size, and a point constant. Palette events then flow back out: thickness,
 * color and color-picker requests go to the LineInterface, while scroll requests act on the
 * panel's own scroll view. All setup happens in the constructor, so getView returns the inflated
 * view right after construction.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

public class PropertiesLineLayout {

	private final Context mContext;
	private final LineInterface mLineInterface;

	public PropertiesLineLayout(Context context, LineInterface lineInterface) {
		mContext = context;
		mLineInterface = lineInterface;
		setUpView();
	}

	public interface LineInterface {
		void setLineThick(float value);

		void setLineColor(int color);

		void createColorPicker(PropertiesColorPalette cpView);

		int getLineColor();

		float getLineThick();

		int getMinLineSize();

		int getMaxLineSize();

		float getPtConstant();
	}

	private PropertiesColorPalette mColorPalette;
	private View mView;
	private ScrollView mScrollView;

	public View getView() {
		return mView;
	}

	private void setUpView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.insert_object_property_line, null);
		// If inflation yields null, nothing is looked up, so mScrollView and mColorPalette stay
		// unset and the palette is never given its callbacks.
		if (mView != null) {
			mScrollView = (ScrollView) mView.findViewById(R.id.insert_object_property_line_scrollview);
			mColorPalette = (PropertiesColorPalette) mView.findViewById(R.id.insert_object_property_line_color_palette);
			mColorPalette.setUp(mColorPaletteInterface, mLineInterface.getLineColor(), mLineInterface.getLineThick(),
					mLineInterface.getMinLineSize(), mLineInterface.getMaxLineSize(), mLineInterface.getPtConstant(),
					PropertiesColorPalette.COLOR_PALETTE_MODE.MODE_LINE);
		}
	}

	
	/**
	 * This field initializer runs before the constructor body, so the callback object already
	 * exists when setUpView hands it to the palette's setUp.
	 */
	PropertiesColorPalette.ColorPaletteInterface mColorPaletteInterface = new PropertiesColorPalette.ColorPaletteInterface() {
		@Override
		public void changeProgress(int correctSize) {
			// The palette reports an int size, which is widened to float for setLineThick.
			mLineInterface.setLineThick(correctSize);
		}

		@Override
		public void changeColor(int color) {
			mLineInterface.setLineColor(color);
		}

		@Override
		public void disableScroll(boolean isBan) {
			// Passing true stops the scroll view and its ancestors from intercepting touch events;
			// passing false lets them intercept again.
			mScrollView.requestDisallowInterceptTouchEvent(isBan);
		}

		@Override
		public void autoScroll() {
			mScrollView.fullScroll(View.FOCUS_DOWN);
		}

		@Override
		public void createColorPicker() {
			mLineInterface.createColorPicker(mColorPalette);
		}
	};
}
