package com.samsung.android.snote.control.ui.note;

final class ClearSearchRunnable implements Runnable {
    final NoteActionBar fragment;

    ClearSearchRunnable(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A null keyword clears the search highlight.
        fragment.searchHighlighter.setKeyword((String) null);
    }
}
