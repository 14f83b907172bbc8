/*
 * Supplies the favorites grid's child views by index, building each through the fragment's
 * gridAdapter. It returns null while no adapter exists, so callers must handle null.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.view.filemanager.ChildViewProvider;

final class ListViewProvider implements ChildViewProvider {
    final FavoriteFragment fragment;

    ListViewProvider(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.view.filemanager.ChildViewProvider
    public final View getViewAt(int index) {
        if (this.fragment.gridAdapter != null) {
            return this.fragment.gridAdapter.createView(index);
        }
        return null;
    }
}
