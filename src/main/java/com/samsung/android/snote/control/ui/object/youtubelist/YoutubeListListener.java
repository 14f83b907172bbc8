/*
 * Callbacks that drive a video list's loading indicator, its contents, and whether the list or the
 * empty text shows.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

public interface YoutubeListListener {

    void showLoading();

    void hideLoading();

    void resetList();

    void addItem(YoutubeVideo item);

    void setViewState(boolean listVisible, boolean emptyTextVisible);
}
