/*
 * Builds three image-loader display option sets and hands out loading listeners, all bound back to
 * this instance. The cover and thumbnail sets run cropping pre-processors that read width and
 * height from this object; the placeholder set uses a pass-through processor. On failure the
 * listeners can call requestThumbnailCreation. It turns a file URI into a thumbnail id, looks up
 * that id's file path in the thumbnail content provider, and messages the refresh service to
 * recreate the thumbnail.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.CursorValues;

import java.util.ArrayList;

public final class ThumbnailLoader {

	/**
	 * Cover options: decodes to RGB_565 without scaling, caches in memory and on disk, and uses
	 * CoverBitmapProcessor as the pre-processor.
	 */
	public final DisplayImageOptions coverOptions;

	/**
	 * Target size read by the cropping processors. The no-argument constructor leaves both at 0,
	 * so the width < height test is always false and every bitmap is cropped with false.
	 */
	int width;
	int height;

	/**
	 * Options for transparent stub images; their decoded bitmaps are passed through unchanged.
	 */
	public final DisplayImageOptions placeholderOptions;

	/**
	 * Thumbnail options: like the cover set, but each load waits 500 ms before it starts and
	 * ThumbnailBitmapProcessor is the pre-processor.
	 */
	public final DisplayImageOptions thumbnailOptions;

	private ArrayList<String> pendingPaths = new ArrayList<String>();

	/**
	 * Asks the thumbnail service to recreate the thumbnail of a file URI
	 * whose name starts with a thumbnail id.
	 */
	static void requestThumbnailCreation(ThumbnailLoader thumbnailLoader, String imageUri) {
		// Only local file URIs are handled. Any other scheme, or a file name without a leading
		// numeric id, makes the call a no-op.
		if (ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.FILE) {
			int thumbnailId = parseThumbnailId(imageUri.replace("file://", ""));
			if (thumbnailId != -1) {
				String where = "_id = \"" + thumbnailId + "\"";
				Cursor thumbnailCursor =
					SNoteApp.getInstance().getContentResolver().query(
						Uri.parse("content://com.samsung.android.snoteprovider/thumbnail"),
						null, where, null, null);
				// Any exception while reading the cursor is printed and swallowed; the finally
				// block still closes the cursor.
				try {
					if (thumbnailCursor != null) {
						// Only the first matching row is used; an empty result sends nothing.
						if (thumbnailCursor.moveToFirst()) {
							String filepath =
								CursorValues.getStringValue(thumbnailCursor, "filepath");
							Messenger messager =
								RefreshManager.getInstance().getMessenger(SNoteApp.getInstance());
							if (messager != null) {
								Bundle data = new Bundle();
								data.putString("Auil_create_thumbnail_file_path_key", filepath);
								Message msg = new Message();
								// Code 3 is the one ThumbnailMessageHandler routes to
								// handleThumbnailCreated. That handler reads the path back under
								// the same bundle key.
								msg.what = 3;
								msg.setData(data);
								try {
									messager.send(msg);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (thumbnailCursor != null) {
						thumbnailCursor.close();
					}
				}
			}
		}
	}

	/**
	 * Builds the three option sets first and stores the target size last. This order is enough
	 * because the processors read width and height when they process a bitmap, not when they are
	 * constructed.
	 */
	public ThumbnailLoader(int w, int h) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.bg_thumbnail_00);
		builder.showImageForEmptyUri(R.drawable.bg_thumbnail_00);
		builder.showImageOnFail(R.drawable.bg_thumbnail_00);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		DisplayImageOptions.Builder builder_rgb565 = builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder_rgb565.imageScaleType(ImageScaleType.NONE);
		builder_rgb565.preProcessor(new CoverBitmapProcessor(this));
		coverOptions = builder_rgb565.build();

		DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
		builder2.showImageOnLoading(R.drawable.transparency_cover_stub);
		builder2.showImageForEmptyUri(R.drawable.transparency_cover_stub);
		builder2.showImageOnFail(R.drawable.transparency_cover_stub);
		builder2.cacheInMemory(true);
		builder2.cacheOnDisk(true);
		DisplayImageOptions.Builder builder_rgb5652 = builder2.bitmapConfig(Bitmap.Config.RGB_565);
		builder_rgb5652.imageScaleType(ImageScaleType.NONE);
		builder_rgb5652.preProcessor(new PassThroughBitmapProcessor(this));
		placeholderOptions = builder_rgb5652.build();

		// for thumbnail
		DisplayImageOptions.Builder builder3 = new DisplayImageOptions.Builder();
		builder3.showImageOnLoading(R.drawable.bg_thumbnail_00);
		builder3.showImageForEmptyUri(R.drawable.bg_thumbnail_00);
		builder3.showImageOnFail(R.drawable.bg_thumbnail_00);
		DisplayImageOptions.Builder builder3_threshold = builder3.delayBeforeLoading(500);
		builder3_threshold.cacheInMemory(true);
		builder3_threshold.cacheOnDisk(true);
		DisplayImageOptions.Builder builder3_rgb565 = builder3_threshold.bitmapConfig(Bitmap.Config.RGB_565);
		builder3_rgb565.imageScaleType(ImageScaleType.NONE);
		builder3_rgb565.preProcessor(new ThumbnailBitmapProcessor(this));
		thumbnailOptions = builder3_rgb565.build();

		this.width = w;
		this.height = h;
	}

	/**
	 * Same option sets as the sized constructor, but width and height stay 0.
	 */
	public ThumbnailLoader() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.bg_thumbnail_00);
		builder.showImageForEmptyUri(R.drawable.bg_thumbnail_00);
		builder.showImageOnFail(R.drawable.bg_thumbnail_00);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		DisplayImageOptions.Builder builder_rgb565 = builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder_rgb565.imageScaleType(ImageScaleType.NONE);
		builder_rgb565.preProcessor(new CoverBitmapProcessor(this));
		coverOptions = builder_rgb565.build();

		DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
		builder2.showImageOnLoading(R.drawable.transparency_cover_stub);
		builder2.showImageForEmptyUri(R.drawable.transparency_cover_stub);
		builder2.showImageOnFail(R.drawable.transparency_cover_stub);
		builder2.cacheInMemory(true);
		builder2.cacheOnDisk(true);
		DisplayImageOptions.Builder builder_rgb5652 = builder2.bitmapConfig(Bitmap.Config.RGB_565);
		builder_rgb5652.imageScaleType(ImageScaleType.NONE);
		builder_rgb5652.preProcessor(new PassThroughBitmapProcessor(this));
		placeholderOptions = builder_rgb5652.build();

		// for thumbnail
		DisplayImageOptions.Builder builder3 = new DisplayImageOptions.Builder();
		builder3.showImageOnLoading(R.drawable.bg_thumbnail_00);
		builder3.showImageForEmptyUri(R.drawable.bg_thumbnail_00);
		builder3.showImageOnFail(R.drawable.bg_thumbnail_00);
		DisplayImageOptions.Builder builder3_threshold = builder3.delayBeforeLoading(500);
		builder3_threshold.cacheInMemory(true);
		builder3_threshold.cacheOnDisk(true);
		DisplayImageOptions.Builder builder3_rgb565 = builder3_threshold.bitmapConfig(Bitmap.Config.RGB_565);
		builder3_rgb565.imageScaleType(ImageScaleType.NONE);
		builder3_rgb565.preProcessor(new ThumbnailBitmapProcessor(this));
		thumbnailOptions = builder3_rgb565.build();

	}

	public final ImageLoadingListener getLoggingListener() {
		return new LoggingLoadingListener(this);
	}

	/**
	 * path is the cover type the listener tests: 8 crops a cover at load start, 1 or 2 request
	 * recreation on failure.
	 */
	public final ImageLoadingListener getCoverListener(int path) {
		return new CoverLoadingListener(this, path);
	}

	public final ImageLoadingListener getFailureListener() {
		return new FailureLoggingListener(this);
	}

	/**
	 * Takes the text after the last slash and parses the part before the first underscore as an
	 * int. Returns -1 for a null path, a name with no underscore, a name that starts with one, or
	 * a prefix that is not a number. Example: /x/17_note.png gives 17, while /x/_a.png and
	 * /x/a_b.png give -1.
	 */
	private static int parseThumbnailId(String filePath) {
		int id = -1;
		int extIdx;
		String idString;
		if (filePath != null) {
			// With no slash, lastIndexOf gives -1, so extIdx + 1 is 0 and the whole string is
			// kept.
			extIdx = filePath.lastIndexOf('/');
			filePath = filePath.substring(extIdx + 1, filePath.length());
			int underBarIdx = filePath.indexOf('_');
			if (underBarIdx > 0) {
				idString = filePath.substring(0, filePath.indexOf('_'));
				try {
					id = Integer.parseInt(idString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return id;
	}

}
