/*
 * Callback that receives the path part of a changed file-manager URI.
 */
package com.samsung.android.snote.control.core.filemanager;

public interface FileDbListener
{
    public void onChanged(String path);
}
