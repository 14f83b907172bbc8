package com.samsung.android.snote.control.ui.editpage;

/**
 * PageGridView Runnable
 *
 */
final class PageGridRunnable implements Runnable {
    
    final PageGridView gridView;
    
    PageGridRunnable(PageGridView pageGridView) {
        this.gridView = pageGridView;
    }
    
   
    /**
     * Scrolls one step near an edge and continues only while the grid scrolled and a drag is active.
     */
    @Override
    public final void run() {
        if (PageGridView.scrollWhileDragging(this.gridView)) {
            if (this.gridView.dragging) {
                this.gridView.restartDragScroll();
            }
        }
    }

}
