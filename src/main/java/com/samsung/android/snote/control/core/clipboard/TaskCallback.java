/*
 * Lets the clipboard tasks report start, progress and completion to their caller.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface TaskCallback
{
    void onStart(int sizeMax);
    void onProgress(int progress);
    boolean onConfirm(boolean value);
    void onMessage(String msg);
    void onFinished();
}
