/*
 * Starts the system video capture activity once the fragment's activity exists, then turns the
 * result into a thumbnail and a file path for the callback. onActivityCreated starts the capture
 * only when a callback is already set, so callback must be assigned before the fragment is added.
 * onActivityResult looks up the returned URI through the content resolver, reads the _id and _data
 * columns, loads a MINI_KIND thumbnail by id, and passes both values on. Every outcome ends by
 * removing the fragment, and each failure reports null for both values.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 
 * VideoCaptureFragment manages the result of recording intent. So, After intent is done, the fragment gets the video
 * Thumbnail, videoPath and sends this data to VideoCaptureCallback. if the video canvas module is ready, the method of
 * the "onActivityCreated"'s callback is called.
 * 
 */
public final class VideoCaptureFragment extends Fragment
{
    private Bitmap thumbnail;
    private String videoPath;
    /**
     * Set by the creator before the fragment is attached. When it is null, no capture starts and
     * results are not reported.
     */
    VideoCaptureCallback callback;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (this.callback != null)
        {
            Intent videoCaptureIntent = new Intent();
            videoCaptureIntent.setAction("android.media.action.VIDEO_CAPTURE");
            try
            {
                // onActivityResult treats every request code the same way, so 0 is simply the one
                // code this fragment sends.
                startActivityForResult(videoCaptureIntent, 0);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
                // With no capture app, no result will ever arrive, so the callback gets null
                // values at once and the fragment removes itself.
                this.callback.onResult(null, null);
                getFragmentManager().beginTransaction().remove(this).commit();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled capture or a missing intent reports null values, and the fragment removes
        // itself.
        if (intent != null && resultCode == Activity.RESULT_OK)
        {
            Uri uri = null;
            uri = intent.getData();
            if (uri == null)
            {
                // Some capture apps return the URI as a stream extra instead of intent data. If
                // both are null, the cursor stays null and null values are reported.
                uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
            }
            String[] mediaProjection = new String[2];
            mediaProjection[0] = "_id";
            mediaProjection[1] = "_data";
            Cursor mediaCursor = uri == null ? null : getActivity().getContentResolver().query(uri, mediaProjection, null, null, null);
            if (mediaCursor != null)
            {
                mediaCursor.moveToFirst();
                // An empty result reports null values and removes the fragment.
                if (mediaCursor.getCount() == 0)
                {
                    mediaCursor.close();
                    if (this.callback != null)
                    {
                        this.callback.onResult(null, null);
                    }
                    getFragmentManager().beginTransaction().remove(this).commit();
                    return;
                }
                long videoID = mediaCursor.getLong(mediaCursor.getColumnIndex("_id"));
                // The _data column holds the file path on disk, and that path is what the callback
                // receives.
                this.videoPath = mediaCursor.getString(mediaCursor.getColumnIndex("_data"));
                mediaCursor.close();
                BitmapFactory.Options option = null;
                this.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), videoID,
                        MediaStore.Video.Thumbnails.MINI_KIND, option);
                if (this.callback != null)
                {
                    this.callback.onResult(this.thumbnail, this.videoPath);
                }
            }
            else if (this.callback != null)
            {
                this.callback.onResult(null, null);
            }
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        }
        else
        {
            if (this.callback != null)
            {
                this.callback.onResult(null, null);
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
