/*
 * Image downloader that, for file URIs under snb_thumbnails whose image is absent, first makes
 * that thumbnail from the matching .snb note, then hands each non-null URI to the shared default
 * downloader. The thumbnail name encodes the note path. The folder prefix is swapped for the data
 * directory, each ZooP becomes a slash, and .jpg becomes .snb. The extracted image is re-read and,
 * when taller than wide, cropped to a square saved over the same path.
 */
package com.samsung.android.snote.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.debug.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class ThumbnailImageStreamer implements ImageDownloader {

	@Override
	public final InputStream getStream(String imageUri, Object extra) throws IOException 
	{
		if (imageUri != null) 
		{
			Logger.debug("SNote", "image URI : " + imageUri);
			if ((ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.FILE) && imageUri.contains("/snb_thumbnails/"))
			{
				String filePath = imageUri.replace("file://", "");

				File file = new File (filePath);

				if (file.exists()) 
				{
					Logger.verbose("ImageLoader", filePath + " file exist" );
					// Nothing to do, the thumbnail already exists.
				}
				else
				{	
					SNoteApp app = SNoteApp.getInstance();
					// <files dir parent>/snb_thumbnails/

					String thumbDir = app.getFilesDir().getParent() + File.separator + "snb_thumbnails" + File.separator; 

					String realPath = filePath.replace(thumbDir, "");

					String documentDir = CommonUtils.snoteDataDir;

					realPath = documentDir + "/" + realPath;

					// For example, AZooPB.jpg becomes <data dir>/A/B.jpg here and <data
					// dir>/A/B.snb next.
					realPath = realPath.replace("ZooP", "/" );

					realPath = realPath.replace(".jpg", ".snb" );

					// Files in the private directory use a path relative to the data directory.
					String privateDir = CommonUtils.getPrivateSnoteDataDir(app);

					if (privateDir != null && realPath.contains(privateDir)) 
					{
						// Inside the private directory the path becomes relative by dropping the
						// data directory and its slash.
						realPath = realPath.replace(CommonUtils.snoteDataDir + "/", "");
					}

					Logger.verbose("ImageLoader", filePath + " file not exist Real path : " + realPath );

					if (ThumbnailUtil.extractThumbnailFromSnb(app, realPath) == null)
					{
						Logger.verbose("ImageLoader", realPath + " is unzip failed not valid file");

						// Returning null here skips the default downloader.
						return null;
					}

					Bitmap org = BitmapFactory.decodeFile(filePath); 

					if (org != null)
					{
						// (w*352)/352 equals w, so the crop height is the width and the result is
						// square.
						int resizedHeight = (org.getWidth() * 352) / 352;
						if(org.getHeight() > org.getWidth())
						{ // crop portrait thumbnails
							// For 100x300, offset is 105 and remain is 200, so rows 105 to 204 are
							// kept. For 100x120, remain 20 is below offset 42, so rows 20 to 119
							// are kept.
							double offset = org.getHeight() * 0.35;
							double remain = org.getHeight() - resizedHeight;

							// crop at the offset if enough height remains
							if(remain >= offset)
							{
								Bitmap bitmap = Bitmap.createBitmap(org, 0, (int)offset, org.getWidth(), resizedHeight);
								ThumbnailUtil.saveBitmapAsPng(bitmap, filePath);

								if( !bitmap.isRecycled() ) {
									bitmap.recycle();
								}
								
							} 
							// otherwise crop at the remaining height
							else 
							{
								Bitmap bitmap = Bitmap.createBitmap(org, 0, (int)remain, org.getWidth(), resizedHeight);
								ThumbnailUtil.saveBitmapAsPng(bitmap, filePath);

								if( !bitmap.isRecycled() ) {
									bitmap.recycle();
								}
							}
						} 
						else 
						{
							ThumbnailUtil.saveBitmapAsPng(org, filePath);

							if( !org.isRecycled() ) {
								org.recycle();
							}
						}
					}
				}
			}
			return SNoteApp.defaultImageDownloader.getStream(imageUri, extra);
		} 
		else 
		{
			return null;
		}
	}
}
