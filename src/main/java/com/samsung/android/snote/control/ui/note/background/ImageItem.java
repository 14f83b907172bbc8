/*
 * One background choice: a file path or a pattern resource id, a lazily decoded thumbnail, and a
 * previously resolved path.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.graphics.Bitmap;

final class ImageItem
{
    public int patternId;
    public Bitmap thumbnail;
    public String path;
    public String cachedPath;

    private ImageItem()
    {
        this.path = null;
        this.cachedPath = null;
        this.thumbnail = null;
    }

    ImageItem(byte ignored)
    {
        this();
    }
}
