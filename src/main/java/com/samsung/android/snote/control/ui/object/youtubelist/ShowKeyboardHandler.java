/*
 * Handler that, after the normal dispatch of any message, focuses the activity's search view and
 * forces the soft keyboard up.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardHandler extends Handler
{
    final YoutubeList activity;

    ShowKeyboardHandler(YoutubeList paramYoutubeList)
    {
        this.activity = paramYoutubeList;
    }

    public final void dispatchMessage(Message paramMessage)
    {
        super.dispatchMessage(paramMessage);
        // The search view exists only once the options menu is built; flag 2 is SHOW_FORCED.
        if (this.activity.mSearchView != null)
        {
            this.activity.mSearchView.requestFocus();
            ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.mSearchView, 2);
        }
    }
}
