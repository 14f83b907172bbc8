/*
 * Selects how runLoop builds a request's bitmap: by decoding srcPath or by capturing pageDoc.
 */
package com.samsung.android.snote.control.core.init;

enum ThumbnailType {

    CREATE_THUMBNAIL_FROM_FILE,
    CREATE_THUMBNAIL_FROM_PAGEDOC,
}
