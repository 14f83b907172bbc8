/*
 * Kinds of thumbnail work that the worker thread dispatches on.
 */
package com.samsung.android.snote.control.core.thumbnail;

enum ThumbnailType {
    LOAD_THUMBNAIL_FROM_FILE,
    CREATE_THUMBNAIL_FROM_PAGEDOC,
    SAVE_IMAGE_TO_FILE;
}
