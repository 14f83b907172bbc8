/*
 * Adapter for a color picker list with one row per title in a string array. Each row shows that
 * title and the fragment's color icon at the same index, and the icon is marked selected when the
 * fragment's folder id equals the row position. Rows are reused through a view holder kept in each
 * view's tag.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class ColorSetAdapter extends BaseAdapter {
    LayoutInflater inflater;
    String[] titles;
    final FileManagerFragment fragment;

    public ColorSetAdapter(FileManagerFragment fileManagerFragment, Context context) {
        this.fragment = fileManagerFragment;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.titles = context.getResources().getStringArray(R.array.actionmemo_color_picker_title);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // The row count comes only from the titles array, so the fragment's colorIds needs at
        // least that many entries for getView to index it.
        return this.titles.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, so rows are told apart only
        // by position.
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        ColorSetViewHolder holder;
        // A new row is inflated without a parent and its holder is cached in the tag; a recycled
        // row reuses the cached holder and skips the view lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.actionmemo_spinner_colorset_picker, (ViewGroup) null);
            holder = new ColorSetViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ColorSetViewHolder) convertView.getTag();
        }
        holder.titleView.setText(this.titles[position]);
        holder.iconView.setImageResource(this.fragment.colorIds[position]);
        // Selection is set on both branches because a recycled view keeps the selected state of
        // its previous position; with mFolderId 2, only the icon in row 2 ends up selected.
        if (this.fragment.mFolderId == position) {
            holder.iconView.setSelected(true);
        } else {
            holder.iconView.setSelected(false);
        }
        return convertView;
    }
}
