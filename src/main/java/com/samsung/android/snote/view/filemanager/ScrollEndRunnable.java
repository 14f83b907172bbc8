package com.samsung.android.snote.view.filemanager;

/** Runs after scrolling has gone idle following an overscroll: the overscroll flag is cleared. */
final class ScrollEndRunnable implements Runnable {
    private final CategoryExpandableListView listView;

    ScrollEndRunnable(CategoryExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        CategoryExpandableListView.clearOverScrolled(listView, false);
    }
}
