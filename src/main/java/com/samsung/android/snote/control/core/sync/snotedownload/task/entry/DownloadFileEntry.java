package com.samsung.android.snote.control.core.sync.snotedownload.task.entry;

/** One file entry of the server's recycle bin: its server path, base folder and change time. */
public final class DownloadFileEntry {
    public String path;
    public String baseDir;
    public long modifiedTime;
}
