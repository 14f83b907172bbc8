/*
 * Works with CoverFocusListener and SettingsFocusListener. When the add-page button loses focus to
 * a view other than the cover or settings views, both buttons become unfocusable again.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class AddPageFocusListener implements View.OnFocusChangeListener {
	final View coverView;
	final View settingsView;
	final View addPageView;
	final RecentPagerAdapter adapter;
	
	AddPageFocusListener(RecentPagerAdapter adapter, View coverView, View settingsView, View addPageView) {
		this.adapter = adapter;
		this.coverView = coverView;
		this.settingsView = settingsView;
		this.addPageView = addPageView;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (!coverView.isFocused() && !settingsView.isFocused()){
				addPageView.setFocusable(false);
				settingsView.setFocusable(false);
			}
		}
	}
}
