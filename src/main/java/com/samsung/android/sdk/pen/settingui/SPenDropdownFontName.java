/*
 * Shows a popup list of font names in a ListView with the popup scrollbar theme, and reports the
 * tapped row index to a NameDropdownSelectListner. The constructor wraps the list in a
 * FrameLayout, attaches SPenDropdownFontNameListAdapter and sizes the window. The adapter reads
 * this object's colours, text size, row height and selected index while it binds rows. show stores
 * the current font's index in mSelectedIndex so the adapter can colour that row, then measures the
 * content and displays it. Taps arrive through onItemClick, or below SDK 19 through
 * mOnItemClickListener on each row; both notify the listener and then dismiss, which runs close.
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

import com.samsung.android.sdk.pen.settingui.SPenFontNameDropdown.NameDropdownSelectListner;
import com.samsung.android.spen.R;

import java.util.ArrayList;

class SPenDropdownFontName extends SPenDropdownView implements OnItemClickListener {
    
    private View root;
    private FrameLayout mDropdownLayout;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;

    private ArrayList<String> mItemList;
    /**
     * Package-private so that the row click handler below and the same-package code can reach it;
     * it stays null until setOnItemSelectListner is called.
     */
    NameDropdownSelectListner mListener = null;    
    
    /**
     * Minimum pixel height the adapter applies to every row.
     */
    final int LIST_ITEM_HEIGHT;
    
    /**
     * Pixel text size for the rows; the adapter also uses it as the left and right padding.
     */
    final float FONT_SIZE;
    
    /**
     * A value of -1 means no row is highlighted; show sets it and the adapter compares it with
     * each row position.
     */
    int mSelectedIndex = -1;
    /**
     * This default is overwritten in the constructor by the normalcolor argument.
     */
    int SELECTED_ICON_COLOR = 0xFFF46A4E;
    int NORMAL_ICON_COLOR = 0xFF676767; 

    /**
     * The adapter passes this as the normal-state image name when it builds the SDK 19 row
     * background.
     */
    protected static final String mDefaultPath = "";
    private static final String mDropdownNormalPath = mDefaultPath;
    private static final String mDropdownPressPath = "tw_spinner_list_pressed_holo_light";
    private static final String mDropdownFocusPath = "tw_spinner_list_focused_holo_light";
    
    public SPenDropdownFontName(View anchor, ArrayList<String> itemslist, int width, int height, Rect margin, int normalcolor) {
        super(anchor, width, height, margin);        
        // The same reference also goes to the adapter, so the clear() in close empties the
        // caller's list and the adapter's data together.
        mItemList = itemslist;
        LIST_ITEM_HEIGHT = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_item_height");
        FONT_SIZE = mUtilLayout.getDimensionPixelSize("text_dropdown_font_size");
        SELECTED_ICON_COLOR = normalcolor;
        mDropdownLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mDropdownLayout.setLayoutParams(params);
        
        // Only the ListView gets the themed context, so the ScrollbarVerticalPopupTheme style
        // affects the list's scrollbar and not the frame.
        Context listContext = new ContextThemeWrapper(mContext, R.style.ScrollbarVerticalPopupTheme);

        mListView = new ListView(listContext);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params1);
       
        mDropdownLayout.addView(mListView);
        root = mDropdownLayout;
        
        this.setContentView(root);
        // The adapter receives this dropdown so that it can read the colour, size, height and
        // selected-index fields while binding rows.
        mAdapter = new SPenDropdownFontNameListAdapter( 
                this,
                mContext, 
                mUtilLayout.getLayoutID("setting_text_body_font_name_spinner_v41"), 
                mItemList);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // A null divider removes the separator lines between rows, leaving rows spaced only by
        // LIST_ITEM_HEIGHT.
        mListView.setDivider(null);

        window.setWidth(width);
        window.setHeight(height);
    }
    
    public void show(View anchor, String current) {
        if(mItemList!=null) {
            // For example, with items [Sans, Serif, Mono] and current "Mono", the list scrolls to
            // 2 and mSelectedIndex becomes 2, so that row is drawn in SELECTED_ICON_COLOR. An
            // unknown name gives -1 and no row is highlighted.
            int selectpos = mItemList.indexOf(current);        
            if(selectpos!=-1) {
                mListView.setSelection(selectpos);
            }
            mSelectedIndex = selectpos;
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
        // The listener is notified first because dismiss, through close, sets mListener to null.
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
        // Once the manager is null, the adapter treats accessibility as off when it builds SDK 19
        // backgrounds.
        mAccessibilityManager = null;
        if(mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }
        super.close();
    }
    
    public void setOnItemSelectListner(NameDropdownSelectListner listener) {
        mListener = listener;
    }
    
    // Attached to each item's text view by the adapter on SDK versions below 19
    final OnClickListener mOnItemClickListener =  new View.OnClickListener() {               
                
            public void onClick(View anchorView) {                                
                // Clicks on views that are not TextViews are ignored entirely and do not dismiss
                // the popup.
                if(anchorView instanceof TextView) {
                    if(mListener != null) {
                        // The tag is the row position that getView stored as an Integer, so this
                        // reports the same index that onItemClick would.
                        int pos = (Integer) ((TextView)anchorView).getTag();
                        mListener.onSelectItem(pos);
                    }
                    dismiss();
                }
            }   
        };
}
