/*
 * Runnable that, if the fragment still has an activity, posts a ShowSoftInputRunnable to the UI
 * thread to open the keyboard for the given view.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.Activity;
import android.view.View;

final class ShowKeyboardRunnable implements Runnable
{
    final PageListFragment editPage;
    final View view;

    ShowKeyboardRunnable(PageListFragment pageList, View v)
    {
        this.editPage = pageList;
        this.view = v;
    }

    @Override
    public final void run()
    {
        Activity activity = this.editPage.getActivity();
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new ShowSoftInputRunnable(this));
    }
}
