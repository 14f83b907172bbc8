/*
 * Keeps an ordered list of thumbnail entries, one per page, where each entry pairs an image file
 * with the page's last-edited time so a stored thumbnail can be reused until the page changes.
 * Pages are inserted, moved and updated by list index. A new bitmap is written to a temp file in
 * the app cache directory and swapped into the entry. The replaced file is deleted at once if its
 * name starts with "_tmp_"; otherwise it is queued in preservedFiles until
 * deletePreservedThumbnailFiles runs. getValidPageThumbnailFile hands back a file only while the
 * stored and current edited times match. Some methods lock on thumbnailEntries, while others rely
 * on Vector's per-call locking.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Vector;

public final class NoteThumbnailHelper {
    /**
     * The position in this list is the page index, so inserting or moving pages must keep it in
     * step with the document's page order.
     */
    final Vector<ThumbnailEntry> thumbnailEntries = new Vector<ThumbnailEntry>();
    /**
     * Holds files that were replaced or dropped but were not temp files; they stay on disk until
     * deletePreservedThumbnailFiles removes them.
     */
    final Vector<File> preservedFiles = new Vector<File>();

    /**
     * Returns false if anything throws. Both channels are closed in finally, and errors from close
     * are ignored, so the return value reflects only the copy itself.
     */
    private static boolean copyFile(File src, File dst) {
        boolean success = true;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
        	inChannel = new FileInputStream(src).getChannel();
        	outChannel = new FileOutputStream(dst).getChannel();

        	long byteToTransfer = inChannel.size();
        	long offset = 0L;
        	long byteTransferred = 0L;

        	// transferTo may move fewer bytes than asked, so the loop advances the offset by each
        	// result. For example, if 6000 of 10000 bytes move first, the next call starts at 6000
        	// and asks for 4000. An empty source gives size 0 and exits after one call.
        	do {
        		byteTransferred = inChannel.transferTo(offset, byteToTransfer, outChannel);
        		byteToTransfer = byteToTransfer - byteTransferred;
        		offset += byteTransferred;
        	} while(byteToTransfer > 0);
        } catch(Throwable th) {
        	success = false;
        	th.printStackTrace();
        } finally {
        	if(inChannel != null) {
        		try {
        			inChannel.close();
        		} catch(IOException ioe) {
        		}
        	}

        	if(outChannel != null) {
        		try {
        			outChannel.close();
        		} catch(IOException ioe) {
        		}
        	}
        }

        return success;
    }

    /**
     * Returns an empty temp file when thumbnailFileToCopy is null, a copy of it otherwise, and
     * null if the copy fails or createTempFile throws.
     */
    public static File createTmpThumbnailFile(File thumbnailFileToCopy, int pageIndex) {
        File tmpFile = null;
    	String imageExtension = CommonUtils.getImageExtension();
    	File cacheDir = SNoteApp.getInstance().getCacheDir();
        // A failed mkdirs is only logged; createTempFile then throws, and the catch returns null.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
            	Logger.info(NoteThumbnailHelper.class.getSimpleName(), "createTmpThumbnailFile: to call mkdirs was failed");
            }
        }

        try {
            // For page 7 the prefix is "_tmp_0007_<millis>_". createTempFile adds a unique part
            // and the extension, and the "_tmp_" start is what deleteThumbnailFile tests to decide
            // on immediate deletion.
            tmpFile = File.createTempFile(String.format("%s%04d_%d_", "_tmp_", pageIndex, System.currentTimeMillis()), imageExtension, cacheDir);
            if(thumbnailFileToCopy == null) {
            	return tmpFile;
            }

            if(!NoteThumbnailHelper.copyFile(thumbnailFileToCopy, tmpFile)) {
            	Logger.error(NoteThumbnailHelper.class.getSimpleName(), "createTmpThumbnailFile: to call copyFile was failed");
            	if(tmpFile.exists()) {
            		tmpFile.delete();
            	}

            	tmpFile = null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return tmpFile;
    }

    /**
     * index may equal the current size, which appends. Any other out-of-range index is only logged
     * and nothing is added. A null pageDoc stores -1, which later forces isPageEditedTimeUnchanged
     * to report a change.
     */
    public final void addPageThumbnail(int index, SpenPageDoc pageDoc, Bitmap thumbnail, File thumbnailFile) {
        boolean result = false;
        if (index >= 0 && index <= this.thumbnailEntries.size()) {
            ThumbnailEntry entry = new ThumbnailEntry(index, NoteThumbnailHelper.getPageEditedTime(pageDoc), thumbnail, thumbnailFile);
            this.thumbnailEntries.add(index, entry);
            result = true;
        }

        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "addPageThumbnail %d returns %s", index, result);
    }

    /**
     * pageIndexTo is read after the removal. With five entries, moving 1 to 3 removes the entry,
     * shifts the old 2–4 to 1–3, then inserts at 3. Out-of-range indices throw from Vector.
     */
    public final void movePageThumbnail(int pageIndexFrom, int pageIndexTo) {
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "movePageThumbnail %d %d", pageIndexFrom, pageIndexTo);
        ThumbnailEntry entry = this.thumbnailEntries.remove(pageIndexFrom);
        this.thumbnailEntries.add(pageIndexTo, entry);
    }

    /**
     * Holding the list lock keeps the index check and the file swap together. The new image always
     * goes to a fresh temp file, so updatePageThumbnailFile sees a different path and disposes of
     * the old file.
     */
    public final void updatePageThumbnailImage(int pageIndex, SpenPageDoc pageDoc, Bitmap thumbnail) {
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "updatePageThumbnailImage index %d bitmap %s", pageIndex, thumbnail);
        synchronized (this.thumbnailEntries) {
            if (this.isValidPageIndex(pageIndex) && this.getThumbnailEntry(pageIndex) != null) {
            	File tmpFile = ThumbnailEntry.saveThumbnailImageToFile(thumbnail, pageIndex);
            	this.updatePageThumbnailFile(pageIndex, pageDoc, tmpFile);
            }
        }
    }

    /**
     * entry.file is cleared in every case, even when the file is only queued, so the entry no
     * longer refers to it. A file that no longer exists is simply dropped.
     */
    void deleteThumbnailFile(ThumbnailEntry entry) {
    	if (entry != null) {
            if (entry.file != null) {
                File entryFile = entry.file;
                if(entryFile.exists()) {
                	// Temporary files are deleted right away, others are kept for later deletion.
                	if(entryFile.getName().startsWith("_tmp_")) {
	                	if(!entryFile.delete()) {
	                		Logger.error(NoteThumbnailHelper.class.getSimpleName(), "deleteThumbnailFile to delete [%s] was failed", entryFile.getName());
	                	} else {
	                		Logger.info(NoteThumbnailHelper.class.getSimpleName(), "deleteThumbnailFile [%s] was deleted", entryFile.getName());
	                	}
                	} else {
                		preservedFiles.add(entryFile);
                	}
                }
            }
            entry.file = null;
        }

	}

    /**
     * A failed delete is logged, but the file still leaves the list because the list is cleared at
     * the end.
     */
    public final void deletePreservedThumbnailFiles() {
        for (File preservedFile : preservedFiles) {
        	if(preservedFile.exists()) {
                if (!preservedFile.delete()) {
                    Logger.error(NoteThumbnailHelper.class.getSimpleName(), "File delete Fail! File Name : [%s]", preservedFile.getName());
                }
                Logger.info(NoteThumbnailHelper.class.getSimpleName(), "deletePreservedThumbnailFiles [%s]", preservedFile.getName());
        	}
        }

        preservedFiles.clear();
    }

    /**
     * The old file is disposed of only when both files are non-null and the paths differ, so
     * passing the same file again keeps it. A null file clears the reference without disposing of
     * the old one. The edited time is refreshed each time.
     */
    public final void updatePageThumbnailFile(int index, SpenPageDoc pageDoc, File file) {
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "updatePageThumbnailFile %d", index);
        if (isValidPageIndex(index)) {
            ThumbnailEntry entry = getThumbnailEntry(index);
            if (entry != null) {
                if (entry.file != null && file != null && !entry.file.getPath().equals(file.getPath())) {
                	deleteThumbnailFile(entry);
                }
                entry.file = file;
                entry.editedTime = NoteThumbnailHelper.getPageEditedTime(pageDoc);
            }
        }
    }

    /**
     * -1 marks an unknown edit time and is treated as changed by isPageEditedTimeUnchanged.
     */
    private static long getPageEditedTime(SpenPageDoc pageDoc) {
        if (pageDoc == null) {
            return -1L;
        }
        return pageDoc.getLastEditedTime();
    }

    /**
     * With false, every file stays on disk. preservedFiles is cleared in both cases, so files
     * queued here or earlier are dropped from the list without being deleted.
     */
    public final void removeAllPageThumbnails(boolean isDeleteThumbnailFile) {
    	Logger.info(NoteThumbnailHelper.class.getSimpleName(), "removeAllPageThumbnails");
        for (ThumbnailEntry entry : this.thumbnailEntries) {
            if (isDeleteThumbnailFile) {
                deleteThumbnailFile(entry);
            }
        }
        this.thumbnailEntries.clear();
        this.preservedFiles.clear();
    }

    public final File getPageThumbnailFile(int index) {
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "getPageThumbnailFile %d", index);
        ThumbnailEntry entry = this.getThumbnailEntry(index);
        return entry != null ? entry.file : null;
    }
    
    /**
     * Out-of-range indices give null after an error log from isValidPageIndex.
     */
    final ThumbnailEntry getThumbnailEntry(int index) {
        return this.isValidPageIndex(index) ? this.thumbnailEntries.get(index) : null;
    }

    /**
     * A file is returned only if it exists, is non-empty and the page's edited time equals the
     * stored one; otherwise null.
     */
    public final File getValidPageThumbnailFile(int pageIndex, SpenPageDoc pageDoc) {
    	File validThumbnailFile = null;
    	
        synchronized (this.thumbnailEntries) {
            ThumbnailEntry entry = getThumbnailEntry(pageIndex);
            if (entry != null && entry.file != null && entry.file.exists() && 
            		entry.file.length() > 0 && isPageEditedTimeUnchanged(pageIndex, pageDoc)) {
            	validThumbnailFile = entry.file;
            }
        }
        
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "getValidPageThumbnailFile pageIndex [%d] valid", pageIndex);
        return validThumbnailFile;
    }

    /**
     * Unlike addPageThumbnail's check, the index must be strictly below the size.
     */
    boolean isValidPageIndex(int index) {
        boolean result = index >= 0 && index < this.thumbnailEntries.size();
        if (!result) {
            Logger.error(NoteThumbnailHelper.class.getSimpleName(), "isValidPageIndex returns false / pageIndex " + index);
        }
        return result;
    }

    /**
     * Equal times mean unchanged; for example, stored 500 and current 500 returns true. If either
     * side is -1 the answer is false, even when both are -1.
     */
    public final boolean isPageEditedTimeUnchanged(int pageIndex, SpenPageDoc pageDoc) {
        long previousPageEditedTime = -1;
        if (isValidPageIndex(pageIndex)) {
        	previousPageEditedTime = this.thumbnailEntries.get(pageIndex).editedTime;
        }
        
        long pageEditedTime = pageDoc != null ? pageDoc.getLastEditedTime() : -1;
        
        boolean isChanged = previousPageEditedTime != pageEditedTime;
        
        // Force to re-generate a thumbnail if it was failed to calculate last modified time.
        if(previousPageEditedTime == -1 || pageEditedTime == -1) {
        	isChanged = true;
        }
        
        Logger.info(NoteThumbnailHelper.class.getSimpleName(), "isPageEditedTimeChanged pageEditedTime previous[%d] and current[%d] / isChanged [%s]",
        		previousPageEditedTime, pageEditedTime, isChanged);
        
        return !isChanged;
    }
}
