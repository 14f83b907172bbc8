/*
 * Builds a popup dropdown that holds a single-column grid of alignment choices, centred at a fixed
 * width inside a relative layout that wraps its content. The constructor assembles the views,
 * installs an adapter made from the selected value and colour, and gives the window an explicit
 * size. show scrolls to the current item, measures the content unconstrained and lets the base
 * class display it at the anchor. A tap reports its position to the listener and dismisses the
 * popup. Each dismiss also runs close, so show does nothing afterwards because mItemList is then
 * null.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;

class SPenDropdownAlign extends SPenDropdownView implements OnItemClickListener {
    
    private View root;
    private GridView mGridView;
    private SpenDropdownAlignListAdapter mTextAlignImageAdapter;
    
    private TextDropdownSelectListner mListener = null;    
    /**
     * This is the caller's own list reference, not a copy, so the clear() in close also empties
     * the list the caller passed in.
     */
    private ArrayList<String> mItemList;
    /**
     * Field initializers run after super(...) returns, so this lookup sees whatever the base
     * constructor left in mUtilLayout.
     */
    private int LIST_WIDTH = mUtilLayout.getDimensionPixelSize("text_dropdown_align_list_width");

    public SPenDropdownAlign(View anchor, ArrayList<String> itemslist, int width, int height, 
            String selected, Rect margin, int normalcolor) {
        super(anchor, width, height, margin);        
        mItemList = itemslist;
        
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        LayoutParams relativeParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(relativeParams);
        
        mGridView = new GridView(mContext);
        LayoutParams params = new LayoutParams(
                LIST_WIDTH,
                LayoutParams.MATCH_PARENT);
        // The grid has a fixed LIST_WIDTH and fills the parent's height; CENTER_HORIZONTAL keeps
        // it in the middle when the popup is wider than the list.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mGridView.setLayoutParams(params);
        // One column makes the grid lay out its items like a vertical list.
        mGridView.setNumColumns(1);
        relativeLayout.addView(mGridView);
        root = relativeLayout;

        this.setContentView(root);
     
        mTextAlignImageAdapter = new SpenDropdownAlignListAdapter(mContext, "", selected, normalcolor);
        
        mGridView.setAdapter(mTextAlignImageAdapter);
        mGridView.setOnItemClickListener(this);

        // The window takes the constructor's width and height rather than the measured content
        // size.
        window.setWidth(width);
        window.setHeight(height);
    }
    
    public void show(View anchor, String current) {
        if(mItemList!=null) {
            // For example, with items [left, center, right] and current "center", the grid scrolls
            // to position 1. A value that is not in the list leaves the scroll position alone, but
            // the popup is still shown.
            int selectpos = mItemList.indexOf(current);        
            if(selectpos!=-1) {
                mGridView.setSelection(selectpos);
            }
            // Resetting to WRAP_CONTENT and measuring with UNSPECIFIED specs gives the root its
            // natural size before the base class positions it.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
        // The listener must be called before dismiss, because dismiss runs close, which nulls
        // mListener.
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
        mGridView = null;
        mListener = null;
        if(mItemList != null) {
            mItemList.clear();
            mItemList = null;
        }
        if(mTextAlignImageAdapter != null) {
            mTextAlignImageAdapter.close();
            mTextAlignImageAdapter = null;
        }
        
        super.close();
    }
    
    public void setOnItemSelectListner(TextDropdownSelectListner listener) {
        mListener = listener;
    }
}
