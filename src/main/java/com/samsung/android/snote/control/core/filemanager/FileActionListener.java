/*
 * Callback taking a changed file path and a boolean scan flag.
 */
package com.samsung.android.snote.control.core.filemanager;

public interface FileActionListener
{
    public abstract void onFileChanged(final String filePath, boolean scan);
}
