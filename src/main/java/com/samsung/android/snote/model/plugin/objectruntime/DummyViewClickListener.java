package com.samsung.android.snote.model.plugin.objectruntime;

import android.view.View;

import com.samsung.android.snote.library.log.Logger;

/**
 * 
 * DummyViewClickListener is empty function. It is for not passing a touch of a screen to camera preview.
 * 
 */
final class DummyViewClickListener implements View.OnClickListener
{
    final ObjectRuntimeVideoFrame frame;

    /**
     * @param frame video frame
     */
    DummyViewClickListener(ObjectRuntimeVideoFrame frame)
    {
        this.frame = frame;
    }

    /**
     * Intentionally does nothing; being clickable lets the dummy view consume taps so they do not
     * reach the camera preview.
     */
    @Override
    public final void onClick(View v)
    {
        Logger.debug("VideoFrame", "DummyView onClick is called");
    }
}
