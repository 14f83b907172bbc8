/*
 * Lets focus reach the add-page and settings buttons only while the page's cover focus view holds
 * focus, and sends Down from the cover to the add-page button. When the cover loses focus to a
 * view other than those two buttons, both become unfocusable again. This matches what
 * AddPageFocusListener and SettingsFocusListener do when their own buttons lose focus.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

import com.samsung.android.snote.R;

final class CoverFocusListener implements View.OnFocusChangeListener {
	final View addPageView;
	final View settingsView;
	final View coverView;
	final RecentPagerAdapter adapter;
	
	CoverFocusListener(RecentPagerAdapter adapter, View addPageView, View settingsView, View coverView) {
		this.adapter = adapter;
		this.addPageView = addPageView;
		this.settingsView = settingsView;
		this.coverView = coverView;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			addPageView.setFocusable(true);
			settingsView.setFocusable(true);
			coverView.setNextFocusDownId(R.id.button_recentitem_addpage);
		} else {
			if (!addPageView.isFocused() && !settingsView.isFocused()){
				addPageView.setFocusable(false);
				settingsView.setFocusable(false);
			}
		}
	}
}
