/*
 * An adapter that always reports zero items, so any view bound to it shows nothing. Because the
 * count is 0, an AdapterView never asks it for an item or a view, which is why getItem and getView
 * can return null.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class EmptyFileAdapter extends BaseAdapter {
    final FileManagerFragment fragment;

    EmptyFileAdapter(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup arg2) {
        return null;
    }
}
