/*
 * Hosts MontblancPreferenceFragment over the whole content area, under an action bar titled
 * string_montblanc whose up arrow closes the screen.
 */
package com.samsung.android.snote.control.ui.morefeatures.montblanc;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.android.snote.R;

/**
 * Screen that the montblanc entry of more features opens; it shows MontblancPreferenceFragment.
 */
public class MontblancActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.string_montblanc);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Only on first creation: after a restart the fragment manager restores the fragment it
		// already holds, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new MontblancPreferenceFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Up just finishes, going back to whichever screen started this one.
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
