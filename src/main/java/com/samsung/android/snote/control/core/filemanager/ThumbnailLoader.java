package com.samsung.android.snote.control.core.filemanager;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.CursorValues;

import java.util.ArrayList;

/**
 * Builds three display option sets: cover, transparent placeholder and thumbnail. The processors
 * read width and height, which stay 0 with the no-argument constructor.
 */
public final class ThumbnailLoader {

	public final d_2 coverOptions;

	int width;
	int height;

	public final d_2 placeholderOptions;

	public final d_2 thumbnailOptions;

	private ArrayList<String> pendingPaths = new ArrayList<String>();

	/**
	 * Asks the thumbnail service to recreate the thumbnail of a file URI
	 * whose name starts with a thumbnail id.
	 */
	static void requestThumbnailCreation(ThumbnailLoader thumbnailLoader, String imageUri) {
		if (com.d.a.b.d.d.a(imageUri) == com.d.a.b.d.d.FILE) {
			int thumbnailId = parseThumbnailId(imageUri.replace("file://", ""));
			if (thumbnailId != -1) {
				String where = "_id = \"" + thumbnailId + "\"";
				Cursor thumbnailCursor =
					SNoteApp.getInstance().getContentResolver().query(
						Uri.parse("content://com.samsung.android.snoteprovider/thumbnail"),
						null, where, null, null);
				try {
					if (thumbnailCursor != null) {
						if (thumbnailCursor.moveToFirst()) {
							String filepath =
								CursorValues.getStringValue(thumbnailCursor, "filepath");
							Messenger messager =
								RefreshManager.getInstance().getMessenger(SNoteApp.getInstance());
							if (messager != null) {
								Bundle data = new Bundle();
								data.putString("Auil_create_thumbnail_file_path_key", filepath);
								Message msg = new Message();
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

	public ThumbnailLoader(int w, int h) {
		e_2 builder = new e_2();
		builder.a = R.drawable.bg_thumbnail_00;
		builder.b = R.drawable.bg_thumbnail_00;
		builder.c = R.drawable.bg_thumbnail_00;
		builder.e_3 = true;
		builder.f = true;
		e_2 builder_rgb565 = builder.a(Bitmap.Config.RGB_565);
		builder_rgb565.g = com.d.a.b.a.e.NONE;
		builder_rgb565.k = new CoverBitmapProcessor(this);
		coverOptions = builder_rgb565.a();

		e_2 builder2 = new e_2();
		builder2.a = R.drawable.transparency_cover_stub;
		builder2.b = R.drawable.transparency_cover_stub;
		builder2.c = R.drawable.transparency_cover_stub;
		builder2.e_3 = true;
		builder2.f = true;
		e_2 builder_rgb5652 = builder2.a(Bitmap.Config.RGB_565);
		builder_rgb5652.g = com.d.a.b.a.e.NONE;
		builder_rgb5652.k = new PassThroughBitmapProcessor(this);
		placeholderOptions = builder_rgb5652.a();

		// for thumbnail
		e_2 builder3 = new e_2();
		builder3.a = R.drawable.bg_thumbnail_00;
		builder3.b = R.drawable.bg_thumbnail_00;
		builder3.c = R.drawable.bg_thumbnail_00;
		// Only the thumbnail options pass 500 to the builder. The cover and placeholder options do
		// not.
		e_2 builder3_threshold = builder3.a(500);
		builder3_threshold.e_3 = true;
		builder3_threshold.f = true;
		e_2 builder3_rgb565 = builder3_threshold.a(Bitmap.Config.RGB_565);
		builder3_rgb565.g = com.d.a.b.a.e.NONE;
		builder3_rgb565.k = new ThumbnailBitmapProcessor(this);
		thumbnailOptions = builder3_rgb565.a();

		this.width = w;
		this.height = h;
	}

	public ThumbnailLoader() {
		e_2 builder = new e_2();
		builder.a = R.drawable.bg_thumbnail_00;
		builder.b = R.drawable.bg_thumbnail_00;
		builder.c = R.drawable.bg_thumbnail_00;
		builder.e_3 = true;
		builder.f = true;
		e_2 builder_rgb565 = builder.a(Bitmap.Config.RGB_565);
		builder_rgb565.g = com.d.a.b.a.e.NONE;
		builder_rgb565.k = new CoverBitmapProcessor(this);
		coverOptions = builder_rgb565.a();

		e_2 builder2 = new e_2();
		builder2.a = R.drawable.transparency_cover_stub;
		builder2.b = R.drawable.transparency_cover_stub;
		builder2.c = R.drawable.transparency_cover_stub;
		builder2.e_3 = true;
		builder2.f = true;
		e_2 builder_rgb5652 = builder2.a(Bitmap.Config.RGB_565);
		builder_rgb5652.g = com.d.a.b.a.e.NONE;
		builder_rgb5652.k = new PassThroughBitmapProcessor(this);
		placeholderOptions = builder_rgb5652.a();

		// for thumbnail
		e_2 builder3 = new e_2();
		builder3.a = R.drawable.bg_thumbnail_00;
		builder3.b = R.drawable.bg_thumbnail_00;
		builder3.c = R.drawable.bg_thumbnail_00;
		e_2 builder3_threshold = builder3.a(500);
		builder3_threshold.e_3 = true;
		builder3_threshold.f = true;
		e_2 builder3_rgb565 = builder3_threshold.a(Bitmap.Config.RGB_565);
		builder3_rgb565.g = com.d.a.b.a.e.NONE;
		builder3_rgb565.k = new ThumbnailBitmapProcessor(this);
		thumbnailOptions = builder3_rgb565.a();

	}

	public final com.d.a.b.a.d getLoggingListener() {
		return new LoggingLoadingListener(this);
	}

	public final com.d.a.b.a.d getCoverListener(int path) {
		return new CoverLoadingListener(this, path);
	}

	public final com.d.a.b.a.d getFailureListener() {
		return new FailureLoggingListener(this);
	}

	/**
	 * Returns the digits before the first "_" in the last path segment. For example,
	 * "/d/42_page.png" gives 42. A name with no leading "_" part, or with non-numeric text before
	 * it, gives -1.
	 */
	private static int parseThumbnailId(String filePath) {
		int id = -1;
		int extIdx;
		String idString;
		if (filePath != null) {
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
