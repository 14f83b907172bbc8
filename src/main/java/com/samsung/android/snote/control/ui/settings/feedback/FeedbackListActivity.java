/*
 * Hosts the contact-us feedback screen: a full-screen PreferenceActivity whose action bar shows a
 * title and an up arrow, with a FeedbackFragment placed in the content area.
 */
package com.samsung.android.snote.control.ui.settings.feedback;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;

public class FeedbackListActivity extends PreferenceActivity {

	final private String TAG = "FeedbackListActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "FeedbackListActivity onCreate");
		super.onCreate(savedInstanceState);
		
		// Full screen
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= 0x00000400;
		getWindow().setAttributes(attrs);

		setContentView(R.layout.feedback_list_activity);
		
		final ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setTitle(getApplicationContext().getString(R.string.string_contact_us));
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE
					| ActionBar.DISPLAY_HOME_AS_UP);
		} 
		
		// The fragment goes into android.R.id.content, the root container that also holds the
		// layout set above.
		getFragmentManager().beginTransaction().replace(
                android.R.id.content, new FeedbackFragment()).commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow finishes the screen, and the item is still passed on to the superclass
			// afterwards.
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private int lastResultCode = -100;

	private String feedbackMessage = null;
}
