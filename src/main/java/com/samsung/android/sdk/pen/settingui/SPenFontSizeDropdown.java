/*
 * Shows a list of font-size strings in a drop-down popup under an anchor view and reports the
 * tapped index to a registered listener before closing. The constructor builds a FrameLayout that
 * holds a ListView, styles it, and fixes the window size and offsets, using fixed density-scaled
 * sizes for a few getScreenWidth and getDensity combinations. show marks the current value and
 * caps the height at the room available below the anchor before it displays the popup.
 * updatePosition repeats that sizing after a 100 ms delay through a runnable posted on the
 * Handler. The inner adapter styles each row and colours the selected one.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own list click listener, so a tap goes straight to onItemClick, which forwards the
 * position and then dismisses.
 */
class SPenFontSizeDropdown extends SPenDropdownView implements AdapterView.OnItemClickListener{
    final Context context;
    final SPenImageUtil mImageUtil;
    AccessibilityManager mAccessibilityManager;
    private final ListView mListView;
    private final View root;
    private final ArrayList<String> mItemList;
    private SizeDropdownSelectListner mListener = null;
    /**
     * These start as the constructor's width and height. The constructor may replace them with
     * fixed sizes, and both show and the runnable read them, capping the height at the available
     * space.
     */
    int windowWidth = 0;
    int windowHeight = 0;
    /**
     * These stay 0 unless the constructor matched one of the special screen combinations. In that
     * case they replace the offsets the caller passes to show.
     */
    int mOffsetY = 0;
    int mOffsetX = 0;
    /**
     * Stays -1 until show finds the current value in the list. The adapter colours the row at this
     * index. If a later value is not found, the earlier index is kept.
     */
    int mSelectedIndex = -1;
    /**
     * Runs delayed from updatePosition and resizes the window that is already showing. It applies
     * the same height cap that show uses.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if ( context != null) {
                    int temp_windowheight = 0;
                    // Example: windowHeight 500 with 320 px available below the anchor gives 320,
                    // while windowHeight 200 stays 200.
                    if( windowHeight > window.getMaxAvailableHeight(anchor)) {
                        temp_windowheight = window.getMaxAvailableHeight(anchor);
                    } else {
                        temp_windowheight = windowHeight;
                    }
                    
                    // isAutoScroll is static, so clearing it here is seen by every instance until
                    // it is set again after the update.
                    isAutoScroll = false;
                    // Only these two combinations pass the stored offsets again. The density-4 and
                    // width-1536 layouts, which show places with stored offsets, are resized here
                    // without them.
                    if( (getScreenWidth() == 1600 && getDensity() == 2) || (getScreenWidth() == 768 && getDensity() == 1) ) {
                        window.update(anchor, mOffsetX, mOffsetY, windowWidth, temp_windowheight);
                    } else {
                        window.update(anchor, windowWidth, temp_windowheight);
                    }
                    isAutoScroll = true;
                }
            } catch (IllegalArgumentException e) {
                // The exception is printed and not rethrown, so a failed update does not reach the
                // Handler's looper.
                e.printStackTrace();
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the dropdown, so mRunnable runs on that
     * thread.
     */
    private final Handler mHandler = new Handler();
    
    /**
     * Read once when the class loads and shared by all instances. It selects the divider, the text
     * size and the row-background branches.
     */
    protected static int mSdkVersion = Build.VERSION.SDK_INT;
    
    /**
     * Cleared while the popup window is being shown or repositioned.
     */
    protected static boolean isAutoScroll = true;
    
    /**
     * Default image path passed to the image utility.
     */
    protected static final String mDefaultPath = "";
    
    /**
     * Passed first to setDrawableSelectImg, alongside the pressed and focused names, to build the
     * row background selector.
     */
    private static final String mDropdownNormalPath = "";
    
    /**
     * Resource name of the pressed-state background of a drop-down list item.
     */
    private static final String mDropdownPressPath = "tw_spinner_list_pressed_holo_light";
    
    /**
     * Resource name of the focused-state background of a drop-down list item.
     */
    private static final String mDropdownFocusPath = "tw_spinner_list_focused_holo_light";

    /**
     * screenRatio goes only to SPenImageUtil, which supplies the drawables and the density-scaled
     * pixel values used below.
     */
    public SPenFontSizeDropdown(View anchor, ArrayList<String> items, int width, int height, float screenRatio) {
        super(anchor);
            
        windowWidth = width;
        windowHeight = height;
            
        context = anchor.getContext();
        mItemList = items;
            
        mImageUtil = new SPenImageUtil(context, mDefaultPath, screenRatio);
            
        // Read later to decide window focusability and whether rows get a background selector.
        mAccessibilityManager = (AccessibilityManager)(context.getSystemService(Context.ACCESSIBILITY_SERVICE));

        // This local root hides the field until it is assigned below.
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParam);
        
        mListView = new ListView(context);
        mListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(mListView);
        this.root = root;
        setContentView(this.root);
            
