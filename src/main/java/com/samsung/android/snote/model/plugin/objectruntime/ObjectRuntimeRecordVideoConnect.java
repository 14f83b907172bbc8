/*
 * Launches the system video capture activity as soon as it is attached and turns the result into a
 * thumbnail and a file path for its listener. On success it reads the returned Uri's _ID and DATA
 * columns, loads a MINI_KIND thumbnail, calls onResult and removes itself. A canceled capture or
 * missing data reports (null, null) instead. The listener must be set before the fragment is
 * committed, since capture starts only when it is present.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class ObjectRuntimeRecordVideoConnect extends Fragment
{
	private String mVideoFilePath;
	private Bitmap mThumbnail;

	private IObjectRuntimeRecordVideo mListener;

	public interface IObjectRuntimeRecordVideo
	{
		public void onResult(Bitmap thumbnail, String videoFilePath);
	}

	public void setObjectRuntimeRecordVideoListener(IObjectRuntimeRecordVideo listener)
	{
		mListener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (mListener != null)
		{
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
			try
			{
				startActivityForResult(intent, 0);
			}
			catch (ActivityNotFoundException e)
			{
				// No capture app: reported as a cancel, like an empty result.
				mListener.onResult(null, null);
				getFragmentManager().beginTransaction().remove(this).commit();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		long id = 0;
		if (data != null && resultCode == Activity.RESULT_OK)
		{
			Uri uri = data.getData();
			if(uri == null)
			{
				// Falls back to the EXTRA_STREAM extra when the result carries no data Uri.
				uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
			}
			Cursor cursor = uri == null ? null : getActivity().getContentResolver().query(uri, new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA }, null, null, null);
			if (cursor != null)
			{
				cursor.moveToFirst();
				// An empty result reports (null, null) and removes the fragment.
				if (cursor.getCount() == 0)
				{
					cursor.close();
					if (mListener != null) mListener.onResult(null, null);
					getFragmentManager().beginTransaction().remove(this).commit();
					return;
				}
				
				id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				mVideoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				cursor.close();

				mThumbnail = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
				
				if (mListener != null)
				{
					mListener.onResult(mThumbnail, mVideoFilePath);
				}
			}
			else if (mListener != null)
			{
				mListener.onResult(null, null);
			}
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(this);
			ft.commit();
		}
		else
		{
			// On a cancel or null data the fragment reports (null, null), which the caller treats
			// as a cancel, and removes itself.
			if (mListener != null) mListener.onResult(null, null);
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}
}
