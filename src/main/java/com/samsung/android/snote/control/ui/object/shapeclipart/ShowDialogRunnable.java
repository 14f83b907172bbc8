/*
 * Shows the selection popup of the activity reached through the SelectAllClickListener that posted
 * this runnable.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

/*package*/ final class ShowDialogRunnable implements Runnable {

    final SelectAllClickListener owner;

    ShowDialogRunnable(SelectAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.mDropdownPopupMenu.show();
    }
}
