/*
 * Dialog click listener whose onClick does nothing, so any button given it triggers no action of
 * its own.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.DialogInterface;

final class NoOpClickListener1 implements DialogInterface.OnClickListener {
    final ViewByLocationFragment fragment;

    NoOpClickListener1(ViewByLocationFragment viewByLocationFragment) {
        this.fragment = viewByLocationFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
