/*
 * Handles the delete dialog's OK button for one item. It derives an id from the file key and
 * builds the preview, thumbnail and background file paths for that id in the directories for its
 * orientation. It deletes each path that exists, then resets the item's state to 0 and refreshes
 * the adapter. The position, orientation and key are fixed when confirmDelete creates the
 * listener.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.background.download.BackgroundUtils;
import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Listener for OK button
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final BgDownloadAdapter adapter;
	final boolean isLandscape;
	final int position;
	/**
	 * The item's URL as stored in the click tag; BackgroundUtils.getIdFromFileName turns it into
	 * the id used in all three file names.
	 */
	final String fileKey;
	
	DeleteConfirmListener(BgDownloadAdapter adapter, boolean isLandscapeImage, int position, String fileKey)
	{
		this.adapter = adapter;
		this.isLandscape = isLandscapeImage;
		this.position = position;
		this.fileKey = fileKey;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		ArrayList<String> temp = new ArrayList<String>();
		
		if (this.isLandscape) {
				// A position past the end of the list does nothing, so no files are removed and no
				// state changes.
				if (this.position < this.adapter.landscapeItems.size()) {
					temp.add(BackgroundUtils.previewDir(true) + BackgroundUtils.previewFileName(BackgroundUtils.getIdFromFileName(this.fileKey), "png"));
					temp.add(BackgroundUtils.thumbnailDir(true) + BackgroundUtils.thumbnailFileName(BackgroundUtils.getIdFromFileName(this.fileKey), "png"));
					temp.add(BackgroundUtils.backgroundDir(true) + BackgroundUtils.backgroundFileName(BackgroundUtils.getIdFromFileName(this.fileKey), "png"));
					int fileCount = temp.size();
					for(int i = 0; i < fileCount; i++){
						File file = new File(temp.get(i));
						// Missing files are skipped, and a failed delete is only logged; the state
						// is reset afterwards either way.
						if(file.exists() && !file.delete()){
							Logger.d("UCTDF","delete error : " + file.getAbsolutePath());
						}
					}
				
					this.adapter.landscapeItems.get(this.position).state = 0;
					this.adapter.notifyDataSetChanged();
					
					
				}
		} else {
				if (this.position < this.adapter.portraitItems.size()) {
					temp.add(BackgroundUtils.previewDir(false) + BackgroundUtils.previewFileName(BackgroundUtils.getIdFromFileName(this.fileKey), "png"));
					temp.add(BackgroundUtils.thumbnailDir(false) + BackgroundUtils.thumbnailFileName(BackgroundUtils.getIdFromFileName(this.fileKey), "png"));
					temp.add(BackgroundUtils.backgroundDir(false) + BackgroundUtils.backgroundFileName(BackgroundUtils.getIdFromFileName(this.fileKey), "png"));
					// Same steps as the landscape branch, with the directory helpers given false
					// so the portrait locations are used.
					int fileCount = temp.size();
					for(int i = 0; i < fileCount; i++){
						File file = new File(temp.get(i));
						if(file.exists() && !file.delete()){
							Logger.d("UCTDF","delete error : " + file.getAbsolutePath());
						}
					}

					this.adapter.portraitItems.get(this.position).state = 0;
					this.adapter.notifyDataSetChanged();
					
				}
		}
	
    	
	}
}
