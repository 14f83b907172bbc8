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
     * Continues the auto-scroll only while a touch scroll and a drag are both active.
     */
    @Override
    public final void run() {
        if (this.gridView.isTouchScrolling()) {
            if (this.gridView.dragging) {
                this.gridView.restartDragScroll();
            }
        }
    }

}