        // The adapter inflates its own rows from simple_spinner_item, so the layout id passed here
        // only reaches the ArrayAdapter superclass.
        mListView.setAdapter(new ListAdapter(context, android.R.layout.simple_list_item_1, mItemList));
        mListView.setOnItemClickListener(this);
            
        // Before API 21 an image divider is used, with a height of one density-scaled unit. From
        // API 21 the rows have no divider.
        if(mSdkVersion < 21) {
            mListView.setDivider(mImageUtil.setDrawableImg("tw_list_divider_holo_light"));
            mListView.setDividerHeight(mImageUtil.getIntValueAppliedDensity(1));
        } else {
            mListView.setDivider(null);
        }
        
        this.setBackgroundDrawable(mImageUtil.setDrawableImg("tw_menu_dropdown_panel_holo_light"));
        
        // The branches are tested in order, so width 1600 takes the first branch even at density
        // 4. A 768-wide, density-1 screen falls through to the 61.1 width. Only the density-4 and
        // width-1536 branches also replace windowHeight.
        if( (getScreenWidth() == 1600 && getDensity() == 2) || (getScreenWidth() == 768 && getDensity() == 1) || getDensity() == 4 || getScreenWidth() == 1536) {
            if( getScreenWidth() == 1600 ){
                windowWidth = mImageUtil.getIntValueAppliedDensity(48.67f);
            }else if( getDensity() == 4 ){
                windowWidth = mImageUtil.getIntValueAppliedDensity(52f);
                windowHeight = mImageUtil.getIntValueAppliedDensity(162f);
            }else if( getScreenWidth() == 1536 ){
            	windowWidth = mImageUtil.getIntValueAppliedDensity(52.2f);
                windowHeight = mImageUtil.getIntValueAppliedDensity(148.7f);
            } else {
                windowWidth = mImageUtil.getIntValueAppliedDensity(61.1f);
            }
            
            // The anchor height is read here, at construction. For a 60 px anchor the offset is
            // -64, which raises the popup 4 px above the anchor's top, over it rather than below
            // it.
            mOffsetY = -(anchor.getHeight()+4);
            mOffsetX = -2;
        }
        
