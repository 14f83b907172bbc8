/*
 * Binds font-name strings to marquee text rows for SPenDropdownFontName, taking text size,
 * colours, row height and selected index straight from the owning dropdown's fields. getView and
 * getDropDownView both reuse convertView or inflate the same layout. Both set up the row's
 * SpenMarqueeTextView as one scrolling line and choose its typeface from SpenFont by row index,
 * not by the name shown. getView also colours the dropdown's selected row and, below SDK 19,
 * attaches the dropdown's click listener to the text. On SDK 19, both methods install a selector
 * background unless accessibility is enabled.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.samsung.android.sdk.pen.util.SpenFont;
import com.samsung.android.spen.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SPenDropdownFontNameListAdapter extends ArrayAdapter<String> {
    
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is the same object
     * the superclass holds.
     */
    List<String> items = new ArrayList<String>();
    
    final SPenDropdownFontName dropdown;

    public SPenDropdownFontNameListAdapter(SPenDropdownFontName dropdown, Context context, int textViewResourceId,
            List objects) {
        super(context, textViewResourceId, objects);

        this.dropdown = dropdown;
        this.items = objects;
        this.context = context;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater viewinflater = LayoutInflater.from(context);
            // attachToRoot is false so that the list view itself attaches the row; the parent is
            // used only to resolve layout parameters.
            view = viewinflater.inflate(dropdown.mUtilLayout.getLayoutID("setting_text_body_font_name_spinner_v41"), parent, false);
        }
        // The cast assumes that text1 in this layout is a SpenMarqueeTextView; the null check
        // covers a layout without that id.
        SpenMarqueeTextView tv = (SpenMarqueeTextView) view.findViewById(R.id.text1);
        if (null != tv) {
            // A marquee only animates on a single horizontally scrolling line whose view is
            // selected, so all four calls together with setSelected(true) are needed. A repeat
            // limit of -1 makes it scroll indefinitely.
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setMarqueeRepeatLimit(-1);
            tv.setHorizontallyScrolling(true);
            tv.setSelected(true);
            tv.setText(items.get(position));
            tv.setTag(Integer.valueOf(position));
            tv.setTextColor(dropdown.NORMAL_ICON_COLOR);
            // Sizes are in raw pixels because FONT_SIZE already comes from getDimensionPixelSize.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dropdown.FONT_SIZE);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Padding on each side equals the text size; for example, a 20 px font gives 20 px of
            // margin left and right.
            tv.setPadding((int) dropdown.FONT_SIZE, 0, (int) dropdown.FONT_SIZE, 0);
            tv.setMinimumHeight(dropdown.LIST_ITEM_HEIGHT);

            tv.setTypeface(SpenFont.getTypeFace(position));
        }
        // This is an equality check, so SDK 19 is the only version that gets this background. A
        // null manager, as left by close, counts as accessibility being off.
        if(SPenDropdownView.mSdkVersion == 19) {
            if (dropdown.mAccessibilityManager == null || dropdown.mAccessibilityManager.isEnabled() != true){
                view.setBackground(dropdown.mUtilImage.setDrawableSelectImg(
                        SPenDropdownFontName.mDefaultPath,
                        "tw_spinner_list_pressed_holo_light",
                        "tw_spinner_list_focused_holo_light"));
            }
        }        
        return view;
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            view = vi.inflate(dropdown.mUtilLayout.getLayoutID("setting_text_body_font_name_spinner_v41"), parent, false);
        }
        SpenMarqueeTextView tv = (SpenMarqueeTextView) view.findViewById(R.id.text1);
        if (tv != null) {
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setMarqueeRepeatLimit(-1);
            tv.setHorizontallyScrolling(true);
            tv.setSelected(true);

            tv.setText(items.get(position));
            tv.setTag(Integer.valueOf(position));
            
            tv.setTextColor(dropdown.NORMAL_ICON_COLOR);
            
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dropdown.FONT_SIZE);
           
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);   
            tv.setPadding((int) dropdown.FONT_SIZE, 0, (int) dropdown.FONT_SIZE, 0);
            tv.setMinimumHeight(dropdown.LIST_ITEM_HEIGHT);
            // The else branch matters for recycled rows: a view that was highlighted for an
            // earlier position gets the normal colour back.
            if (dropdown.mSelectedIndex == position) {
                tv.setTextColor(dropdown.SELECTED_ICON_COLOR);
            } else {
                tv.setTextColor(dropdown.NORMAL_ICON_COLOR);
            }
            tv.setTypeface(SpenFont.getTypeFace(position));
            // Below 19, the text view handles the tap itself through the dropdown's listener,
            // which reads the position from the tag set above.
            if (SPenDropdownView.mSdkVersion < 19) {
                tv.setOnClickListener(dropdown.mOnItemClickListener);
            }
        }
        
        if(SPenDropdownView.mSdkVersion == 19) {
            if (dropdown.mAccessibilityManager == null || dropdown.mAccessibilityManager.isEnabled() != true){
                view.setBackground(dropdown.mUtilImage.setDrawableSelectImg(
                        SPenDropdownFontName.mDefaultPath,
                        "tw_spinner_list_pressed_holo_light",
                        "tw_spinner_list_focused_holo_light"));
            }
        }
        return view;
    }
    
}
