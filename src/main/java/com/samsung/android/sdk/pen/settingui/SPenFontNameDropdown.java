/*
 * The constructor wraps a ListView in a FrameLayout and fills it through ListAdapter from the
 * given names. show selects the row of the current value, caps the window height at the space
 * below the anchor and drops the window down. updatePosition re-applies that size 100 ms later
 * through the handler. A row tap calls the listener and then dismisses the window. isAutoScroll is
 * static, so every instance shares it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.util.SpenFont;

import java.util.ArrayList;

/**
 * Drop-down list of font names shown under the font button of the text settings panel. Each row
 * shows the name in its own typeface; a tap reports the row index to the listener and closes the
 * popup.
 */
class SPenFontNameDropdown extends SPenDropdownView implements AdapterView.OnItemClickListener {
    final Context context;
    final SPenImageUtil mImageUtil;
    private final ListView mListView;
    private final View root;
    private final ArrayList<String> mItemList;
    private NameDropdownSelectListner mListener = null;
    /**
     * The requested size is kept so that show and mRunnable can cap the height again each time the
     * window is shown or moved.
     */
    int windowWidth = 0;
    int windowHeight = 0;

    /**
     * Cleared while the popup window is being shown or repositioned, so that scrolling caused by
     * it does not close it.
     */
    protected static boolean isAutoScroll = true;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dropdown.
     */
    private final Handler mHandler = new Handler();

    /**
     * Re-applies the popup size after the panel moved, capped at the height left below the anchor.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                isAutoScroll = false;
                // Example: a requested height of 600 with 400 free below the anchor shows 400.
                window.update(anchor, windowWidth, Math.min(windowHeight, window.getMaxAvailableHeight(anchor)));
                isAutoScroll = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    };

    public SPenFontNameDropdown(View anchor, ArrayList<String> items, int width, int height, float screenRatio) {
        super(anchor);
        windowWidth = width;
        windowHeight = height;
        context = anchor.getContext();
        mItemList = items;
        mImageUtil = new SPenImageUtil(context, "", screenRatio);

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        mListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(mListView);
        this.root = root;
        setContentView(this.root);

        // The adapter reads the same list that show searches, so row positions and indexOf agree.
        mListView.setAdapter(new ListAdapter(context, mItemList));
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);
        // The background is only stored here; super.show applies it to the window.
        this.setBackgroundDrawable(mImageUtil.setDrawableImg("tw_menu_dropdown_panel_holo_light"));

        // The anchor-only base constructor sets no size, so the size is set here.
        this.window.setWidth(width);
        this.window.setHeight(height);
    }

    public void updatePosition() {
        if (window.isShowing()) {
            // Runs only while the popup is showing. Each call queues its own run.
            mHandler.postDelayed(mRunnable, 100);
        }
    }

    /**
     * Shows the list below the anchor with the row of currentValue selected, if it is listed.
     */
    public void show(int offsetx, int offsety, String currentValue) {
        // super.show throws if no content view is set and applies the stored background.
        super.show();
        int index = mItemList.indexOf(currentValue);
        // A value missing from the list leaves the selection unchanged.
        if (index != -1) {
            mListView.setSelection(index);
        }
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.window.setWidth(windowWidth);
        this.window.setHeight(Math.min(windowHeight, window.getMaxAvailableHeight(anchor)));
        this.window.setFocusable(true);
        isAutoScroll = false;
        this.window.showAsDropDown(anchor, offsetx, offsety);
        isAutoScroll = true;
    }

    class ListAdapter extends ArrayAdapter<String> {
        ListAdapter(Context context, ArrayList<String> objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) super.getView(position, convertView, parent);
            tv.setSingleLine(true);
            tv.setEllipsize(TruncateAt.END);
            tv.setTextColor(Color.BLACK);
            // The typeface is looked up by row position, so the item list must be in the same
            // order as SpenFont's font list.
            tv.setTypeface(SpenFont.getTypeFace(position));
            // 18, 9 and 41 are base sizes that mImageUtil scales for density before use.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(18));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setPadding(mImageUtil.getIntValueAppliedDensity(9), 0, 0, 0);
            tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(41));
            return tv;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is optional; the popup is dismissed either way.
        if (mListener != null)
            mListener.onSelectItem(position);
        dismiss();
    }

    public void setOnItemSelectListner(NameDropdownSelectListner listener) {
        mListener = listener;
    }

    public interface NameDropdownSelectListner {
        /**
         * The position is the tapped row's index in the items list.
         */
        public void onSelectItem(int position);
    }
}