        this.window.setWidth(windowWidth);
        // This uses the height argument, not any replaced windowHeight. show sets both dimensions
        // again before displaying.
        this.window.setHeight(height);
    }
    
    /**
     * Does nothing unless the window is showing. Removing any pending runnable first means
     * repeated calls within 100 ms lead to a single update.
     */
    public void updatePosition() {
        if(mHandler != null && window != null) {
            if(window.isShowing()) {
                this.mHandler.removeCallbacks(mRunnable);
                this.mHandler.postDelayed(mRunnable, 100);
            }
        }
    }
    
    /**
     * super.show runs first, before any of the sizing below.
     */
    public void show(int offsetx, int offsety, String currentValue) {
        super.show();
            
        // indexOf returns -1 for a value not in the list, including null. Selection then stays
        // where it was.
        int index = mItemList.indexOf(currentValue);
        if(index != -1){
            mSelectedIndex = index;
            mListView.setSelection(index);
        }
            
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measures root with unbounded specs so its content size is computed before the window is
        // shown.
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            
        int temp_windowheight = 0;
        if( windowHeight > window.getMaxAvailableHeight(anchor)) {
            temp_windowheight = window.getMaxAvailableHeight(anchor);
        } else {
            temp_windowheight = windowHeight;
        }
        
        this.window.setWidth(windowWidth);
        this.window.setHeight(temp_windowheight);
        
        // The window becomes non-focusable only when the hardware keyboard is hidden,
        // accessibility is off and the API level is 19 or higher. Otherwise it is focusable.
        if( (context.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) && (mAccessibilityManager == null || !mAccessibilityManager.isEnabled()) && (mSdkVersion >= 19)) {
            this.window.setFocusable(false);
        }else{
            this.window.setFocusable(true);
        }
        
        isAutoScroll = false;
        // On the four special combinations the stored mOffsetX and mOffsetY replace the caller's
        // offsets.
        if( (getScreenWidth() == 1600 && getDensity() == 2) || (getScreenWidth() == 768 && getDensity() == 1) || getDensity() == 4 || getScreenWidth() == 1536) {
            this.window.showAsDropDown(anchor, mOffsetX, mOffsetY);
        } else {
            this.window.showAsDropDown(anchor, offsetx, offsety);
        }
        isAutoScroll = true;
        
        // Only a y offset of exactly 2 schedules the delayed resize. Because the window is showing
        // by now, updatePosition posts it.
        if (offsety == 2) {
            updatePosition();
        }
    }
    
    /**
     * The configuration is ignored. Any orientation change simply closes the popup.
     */
    public void changeOrientation(Configuration newConfig) {
        dismiss();
    }

    /**
     * Builds each row from simple_spinner_item and sets every text property on each call. This
     * matters because ListView reuses convertView, and a recycled row would otherwise keep the
     * previous row's styling.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    class ListAdapter extends ArrayAdapter<String>{
        /**
         * Replaced in the constructor by the caller's list, which is the same list as mItemList.
         */
        List<String> items = new ArrayList<String>();
        Context context = null;
        
        public ListAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
            this.context = context;
        }
        
        /**
         * Standard ListView rows come from getView. This method matters only to spinner-style
         * hosts and lacks the density-4 and width-1536 cases.
         */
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
            // Text size is given in pixels from the density-scaled value. Among these settings,
            // mOnePT matters only to the text size and minimum height on the width-1600, density-2
            // screen.
            if(mSdkVersion >= 21 && getScreenWidth() == 1600 && getDensity() == 2){
                if( mImageUtil.mOnePT == 3 )
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(12));
                else
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(12.86f));
            }else
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(15));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            if ((getScreenWidth() == 1600 && getDensity() == 2) || (getScreenWidth() == 768 && getDensity() == 1) ) {
                if( getDensity() == 2 ){
                    tv.setPadding(mImageUtil.getIntValueAppliedDensity(16), 0, mImageUtil.getIntValueAppliedDensity(5), 0);
                } else {
                    tv.setPadding(mImageUtil.getIntValueAppliedDensity(19.8f), 0, mImageUtil.getIntValueAppliedDensity(5), 0);
                }
            } else{
                tv.setPadding(mImageUtil.getIntValueAppliedDensity(6), 0, 0, 0);
            }
            if(getScreenWidth() == 768 && getDensity() == 1)
                tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(49.6f));
            else{
                if( mImageUtil.mOnePT == 2.8f && getScreenWidth() == 1600 && getDensity() == 2  )
                    tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(37.1f));
                else
                    tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(40));
            }
            
            
            // This overrides the black set above, so a reused view loses any earlier highlight.
            if( mSelectedIndex == position)
                tv.setTextColor(0xFF0094B0);
            else
                tv.setTextColor(Color.BLACK);

            // The background selector applies only on API 19 and 20, and only with accessibility
            // off.
            if( mSdkVersion >= 19 && mSdkVersion < 21 ) {
                if( (mAccessibilityManager == null || !mAccessibilityManager.isEnabled())) {
                    v.setBackground(mImageUtil.setDrawableSelectImg(mDropdownNormalPath, mDropdownPressPath, mDropdownFocusPath));
                }
            }
            
            return v;
        }
        
        /**
         * Mirrors getDropDownView but adds density-4 and width-1536 sizes, so changes to row
         * styling usually need to be made in both methods.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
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
            
            if(mSdkVersion >= 21 && getScreenWidth() == 1600 && getDensity() == 2){
                if( mImageUtil.mOnePT == 3 )
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(12));
                else
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(12.86f));
            }
            else{
                if( getDensity() == 4 )
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(18));
                else if( getScreenWidth() == 1536 )
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(14.9f));
                else
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mImageUtil.getIntValueAppliedDensity(15));
            }
            
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Density 2 and density 4 share the 16 and 5 padding. The 768-wide and width-1536
            // screens get 19.8 and 5.
            if ( (getScreenWidth() == 1600 && getDensity() == 2) || (getScreenWidth() == 768 && getDensity() == 1) || getDensity() == 4 || getScreenWidth() == 1536 ) {
                if( getDensity() == 2 ||  getDensity() == 4 ){
                    tv.setPadding(mImageUtil.getIntValueAppliedDensity(16), 0, mImageUtil.getIntValueAppliedDensity(5), 0);
                } else {
                    tv.setPadding(mImageUtil.getIntValueAppliedDensity(19.8f), 0, mImageUtil.getIntValueAppliedDensity(5), 0);
                }
            } else{
                tv.setPadding(mImageUtil.getIntValueAppliedDensity(6), 0, 0, 0);
            }
            
            // The width-1536 screen shares the 49.6 minimum height with the 768-wide, density-1
            // screen. Density 4 uses 53.
            if( (getScreenWidth() == 768 && getDensity() == 1) || getScreenWidth() == 1536)
                tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(49.6f));
            else{
                if( getDensity() == 4 )
                    tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(53f));
                else
                {
                    if( mImageUtil.mOnePT == 2.8f && getScreenWidth() == 1600 && getDensity() == 2  )
                        tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(37.1f));
                    else
                        tv.setMinimumHeight(mImageUtil.getIntValueAppliedDensity(40));
                }
            }
            
            if( mSelectedIndex == position)
                tv.setTextColor(0xFF0094B0);
            else
                tv.setTextColor(Color.BLACK);
            if( mSdkVersion >= 19 && mSdkVersion < 21 ) {
                if( (mAccessibilityManager == null || !mAccessibilityManager.isEnabled()))
                    v.setBackground(mImageUtil.setDrawableSelectImg(mDropdownNormalPath, mDropdownPressPath, mDropdownFocusPath));
            }

            return v;
        }
    }

    /**
     * A null listener is skipped, but the popup is dismissed on every tap. position indexes the
     * list given to the constructor.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mListener != null)
            mListener.onSelectItem(position);
        dismiss();
    }
    
    /**
     * Replaces any previous listener. Passing null turns off the callbacks.
     */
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
