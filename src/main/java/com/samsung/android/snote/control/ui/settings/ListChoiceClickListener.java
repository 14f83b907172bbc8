/*
 * Handles a pick in ListPreferenceBothButton's list dialog. It maps the chosen index to a level
 * stored through ImageUtil, sets the zero-level flag, notifies the owner's listener and closes the
 * dialog.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;

final class ListChoiceClickListener implements DialogInterface.OnClickListener {
	final ListPreferenceBothButton owner;
	
	ListChoiceClickListener(ListPreferenceBothButton owner)
	{
		this.owner = owner;
	}
	public final void onClick(DialogInterface dialog, int which) {
		// Index 0, or any index outside 0 to 4, keeps 100. Indexes 1 to 4 give 70, 30, 10 and 0.
		int fl = 100;
		owner.selectedIndex = which;
		if (owner.selectedIndex == 0)
		{
			ImageUtil.setZeroLevel(owner.context, false);
		}
		else if (owner.selectedIndex == 1)
		{
			fl = 70;
			ImageUtil.setZeroLevel(owner.context, false);
		}
		else if (owner.selectedIndex == 2)
		{
			fl = 30;
			ImageUtil.setZeroLevel(owner.context, false);
		}
		else if (owner.selectedIndex == 3)
		{
			fl = 10;
			ImageUtil.setZeroLevel(owner.context, false);
		}
		else if (owner.selectedIndex == 4)
		{
			fl = 0;
			// Only index 4 (level 0) sets the zero-level flag true, and indexes 0 to 3 clear it.
			ImageUtil.setZeroLevel(owner.context, true);
		}
		ImageUtil.setLevel(owner.context, fl);
		// The listener runs after both values are stored.
		owner.listener.onSettingChanged();
		dialog.dismiss();
	}
}
