package com.samsung.android.snote.model.plugin.objectruntime;

import android.content.DialogInterface;

/**
 * 
 * VideoFrameCancelListener is for the canceling intent of the video (Back key). This listener cancels video module
 * when back key is pressed or cancel button of dialog is clicked.
 * 
 */
final class VideoFrameCancelListener implements DialogInterface.OnClickListener
{
    final ObjectRuntimeVideoFrame frame;

    /**
     * @param frame video frame
     */
    VideoFrameCancelListener(ObjectRuntimeVideoFrame frame)
    {
        this.frame = frame;
    }

    /**
     * The dialog cancel button or back key cancels the frame with code 1.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.frame.cancel(1);
    }
}
