/*
 * States the note check task writes into the activity's callType.
 */
package com.samsung.android.snote.control.ui.note;

enum AsyncTaskState {
    TYPE_NONE,
    TYPE_CALL_ASYNC_TASK,
    TYPE_CANCEL_ASYNC_TASK,
    TYPE_COMPLETED
}
