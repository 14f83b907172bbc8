/*
 * Dispatches a tapped option row by its action id, then plays the popup's hide animation. Ids 0,
 * 1, 4, 5 and 6 go straight to the callback. Id 2 is passed only when the tag info lies under one
 * of the note data directories. Id 3 is held back when the callback is not busy and the option is
 * visible. A held-back tap returns before the hide animation, so the popup stays open.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class OptionPopupItemClickListener implements AdapterView.OnItemClickListener {
	final OptionPopup popup;

    OptionPopupItemClickListener(OptionPopup optionPopup) {
		this.popup = optionPopup;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		OptionListItem item = (OptionListItem) this.popup.adapter.getItem(i);
		// getItem returns null for an empty list, in which case the tap does nothing.
		if (item != null) {
			boolean flag;
			switch (item.actionId) {
			case 0:
			case 1:
			case 4:
			case 5:
			case 6:
                this.popup.callback.onOptionSelected(item.actionId);
				break;
			case 2:
                OptionPopup popup = this.popup;
                if (popup.tagInfo == null || !popup.tagInfo.contains(CommonUtils.snoteDataDir)
                        && !popup.tagInfo.contains(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (!flag) {
                    this.popup.callback.onOptionSelected(item.actionId);
                    break;
				}
				return;
			case 3:
                if (!this.popup.callback.isBusy() && this.popup.callback.isVisibleOption()) {
                    return;
				}
                this.popup.callback.onOptionSelected(item.actionId);
				break;
			}
            this.popup.startHideAnimation();
		}
	}
}
