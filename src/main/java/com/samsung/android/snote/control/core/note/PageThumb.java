/*
 * Keeps one entry per page, in page order, holding a thumbnail bitmap and/or the file it was saved
 * to, and caps how many bitmaps stay in memory. Adding or updating a bitmap raises a shared
 * counter; once the counter passes MAX_PRESERVE_COUNT, adjustPageThumbs writes the oldest bitmaps
 * to files and recycles them. Replacing or removing an entry deletes its "_tmp_" file at once,
 * while other files wait in mThumbFilesToPreserve until deletePreservedThumbFiles runs.
 */
package com.samsung.android.snote.control.core.note;

import android.graphics.Bitmap;

import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class PageThumb {

	private static final String EXT_JPEG = ".jpg";
	private static final String EXT_PNG = ".png";

	private static final String PREFIX_TMP_FILE = "_tmp_";

	private static final int MAX_PRESERVE_COUNT = 10;

	/**
	 * Holds one page's entry. updatedTime stays 0 when no bitmap is given, and refCount counts
	 * reads through getPageThumbImage.
	 */
	public static class PageThumbInfo {
		Bitmap thumbnailImage;
		File savedFile;
		int refCount;
		long updatedTime;

		public PageThumbInfo(Bitmap aThumbnailImage, File aThumbnailFile) {
			savedFile = aThumbnailFile;

			refCount = 0;

			if (aThumbnailImage != null) {
				thumbnailImage = Bitmap.createBitmap(aThumbnailImage);
				updatedTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * An entry's position in this vector is its page index.
	 */
	private final Vector<PageThumbInfo> mPageImages = new Vector<PageThumbInfo>();

	/**
	 * Holds displaced files that were not temp files. They stay here until
	 * deletePreservedThumbFiles deletes them or removeAllPageThumbInfo forgets them.
	 */
	private final Vector<File> mThumbFilesToPreserve = new Vector<File>();

	/**
	 * Counts the bitmaps currently held: it rises when an entry gains a non-null bitmap and falls
	 * only in deleteThumbImage.
	 */
	private int mNumOfPageThumbInMemory;

	public PageThumb() {
	}

	public void addThumbInfo(int index, Bitmap bitmap, File thumbnailFile) {
		Log.i(this,"addThumbInfo %d" , index);
		// index may equal size, which appends: with 3 entries, index 3 adds a fourth.
		if (mPageImages != null && index >= 0 && index <= mPageImages.size()) {
			mPageImages.add(index, new PageThumbInfo(bitmap, thumbnailFile));

			if (bitmap != null) {
				++mNumOfPageThumbInMemory;
				adjustPageThumbs();
			}
		}
	}

	final public int getNumOfPageThumbInMemory() {
		return mNumOfPageThumbInMemory;
	}

	public void movePageThumbInfo(int src, int dest) {
		Log.i(this,"movePageThumbInfo %d %d" , src , dest);

		// dest counts positions after the removal: with pages A to E, moving 1 to 3 gives A C D B
		// E.
		PageThumbInfo thumbInfo = mPageImages.remove(src);
		mPageImages.add(dest, thumbInfo);
	}

	public void updatePageThumbImage(int index, Bitmap bitmap) {
		Log.i(this,"updatePageThumbImage index %d bitmap %s", index, bitmap);
		if (isValidPageIndex(index)) {
			PageThumbInfo thumbInfo = getPageThumbInfo(index);
			if (thumbInfo != null) {
				// The old bitmap is recycled and the old file dropped, since neither matches the
				// new image.
				boolean isRecycled = deleteThumbImage(thumbInfo);
				thumbInfo.thumbnailImage = bitmap;
				deleteThumbImageFile(thumbInfo);

				if (bitmap != null) {
					++mNumOfPageThumbInMemory;
					thumbInfo.updatedTime = System.currentTimeMillis();
				}

				// When a bitmap is replaced, the counter goes down and back up, e.g. 10 to 9 to
				// 10. Trimming is therefore only needed when an empty entry gains a bitmap.
				if (isRecycled == false && bitmap != null) {
					adjustPageThumbs();
				}
			}
		}
	}

	private boolean deleteThumbImage(PageThumbInfo thumbInfo) {
		boolean ret = false;

		if (thumbInfo != null && thumbInfo.thumbnailImage != null) {
			if (thumbInfo.thumbnailImage.isRecycled() == false) {
				thumbInfo.thumbnailImage.recycle();
			}
			thumbInfo.thumbnailImage = null;
			thumbInfo.refCount = 0;
			thumbInfo.updatedTime = 0;

			--mNumOfPageThumbInMemory;
			// Returns true only when a bitmap was held, which keeps the counter matched to the
			// bitmaps actually held.
			ret = true;
		}

		Log.i(this,"recycleImage %s", ret);

		return ret;
	}

	private void deleteThumbImageFile(PageThumbInfo thumbInfo) {
		if (thumbInfo != null) {
			File oldFile = thumbInfo.savedFile;
			if (oldFile != null) {
				if (oldFile.exists() == true) {
					// Files with the temp prefix, as savePageThumbImageToFile creates them, are
					// deleted now; any other file is queued instead.
					if (oldFile.getName().startsWith(PREFIX_TMP_FILE) == true) {
						if (oldFile.delete() == false) {
							Log.e(this, "deleteThumbImageFile to delete [%s] was failed", oldFile.getName());
						}
						else {
							Log.i(this, "deleteThumbImageFile [%s] was deleted", oldFile.getName());
						}
					}
					else {
						mThumbFilesToPreserve.add(oldFile);
					}
				}
			}
			thumbInfo.savedFile = null;
		}
	}

	public void cleanUpFilesToDelete() {
	}

	public void deletePreservedThumbFiles() {
		for (File file : mThumbFilesToPreserve) {
			if (file.exists() == true) {
				if (file.delete() == false) {
					Log.e(this, "File delete Fail! File Name : [%s]", file.getName());
				}
				Log.i(this, "deletePreservedThumbFiles [%s]", file.getName());
			}
		}

		if (mThumbFilesToPreserve != null) {
			mThumbFilesToPreserve.clear();
		}
	}

	public void updatePageThumbFile(int index, File thumbnailFile) {
		Log.i(this,"updatePageThumbFile %d", index);
		if (isValidPageIndex(index)) {
			PageThumbInfo thumbInfo = getPageThumbInfo(index);
			if (thumbInfo != null) {
				File oldFile = thumbInfo.savedFile;
				// Setting the same file again keeps it. A different file sends the old one through
				// deleteThumbImageFile before the new one is recorded.
				if (oldFile != null && oldFile.equals(thumbnailFile) == false) {
					deleteThumbImageFile(thumbInfo);
				}
				thumbInfo.savedFile = thumbnailFile;
			}
		}
	}

	public void removeAllPageThumbInfo(boolean deleteImageFile) {
		Log.i(this,"removeAllPageThumbInfo");
		if (mPageImages != null) {
			for (PageThumbInfo thumbInfo : mPageImages) {
				deleteThumbImage(thumbInfo);
				// With false, the files stay on disk, and the clear below also empties the
				// preserved list, so those files are no longer tracked.
				if (deleteImageFile == true) {
					deleteThumbImageFile(thumbInfo);
				}

			}
			mPageImages.clear();
		}

		if (mThumbFilesToPreserve != null) {
			mThumbFilesToPreserve.clear();
		}

	}

	public void removePageThumbInfo(int index) {
		Log.i(this,"removePageThumbInfo %d", index);
		if (isValidPageIndex(index)) {

			PageThumbInfo thumbInfo = mPageImages.remove(index);
			deleteThumbImage(thumbInfo);

			deleteThumbImageFile(thumbInfo);

		}
	}

	public Bitmap getPageThumbImage(int index) {
		Log.i(this,"getPageThumbImage %d", index);
		Bitmap thumbnailImage = null;
		if (isValidPageIndex(index)) {
			PageThumbInfo thumbInfo = getPageThumbInfo(index);
			if (thumbInfo != null) {
				thumbnailImage = thumbInfo.thumbnailImage;
				if (thumbnailImage != null) {
					// Each read of a held bitmap raises refCount, which breaks ties when choosing
					// which bitmap to write out.
					++thumbInfo.refCount;
				}
			}
		}
		return thumbnailImage;
	}

	public File getPageThumbFile(int index) {
		Log.i(this,"getPageThumbFile %d", index);
		File thumbnailFile = null;
		if (mPageImages != null) {
			PageThumbInfo thumbInfo = getPageThumbInfo(index);

			if (thumbInfo != null) {
				File savedFile = thumbInfo.savedFile;
				thumbnailFile = savedFile;
			}
		}
		return thumbnailFile;
	}

	protected PageThumbInfo getPageThumbInfo(int index) {
		PageThumbInfo thumbInfo = null;
		if (isValidPageIndex(index) == true) {
			thumbInfo = mPageImages.get(index);
		}
		return thumbInfo;
	}

	public boolean isChanged() {
		boolean ret = false;
		for (PageThumbInfo thumbInfo : mPageImages) {
			// A page counts as changed when it holds a bitmap but no file, e.g. after
			// updatePageThumbImage dropped its file.
			if (thumbInfo.thumbnailImage != null && thumbInfo.savedFile == null) {
				ret = true;
				break;
			}
		}
		Log.i(this,"isChanged %s", ret);

		return ret;
	}

	private boolean isValidPageIndex(int index) {
		boolean ret = false;
		if (mPageImages != null && index >= 0 && index < mPageImages.size()) {
			ret = true;
		}
		if (ret == false)
			Log.e(this,"isValidPageIndex %d", index);
		return ret;
	}

	// 메모리에 남은 썸네일이 최대 개수를 넘으면 오래된 것부터 파일로 저장한다.
	public void adjustPageThumbs() {
		// Each pass writes one bitmap to a file and lowers the count, so 11 held becomes 10 and
		// the loop stops. A failed save ends the loop, so the same entry is not retried endlessly.
		while(getNumOfPageThumbInMemory() >  MAX_PRESERVE_COUNT) {
			PageThumbInfo thumbInfo = getOldestPageThumbInfo();
			if(thumbInfo != null) {
				if(savePageThumbImageToFile(thumbInfo) == false) {
					break;
				}
			}
		}
	}

	// updated time으로 판단하고, 같으면 refCount가 작은 것을 고른다.
	private PageThumbInfo getOldestPageThumbInfo() {
		PageThumbInfo foundThumbInfo = null;
		int count = 0;

		for (final PageThumbInfo thumbInfo : mPageImages) {
			if (thumbInfo.thumbnailImage != null) {
				++count;

				if (foundThumbInfo == null) {
					foundThumbInfo = thumbInfo;
				}
				else if (thumbInfo.updatedTime < foundThumbInfo.updatedTime) {
					foundThumbInfo = thumbInfo;
				}
				else if (thumbInfo.updatedTime == foundThumbInfo.updatedTime) {
					if(thumbInfo.refCount < foundThumbInfo.refCount) {
						foundThumbInfo = thumbInfo;
					}
				}
			}
		}

		// Because this count uses the bitmaps actually held, nothing is returned unless more than
		// MAX_PRESERVE_COUNT are held, whatever the counter says.
		if (count <= MAX_PRESERVE_COUNT) {
			foundThumbInfo = null;
		}

		return foundThumbInfo;
	}


	private boolean savePageThumbImageToFile(PageThumbInfo thumbInfo) {

		Log.i(this, "savePageThumbImageToFile");
		boolean ret = false;
		File file = null;
		if (thumbInfo != null && thumbInfo.thumbnailImage != null) {
			// An entry that already has a file is overwritten in place. Otherwise a new temp file
			// is made in the internal thumbnail folder, with the extension matching
			// Common.THUMB_FORMAT.
			file = thumbInfo.savedFile;
			if (file == null) {
				String extension = EXT_PNG;
				if (Common.THUMB_FORMAT == Bitmap.CompressFormat.JPEG) {
					extension = EXT_JPEG;
				}
				File dir = new File(ThumbDbManager.INTERNAL_THUMBNAIL_PATH);
				if (dir.exists() == false) {
					if (dir.mkdirs() == false) {
						Log.i(this, "savePageThumbImageToFile to call mkdirs was failed.");
					}
				}

				try {
					file = File.createTempFile(PREFIX_TMP_FILE, extension, dir);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			try {
				Log.d(this, "savePageThumbImageToFile  compress file ");

				FileOutputStream output = new FileOutputStream(file, false);

				// For PNG, Bitmap.compress ignores the quality value of 100.
				try {
					thumbInfo.thumbnailImage.compress(Common.THUMB_FORMAT, 100, output);
				} finally {
					output.close();
				}

				Log.d(this, "savePageThumbImageToFile  compress filename [%s]", file != null ? file.getName() : null);

				// The file is recorded before the bitmap is recycled, so the entry keeps a way
				// back to its image. Any exception, including a null file when temp creation
				// failed, leaves ret false.
				thumbInfo.savedFile = file;

				deleteThumbImage(thumbInfo);

				ret = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		Log.i(this, "savePageThumbImageToFile ret %s / path %s", ret, (file != null) ? file.getName() : null);
		return ret;
	}

	public void removePageItem(int index) {
		if (isValidPageIndex(index)) {

			PageThumbInfo thumbInfo;

			// Only the removal is locked on the vector; the bitmap and file cleanup runs outside
			// the lock.
			synchronized (mPageImages) {
				thumbInfo = mPageImages.remove(index);
			}

			if (thumbInfo != null) {
				deleteThumbImage(thumbInfo);
				deleteThumbImageFile(thumbInfo);
			}
		}
	}
}
