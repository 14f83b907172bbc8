package com.samsung.android.snote.control.core.note;

/**
 * Told when the note's action bar, tool bar or navigation bar needs a refresh.
 */
public interface NoteChangeListener {
    void onActionBarRefresh();

    void onToolBarRefresh();

    void onNaviBarRefresh();
}
