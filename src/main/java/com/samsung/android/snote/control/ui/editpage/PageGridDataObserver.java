/*
 * Clears the grid's child animations whenever the adapter data changes or is invalidated, before
 * the base DataSetObserver handling runs.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.database.DataSetObserver;

/**
 * PageGridView DataSetObserver
 *
 */
final class PageGridDataObserver extends DataSetObserver {

    final PageGridView gridView;
    
    PageGridDataObserver(PageGridView gridview) {
        super();
        this.gridView = gridview;
    }

    @Override
    public final void onChanged() {
        this.gridView.clearChildAnimations();
        super.onChanged();
    }
   
    @Override
    public final void onInvalidated() {
        
        this.gridView.clearChildAnimations();
        
        super.onInvalidated();
    }
    
}
