/*
 * Settings screen where the user picks the covers applied automatically to new notes. A grid
 * backed by ChangeDefaultAdapter in cover mode shows every cover with its saved selection. Tapping
 * a cell toggles the adapter's public mBeforCoverPosition flag along with the cell's checkbox and
 * focus frame, then rebuilds the options menu so done is enabled only while some cover is flagged.
 * Done writes the flags back to preferences as index-plus-one values with a count, and home,
 * cancel and done all close the activity.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.util.ArrayList;

public class ChangeDefaultCoverActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Same value as ChangeDefaultAdapter.CHANGE_DEFALUT_COVER; it selects the adapter's cover
	 * mode.
	 */
	private static final int CHANGE_DEFALUT_COVER = 1;
	/** The caller's context */
	private Context mContext;
	private GridView mGridView;
	ChangeDefaultAdapter mSettingCoverAdapter;
	/**
	 * Cover positions crossed by a multi-select drag (ChangeDefaultCoverMultiSelectListener).
	 */
	final ArrayList<Integer> selectedCovers = new ArrayList<Integer>();
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Window flags are changed before setContentView so the screen starts fullscreen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.privateFlags |= 0x2000;
		getWindow().setAttributes(lp);

		setContentView(R.layout.activity_setting_change_default);

		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Tablets show the home icon and title in the action bar; other devices hide the title.
		if (getResources().getBoolean(R.bool.tablet_config)) {
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
		} else {
			actionBar.setDisplayShowTitleEnabled(false);
		}
		
		mContext = this;
		
		mSettingCoverAdapter = new ChangeDefaultAdapter(mContext, CHANGE_DEFALUT_COVER);
		mGridView = (GridView) findViewById(R.id.setiing_change_default_gridvew);
		mTextView = (TextView) findViewById(R.id.setiing_change_default_text);
		mGridView.setAdapter(mSettingCoverAdapter);
		mGridView.setVerticalFadingEdgeEnabled(true);
		mGridView.setFadingEdgeLength(10);
		mGridView.setOnItemClickListener(this);
		// The selection itself is tracked in the adapter's flags, which onItemClick updates.
		mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);

		// Applied once here, and again from onConfigurationChanged.
		this.setGridViewLayout(this.getResources().getConfiguration());

		mTextView.setText(R.string.string_change_the_cover_style_that_is_applied_automatically_when_you_create_notes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean result = true;
		getMenuInflater().inflate(R.menu.activity_setting_change_default, menu);
		if (menu != null) {
			if (menu.findItem(R.id.menu_filemanager_option_menu_edit_cover_done) != null) {
				// Done is enabled as soon as one flag is true. Before that, the loop disables it
				// on each unflagged cover and stops at the first flagged one; flags
				// [false,true,false] leave done enabled, while all false leaves it disabled.
				if (mSettingCoverAdapter != null && mSettingCoverAdapter.mBeforCoverPosition != null) {
					for (int index = 0; index < mSettingCoverAdapter.mBeforCoverPosition.length; index++) {
						if ((mSettingCoverAdapter.mBeforCoverPosition[index])) {
							menu.findItem(R.id.menu_filemanager_option_menu_edit_cover_done).setEnabled(true);
							break;
						} else {
							menu.findItem(R.id.menu_filemanager_option_menu_edit_cover_done).setEnabled(false);
						}
					}
				}
			}
			result = super.onCreateOptionsMenu(menu);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			case R.id.menu_filemanager_option_menu_edit_cover_done:
				saveSelectedCovers();
				finish();
				break;
	
			case R.id.menu_filemanager_option_menu_edit_cover_cancel:
				finish();
				break;
		}

		// Returns false for every item, including the ones handled above.
		return false;
	}

	/**
	 * Writes flagged covers compactly: the n-th flagged index i goes to key ISCOVER followed by n,
	 * as i+1. Flags [true,false,true] store values 1 and 3 under slots 0 and 1, with ISSELNUM 2,
	 * matching what the adapter's constructor reads back.
	 */
	void saveSelectedCovers() {
		SharedPreferences setupWiz_pref = mContext.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();
		int coverTotalNum = 0;
		for (int index = 0, coverNum = 0; index < mSettingCoverAdapter.mBeforCoverPosition.length; index++) {
			if (mSettingCoverAdapter.mBeforCoverPosition[index]) {
				setupWiz_edit.putInt(FileInfo.ISCOVER + coverNum, index + 1);
				coverTotalNum++;
				coverNum++;
			}
		}
		setupWiz_edit.putInt(FileInfo.ISSELNUM, coverTotalNum);
		// commit writes synchronously before finish, so an adapter built afterwards from these
		// preferences sees the new selection.
		setupWiz_edit.commit();
	}

	/**
	 * Toggles the tapped cover, using the checkbox in the tapped cell as its current state. It
	 * keeps the adapter's flag in step, then refreshes the grid and the menu so the done item's
	 * enabled state follows.
	 */
	@Override  
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.setting_change_default_cover_checkbox);
		ImageView selection = (ImageView) view.findViewById(R.id.setting_change_default_cover_focus);
		
		if (checkBox.isChecked()) {
			for (int i = 0; i < mSettingCoverAdapter.mBeforCoverPosition.length; i++) {
				if ((mSettingCoverAdapter.mBeforCoverPosition[pos])) {
					mSettingCoverAdapter.mBeforCoverPosition[pos] = false;
				}
			}
			checkBox.setChecked(false);
			// The focus frame is only updated when selection mode hides the checkbox.
			if (getResources().getBoolean(R.bool.support_selection_mode)) {
				selection.setVisibility(View.INVISIBLE);
			} 
		} else {
			mSettingCoverAdapter.mBeforCoverPosition[pos] = true;
			checkBox.setChecked(true);
			if (getResources().getBoolean(R.bool.support_selection_mode)) {
				selection.setVisibility(View.VISIBLE);
			} 
		}
		
		mSettingCoverAdapter.notifyDataSetChanged();

		invalidateOptionsMenu();
	}

	/**
	 * Reapplies spacing, padding and the remembered position for the new configuration, and
	 * rebuilds the menu.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		this.setGridViewLayout(config);
		this.invalidateOptionsMenu();
		super.onConfigurationChanged(config);
	}

	/**
	 * Scrolls back to the position last reported by the adapter's getItemId. Side and top padding
	 * are applied only on tablets, with the bottom padding set to zero.
	 */
	private void setGridViewLayout(Configuration config) {

		int HorizontalSpacing = this.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_horizontal_spacing);

		int mGridViewLeftPadding = this.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_left);
		int mGridViewRightPadding = this.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_right);
		int mGridViewTopPadding = this.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
		mGridView.setHorizontalSpacing(HorizontalSpacing);
		mGridView.setSelection(mSettingCoverAdapter.getCurrentPosition());
		if (this.getResources().getBoolean(R.bool.tablet_config)) {
			mGridView.setPadding(mGridViewLeftPadding, mGridViewTopPadding, mGridViewRightPadding, 0);
		}
	}
}
