/*
 * Callback for page search: onProgress receives a maximum count, and onResults receives the
 * finished, position-sorted highlight list.
 */
package com.samsung.android.snote.control.core.recognition.search;

import com.samsung.android.snote.control.core.init.HighlightItem;

import java.util.ArrayList;

public interface SearchListener {
    void onProgress(int max);
    void onResults(ArrayList<HighlightItem> results);
}
