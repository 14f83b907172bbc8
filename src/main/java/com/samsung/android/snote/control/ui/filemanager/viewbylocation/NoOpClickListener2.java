/*
 * Dialog click listener with an empty onClick, so a button wired to it performs no action of its
 * own.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final ViewByLocationFragment fragment;

    NoOpClickListener2(ViewByLocationFragment viewByLocationFragment) {
        this.fragment = viewByLocationFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
