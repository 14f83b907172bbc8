package com.samsung.android.snote.model.plugin.objectruntime;

import android.view.View;

/**
 * 
 * CancelViewClickListener is for the cancel button in the view of a recording. When a recording is started, Cancel
 * button occurs in right down position. This button is for it.
 * 
 */
final class CancelViewClickListener implements View.OnClickListener
{
    final ObjectRuntimeRecordVideo video;

    /**
     * @param video
     *            Object video
     */
    CancelViewClickListener(ObjectRuntimeRecordVideo video)
    {
        this.video = video;
    }

    /**
     * The cancel button on the recording view ends the session through the same path as the dialog
     * cancel.
     */
    @Override
    public final void onClick(View v)
    {
        this.video.cancel(1);
    }
}
