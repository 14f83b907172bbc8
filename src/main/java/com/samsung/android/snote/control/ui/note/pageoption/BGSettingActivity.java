/*
 * Sets a note's page background by swapping fragments in one container: a settings fragment, a
 * background picker and a background detail fragment. It opens only when the intent's
 * NoteInstanceKey resolves to an initialized Note, and otherwise finishes at once. currentFragment
 * tracks what the container shows, so Back can step from detail to picker to settings before
 * leaving. A receiver registered through ActionDispatcher for the note-finish action lives from
 * onCreate to onDestroy.
 */
package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.messenger.ActionDispatcher;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteManager;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;

/**
* <p>
* handles a BGSetting related operations.
* </p>
* 
*/
public class BGSettingActivity extends PermissionActivity
{
	/**
	 * background bitmap, recycled when the activity is destroyed
	 */
	public Bitmap background = null;

	// note whose background is being set
	Note note;

	/**
	 * Set by each show method to the fragment just placed in the container; onBackPressed chooses
	 * its step from this fragment's type.
	 */
	Fragment currentFragment;

	private BroadcastReceiver noteFinishReceiver;
	private BGSettingFragment settingsFragment;

	/**
	 * below definition of fragments
	 */
	private BackgroundSelectFragment backgroundSelectFragment;
	BackgroundFragment backgroundFragment;

	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// check the Note instance valid or not
		int instanceKey = getIntent().getIntExtra("NoteInstanceKey", -1);
		// A missing extra yields the key -1, which is passed to NoteManager as is.
		note = NoteManager.getNote(instanceKey);

		if ((note != null) && (note.isInitialized()))
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			setContentView(R.layout.activity_bg_setting);

			// to avoid duplication of fragments
			if (savedInstanceState == null)
			{
				// code to add settings fragment
				settingsFragment = new BGSettingFragment();
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Bundle settingsBundle = new Bundle();
				settingsBundle.putBoolean("isFirstTransaction", true);
				settingsFragment.setArguments(settingsBundle);

				fragmentTransaction.replace(R.id.bg_setting_fragment_container, settingsFragment);
				currentFragment = settingsFragment;
				fragmentTransaction.commit();
			}
			// to manage the broadcast receivers
			if (noteFinishReceiver == null)
			{
				noteFinishReceiver = new NoteFinishReceiver(this);
			}
			IntentFilter filter;

			filter = new IntentFilter();

			filter.addAction("snote.intent.action.NOTEACTIVITY_FINISH");
			ActionDispatcher.register(noteFinishReceiver, filter);

		}
		else
		{

			Log.e("BGSettingActivity", "Note isn't initialized, BGSettingActivity finish!");
			finish();

		}

	}

	/**
	 * to display the background select fragment
	 */
	public final void showBackgroundSelectFragment()
	{

		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// A new picker is built on every call, so its selection state is not kept between visits.
		backgroundSelectFragment = new BackgroundSelectFragment();
		fragmentTransaction.replace(R.id.bg_setting_fragment_container, backgroundSelectFragment);
		currentFragment = backgroundSelectFragment;
		fragmentTransaction.commit();

	}

	/**
	 * to display the settings fragment
	 */
	public final void showSettingsFragment(Bundle data)
	{
		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (settingsFragment == null)
		{
			settingsFragment = new BGSettingFragment();
		}
		// Setting arguments on an active fragment throws IllegalStateException, so a fragment
		// already added keeps its old arguments and data is ignored; data may be null, as
		// onBackPressed passes.
		if (!settingsFragment.isAdded())
		{
			settingsFragment.setArguments(data);
		}
		fragmentTransaction.replace(R.id.bg_setting_fragment_container, settingsFragment);
		currentFragment = settingsFragment;
		// Allows the commit after state has been saved, at the cost of losing this change if the
		// activity is then recreated.
		fragmentTransaction.commitAllowingStateLoss();

	}

	@Override
	public void onBackPressed()
	{

		// None of the transactions here use the back stack, so each Back step is chosen by hand
		// from the shown fragment.
		if (currentFragment instanceof BackgroundSelectFragment)
		{
			BackgroundSelectFragment backgroundSelectFragment = (BackgroundSelectFragment) currentFragment;

			// In selection mode Back only clears the selection and redraws the picker; otherwise
			// it returns to the settings fragment.
			if (backgroundSelectFragment.selectionMode)

			{
				backgroundSelectFragment.selectionMode = false;
				backgroundSelectFragment.exitSelectionMode();
				backgroundSelectFragment.adapter.selectedItems.clear();
				backgroundSelectFragment.refreshItems();
				backgroundSelectFragment.getActivity().invalidateOptionsMenu();
				backgroundSelectFragment.adapter.notifyDataSetChanged();
				backgroundSelectFragment.updateSelectionTitle();
			}
			else
			{
				showSettingsFragment(null);
			}

		}
		else if (currentFragment instanceof BackgroundFragment)
		{
			BackgroundFragment backgroundFragment = (BackgroundFragment) currentFragment;

			// A previewed choice is undone by reapplying originalBackground before returning to
			// the picker.
			if (backgroundFragment.currentSelection != null)
			{
				backgroundFragment.applyBackground(backgroundFragment.originalBackground);
			}
			((BGSettingActivity) backgroundFragment.activity).showBackgroundSelectFragment();

		}
		else
		{
			if (currentFragment instanceof BGSettingFragment)
			{
				BGSettingFragment bsf = (BGSettingFragment) currentFragment;
				bsf.onBackKeyPressed();

			}
			// With no back stack entries this finishes the activity, after the settings fragment
			// has handled the key.
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (noteFinishReceiver != null)
		{
			ActionDispatcher.unregister(noteFinishReceiver);
			noteFinishReceiver = null;
		}

		// to release the fragment references
		settingsFragment = null;
		currentFragment = null;
		backgroundSelectFragment = null;
		backgroundFragment = null;
		// Skips recycling when there is no bitmap or it was already recycled.
		if ((background != null) && (!background.isRecycled()))
		{
			background.recycle();
		}
		super.onDestroy();

	}

}
