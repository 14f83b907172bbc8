package com.samsung.android.snote.control.core.sync.snotedownload.task.cache;

import com.samsung.android.snote.control.core.sync.snotedownload.task.entry.DownloadFileEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What a connect fetched from the server: per server key the note path and its time stamp (notes
 * to import), and the recycle-bin entries.
 */
public final class DownloadCache {
    public final Map<String, String> filePaths = new HashMap<String, String>();
    public final Map<String, String> modifiedTimes = new HashMap<String, String>();
    public final ArrayList<DownloadFileEntry> fileEntries = new ArrayList<DownloadFileEntry>();
}
