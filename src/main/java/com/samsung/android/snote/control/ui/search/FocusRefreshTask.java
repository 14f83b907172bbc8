package com.samsung.android.snote.control.ui.search;

import com.samsung.android.snote.control.ui.filemanager.search.SearchFragment;

/** Refreshes the search fragment once its activity has the window focus again. */
final class FocusRefreshTask implements Runnable {
    private final SearchFragment fragment;

    FocusRefreshTask(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
