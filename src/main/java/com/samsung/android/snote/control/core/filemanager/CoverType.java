/*
 * Chooses which mask and cache array createCover in CoverBitmapCache uses.
 */
package com.samsung.android.snote.control.core.filemanager;

enum CoverType
{
    THUMBNAIL_NOTE_COVER, 
    NOTE_COVER;
}
