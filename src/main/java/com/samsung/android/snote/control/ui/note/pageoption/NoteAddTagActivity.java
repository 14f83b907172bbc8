/*
 * Lets the user edit the tags of one note page. The page number, file path, lock flag and the
 * page's current tags come from the launching intent, and every known tag is loaded through
 * NoteTagHelper. The tags are shown both as a checkable list and as rows of removable bubbles for
 * the page's tags. Checking, unchecking, tapping a bubble and the create box all edit
 * mCurrentPageTagList and mList, and refresh() redraws the list, the bubbles and section
 * visibility from them. Done writes the edited set back and returns the page number; cancel and
 * back return RESULT_CANCELED without writing anything.
 */
package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.note.NoteTagHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * onCreate must run initDB before initView, because initView binds the adapter and calls refresh,
 * and both read mList and the tag lists.
 */
public class NoteAddTagActivity extends Activity {

	/**
	 * Intent keys: the caller supplies page, path, lock flag and the page's tag list, and the OK
	 * result carries the page number under INTENT_RESULT_TAG_CHANGE.
	 */
	public static final String INTENT_PAGE_TAG = "tag_page";
	public static final String INTENT_PATH_TAG = "tag_path";
	public static final String INTENT_ISLOCK = "tag_isLock";
	public static final String INTENT_RESULT_TAG_CHANGE = "tag_change";
	public static final String INTENT_TAGLIST = "tag_list";
	/**
	 * The limit is enforced in three places: the input filter, the text watcher, and the
	 * "maxLength" extra handed to the input method.
	 */
	private static final int MAX_INPUT_LENGTH = 64;
	/**
	 * Passed as the mode argument of DeleteTagCurrentNote when Done removes the page's original
	 * tags.
	 */
	public final int DELETE_TAG_PAGE = 0;
	public final int DELETE_TAG_ALLPAGE = 2;
	
	private Button mCustomActionbarDoneBtn;
	private Button mCustomActionbarCancelBtn;

	private ListView mTagListView;
	private View mCreateTagBtn;
	private EditText mEditTagText;
	private InputMethodManager mInputMethodManager;
	private NoteTagHelper mNoteTagHelper;

	/**
	 * Every tag known for the file, plus tags created on this screen; typed text matching an entry
	 * here cannot be created again.
	 */
	private ArrayList<String> mAllTagList;
	/**
	 * The page's tags as currently edited; the bubbles are drawn from it and Done writes exactly
	 * this list.
	 */
	private ArrayList<String> mCurrentPageTagList;
	/**
	 * Snapshot of the page's tags at start, compared against mCurrentPageTagList by isChangedTag
	 * to enable Done.
	 */
	private ArrayList<String> mTempModifyList;
	/**
	 * Second snapshot of the starting tags; Done deletes each of these before inserting the edited
	 * list.
	 */
	private ArrayList<String> mInitTagList;
	/**
	 * One row per tag for the list adapter, carrying its checked state and use count.
	 */
	private ArrayList<tagItem> mList;

	/**
	 * Passed to setMaxWidth, so it is in pixels and caps bubble text width before the bubble is
	 * measured.
	 */
	public static final int MAX_WIDTH_TEXTBOX = 300;
	private View mListUnderLine;

	private View mTagButtonListLayout;

	private View mAllTagListLayout;
	private View mLeftEmptyLayout;
	private View mRightEmptyLayout;
	private Toast mErrorToast;
	private LinearLayout mNoteTagListLayout;
	/**
	 * Non-null while a delete confirmation is open, so createDeletePopup never stacks a second
	 * dialog; both dialog buttons reset it to null.
	 */
	private AlertDialog TagDeleteDialog = null;
	/**
	 * Holder of the row last tapped in the list, set by the item click listener.
	 */
	tagItemwrapper wrapper;
	private int mPage;
	private String mFilePath;
	private boolean mIsLock;
	/**
	 * Length limit read by the input filter, written by getEditTextFilter.
	 */
	private int stringSize = 0;
	private ActionBar mActionBar;
	/**
	 * countDB starts from getCntTagItem and is adjusted locally as rows are checked; a value of 1
	 * makes unchecking ask for confirmation.
	 */
	static class tagItem {
		public String tagName;
		public int countDB;
		public boolean isTagCheck;
	}

