/*
 * Callback receiving a loaded page's position and file path.
 */
package com.samsung.android.snote.control.core.note;

public interface PageLoadCallback {
    void onPageLoaded(int position, String filePath);
}
