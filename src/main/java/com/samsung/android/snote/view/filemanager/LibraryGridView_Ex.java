/*
 * Subclasses LibraryGridView with only the inflation constructor, passing the context and
 * attributes straight up.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour to LibraryGridView.
 */
public class LibraryGridView_Ex extends LibraryGridView {

    public LibraryGridView_Ex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
