/*
 * Activity that lets the user search YouTube, shows the results in a one-column grid and returns
 * the chosen video's id and a saved thumbnail file to its caller. Searches go through a
 * YoutubeListPresent handler, which calls back into this activity through InterfaceYoutubeListView
 * to clear the list, add results and show or hide progress. The last query is kept in private
 * preferences so the next launch repeats it. On tablets in landscape the window is shrunk to the
 * right half of the screen and the home-up button is hidden.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class YoutubeList extends Activity implements AdapterView.OnItemClickListener, YoutubeListPresent.InterfaceYoutubeListView {
	GridView mGridView;
	/**
	 * Owned here and shared by reference with mAdapter; every change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<YouTubeListData> mList;
	private YoutubeListAdapter mAdapter;
	private TextView mEmptyView;
	InputMethodManager mInputMethodManager;
	private ProgressDialog mProgressBar;
	private YoutubeListPresent mYoutubeListPresent;
	SearchView mSearchView;
	private SharedPreferences mPreferences;
	private String mSearchString;
	/**
	 * Starts true and is cleared by the first hideProgress call.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_object_youtubelist);
		WindowManager.LayoutParams winLayoutParams = this.getWindow().getAttributes();
		// Tablets in landscape keep the status bar; every other case starts full screen.
		if (getResources().getBoolean(R.bool.tablet_config) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			winLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		} else {
			winLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		winLayoutParams.privateFlags |= 0x2000;
		this.getWindow().setAttributes(winLayoutParams);

		getActionBar().setTitle(getString(R.string.string_youtube));
		mPreferences = this.getSharedPreferences("YoutubeList", Activity.MODE_PRIVATE);
		// Null on first use, which selects the built-in default query below.
		mSearchString = mPreferences.getString("YoutubeSearch", null);

		this.mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mGridView = (GridView) findViewById(R.id.youtube_list);
		mGridView.setNumColumns(1);
		mEmptyView = (TextView) findViewById(R.id.youtube_empty_view);
		mList = new ArrayList<YouTubeListData>();
		mAdapter = new YoutubeListAdapter(this, mList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					// Hides the keyboard once the user drags the list, so it does not cover
					// results.
					mInputMethodManager.hideSoftInputFromWindow(mGridView.getWindowToken(), 0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		Drawable overscroll_edge = null;
		Drawable overscroll_glow = null;
		overscroll_edge = getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
		overscroll_glow = getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
		// The edge-glow setter is a device extension of AbsListView, so it is looked up by name.
		try {
			AbsListView.class.getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mGridView, overscroll_edge, overscroll_glow);
		} catch (Throwable e) {}
		mYoutubeListPresent = new YoutubeListPresent();
		// The listener must be set before startSearch, because the presenter skips its view
		// callbacks while the listener is null.
		mYoutubeListPresent.setYoutubeListViewListener(this);
		if (mSearchString == null) {
			startSearch("S Note");
		} else {
			startSearch(mSearchString);
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		if(getResources().getBoolean(R.bool.tablet_config) && (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)) {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Window window = getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.gravity = Gravity.RIGHT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				Point point = new Point();
				// Half the screen width; on a 2560-pixel-wide screen the window is 1280 pixels
				// wide, docked right.
				layoutParams.width = Common.getScreenSize(this).x/2;
				window.setAttributes(layoutParams);
				// Up navigation is turned off in the docked landscape layout.
				getActionBar().setDisplayHomeAsUpEnabled(false);
				getActionBar().setHomeButtonEnabled(false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem mSearchMenu = menu.add(R.string.string_search);
		mSearchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		mSearchView = new SearchView(this);
		mSearchMenu.setActionView(mSearchView);
		mSearchView.setIconifiedByDefault(true);
		// Opens expanded rather than as an icon, so the field is ready for typing.
		mSearchView.setIconified(false);
		mSearchView.setQueryHint(getString(R.string.string_search));
		int imeOption = mSearchView.getImeOptions();
		// Stops the keyboard from switching to a full-screen text editor in landscape.
		imeOption |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		mSearchView.setImeOptions(imeOption);
		mSearchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_youtubelist_searchview_width));
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Empty submissions are ignored; returning false lets SearchView carry out its
				// default submit handling too.
				if (query.length() > 0) {
					startSearch(query);
					mInputMethodManager.hideSoftInputFromWindow(mGridView.getWindowToken(), 0);
				}
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		mSearchView.clearFocus();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so no item selected here is passed on.
		return true;
	}
	public void setNumColumns(int value) {
		mGridView.setNumColumns(value);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Before the menu is built there is no SearchView, and the window re-layout below is
		// skipped too.
		if(mSearchView == null)
				return;
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mSearchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_youtubelist_searchview_width));
			// The portrait branch undoes the landscape docking: full-size, centred, full screen,
			// with up navigation back.
			if(getResources().getBoolean(R.bool.tablet_config)) {
					Window window = getWindow();
					WindowManager.LayoutParams layoutParams = window.getAttributes();
					layoutParams.gravity = Gravity.CENTER;
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
					layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					window.setAttributes(layoutParams);
					getActionBar().setDisplayHomeAsUpEnabled(true);
					getActionBar().setHomeButtonEnabled(true);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mSearchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_youtubelist_searchview_width));
			if(getResources().getBoolean(R.bool.tablet_config)) {
					Window window = getWindow();
					WindowManager.LayoutParams layoutParams = window.getAttributes();
					layoutParams.gravity = Gravity.RIGHT;
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					Point point = new Point();
					// Same half-width right docking as in onCreate, with the full-screen flag
					// swapped off.
					layoutParams.width = Common.getScreenSize(this).x/2;
					layoutParams.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
					layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					window.setAttributes(layoutParams);
					getActionBar().setDisplayHomeAsUpEnabled(false);
					getActionBar().setHomeButtonEnabled(false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A single fixed file in the external cache, overwritten on every pick, so only the latest
		// thumbnail survives.
		final String filePath = getExternalCacheDir() + "/youtubeThumnail.png";
		final File file = new File(filePath);
		// Items are only added after their thumbnail decoded, so the bitmap here is set.
		Bitmap bModified = mList.get(position).getThumbnail();
		try {
			boolean newFileCreated = file.createNewFile();
			// createNewFile returns false when the file already exists, so the old copy is deleted
			// and the file recreated.
			if (newFileCreated == false) {
				if (file.delete() == false) {
					Log.e("SNote 3.0", "Youtube thumnail file do not delete!!!");
				}
				newFileCreated = file.createNewFile();
				if (newFileCreated == false) {
					Log.e("SNote 3.0", "Youtube thumnail file do not Create!!!");
				}
			}
			FileOutputStream oFile = new FileOutputStream(file);
			
			// PNG is lossless, so the quality value 100 has no effect.
			bModified.compress(Bitmap.CompressFormat.PNG, 100, oFile);
			oFile.close();
		} catch (Exception e) {
			// A write failure is logged and no result is returned, so the list stays open.
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		// The caller receives event 1, the video id and the path where the thumbnail was written.
		intent.putExtra("event", 1);
		intent.putExtra("youtubeID", mList.get(position).getId());
		intent.putExtra("thumbnailFilePath", filePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	@SuppressWarnings("deprecation")
	void startSearch(String query) {
		// The query travels to the presenter as the message object, where a new parser thread is
		// started.
		Message msg = Message.obtain();
		msg.what = YoutubeListPresent.MSG_SEARCH_KEWORD;
		msg.obj = query;
		mYoutubeListPresent.sendMessage(msg);
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putString("YoutubeSearch", query);
		// commit writes synchronously, so the query is stored before the search result returns.
		edit.commit();
	}

	private void showProgressBar() {
		// Only one dialog exists at a time; repeated calls while it shows do nothing.
		if (mProgressBar == null) {
			mProgressBar = new ProgressDialog(this);
			mProgressBar.setMessage(getString(R.string.string_please_wait_dot_dot_dot));
			mProgressBar.show();
		}
	}

	private void hideProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.dismiss();
			// Nulled so the next showProgressBar creates a fresh dialog.
			mProgressBar = null;
		}
	}

	@Override
	protected void onDestroy() {
		hideProgressBar();
		if (mHandler != null) {
			// Drops any messages still queued for this activity's own handler before it is
			// destroyed.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void showProgress() {
		// Clears SearchView focus so the keyboard is not left up over the dialog.
		if(mSearchView != null && mSearchView.hasFocus()) {
			mSearchView.clearFocus();
		}
		showProgressBar();
	}

	@Override
	public void hideProgress(boolean MSG_SEARCH_FAIL, boolean MSG_SEARCH_ERROR) {
		// An error takes priority over a plain empty result when both flags are true.
		if (MSG_SEARCH_ERROR) {
			mEmptyView.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.string_unable_to_connect_youtube, Toast.LENGTH_SHORT).show();
		} else if(MSG_SEARCH_FAIL) {
			mEmptyView.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.string_no_results_found, Toast.LENGTH_SHORT).show();
		} else {
			// Called after every result, so the empty view hides as soon as the first item
			// arrives.
			mEmptyView.setVisibility(View.GONE);
		}
		hideProgressBar();
		if (this.isFirst) {
			if(mHandler != null) {
			}
			isFirst = false;
		}

	}

	@Override
	public void listViewUpdate(YouTubeListData object) {
		// Appends in arrival order, which follows thumbnail download completion.
		mList.add(object);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void clearList() {
		mList.clear();
		mAdapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (mSearchView != null) {
				mSearchView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mSearchView, InputMethodManager.SHOW_FORCED);
			}
		}
	};
}
