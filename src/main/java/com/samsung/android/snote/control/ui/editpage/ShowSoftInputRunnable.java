/*
 * Opens the soft keyboard for the host's view on the UI thread, first checking again that the
 * fragment has an activity and that the view exists, since either may be gone by the time it runs.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable
{
    final ShowKeyboardRunnable host;

    ShowSoftInputRunnable(ShowKeyboardRunnable showKeyboardRunnable)
    {
        this.host = showKeyboardRunnable;
    }

    @Override
    public final void run()
    {
        if ((this.host.editPage.getActivity() != null) && (this.host.view != null))
        {
            ((InputMethodManager) this.host.editPage.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.host.view, 0);
        }
    }
}
