/*
 * Shows a popup list of font sizes and reports the tapped row index to a
 * SizeDropdownSelectListner. Its structure matches the font-name dropdown: a FrameLayout wraps a
 * ListView with the popup scrollbar theme, and SPenDropdownFontSizeListAdapter reads this object's
 * fields while binding rows. show records the current size's index in mSelectedIndex for
 * highlighting, measures the content unconstrained and displays it at the anchor. A tap, through
 * onItemClick or below SDK 19 through mOnItemClickListener, notifies the listener and then
 * dismisses. Each dismiss runs close, which releases the views, listener and accessibility manager
 * and clears the item list, so a later show does nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.sdk.pen.settingui.SPenFontSizeDropdown.SizeDropdownSelectListner;
import com.samsung.android.spen.R;

import java.util.ArrayList;

class SPenDropdownFontSize extends SPenDropdownView implements OnItemClickListener {
       
    private View root;
    private FrameLayout mDropdownLayout;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    
    private ArrayList<String> mItemList;
    /**
     * Package-private so the anonymous click handler and same-package code can use it; it stays
     * null until setOnItemSelectListner.
     */
    SizeDropdownSelectListner mListener = null;   
    /**
     * This default is overwritten in the constructor by the normalcolor argument; unselected rows
     * use NORMAL_ICON_COLOR.
     */
    int SELECTED_ICON_COLOR = 0xFFF46A4E;
    int NORMAL_ICON_COLOR = 0xFF676767;

    /**
     * A value of -1 means no row is highlighted; the adapter compares this with each row position.
     */
    int mSelectedIndex = -1;
    /**
     * Both are resolved once in the constructor and read by the adapter as the minimum row height
     * and the pixel text size.
     */
    final int LIST_ITEM_HEIGHT;
    final float FONT_SIZE;

    protected static final String mDefaultPath = "";
    private static final String mDropdownNormalPath = mDefaultPath;
    private static final String mDropdownPressPath = "tw_spinner_list_pressed_holo_light";
    private static final String mDropdownFocusPath = "tw_spinner_list_focused_holo_light";

    public SPenDropdownFontSize(View anchor, ArrayList<String> itemslist, int width, int height, Rect margin, int normalcolor) {
        super(anchor, width, height, margin);        
        // The caller's list is kept by reference and also handed to the adapter, so the clear() in
        // close empties it for the caller too.
        mItemList = itemslist;        
        LIST_ITEM_HEIGHT = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_height");
        FONT_SIZE = mUtilLayout.getDimensionPixelSize("text_dropdown_font_size");
        SELECTED_ICON_COLOR = normalcolor;
        mDropdownLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mDropdownLayout.setLayoutParams(params);
        
        // The themed context is given only to the ListView, so the popup scrollbar style applies
        // to the list.
        Context listContext = new ContextThemeWrapper(mContext, R.style.ScrollbarVerticalPopupTheme);

        mListView = new ListView(listContext);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params1);
       
        mDropdownLayout.addView(mListView);
        root = mDropdownLayout;
        
        this.setContentView(root);
        // simple_list_item_1 is passed only to the superclass; the adapter's own getView inflates
        // a different built-in layout.
        mAdapter = new SPenDropdownFontSizeListAdapter(this, mContext, android.R.layout.simple_list_item_1, mItemList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Removing dividers leaves row spacing to the adapter's minimum height.
        mListView.setDivider(null);

        window.setWidth(width);
        window.setHeight(height);
    }
    
    public void show(View anchor, String current) {
        if(mItemList!=null) {
            // mSelectedIndex is stored before the -1 check, so a size that is not in the list
            // clears any highlight. For example, with items ["8","10","12"] and current "12", the
            // list scrolls to 2 and row 2 is coloured; with current "11", the index is -1 and no
            // row is coloured.
            int selectpos = mItemList.indexOf(current);
            mSelectedIndex = selectpos;
            if(selectpos!=-1) {
                mListView.setSelection(selectpos);
            }
            ViewGroup.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(params);
            root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            
            super.show(anchor);
        }
    }    
    
    public void changeOrientation(Configuration newConfig) {
        dismiss();
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order matters: dismiss calls close, which sets mListener to null.
        if(mListener != null) {
            mListener.onSelectItem(position);
        }        
        dismiss();
    }
    
    public void  dismiss() {
        super.dismiss();
        close();
    }
    
    protected void close() {

        root = null;
        mAdapter = null;
        mDropdownLayout = null;
        mListView = null;
        mListener = null;
        // Once this is null, the adapter treats accessibility as off when it builds SDK 19
        // backgrounds.
        mAccessibilityManager = null;
        if(mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }
        
        
        super.close();
    }
    
    public void setOnItemSelectListner(SizeDropdownSelectListner listener) {
        mListener = listener;
    }
    
    // Attached to each item's text view by the adapter on SDK versions below 19
    final OnClickListener mOnItemClickListener =  new View.OnClickListener() {               
                
            public void onClick(View anchorView) {                                
                // Only TextView clicks are handled; any other view neither notifies the listener
                // nor dismisses.
                if(anchorView instanceof TextView) {
                    if(mListener != null) {
                        // The position comes from the Integer tag that getView stored on the row's
                        // text view.
                        int pos = (Integer) ((TextView)anchorView).getTag();
                        mListener.onSelectItem(pos);
                    }
                    dismiss();
                }
            }   
        };    
}
