/*
 * Re-registers the fragment as the item-click listener of both its grid and its list view, undoing
 * the detachment made while an item's click animation runs.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class ItemClickRestoreRunnable implements Runnable {
    final ItemClickAnimationListener listener;

    ItemClickRestoreRunnable(ItemClickAnimationListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.fragment.gridView.setOnItemClickListener(this.listener.fragment);
        this.listener.fragment.listView.setOnItemClickListener(this.listener.fragment);
    }
}
