/*
 * Enum of three folder-presence states, visible only within this package.
 */
package com.samsung.android.snote.view.filemanager;

enum FolderState
{
  HAS_ACTION_MEMO_AND_PRIVATE_FOLER, HAS_ACTION_MEMO_FOLER, HAS_NO_FOLDER;
}
