package com.samsung.android.snote.control.ui.note.background;

import com.samsung.android.snote.control.core.note.BackgroundImageMode;

/**
 * Receives the result of a background load. result is false and imagePath null when no path could
 * be resolved or its file is missing.
 */
public abstract interface BackgroundSelectionCallback
{
    public abstract void onBackgroundSelected(String imagePath, BackgroundImageMode mode, Boolean result,
            String selectedPath);
}
