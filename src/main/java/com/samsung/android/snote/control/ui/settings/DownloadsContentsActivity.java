/*
 * Hosts the downloads settings screen: onCreate makes the window fullscreen, shows an action bar
 * with an up arrow, and puts a DownloadsContentsFragment in the whole content area. The activity
 * also stores itself in the static mContext, which the fragment uses as the context for its
 * background-download intent, and onDestroy clears it again.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;

/**
 * Activity Class for handling Downloads From Menu
 */
public class DownloadsContentsActivity extends Activity {
	public static final String KEY_DOWNLOADS_BACKGROUND = "settings_downloads_background";
	public static final String KEY_DOWNLOADS_IDEASKETCH = "settings_downloads_ideasketch";
	private DownloadsContentsFragment mDownloadsContentsFragment;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that same instance,
	 * so a newer instance created before an older one is destroyed keeps its value.
	 */
	public static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.privateFlags |= 0x2000;
		getWindow().setAttributes(layoutParams);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.string_downloads);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		mDownloadsContentsFragment = new DownloadsContentsFragment();
		getFragmentManager().beginTransaction()
			.replace(android.R.id.content, mDownloadsContentsFragment).commit();
		invalidateOptionsMenu();
	}

	@Override
	protected void onDestroy() {
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = true;
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			result = super.onOptionsItemSelected(menuItem);
			break;
		}
		return result;
	}
}
