/*
 * Runnable posted by ShowDialogClickListener that shows the activity's spinnerPopup, reaching the
 * activity through the listener's field.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

final class ShowDialogRunnable2 implements Runnable
{
    final ShowDialogClickListener listener;

    ShowDialogRunnable2(ShowDialogClickListener paramShowDialogClickListener)
    {
        this.listener = paramShowDialogClickListener;
    }

    public final void run()
    {
        this.listener.activity.spinnerPopup.show();
    }
}
