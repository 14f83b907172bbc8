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
    /** Large thumbnails are shown, as the page list chose by pinching. */
    boolean thumbnailLarge;

    PageGridAdapter(Context context, EditPageHelper noteSession) {
        this.context = context;
        this.noteSession = noteSession;
    }

    void setEditMode(EditMode mode) {
        this.editMode = mode;
        notifyDataSetChanged();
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

    // What the page list's item factory asks of the grid.
    private static final int[] INDEX_BARS = { R.drawable.snote_colorbar_01, R.drawable.snote_colorbar_02,
            R.drawable.snote_colorbar_03, R.drawable.snote_colorbar_04, R.drawable.snote_colorbar_05,
            R.drawable.snote_colorbar_06, R.drawable.snote_colorbar_07, R.drawable.snote_colorbar_08,
            R.drawable.snote_colorbar_09, R.drawable.snote_colorbar_10, R.drawable.snote_colorbar_11,
            R.drawable.snote_colorbar_12 };

    /** An item starts with its current-page highlight shown or hidden. */
    void initHolder(PageViewHolder holder, boolean current) {
        if (holder.getSelectorView() != null) {
            holder.getSelectorView().setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Check boxes show while pages are being picked. */
    int getSelectionVisibility() {
        return editMode == EditMode.NORMAL ? View.GONE : View.VISIBLE;
    }

    boolean isTagged(int page) {
        return noteSession.hasTag(page);
    }

    /** A page that carries the remove tag shows its delete button. */
    boolean hasActionButton(int page) {
        return noteSession.hasRemovePageTag(page);
    }

    /** A page with an index shows the index's colour bar. */
    boolean hasFrameBackground(int page) {
        return noteSession.getPageIndexTitle(page) != null;
    }

    /** The colour bar of the page's index colour; the first bar when the colour is not known, 0 without one. */
    int getFrameBackground(int page) {
        String color = noteSession.getPageIndexColor(page);
        if (color == null || color.isEmpty()) {
            return 0;
        }
        int index = java.util.Arrays.asList(com.samsung.android.snote.control.core.common.PageIndexManager.INDEXCOLOR).indexOf(color);
        return INDEX_BARS[index < 0 || index >= INDEX_BARS.length ? 0 : index];
    }

    /** Shows the page's thumbnail in the item. */
    void bindPage(int page, PageViewHolder holder) {
        holder.getThumbnail().setImageBitmap(noteSession.getPageThumbnail(page));
    }
}
