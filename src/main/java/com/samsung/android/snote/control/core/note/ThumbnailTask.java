/*
 * Kinds of thumbnail work: loading from a file, creating from a page document, or saving an image
 * to a file.
 */
package com.samsung.android.snote.control.core.note;

enum ThumbnailTask {
    LOAD_THUMBNAIL_FROM_FILE,
    CREATE_THUMBNAIL_FROM_PAGE_DOC,
    SAVE_IMAGE_TO_FILE
}
