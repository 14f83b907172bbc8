/*
 * Builds the fill-color panel view once, in the constructor, and connects its color palette to
 * FillInterface. The palette is seeded with the current fill color. Palette callbacks are
 * forwarded: color changes go to setFillColor, picker requests go to createColorPicker, and scroll
 * requests go to the surrounding ScrollView.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;

public class PropertiesFillLayout {

    private final Context mContext;
    private final FillInterface mFillInterface;
    private ScrollView mScrollView;
    private PropertiesColorPalette mColorPalette;
    private View mView;

    public interface FillInterface {
        void setFillColor(int color);

        int getFillColor();

        void createColorPicker(PropertiesColorPalette colorPalette);
    }

    public PropertiesFillLayout(Context context, FillInterface fillinterface) {
        mContext = context;
        mFillInterface = fillinterface;
        setUpView();
    }

    /**
     * Returns the view built in the constructor; no new view is inflated per call.
     */
    public View getView() {
        return mView;
    }

    private void setUpView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.insert_object_property_fill, null);
        // When inflation gives null, the scroll view and palette fields stay unset.
        if (mView != null) {
            mScrollView = (ScrollView) mView.findViewById(R.id.insert_object_property_fill_scrollview);
            mColorPalette = (PropertiesColorPalette) mView.findViewById(R.id.insert_object_property_fill_color_palette);
            mColorPalette.setUp(mColorPaletteInterface, mFillInterface.getFillColor(), 0,
                    PropertiesColorPalette.COLOR_PALETTE_MODE.MODE_FILL);
        }
    }

    PropertiesColorPalette.ColorPaletteInterface mColorPaletteInterface = new PropertiesColorPalette.ColorPaletteInterface() {

        // Progress changes are ignored for fill.
        @Override
        public void changeProgress(int progress) {

        }

        @Override
        public void changeColor(int Color) {
            mFillInterface.setFillColor(Color);
        }

        @Override
        public void disableScroll(boolean angleCallFromSlider) {
            mScrollView.requestDisallowInterceptTouchEvent(angleCallFromSlider);
        }

        @Override
        public void autoScroll() {
            // Scrolls to the bottom of the panel content.
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

        }

        @Override
        public void createColorPicker() {
            mFillInterface.createColorPicker(mColorPalette);
        }

    };
}
