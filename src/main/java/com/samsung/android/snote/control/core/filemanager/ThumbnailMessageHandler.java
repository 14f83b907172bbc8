/*
 * Handler owned by ThumbnailProcessingService that unpacks each message bundle and routes it by
 * msg.what. Code 1 carries a cloud sync result: path, delete and rename flags, and private mode.
 * Code 2 carries a download path and an item count. Code 3 carries a path whose thumbnail should
 * be created. Any other code is ignored.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ThumbnailMessageHandler extends Handler {

	final ThumbnailProcessingService service;

	ThumbnailMessageHandler(ThumbnailProcessingService thumbnailProcessingService) {
		service = thumbnailProcessingService;
	}

	@Override
	public final void handleMessage(Message msg) {
		String path = null;
		// These defaults only remain for branches that do not set them. Bundle.getBoolean and
		// getInt return false and 0 for missing keys, so the handlers never receive null flags.
		Boolean isDelete = null;
		Boolean needRename = null;
		int privateMode = -1;
		int count = 0;
		Bundle bundle = msg.getData();
		switch (msg.what) {
			case 1:
				path = bundle.getString("Scloud_sync_complete_file_path_key");
				isDelete = bundle.getBoolean("Scloud_sync_complete_is_delete_key");
				needRename = bundle.getBoolean("Scloud_sync_complete_need_rename_key");
				privateMode = bundle.getInt("Scloud_sync_complete_private_key");
				ThumbnailProcessingService.handleSyncComplete(service, service, path, isDelete, needRename, privateMode);
				break;
			case 2:
				path = bundle.getString("Evernote_download_file_path_key");
				count = bundle.getInt("Evernote_download_item_count_key");
				ThumbnailProcessingService.handleEvernoteDownload(service, service, path, count);
				break;
			case 3:
				path = bundle.getString("Auil_create_thumbnail_file_path_key");
				ThumbnailProcessingService.handleThumbnailCreated(service, service, path);
				break;
			default:
				break;
		}
	}
}
