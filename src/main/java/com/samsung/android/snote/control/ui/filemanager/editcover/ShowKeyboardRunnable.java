/*
 * Opens the soft keyboard for the edit-cover title field, reaching the activity through the
 * ShowKeyboardPostRunnable that created it.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable 
{
	final ShowKeyboardPostRunnable parent;

	ShowKeyboardRunnable(ShowKeyboardPostRunnable parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void run()
	{
		InputMethodManager imm = (InputMethodManager)this.parent.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
       	
		if (imm != null)
		{
			// The keyboard is requested only when isAccessoryKeyboardState returns 0; any other
			// value leaves it closed, and a missing input method service skips everything.
			if (accessoryKeyboardState(imm) == 0)
			{
				imm.showSoftInput(this.parent.activity.titleEditText, 0);
			}
		}
	}

    /**
     * The accessory keyboard state is a device extension of InputMethodManager; where it is
     * missing, 0 is given: no accessory keyboard is attached.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }
}
