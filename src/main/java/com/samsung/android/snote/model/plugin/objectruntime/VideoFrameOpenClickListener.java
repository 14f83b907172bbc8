package com.samsung.android.snote.model.plugin.objectruntime;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 
 * VideoFrameOpenClickListener is for the opening video. If a user wants to take a look at the videos, This listener
 * opens the video player as OK button is clicked.
 * 
 */
final class VideoFrameOpenClickListener implements DialogInterface.OnClickListener
{
    final ObjectRuntimeVideoFrame frame;

    /**
     * @param frame video frame
     */
    VideoFrameOpenClickListener(ObjectRuntimeVideoFrame frame)
    {
        this.frame = frame;
    }

    /**
     * Opens the recorded video in an external player, then always cancels with 1, even when no
     * player is found.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (this.frame.mActivity != null)
        {
            Intent i = new Intent("android.intent.action.VIEW");
            // Parsed as a URI, so a null path here would throw.
            Uri uri = Uri.parse(this.frame.mVideoFilePath);
            i.setDataAndType(uri, "video/*");
            try
            {
                this.frame.mActivity.startActivity(i);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        this.frame.cancel(1);
    }
}
