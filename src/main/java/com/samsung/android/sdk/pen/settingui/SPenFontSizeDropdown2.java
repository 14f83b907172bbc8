/*
 * Shows font-size strings in a drop-down popup anchored to a view and passes the tapped index to a
 * listener before closing. It builds the same FrameLayout and ListView structure as
 * SPenFontSizeDropdown, but uses one fixed row style, no per-screen sizes or offsets, no
 * selected-row colour and no focus handling. show caps the height at the room below the anchor and
 * always uses the caller's offsets. updatePosition reapplies that size through a delayed Handler
 * runnable.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own list clicks, just as SPenFontSizeDropdown does.
 */
class SPenFontSizeDropdown2 extends SPenDropdownView implements AdapterView.OnItemClickListener{
    final Context context;
    final SPenImageUtil mImageUtil;
    private final ListView mListView;
    private final View root;
    private final ArrayList<String> mItemList;
    private SizeDropdownSelectListner mListener = null;
    int windowWidth = 0;
    int windowHeight = 0;
    /**
     * Resizes the window to windowWidth and the capped height. Unlike the other dropdown, it never
     * passes offsets and does not touch isAutoScroll.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if ( context != null) {
                    int temp_windowheight = 0;
                    if( windowHeight > window.getMaxAvailableHeight(anchor)) {
                        temp_windowheight = window.getMaxAvailableHeight(anchor);
                    } else {
                        temp_windowheight = windowHeight;
                    }
                    // Example: windowHeight 500 with 320 px available gives a 320 px-high window.
                    window.update(anchor, windowWidth, temp_windowheight);
                }
            } catch (IllegalArgumentException e) {
            }
        }
    };
    
    /**
     * Bound to the looper of the constructing thread, so the delayed resize runs there.
     */
    private final Handler mHandler = new Handler();

    /**
     * The width and height go straight into windowWidth, windowHeight and the window. No
     * screen-specific sizes replace them.
     */
    public SPenFontSizeDropdown2(View anchor, ArrayList<String> items, int width, int height, float screenRatio) {
        super(anchor);
            
        windowWidth = width;
        windowHeight = height;
            
        context = anchor.getContext();
        mItemList = items;
            
        mImageUtil = new SPenImageUtil(context, "", screenRatio);
            
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParam);
        

        mListView = new ListView(context);
        mListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(mListView);
        this.root = root;
        setContentView(this.root);
            
        mListView.setAdapter(new ListAdapter(context, android.R.layout.simple_list_item_1, mItemList));
        mListView.setOnItemClickListener(this);
        // The divider height is 1 raw pixel, not a density-scaled value.
        mListView.setDivider(mImageUtil.setDrawableImg("tw_list_divider_holo_light"));
        mListView.setDividerHeight(1);

        this.setBackgroundDrawable(mImageUtil.setDrawableImg("tw_menu_dropdown_panel_holo_light"));
            
        this.window.setWidth(width);
        this.window.setHeight(height);
    }
    
    /**
     * Posts without removing an earlier post and without checking that the window is showing. Two
     * calls within 100 ms therefore run the resize twice.
     */
    public void updatePosition() {
        if(mHandler != null)
            this.mHandler.postDelayed(mRunnable, 100);
    }
    
    /**
     * Nothing here calls updatePosition. A caller that wants the delayed resize must call it after
     * show.
     */
    public void show(int offsetx, int offsety, String currentValue) {
        super.show();
            
        // Moves the list to the current value when it is found. A missing value leaves the list
        // position unchanged, and no row is coloured.
        int index = mItemList.indexOf(currentValue);
        if(index != -1){
            mListView.setSelection(index);
        }
            
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            
        int temp_windowheight = 0;
        // Same cap as the runnable, taken from the room available below the anchor at show time.
        if( windowHeight > window.getMaxAvailableHeight(anchor)) {
            temp_windowheight = window.getMaxAvailableHeight(anchor);
        } else {
            temp_windowheight = windowHeight;
        }
            
        this.window.setWidth(windowWidth);
        this.window.setHeight(temp_windowheight);
        
        this.window.showAsDropDown(anchor, offsetx, offsety);
    }
    
    /**
     * Ignores the configuration and closes the popup.
     */
    public void changeOrientation(Configuration newConfig) {
        dismiss();
    }

    /**
     * Both row methods apply identical styling, so changing one usually means changing the other.
     * Every property is set again because convertView may be a reused row.
     */
    class ListAdapter extends ArrayAdapter<String>{
        List<String> items = new ArrayList<String>();
        Context context = null;
        
        public ListAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
        }
        
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            
            tv.setSingleLine(true);
            tv.setEllipsize(TruncateAt.END);
            
            tv.setText(items.get(position));
            tv.setTextColor(Color.BLACK);
            
            // The density-scaled value 18 is passed as a pixel size.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(18));  
            
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            
            tv.setPadding(mImageUtil.getIntValueAppliedDensity(9), 0, 0, 0);
            tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(41));

            return v;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            
            TextView tv = (TextView) v.findViewById(android.R.id.text1);
            
            tv.setSingleLine(true);
            tv.setEllipsize(TruncateAt.END);

            tv.setText(items.get(position));
            tv.setTextColor(Color.BLACK);
            
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(18));  
            
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setPadding(mImageUtil.getIntValueAppliedDensity(9), 0, 0, 0);
            
            tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(41));

            return v;
        }
    }

    /**
     * The popup closes after every tap, whether or not a listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mListener != null)
            mListener.onSelectItem(position);
        dismiss();
    }
    
    public void setOnItemSelectListner(SizeDropdownSelectListner listener) {
        mListener = listener;
    }
    /**
     * Single callback that receives the tapped row's index into the item list.
     */
    public interface SizeDropdownSelectListner{
        public void onSelectItem(int position);
    }
}
