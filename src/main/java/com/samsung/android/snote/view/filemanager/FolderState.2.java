package com.samsung.android.snote.view.filemanager;

/**
 * Which special folders are present; the constant names are kept as spelled.
 */
enum FolderState {
    HAS_ACTION_MEMO_AND_PRIVATE_FOLER,
    HAS_ACTION_MEMO_FOLER,
    HAS_NO_FOLDER
}
