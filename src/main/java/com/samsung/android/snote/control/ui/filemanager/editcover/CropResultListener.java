/*
 * Runs when the tap animation on an edit-cover item ends: marks coverIndex as selected in the
 * activity's thumbnailAdapter, renders that page of the note to a bitmap, saves it as a PNG at
 * cropPath and starts a crop activity on that file with request code 11, whose result reaches
 * EditCoverActivity.onActivityResult. The crop output goes to tempImagePath when the activity has
 * one. A null render shows a failure toast and launches nothing; the other animator callbacks do
 * nothing.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.library.debuglog.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class CropResultListener implements Animator.AnimatorListener
{
	final EditCoverActivity activity;
	final int coverIndex;
	
	CropResultListener(EditCoverActivity activity, int index)
	{
		this.activity = activity;
		this.coverIndex = index;
	}
	
	@Override
	public final void onAnimationCancel(Animator animation) {}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		FileOutputStream out = null;
		boolean saved = false;
		
		// Set before rendering because renderPage below reads the page index back from
		// selectedPosition.
		this.activity.thumbnailAdapter.selectedPosition = this.coverIndex;
		this.activity.thumbnailAdapter.notifyDataSetChanged();

		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");

		FileInfoHelper.getInstance();
		Bitmap bitmap = FileInfoHelper.renderPage(this.activity.context, this.activity.notePath, this.activity.secondaryPath, this.activity.thumbnailAdapter.selectedPosition);

		if (bitmap != null)
		{
			try
			{
				out = new FileOutputStream(activity.cropPath);
				// Quality 100 has no effect for PNG, which is lossless.
				saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (out != null)
				{
					try
					{
						out.close();
					}
					catch (IOException e)
					{
						saved = false;
						e.printStackTrace();
					}
				}
				
				// The bitmap is recycled once written; from here on only the file at cropPath is
				// used, and the crop launches only if writing succeeded.
				if (!bitmap.isRecycled()) bitmap.recycle();
			}

			if (!saved)
			{
				Logger.error(this, "onAnimationEnd : failed to write crop file!");
				String string = this.activity.getResources().getString(R.string.string_failed_to_set_cover);
				Toast.makeText(this.activity.context, string, Toast.LENGTH_SHORT).show();
				return;
			}

			File target = new File(this.activity.cropPath);
			Uri uri = Uri.fromFile(target);

			intent.setDataAndType(uri, "image/*");

			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// 18:26 matches the ratio used by SelectCoverTypeActivity.pickCoverImage.
			intent.putExtra("aspectX", 18);
			intent.putExtra("aspectY", 26);

			if (this.activity.tempImagePath != null)
			{
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.activity.tempImagePath)));
			}

			if (intent.resolveActivity(activity.getPackageManager()) != null)
			{
				try
				{
					activity.startActivityForResult(intent, 11);
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			Logger.error(this, "onClick : bitmap is null!");
			String string = this.activity.getResources().getString(R.string.string_failed_to_set_cover);
			Toast.makeText(this.activity.context, string, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {}

	@Override
	public final void onAnimationStart(Animator animation) {}
}
