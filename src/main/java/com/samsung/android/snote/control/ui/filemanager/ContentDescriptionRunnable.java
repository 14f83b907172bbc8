/*
 * Sets a view's accessibility content description to the given text followed by the localized
 * "selected" string, read through the fragment's context4 at the moment the runnable runs.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.R;

final class ContentDescriptionRunnable implements Runnable {
    final View view;
    final String text;
    final FileManagerFragment fragment;

    ContentDescriptionRunnable(FileManagerFragment fragment, View view, String text) {
        this.fragment = fragment;
        this.view = view;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.setContentDescription(this.text + this.fragment.context4.getString(R.string.string_selected));
    }
}
