/*
 * Supplies the grid's child views by index, building each through the fragment's current adapter.
 * It returns null while the fragment has no adapter, so callers must handle null.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.view.filemanager.ChildViewProvider;

final class GridViewProvider implements ChildViewProvider {
    final FileManagerFragment fragment;

    GridViewProvider(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.samsung.android.snote.view.filemanager.ChildViewProvider
    public final View getViewAt(int index) {
        if (this.fragment.adapter != null) {
            return this.fragment.adapter.createView(index);
        }
        return null;
    }
}
