/*
 * Starts a drag on long press. It asks the DragDataProvider whether to go ahead, clears
 * CommonUtils.tempPath and broadcasts a path reset, writes the provider's bitmap as a timestamped
 * PNG under a hidden dropdown folder on external storage, then starts a drag. The drag carries the
 * provider's intent and a shadow built from the same provider. The handler returns false on every
 * path.
 */
package com.samsung.android.snote.control.ui.quickmemo.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageDragListener
	implements View.OnLongClickListener
{
	private final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	private final String dropdownDir = baseDir + "/.ActionMemo/dropdown/";
	/**
	 * Holds the bare directory between saves; saveDragImage stores the directory plus a file name
	 * here and puts the directory back after a successful write.
	 */
	String pendingFilePath = dropdownDir;
	DragDataProvider dragSource = null;
	private Context context;

	public ImageDragListener(DragDataProvider dragsource, Context context)
	{
		this.dragSource = dragsource;
		this.context = context;
	}

	@Override
	public final boolean onLongClick(View paramView)
	{
		// Each guard shows its own toast, and the drag stops before anything is written.
		if ((this.dragSource.isLowMemory()) || (this.dragSource.isNothingToSave()))
			return false;
		CommonUtils.tempPath = null;
		context.sendBroadcast(new Intent("ACTION_FOR_RESET_FILE_PATH"));
		saveDragImage();
		String[] mimeTypes = { "text/plain" };
		Intent intent = this.dragSource.createDragIntent();
		ClipData.Item item = new ClipData.Item(intent);
		// The clip's label is the intent's URI string, and its single item wraps the intent
		// itself.
		ClipData clip = new ClipData(intent.toUri(1), mimeTypes, item);
		// The shadow builder reads dragSource through this listener, so the shadow comes from the
		// same provider.
		paramView.startDrag(clip, new ImageDragShadowBuilder(this), null, 0);
		return false;
	}

	private Uri saveDragImage()
	{
		Uri imageUri = null;
		Date localDate = new Date(System.currentTimeMillis());
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// The name is the time as yyyyMMdd_HHmmss plus _Image.png, so two drags within the same
		// second map to the same file.
		this.pendingFilePath = this.dropdownDir + localSimpleDateFormat.format(localDate) + "_Image";
		this.pendingFilePath += ".png";
		File localFile1 = new File(this.dropdownDir);
		// The directory must already exist or be created here; otherwise no file is written and
		// null is returned.
		if (localFile1.exists() || localFile1.mkdirs())
		{
			File localFile2 = new File(this.pendingFilePath);
			try
			{
				compressBitmapToFile(this.dragSource.createDragBitmap(), localFile2, Bitmap.CompressFormat.PNG);
				imageUri = Uri.fromFile(localFile2);
				// Restores the bare directory so the next save starts a fresh name; the status
				// code from compressBitmapToFile is not checked.
				this.pendingFilePath = this.dropdownDir;
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return imageUri;
	}

	/**
	 * Returns 101 on success, 102 when the exception message is the no-space text, and 103 for a
	 * null bitmap or any other failure. A stream that was opened is closed in finally, and close
	 * errors are ignored.
	 */
	private static int compressBitmapToFile(Bitmap paramBitmap, File paramFile, Bitmap.CompressFormat paramCompressFormat)
	{
		if (paramBitmap == null)
			return 103;
		FileOutputStream localFileOutputStream = null;
		int i = 101;
		try
		{
			localFileOutputStream = new FileOutputStream(paramFile);
			paramBitmap.compress(paramCompressFormat, 100, localFileOutputStream);
			return i;
		}
		catch (Exception localException)
		{
			if (localException.getMessage().equals("No space left on device"))
				i = 102;
			else
				i = 103;
			localException.printStackTrace();
		}
		finally
		{
			if (localFileOutputStream != null)
				try
				{
					localFileOutputStream.close();
				}
				catch (IOException localIOException2)
				{
				}
		}
		return i;
	}
}
