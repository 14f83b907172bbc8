/*
 * Hosts one category fragment, stored under a fixed tag, for the folder path and notes mode passed
 * in the intent. The fragment is added only on a fresh start, because the fragment manager
 * restores it after a recreation. Each onResume first finishes the activity if its folder is no
 * longer valid, and otherwise publishes its helpers and path to CategoryUiHelper and registers for
 * mode changes. The protected overrides forward the base activity's queries and commands to the
 * fragment found by the tag.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.CategoryRegistry;
import com.samsung.android.snote.control.core.filemanager.ModeChangeListener;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.library.utils.PrivateModeUtils;
import com.samsung.android.snote.library.utils.StoragePathUtil;

public class UserCategoryActivity extends BaseFileManagerActivity implements ModeChangeListener
{
	private static final String TAG = UserCategoryActivity.class.getSimpleName();
	private String title;
	private String currentPath;
	/**
	 * These helpers are created only on a fresh start. onResume hands them on to CategoryUiHelper
	 * or to the package-visible fields below.
	 */
	private NotesCategoryFragment notesFragmentHelper = null;
	private ActionCategoryFragment actionFragmentHelper = null;
	private LabelCategoryFragment labelFragmentHelper = null;
	private ListCategoryFragment listFragmentHelper = null;
	private String fragmentTag = "UserCategoryTag";
	ListCategoryFragment listHelper;
	LabelCategoryFragment labelHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_category);
		
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			
			this.currentPath = intent.getStringExtra("currentPath");
			// The notes mode defaults to 1 when the extra is missing.
			int notesMode = intent.getIntExtra("notesMode", 1);
			this.title = intent.getStringExtra("title");
			
			this.notesFragmentHelper = new NotesCategoryFragment(this);
			this.actionFragmentHelper = new ActionCategoryFragment(this);
			this.labelFragmentHelper = new LabelCategoryFragment(this);
			this.listFragmentHelper = new ListCategoryFragment(this);
			
			// The shared selection and cache are reset before the new fragment is added, so it
			// starts with no selection carried over from another screen.
			CategoryRegistry.resetSelection();
			CategoryRegistry.clearCache();

			Log.d(TAG, "UserCategory Start");
			Log.d(TAG, "currentPath : " + this.currentPath + "//mode : " + String.valueOf(notesMode));
			
			getFragmentManager().beginTransaction().replace(android.R.id.content, FileListFragmentFactory.newInstance(this.currentPath, notesMode), this.fragmentTag).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Finishes when the path is set, is not the storage root (compared ignoring case), has no
		// record in the database for selection type 3, and is not one of the two private paths.
		// For example, a folder deleted while this screen was in the background returns null from
		// the query and closes the screen.
		if ((this.currentPath != null) && (!this.currentPath.equalsIgnoreCase(StoragePathUtil.ROOT_PATH)) && (DbManager.queryRecord(this, NoteSqlBuilder.buildSimpleSelection(3, new String[] { this.currentPath })) == null)) 
		{
			if (!this.currentPath.equals("/storage/Private/SnoteData/Action memo"))
			{
				if (!this.currentPath.equals("/storage/Private/SnoteData"))
				{
					Log.d(TAG, "Finish category: " + this.currentPath);
					finish();
					
					return;
				}
			}
		}
		// The two private paths stay open only while private mode is on.
		if ((!PrivateModeUtils.isPrivateModeOn()) && (this.currentPath != null)) 
		{
			if ((!this.currentPath.equals("/storage/Private/SnoteData/Action memo"))
					&& (!this.currentPath.equals("/storage/Private/SnoteData"))) {

			}
			else 
			{
				Log.d(TAG, "Finish private category: " + this.currentPath);
				finish();
				return;
			}
		}
		// These are re-published on every resume, so the shared helpers follow whichever instance
		// resumed last.
		CategoryUiHelper.setNotesHelper(this.notesFragmentHelper);
		CategoryUiHelper.setActionHelper(this.actionFragmentHelper);
		CategoryUiHelper.setCurrentPath(this.currentPath);
		listHelper = this.listFragmentHelper;
		labelHelper = this.labelFragmentHelper;
		CategoryRegistry.setModeChangeListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These saved keys ("path" and "title") differ from the intent extra names, and
		// onRestoreInstanceState reads them back with the same keys.
		outState.putString("path", this.currentPath);
		outState.putString("title", this.title);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.currentPath = savedInstanceState.getString("path");
		this.title = savedInstanceState.getString("title");
	}
	
	@Override
	protected final Context getContext()
	{
		return this;
	}
	
	@Override
	protected final void setFragmentMode(int mode)
	{
		// setFragmentMode, getFragmentValueD, getFragmentValueE, navigateUp and
		// onNavigationChanged check that the fragment exists first. The other forwarding methods
		// assume it has already been added.
		if (findFragment(this.fragmentTag) != null) {
			findFragment(this.fragmentTag).setMode(mode);
		}
	}
	
	@Override
	protected final void setFragmentFlag(boolean checked)
	{
		findFragment(this.fragmentTag).setChecked(checked);
	}
	
	@Override
	protected final void selectAllFragment()
	{
		findFragment(this.fragmentTag).selectAll();
	}

	@Override
	protected final void clearFragmentSelection()
	{
		findFragment(this.fragmentTag).clearSelection();
	}
	
	@Override
	public final void onChangeMode()
	{
		Log.d(TAG, " onChangeMode :: " + this.title);
		// The options menu is rebuilt first, and then the action bar is refreshed with the stored
		// title.
		invalidateOptionsMenu();
		CategoryUiHelper.updateActionBar(this, getActionBar(), this.title);
	}

	@Override
	protected final int getFragmentState()
	{
		return findFragment(this.fragmentTag).getState();
	}

	@Override
	protected final int getFragmentCount()
	{
		return findFragment(this.fragmentTag).getCount();
	}

	@Override
	protected final int getFragmentValueA()
	{
		return findFragment(this.fragmentTag).getSelectedCount();
	}

	@Override
	protected final int getFragmentValueB()
	{
		return findFragment(this.fragmentTag).getSelectedFolderCount();
	}

	@Override
	protected final int getFragmentValueC()
	{
		return findFragment(this.fragmentTag).getSelectedNoteCount();
	}

	@Override
	protected final int getFragmentValueD()
	{
		CategoryFragment fragment = findFragment(this.fragmentTag);
		if (fragment == null) {
			return 0;
		}
		return fragment.getNoteCount();
	}


	@Override
	protected final int getFragmentValueE()
	{
		CategoryFragment fragment = findFragment(this.fragmentTag);
		if (fragment == null) {
			return 0;
		}
		return fragment.getFolderCount();
	}

	@Override
	protected final boolean isFragmentEnabledA()
	{
		return findFragment(this.fragmentTag).isSelectionMode();
	}

	@Override
	protected final boolean isFragmentEnabledB()
	{
		return findFragment(this.fragmentTag).isAllSelected();
	}

	@Override
	protected final boolean isFragmentEnabledC()
	{
		return findFragment(this.fragmentTag).hasSelection();
	}

	@Override
	protected final boolean isFragmentEnabledD()
	{
		return findFragment(this.fragmentTag).isEmpty();
	}

	@Override
	protected final void refreshFragment()
	{
		findFragment(this.fragmentTag).refresh();
	}

	/**
	 * Whatever is stored under the tag must be a CategoryFragment. A missing fragment returns
	 * null.
	 */
	private CategoryFragment findFragment(String tag)
	{
		return (CategoryFragment)getFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public final void navigateUp(boolean force)
	{
		// The force argument is not used here. Navigating up only refreshes the fragment when it
		// exists.
		if (findFragment(this.fragmentTag) != null) {
			refreshFragment();
		}
	}

	@Override
	public final void onNavigationChanged()
	{
		if (findFragment(this.fragmentTag) != null) {
			refreshFragment();
		}
	}
}
