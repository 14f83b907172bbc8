package com.samsung.android.snote.model.plugin.objectruntime;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 
 * OpenVideoClickListener is for the opening video. If a user wants to take a look at the videos, This listener opens
 * the video player as OK button is clicked.
 * 
 */
final class OpenVideoClickListener implements DialogInterface.OnClickListener
{
    final ObjectRuntimeRecordVideo video;

    /**
     * @param video
     *            Object video
     */
    OpenVideoClickListener(ObjectRuntimeRecordVideo video)
    {
        this.video = video;
    }

    /**
     * Opens the recorded file in an external video player, then always ends the record session,
     * even when no player handles the intent.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (this.video.mContext != null)
        {
            Intent i = new Intent("android.intent.action.VIEW");
            // Parsed as a URI, so a null path here would throw.
            Uri uri = Uri.parse(this.video.mVideoFilePath);
            i.setDataAndType(uri, "video/*");
            try
            {
                this.video.mContext.startActivity(i);
            }
            catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        // Runs even when the context is null.
        this.video.cancel(1);
    }
}
