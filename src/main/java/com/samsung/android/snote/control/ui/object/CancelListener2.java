/*
 * Cancelling the resize dialog sets the owner's resizeFlag, so a later ImageInsertListener click
 * inserts nothing.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

final class CancelListener2 implements DialogInterface.OnCancelListener {
    final InsertObjectFragment owner;
    
    CancelListener2(final InsertObjectFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.resizeFlag = true;
    }
}
