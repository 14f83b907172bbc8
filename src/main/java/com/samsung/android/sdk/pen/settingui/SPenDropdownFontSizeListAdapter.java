/*
 * Binds numeric font-size strings to single-line text rows for SPenDropdownFontSize, reading its
 * colours, pixel text size, row height and selected index. Each string is parsed as an int and
 * reformatted before display. getView also tags the row with its position, highlights the selected
 * row and, below SDK 19, routes taps through the dropdown's click listener. On SDK 19, both
 * methods add a selector background unless accessibility is enabled.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SPenDropdownFontSizeListAdapter extends ArrayAdapter<String> {

    final SPenDropdownFontSize dropdown;
    
    Context context;
    /**
     * The constructor replaces this with the caller's list, the same object the superclass holds.
     */
    List<String> items = new ArrayList<String>();

    public SPenDropdownFontSizeListAdapter(SPenDropdownFontSize dropdown, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.dropdown = dropdown;
        this.items = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            // Rows use the platform simple_spinner_item layout, whose text1 is a plain TextView.
            view = vi.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        
        if (tv != null) {
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            
            // Every item must parse as a decimal int, or a NumberFormatException is thrown. For
            // example, "012" is displayed as "12".
            int fontSize = Integer.parseInt(items.get(position));
            // String.format uses the default locale, so digits follow that locale's number
            // formatting.
            tv.setText(String.format("%d", fontSize));
            tv.setTextColor(dropdown.NORMAL_ICON_COLOR);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dropdown.FONT_SIZE);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Drop-down rows get left padding only; getView pads both sides by FONT_SIZE pixels.
            tv.setPadding((int)dropdown.FONT_SIZE, 0, 0, 0);
            tv.setMinimumHeight(dropdown.LIST_ITEM_HEIGHT);
        }
        
        // Only SDK 19 exactly gets the selector background. A null accessibility manager, as left
        // by close, counts as disabled.
        if(SPenDropdownView.mSdkVersion == 19) {
            if (dropdown.mAccessibilityManager == null || dropdown.mAccessibilityManager.isEnabled() != true){
                view.setBackground(dropdown.mUtilImage.setDrawableSelectImg(
                        SPenDropdownFontSize.mDefaultPath,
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
            view = vi.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        if (tv != null) {
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            
            int fontSize = Integer.parseInt(items.get(position));
            tv.setText(String.format("%d", fontSize));
            // The tag carries the position to the dropdown's click listener; drop-down rows are
            // not tagged.
            tv.setTag(Integer.valueOf(position));
            tv.setTextColor(dropdown.NORMAL_ICON_COLOR);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dropdown.FONT_SIZE);
           
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setPadding((int)dropdown.FONT_SIZE, 0, (int)dropdown.FONT_SIZE, 0);
            tv.setMinimumHeight(dropdown.LIST_ITEM_HEIGHT);
            // Recycled rows are reset to the normal colour in the else branch, so only
            // mSelectedIndex is ever shown as selected.
            if (dropdown.mSelectedIndex == position) {
                tv.setTextColor(dropdown.SELECTED_ICON_COLOR);
            } else {
                tv.setTextColor(dropdown.NORMAL_ICON_COLOR);
            }
            // Below 19, the text view takes the tap itself, and the dropdown's handler reads the
            // tag set above.
            if (SPenDropdownView.mSdkVersion < 19) {
                tv.setOnClickListener(dropdown.mOnItemClickListener);
            }
        }

        if(SPenDropdownView.mSdkVersion == 19) {
            if (dropdown.mAccessibilityManager == null || dropdown.mAccessibilityManager.isEnabled() != true){
                view.setBackground(dropdown.mUtilImage.setDrawableSelectImg(
                        SPenDropdownFontSize.mDefaultPath,
                        "tw_spinner_list_pressed_holo_light",
                        "tw_spinner_list_focused_holo_light"));
            }
        }
        return view;
    }
    
}
