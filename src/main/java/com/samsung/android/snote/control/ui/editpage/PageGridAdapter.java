package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;

import java.util.ArrayList;

/**
 * The page grid of the page list: one item per page of the open note, numbered from 1, in the
 * list's edit mode. It keeps the holders of the items it made, so a page move can reset them.
 */
final class PageGridAdapter extends BaseAdapter {
    final Context context;
    final EditPageHelper noteSession;
    final ArrayList<PageViewHolder> holders = new ArrayList<PageViewHolder>();
    EditMode editMode = EditMode.NORMAL;

    PageGridAdapter(Context context, EditPageHelper noteSession) {
        this.context = context;
        this.noteSession = noteSession;
    }

    void setEditMode(EditMode mode) {
        this.editMode = mode;
        notifyDataSetChanged();
    }

    void setMode(EditMode mode) {
        setEditMode(mode);
    }

    @Override
    public int getCount() {
        return noteSession == null ? 0 : noteSession.getPageCount();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pageview_grid_item, parent, false);
            holder = new PageViewHolder(convertView);
            convertView.setTag(holder);
            holders.add(holder);
        } else {
            holder = (PageViewHolder) convertView.getTag();
        }
        holder.getPageNumberText().setText(Integer.toString(position + 1));
        holder.getThumbnail().setImageBitmap(noteSession.getPageThumbnail(position));
        holder.getCheckBox().setVisibility(editMode == EditMode.NORMAL ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
