/*
 * Declares the operations the sync commands delegate to: building the list of note records,
 * reporting attachment timestamps, uploading, downloading, deleting and marking completion.
 * CloudSyncManager supplies a FileSyncClient as the implementation.
 */
package com.samsung.android.snote.model.provider.sync;

import android.content.Context;

import java.util.List;
import java.util.Map;

interface CloudSyncDataSource {
    List<FileInfo> prepare(Context context, List<String> syncKeys, List<String> tags, String accountType, String accountName);

    Map<String, Long> getAttachmentInfo(Context context, String localId);

    boolean complete(Context context, FileInfo fileInfo, int resultCode);

    boolean upload(Context context, String localId, List<String> uploadFiles, String targetUri);

    boolean delete(Context context, String localId);

    String download(Context context, FileInfo fileInfo, List<String> downloadFiles, String targetUri);
}
