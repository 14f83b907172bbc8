/*
 * Click listener that LockDialog sets on its show-password checkbox; onClick ignores every click.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.view.View;

final class NoOpClickListener2
        implements View.OnClickListener
{
    final LockDialog owner;  // dialog that owns this object

    NoOpClickListener2(LockDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        // Does nothing
    }

}
