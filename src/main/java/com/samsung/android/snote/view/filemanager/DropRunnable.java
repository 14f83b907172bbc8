package com.samsung.android.snote.view.filemanager;

/**
 * Ends a category list's drag: the floating row goes away, the rows show again, touch input is
 * taken again, and the move listener hears where the row went.
 */
final class DropRunnable implements Runnable {
    private final CategoryListView listView;

    DropRunnable(CategoryListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.dragView = null;
        listView.showAllChildren();
        listView.cancelling = false;
        if (listView.moveListener != null && CategoryListView.srcDragPos != listView.dragPos) {
            listView.moveListener.onOrderChanged(CategoryListView.srcDragPos, listView.dragPos);
        }
        listView.invalidate();
    }
}
