/*
 * Serves three fixed rows from parallel arrays indexed by position: the letter shown, its
 * horizontal gravity, and whether it equals the selected string. getView reuses a recycled
 * TextView when given one and sets every property each time, so no earlier row's look carries
 * over.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the alignment drop-down: left, centre and right, each written in its own alignment, the
 * selected one in the given colour.
 */
class SpenDropdownAlignListAdapter extends BaseAdapter {
    /**
     * ALIGNS and GRAVITIES must keep the same length and order; getItem returns the letter.
     */
    private static final String[] ALIGNS = {"L", "C", "R"};
    private static final int[] GRAVITIES = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
    private static final int NORMAL_COLOR = 0xFF676767;

    private Context mContext;
    private SPenImageUtil mImageUtil;
    private final String mSelected;
    private final int mSelectedColor;

    SpenDropdownAlignListAdapter(Context context, String customImagePath, String selected, int selectedColor) {
        mContext = context;
        mImageUtil = new SPenImageUtil(context, customImagePath, 1.0f);
        mSelected = selected;
        mSelectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        return ALIGNS.length;
    }

    @Override
    public Object getItem(int position) {
        return ALIGNS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setText(ALIGNS[position]);
        tv.setGravity(GRAVITIES[position] | Gravity.CENTER_VERTICAL);
        // The highlight compares letters with equals; a selected value other than L, C or R
        // highlights no row.
        tv.setTextColor(ALIGNS[position].equals(mSelected) ? mSelectedColor : NORMAL_COLOR);
        // Each row is at least 41 dp high with the ratio fixed at 1, e.g. 82 px at density 2.
        tv.setMinHeight(mImageUtil.getIntValueAppliedDensity(41));
        return tv;
    }

    void close() {
        mContext = null;
        mImageUtil = null;
    }
}
