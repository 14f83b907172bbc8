/*
 * Moves the title field's cursor to the end of its current text, after the last character.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

final class CursorToEndRunnable implements Runnable
{
	final EditCoverMainActivity activity;

	CursorToEndRunnable(EditCoverMainActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
		activity.titleEditText.setSelection(this.activity.titleEditText.getText().length());
	}
}
