/*
 * Forwards page events to the activity: onStart requests a new page, onStop sets the page list's
 * dragging flag, and onRefresh redraws the edit UI.
 */
package com.samsung.android.snote.control.ui.editpage;

/**
 * Callback for proxy ui
 */
final class PageActionCallback implements PageEventListener {

    final PageViewActivity activity;

    PageActionCallback(PageViewActivity pa) {
        this.activity = pa;
    }

    @Override
    public final void onStart() {
        this.activity.requestAddPage();
    }

    @Override
    public final void onStop() {
        this.activity.pageListFragment.dragging = true;
    }

    @Override
    public final void onRefresh() {
        activity.pageListFragment.updateEditUi();
    }

}
