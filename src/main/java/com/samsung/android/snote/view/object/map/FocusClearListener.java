package com.samsung.android.snote.view.object.map;

/**
 * Told when the map view asks its host to clear the focus of its input views.
 */
public interface FocusClearListener {
    void onClearFocus();
}
