/*
 * Single no-argument notification; ThumbUpdateTask calls it after its background work.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

public interface CompletionListener {
    void onComplete();
}
