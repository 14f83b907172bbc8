/*
 * Holds a numeric file type code, 0 by default; isSupportedType accepts only ten listed codes, and
 * 0 is not one of them.
 */
package com.samsung.android.snote.control.core.filemanager;

public final class FileType
{
    public int type;

    public FileType() {
        this.type = 0;
    }

    public final boolean isSupportedType() {
        return this.type == 2 || type == 3 || type == 17 || type == 18 || type == 1 || type == 7 || type == 19 || type == 21 || type == 23 || type == 25;
    }
}
