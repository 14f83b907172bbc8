package com.samsung.android.snote.control.ui.editpage;

/**
 * Does the actual keyboard request; it does nothing if the context or view is gone.
 */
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
        if ((this.host.editPage.context != null) && (this.host.view != null))
        {
            this.host.editPage.inputMethodManager.showSoftInput(this.host.view, 0);
        }
    }
}
