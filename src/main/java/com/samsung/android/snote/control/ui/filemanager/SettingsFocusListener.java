package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

/**
 * Makes both buttons unfocusable again once focus leaves settings for something other than the
 * cover or add-page.
 */
final class SettingsFocusListener implements View.OnFocusChangeListener {
	final View coverView;
	final View addPageView;
	final View settingsView;
	final RecentPagerAdapter adapter;
	
	SettingsFocusListener(final RecentPagerAdapter adapter, final View coverView, final View addPageView, final View settingsView) {
		this.adapter = adapter;
		this.coverView = coverView;
		this.addPageView = addPageView;
		this.settingsView = settingsView;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (!coverView.isFocused() && !addPageView.isFocused()){
				addPageView.setFocusable(false);
				settingsView.setFocusable(false);
			}
		}
	}
}
