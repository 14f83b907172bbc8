package com.samsung.android.snote.view.filemanager;

/** Keeps a category list scrolling while a dragged row is held at its top or bottom edge. */
final class UpdateRunnable implements Runnable {
    private final CategoryListView listView;

    UpdateRunnable(CategoryListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.dragging && listView.autoScroll()) {
            listView.postUpdate();
        }
    }
}
