package com.samsung.android.snote.model.plugin.objectruntime;

import android.content.DialogInterface;

/**
 * 
 * CancelDialogClickListener is for the canceling intent of the video (Back key). This listener cancels video module
 * when back key is pressed or cancel button of dialog is clicked.
 * 
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    final ObjectRuntimeRecordVideo video;

    /**
     * @param video
     *            Object video
     */
    CancelDialogClickListener(ObjectRuntimeRecordVideo video)
    {
        this.video = video;
    }

    /**
     * Any dialog button or back press ends the record session with the same code 1 used everywhere
     * else in this package.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.video.cancel(1);
    }
}
