package com.samsung.android.snote.control.ui.editpage;

/**
 * Told by PageGridView when a dragged page is dropped, and while the grid loads or scrolls.
 */
public interface ManageMoveCompleted {
    void setLoading(boolean loading);

    void movePage(int fromPosition, int toPosition);

    void refresh();

    void setScrolling(boolean scrolling);
}
