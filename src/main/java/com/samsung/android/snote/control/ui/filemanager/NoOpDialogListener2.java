/*
 * Dialog click listener whose onClick does nothing for any button; it keeps the owner reference
 * but never reads it.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class NoOpDialogListener2 implements DialogInterface.OnClickListener
{
	final PickFragment owner;

	NoOpDialogListener2(PickFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