	/**
	 * View holder stored as the row view's tag; child views are looked up on first use and cached.
	 */
	static class tagItemwrapper {
		View mView;
		CheckBox tagCheck;
		TextView tagText;

		public tagItemwrapper(View view) {
			mView = view;
		}

		public CheckBox getTagCheck() {
			if (tagCheck == null) {
				tagCheck = (CheckBox) mView.findViewById(R.id.note_tag_item_check);
				// The checkbox neither takes clicks nor focus, so taps fall through to the
				// ListView item listener, which sets its state itself.
				tagCheck.setClickable(false);
				tagCheck.setFocusable(false);
			}
			return tagCheck;
		}

		public TextView getTagText() {
			if (tagText == null) {
				tagText = (TextView) mView.findViewById(R.id.note_tag_item_text);
			}
			return tagText;
		}

	}
	/**
	 * Used only when isSupportLongTypeActionbar() is true: the title and home are hidden and a
	 * custom view with Cancel and Done buttons fills the bar.
	 */
	private void setCustomActionbar() {
		mActionBar = getActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		View mCustomActionbar = LayoutInflater.from(this).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
		mCustomActionbarDoneBtn = (Button) mCustomActionbar.findViewById(R.id.actionbar_done_item_view);
		mCustomActionbarCancelBtn = (Button) mCustomActionbar.findViewById(R.id.actionbar_cancel_item_view);

		mCustomActionbarDoneBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optionsDone();
			}

		});
		mCustomActionbarCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				optionsCancel();
			}

		});

		mActionBar.setCustomView(mCustomActionbar, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mActionBar.show();
		// Forces onPrepareOptionsMenu, which sets the new Done button's enabled state and color.
		invalidateOptionsMenu();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Adds fullscreen and a private window flag to the current attributes, leaving the other
		// attributes as they were.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		lp.privateFlags |= 0x2000;
		getWindow().setAttributes(lp);

		setContentView(R.layout.note_tag_activity);
		Intent intent = getIntent();
		// A missing page extra leaves mPage at -10, which is still passed to the helper and
		// returned in the result.
		mPage = intent.getIntExtra(INTENT_PAGE_TAG, -10);
		mFilePath = intent.getStringExtra(INTENT_PATH_TAG);
		mIsLock = intent.getBooleanExtra(INTENT_ISLOCK, false);
		initDB();

		initView();
		if (isSupportLongTypeActionbar()) {
			setCustomActionbar();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window regains focus the keyboard is requested again.
		if (hasFocus) {
			showIme();
		}
	}

	@Override
	public void onBackPressed() {
		// Back reports a cancel; no tag changes are written.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the long action bar the custom view carries the buttons, so no menu is inflated.
		if (isSupportLongTypeActionbar()) {
			getActionBar().setDisplayShowCustomEnabled(true);
		} else {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_addtag_activity, menu);
		}
		return true;
	}

	/**
	 * Reports a change when sizes differ or any starting tag is missing now. Example: start [a,b],
	 * now [b,a] gives false; now [a,c] gives true because b is gone.
	 */
	private boolean isChangedTag() {
		boolean ret = false;
		if (mTempModifyList.size() == mCurrentPageTagList.size()) {
			for (int j = 0; j < mTempModifyList.size(); j++) {
				if (!mCurrentPageTagList.contains(mTempModifyList.get(j))) {
					ret = true;
				}
			}
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Enabled state goes either to the custom Done button, dimmed with a translucent color
		// when off, or to the tagDone menu item.
		if (isSupportLongTypeActionbar()) {
			if (isChangedTag()) {
				mCustomActionbarDoneBtn.setTextColor(getResources().getColor(R.color.colorlist_ffffff));
				mCustomActionbarDoneBtn.setEnabled(true);
			} else {
				mCustomActionbarDoneBtn.setTextColor(getResources().getColor(R.color.filemanager_text_shadow_white_30));
				mCustomActionbarDoneBtn.setEnabled(false);
			}
		} else {
			MenuItem mDone = menu.findItem(R.id.tagDone);

			if (isChangedTag()) {
				mDone.setEnabled(true);
			} else {
				mDone.setEnabled(false);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// With the long bar the custom view is rebuilt; otherwise side spacers show only in
		// landscape and bubbles re-wrap, since the wrap width depends on orientation.
		if (isSupportLongTypeActionbar()) {
			setCustomActionbar();
		} else {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				mLeftEmptyLayout.setVisibility(View.GONE);
				mRightEmptyLayout.setVisibility(View.GONE);
			}
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mLeftEmptyLayout.setVisibility(View.VISIBLE);
				mRightEmptyLayout.setVisibility(View.VISIBLE);
			}
			invalidateOptionsMenu();
			refresh();
		}

	}

	/**
	 * Every starting tag is deleted and then the whole edited list is inserted, so kept tags are
	 * removed and re-added; inserting before deleting would drop them.
	 */
	public void optionsDone() {// done button
		// delete old tag
		Iterator<String> iter = mInitTagList.iterator();
		while (iter.hasNext()) {
			String tag = iter.next();
			mNoteTagHelper.DeleteTagCurrentNote(this, tag, DELETE_TAG_PAGE, mPage, mFilePath, mIsLock);
		}
		// insert new tag
		iter = mCurrentPageTagList.iterator();
		while (iter.hasNext()) {
			String tag = iter.next();
			mNoteTagHelper.insertTagCurrentNote(this, tag, mPage, mFilePath, mIsLock);
		}
		Intent mResult = new Intent();
		mResult.putExtra(INTENT_RESULT_TAG_CHANGE, mPage);
		setResult(RESULT_OK, mResult);
		finish();
	}

	public void optionsCancel() {// cancel button
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items exist only without the long action bar; the handler always returns true, so
		// no item falls through.
		if (!isSupportLongTypeActionbar()) {
			if (item.getItemId() == R.id.tagCancel || item.getItemId() == android.R.id.home) {
				optionsCancel();
			} else if (item.getItemId() == R.id.tagDone) {
				optionsDone();
			}
		}
		return true;
	}

	/**
	 * The tag joins the page list once, even if added again. A matching row is checked and its
	 * count rises by one and only the adapter is notified; the caller's refresh redraws bubbles. A
	 * new tag gets a checked row with count 1.
	 */
	private void addTagItem(String tagItemString) {

		if (!mCurrentPageTagList.contains(tagItemString)) {
			mCurrentPageTagList.add(tagItemString);
		}

		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).tagName.toString().equals(tagItemString)) {
				mList.get(i).isTagCheck = true;
				mList.get(i).countDB = mList.get(i).countDB + 1;
				mTagListAdapter.notifyDataSetChanged();
				return;
			}
		}

		tagItem item = new tagItem();
		item.isTagCheck = true;
		item.tagName = tagItemString;
		item.countDB = 1;
		mList.add(item);
		refresh();
	}

	/**
	 * Confirms removing a tag's last use. On OK the tag leaves mAllTagList and the page list, and
	 * its row is dropped only if it was on the page. The create button is then re-enabled if the
	 * typed text no longer matches a known tag.
	 */
	private void createDeletePopup(final String tagNameFromList) {
			if (TagDeleteDialog == null) {
				Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.string_delete)
				.setMessage(R.string.string_delete_tag_q)
				.setCancelable(true)
				.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TagDeleteDialog = null;
					}
				})
				.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).tagName.toString().equals(tagNameFromList)) {
								if (mAllTagList.contains(tagNameFromList)) {
									mAllTagList.remove(tagNameFromList);
								}
								if (mCurrentPageTagList.contains(tagNameFromList)) {
									mCurrentPageTagList.remove(tagNameFromList);
									mList.remove(i);
								}
								refresh();
							}
						}
						if (mAllTagList.indexOf(mEditTagText.getText().toString().trim()) == -1 && !mEditTagText.getText().toString().trim().isEmpty()) {
							mCreateTagBtn.setEnabled(true);
							mCreateTagBtn.setFocusable(true);
						}
						invalidateOptionsMenu();
						TagDeleteDialog = null;

					}
				});

				TagDeleteDialog = builder.create();
				TagDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						TagDeleteDialog = null;
					}
				});
				TagDeleteDialog.show();
			}
	}

	/**
	 * A count of 1 opens the confirmation and nothing changes until OK. Otherwise the tag leaves
	 * the page, its row is unchecked and the count drops, for example from 3 to 2. An unknown name
	 * gets an unchecked row.
	 */
	private void deleteTagItem(String tagNameFromList) {
		for (int i = 0; i < mList.size();i++) {
			if (mList.get(i).tagName.toString().equals(tagNameFromList)) {
				if(mList.get(i).countDB == 1){
					createDeletePopup(tagNameFromList);
				}
				else{
					if (mCurrentPageTagList.contains(tagNameFromList)) {
						mCurrentPageTagList.remove(tagNameFromList);	
					}
					mList.get(i).isTagCheck = false;
					mList.get(i).countDB = mList.get(i).countDB -1;
				}
				return;
			}
		}
		tagItem item = new tagItem();
		item.isTagCheck = false;
		item.tagName = tagNameFromList;
		mList.add(item);
		refresh();
	}

	private void initView() {

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// On non-tablet configurations the action bar title is cleared.
		if(!getResources().getBoolean(R.bool.tablet_config)) {
			getActionBar().setTitle(null);
		}
		mCreateTagBtn = findViewById(R.id.note_tag_activity_createtag_image);

		mNoteTagListLayout = (LinearLayout) findViewById(R.id.note_tag_activity_taglist);
		mListUnderLine = findViewById(R.id.note_tag_activity_under_line);

		mTagButtonListLayout = findViewById(R.id.note_tag_activity_button_list);
		mAllTagListLayout = findViewById(R.id.note_tag_activity_all_tag_list);

		mLeftEmptyLayout = findViewById(R.id.note_tag_activity_empty_layout1);
		mRightEmptyLayout = findViewById(R.id.note_tag_activity_empty_layout2);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mLeftEmptyLayout.setVisibility(View.GONE);
			mRightEmptyLayout.setVisibility(View.GONE);
		}
		// getHdDevice always returns false, so only the else branch runs and the all-tag underline
		// stays hidden.
		if (getHdDevice()) {
			findViewById(R.id.note_tag_activity_under_line_all_tag_line).setVisibility(View.VISIBLE);
			findViewById(R.id.note_tag_activity_this_page_title).setBackground(null);
			findViewById(R.id.note_tag_activity_all_tag_title).setBackground(null);
		} else {
			findViewById(R.id.note_tag_activity_under_line_all_tag_line).setVisibility(View.GONE);
		}
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// draw bubble
		setBubbleButton();
		mTagListView = (ListView) findViewById(R.id.note_tag_activity_createtag_listview);
		mTagListView.setAdapter(mTagListAdapter);
		mTagListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				// The keyboard is hidden before the tap changes any state.
				if (mInputMethodManager.isActive()) {
					mInputMethodManager.hideSoftInputFromWindow(mEditTagText.getWindowToken(), 0);
				}
				wrapper = (tagItemwrapper) v.getTag();
				// The checkbox mirrors tagItem.isTagCheck because getView sets it, so its state
				// decides between removing and adding.
				if (wrapper.getTagCheck().isChecked()) {
					deleteTagItem(wrapper.getTagText().getText().toString());
					wrapper.getTagCheck().setChecked(false);
				} else {
					addTagItem(wrapper.getTagText().getText().toString());
					wrapper.getTagCheck().setChecked(true);
				}

				refresh();
			}
		});
		setCreateTagListener();
		refresh();
	}

	/**
	 * Redraws everything derived from the two lists; call it after any change to mList,
	 * mAllTagList or mCurrentPageTagList.
	 */
	private void refresh() {
		mTagListAdapter.notifyDataSetChanged();
		drawListVisibleUnderLine();
		seTitletVisibleLayout();
		setBubbleButton();
	}

	/**
	 * getItem returns null and getItemId 0, so callers read row data through the holder in the
	 * view's tag. getView calls invalidateOptionsMenu on every bind, so Done follows each redraw.
	 */
	BaseAdapter mTagListAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			tagItemwrapper wrapper;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.note_tag_acitivty_item, null);
				wrapper = new tagItemwrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (tagItemwrapper) convertView.getTag();
			}

			if (mList.get(position).isTagCheck == true) {
				wrapper.getTagCheck().setChecked(true);

			} else {
				wrapper.getTagCheck().setChecked(false);
			}
			wrapper.getTagText().setText(mList.get(position).tagName);
			invalidateOptionsMenu();
			return convertView;
		}
	};

	/**
	 * Builds one empty horizontal bubble row with bottom padding; setBubbleButton appends bubbles
	 * to the newest row.
	 */
	private LinearLayout TagButtonGetView() {
		LinearLayout lineLinearLayout = new LinearLayout(getApplicationContext());
		lineLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lineLinearLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_bottom));
		lineLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		return lineLinearLayout;
	}

	/**
	 * Rebuilds all bubbles as a wrapping flow. The running width starts at the left padding and
	 * each bubble adds its width plus right margin. Past the limit a new row starts, and the total
	 * resets to that bubble's width plus padding. Example: limit 720, padding 20, bubbles 300,
	 * margin 10 gives 330, 640, then 950, so the third bubble wraps with total 320.
	 */
	private void setBubbleButton() {
		mNoteTagListLayout.removeAllViews();
		int totalItemWidth = 0;
		int rawCount = 0;
		int marginRight;
		int paddingLeft = getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_padding_left);
		marginRight = getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_right);
		int measureW = 0;
		totalItemWidth += paddingLeft;

		mNoteTagListLayout.addView(TagButtonGetView());
		for (int i = 0; i < mCurrentPageTagList.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.note_tag_list_item, mNoteTagListLayout, false);
			TextView listTitle = (TextView) linearLayout.findViewById(R.id.note_tag_activity_taglist_title);
			LinearLayout listLayout = (LinearLayout) linearLayout.findViewById(R.id.note_tag_activity_taglist_item);
			listTitle.setText(mCurrentPageTagList.get(i));
			listTitle.setMaxWidth(MAX_WIDTH_TEXTBOX);
			listTitle.setFocusable(false);
			// Measuring with both specs 0 (unspecified) gives the bubble's natural width, capped
			// by MAX_WIDTH_TEXTBOX.
			linearLayout.measure(0, 0);
			measureW = linearLayout.getMeasuredWidth() + marginRight;
			totalItemWidth += measureW;
			if(getResources().getBoolean(R.bool.tablet_config)){
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (totalItemWidth > Common.getScreenSize(getApplicationContext()).x) {
						mNoteTagListLayout.addView(TagButtonGetView());
						rawCount++;
						totalItemWidth = linearLayout.getMeasuredWidth() + paddingLeft;
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Tablet landscape wraps at three quarters of the screen width; every other
					// case wraps at the full width.
					if (totalItemWidth > Common.getScreenSize(getApplicationContext()).x * 0.75) {
						mNoteTagListLayout.addView(TagButtonGetView());
						rawCount++;
						totalItemWidth = linearLayout.getMeasuredWidth() + paddingLeft;
					}
				}
			}else if (totalItemWidth > Common.getScreenSize(getApplicationContext()).x) {
				mNoteTagListLayout.addView(TagButtonGetView());
				rawCount++;
				totalItemWidth = linearLayout.getMeasuredWidth() + paddingLeft;
			}
			// The bubble always goes into the last row, so a bubble wider than the limit still
			// gets a row of its own.
			LinearLayout linearLayoutAdd = (LinearLayout) mNoteTagListLayout.getChildAt(mNoteTagListLayout.getChildCount() - 1);
			linearLayoutAdd.addView(linearLayout);

			// Each bubble's listener captures its own tag name, because the loop index changes
			// before any click.
			final String listTitleStr = mCurrentPageTagList.get(i);
			listLayout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (mInputMethodManager.isActive()) {
						mInputMethodManager.hideSoftInputFromWindow(mEditTagText.getWindowToken(), 0);
					}

					deleteTagItem(listTitleStr);

					refresh();
				}
			});

		}

		// The parent must be a ScrollView whose layout params are LinearLayout.LayoutParams, or
		// these casts throw.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ((ScrollView) mNoteTagListLayout.getParent()).getLayoutParams();
		// rawCount counts rows beyond the first. With up to two rows the scroller wraps its
		// content; with three or more it takes a fixed height and scrolls, with bottom padding.
		if (rawCount < 2) {
			param.height = LayoutParams.WRAP_CONTENT;
			mNoteTagListLayout.setPadding(0, 0, 0, 0);
		} else {
			param.height = getResources().getDimensionPixelSize(R.dimen.note_addtags_createtag_button_layout_height);
			mNoteTagListLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_bottom));
		}

		((ScrollView) mNoteTagListLayout.getParent()).setLayoutParams(param);

		seTitletVisibleLayout();
		// Because getHdDevice returns false, the page-title underline is always hidden.
		if (getHdDevice() && mCurrentPageTagList.size() > 0) {
			findViewById(R.id.note_tag_activity_under_line_page_title_line).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.note_tag_activity_under_line_page_title_line).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume, a file in a secret directory closes this screen unless secret mode is
		// on.
		if (SecretService.isSecretDir(getApplicationContext(), mFilePath)) {
			if (!SecretService.isSecretMode()) {
				finish();
			}
		}
	}

	/**
	 * The filter keeps each insertion within maxSize after the replaced range is removed, shows a
	 * reused toast when it trims, and also stores maxSize in stringSize.
	 */
	public InputFilter[] getEditTextFilter(final Context ctx, final int maxSize, final int resStringMaxId) {
		stringSize = maxSize;
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				// An empty source with start and end 0 is a pure deletion, so it is accepted
				// unchanged.
				if (start == 0 && end == 0) {
					return null;
				}

				// keep is the room left once dest's replaced span is gone. Example: max 64, dest
				// 60, replacing 2 leaves 58, so keep is 6. Pasting 10 chars keeps the first 6;
				// keep at 0 or below rejects all input. stringSize equals maxSize here, so the
				// second line gives the same value.
				int keep = maxSize - (dest.length() - (dend - dstart));
				keep = stringSize - (dest.length() - (dend - dstart));

				if (keep <= 0) {
					if(mErrorToast == null){
						mErrorToast = Toast.makeText(ctx, ctx.getString(resStringMaxId, maxSize), Toast.LENGTH_SHORT);
					} else {
						mErrorToast.setText(ctx.getString(resStringMaxId, maxSize));
					}
					mErrorToast.show();
					return "";
				} else if (keep < (end - start)) {
					try {
						if(mErrorToast == null){
							mErrorToast = Toast.makeText(ctx, ctx.getString(resStringMaxId, maxSize), Toast.LENGTH_SHORT);
						} else {
							mErrorToast.setText(ctx.getString(resStringMaxId, maxSize));
						}
						mErrorToast.show();
						return source.subSequence(start, start + keep);
					} catch (IndexOutOfBoundsException e) {
						return "";
					}
				}
				// the input fits, keep it unchanged
				return null;
			}
		};
		return FilterArray;
	}

	private void setCreateTagListener() {
		mEditTagText = (EditText) findViewById(R.id.note_tag_activity_createtag_text);
		mEditTagText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEditTagText.setFilters(getEditTextFilter(getApplicationContext(), MAX_INPUT_LENGTH, R.string.string_maximum_number_of_characters_hpd_exceeded));
		// getInputExtras(false) may return null before the bundle exists; passing true creates it
		// so the maxLength hint can be stored.
		Bundle inputExtra = mEditTagText.getInputExtras(false);
		if (inputExtra == null) {
			inputExtra = mEditTagText.getInputExtras(true);
		}
		inputExtra.putInt("maxLength", MAX_INPUT_LENGTH);
		mEditTagText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Second guard beyond the filter: text over 64 is cut back. When it is exactly one
				// over and the change added two chars, only the inserted span is removed. Example:
				// 63 chars plus a two-char insert gives 65, and both new chars go instead of half
				// of them. Otherwise the text is truncated at 64.
				int nPosition = start;
				int nLength = count - before;
				Editable edit = mEditTagText.getText();
				if (edit.length() > MAX_INPUT_LENGTH) {
					if (mErrorToast == null) {
						mErrorToast = Toast.makeText(getApplicationContext(), null, Toast.LENGTH_SHORT);
						String strToastMsg = String.format(
								(String) getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded),
								MAX_INPUT_LENGTH);
						mErrorToast.setText(strToastMsg);
					} else {
						String strToastMsg = String.format(
								(String) getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded),
								MAX_INPUT_LENGTH);
						mErrorToast.setText(strToastMsg);
					}
					try {
						if (edit.length() == MAX_INPUT_LENGTH + 1 && nLength == 2) {
							edit.delete(nPosition, nPosition + nLength);
						} else {
							edit.delete(MAX_INPUT_LENGTH, edit.length());
						}
					} catch (Exception e) {
						edit.delete(MAX_INPUT_LENGTH, edit.length());
					}

					mErrorToast.show();
				}

				// Create is enabled only for non-empty trimmed text that is not already a known
				// tag; this runs on every edit.
				if (mAllTagList.indexOf(mEditTagText.getText().toString().trim()) == -1 && !mEditTagText.getText().toString().trim().isEmpty()) {
					mCreateTagBtn.setEnabled(true);
					mCreateTagBtn.setFocusable(true);
				} else {
					mCreateTagBtn.setEnabled(false);
					mCreateTagBtn.setFocusable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		mCreateTagBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mEditTagText.getText().length() == 0) {
					mCreateTagBtn.setEnabled(false);
				}
				if (mInputMethodManager.isActive()) {
					mInputMethodManager.hideSoftInputFromWindow(mEditTagText.getWindowToken(), 0);
				}

				// The trimmed text joins mAllTagList before addTagItem, so it counts as known at
				// once.
				mAllTagList.add(mEditTagText.getText().toString().trim());

				addTagItem(mEditTagText.getText().toString().trim());

				// Clearing the box fires the watcher, which disables the create button because the
				// text is now empty.
				mEditTagText.setText("");

				showIme();

			}

		});

		drawListVisibleUnderLine();
		mTagListAdapter.notifyDataSetChanged();
		invalidateOptionsMenu();
	}

	/**
	 * Loads state from the helper and intent. The list from loadAllTagList replaces mAllTagList.
	 * The INTENT_TAGLIST extra must be present, because a null page list makes the addAll calls
	 * throw.
	 */
	private void initDB() {
		if (mNoteTagHelper == null) {
			mNoteTagHelper = new NoteTagHelper();

		}
		if (mAllTagList == null) {
			mAllTagList = new ArrayList<String>();
		} else {
			mAllTagList.clear();
		}
		mAllTagList = mNoteTagHelper.loadAllTagList(this, mFilePath);

		if (mCurrentPageTagList == null) {
			mCurrentPageTagList = new ArrayList<String>();
		} else {
			mCurrentPageTagList.clear();
		}

		mCurrentPageTagList = getIntent().getStringArrayListExtra(INTENT_TAGLIST);

		if (mTempModifyList == null) {
			mTempModifyList = new ArrayList<String>();
		} else {
			mTempModifyList.clear();
		}
		mTempModifyList.addAll(mCurrentPageTagList);

		if (mInitTagList == null) {
			mInitTagList = new ArrayList<String>();
		} else {
			mInitTagList.clear();
		}
		mInitTagList.addAll(mCurrentPageTagList);

		if (mList == null) {
			mList = new ArrayList<tagItem>();
		} else {
			mList.clear();
		}
		// totalCntTag counts page tags found among all tags. If it is short, the page has tags the
		// file list lacks, and these get checked rows with count 1. Example: all [a,b] and page
		// [b,x] give rows a unchecked, b checked, x checked.
		int totalCntTag = 0;
		for (int i = 0; i < mAllTagList.size(); i++) {
			tagItem item = new tagItem();
			item.tagName = mAllTagList.get(i).toString();
			if (mCurrentPageTagList.contains(item.tagName)) {
				totalCntTag++;
				item.isTagCheck = true;
			} else {
				item.isTagCheck = false;
			}
			item.countDB = mNoteTagHelper.getCntTagItem(this, item.tagName);
			mList.add(item);
		}
		if(totalCntTag < mCurrentPageTagList.size()){
			for(int i = 0; i<mCurrentPageTagList.size();i++){
				if (!mAllTagList.contains(mCurrentPageTagList.get(i).toString())) {
					tagItem item = new tagItem();
					item.tagName = mCurrentPageTagList.get(i).toString();
					item.countDB = 1;
					item.isTagCheck = true;
					mList.add(item);
				}
			}
		}
	}

	private void showIme() {

		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when isAccessoryKeyboardState returns 0, and 100 ms after
        // posting, on the UI thread.
        if (accessoryKeyboardState(imm) == 0) {
		   	Handler handler = new Handler();
		 		handler.postDelayed(new Runnable() {
		 			public void run() {

		 				runOnUiThread(new Runnable() {
		 					public void run() {
								// The null check covers a focus change before setCreateTagListener
								// has assigned the field.
								if (mEditTagText != null) {
									mInputMethodManager.showSoftInput(mEditTagText,0);
								}
		 					}
		 				});
		 			}
		 		}, 100);
		}

	}

	private void drawListVisibleUnderLine() {
		// The list's underline shows only while at least one tag is known.
		if (mAllTagList.size() > 0) {
			mListUnderLine.setVisibility(View.VISIBLE);
		} else {
			mListUnderLine.setVisibility(View.GONE);
		}
	}

	private void seTitletVisibleLayout() {
		// The page-bubble section hides when the page has no tags; the all-tags section is always
		// shown.
		if (mCurrentPageTagList.size() == 0) {
			mTagButtonListLayout.setVisibility(View.GONE);
		} else {
			mTagButtonListLayout.setVisibility(View.VISIBLE);
		}
		mAllTagListLayout.setVisibility(View.VISIBLE);
	}

	private boolean getHdDevice() {
		return false;
	}
	/**
	 * True only on non-tablet configurations whose resources enable support_actionbar_long_type;
	 * this picks custom buttons over the menu throughout.
	 */
	private boolean isSupportLongTypeActionbar() {
		return (!getResources().getBoolean(R.bool.tablet_config)
				&& getResources().getBoolean(R.bool.support_actionbar_long_type) ) ? true : false;
	}

    /**
     * The accessory keyboard state is a device framework call that the platform build may lack;
     * without it no accessory keyboard (0) is reported.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }
}
