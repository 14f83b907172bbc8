/*
 * Supplies the check list of search categories for SearchCategoryDialog, one multiple-choice row
 * per SearchCategoryItem. It keeps the caller's list as it is, so check changes made here or by
 * the dialog are seen by both.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

class SearchCategoryAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<SearchCategoryItem> mItemsList;

    public SearchCategoryAdapter(Context context, ArrayList<SearchCategoryItem> itemsList) {
        mContext = context;
        mItemsList = itemsList;
    }

    /**
     * Changes only the item flags; the caller has to call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setSelectAll(boolean checkValue){
        for(int i=0; i< getCount(); i++){
            mItemsList.get(i).setCheked(checkValue);
        }
    }

    @Override
    public int getCount() {
        return mItemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the ID, which stays stable because the list is never
        // reordered here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchCategoryItem it = mItemsList.get(position);

        // Recycled rows keep their earlier padding; only newly inflated rows get the 34-pixel side
        // padding.
        if(view == null) {
            view = LayoutInflater.from(mContext).inflate(android.R.layout.select_dialog_multichoice, null);
            view.setPadding(34, 0, 34, 0);
        }
        CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(android.R.id.text1);
        checkedTextView.setText(it.getSearchTypeName());
        // Text and check state are reset on every bind, so a recycled row never shows another
        // item's state.
        checkedTextView.setChecked(it.isCheked());
        
        return view;
    }
}
