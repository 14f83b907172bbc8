/*
 * Screen for editing the tags of one note page: the user attaches or removes text tags and an
 * optional map location, and the screen returns the outcome to the activity that started it.
 * onCreate reads the page, path, lock flag, tag list and coordinates from the launching intent,
 * then loadTagData builds three views of the tags: every known name in mTags, the page's selection
 * in mSelectedTags, and one TagItem2 per name holding a checked flag and a page count in index.
 * The integer mState selects the screen: STATE_TWO is the read-only view, STATE_THREE the editor,
 * STATE_FOUR the checkbox list of all tags and STATE_FIVE the map picker, and setActionbarForState
 * rebuilds the action bar for each. confirmEdit writes the selection through TagQueryHelper and
 * finishes with a result intent. Listener helper classes reach back into the activity through the
 * package-level static methods.
 */
package com.samsung.android.snote.control.ui.commom;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.TagQueryHelper;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.background.HttpRequestTask;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.logging.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddTagActivity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener
{

	ImageButton mCreateTagButton;
	ImageButton mAddListButton;
	private ImageButton mNoLocationMapExpansionButton;
	private Button doneButton;
	private Button cancelButton;
	private Button mSelectedCountButton;
	private CheckBox mSelectAllCheckBox;
	private LinearLayout mSelectModeLayout;
	ActionBar actionBar;
	private ListPopupWindow mListpopupWindow;
	private MapFragment mainMapFragment;
	GoogleMap mainMap;
	GoogleMap searchMap;
	Marker mainMarker;
	Marker searchMarker;
	Toast mToast;
	private TagQueryHelper mTagResolver;
	InputMethodManager mInputMethodManager;
	private LocationManager locationManager;
	/**
	 * Every tag name known to TagQueryHelper, plus names typed or restored here. Entries are
	 * removed only when a tag's page count drops to zero in applyTagListChanges or removeTag
	 * deletes it.
	 */
	ArrayList<String> mTags;
	/**
	 * Snapshot of the page's tags as passed in the intent; confirmEdit resets each of these to a
	 * count of 0 for the page before re-adding the current selection.
	 */
	private ArrayList<String> mOrigTags;
	/**
	 * Tags currently attached to the page; this is the list returned to the caller and laid out as
	 * chips.
	 */
	ArrayList<String> mSelectedTags;
	/**
	 * Baseline that hasTagChanges compares against; kept across recreation through
	 * onSaveInstanceState so a restored screen still detects edits made before the restart.
	 */
	private ArrayList<String> mSavedTags;
	private ArrayList<String> mRestoreSavedTags;
	/**
	 * Parallel to mTags: one entry per name, where checked means selected on this page and index
	 * counts the pages using the tag, adjusted live as the user checks and unchecks.
	 */
	ArrayList<TagItem2> mTagItems;
	/**
	 * Deep copy of mTagItems taken when list mode opens, used to restore the list on back and to
	 * decide whether the done item appears.
	 */
	private ArrayList<TagItem2> mBackupTagItems;

	// Multi window
	private SMultiWindowActivity mMultiWindowActivity;

	TagViewHolder2 mTagHelper;
	private String mCmd;
	private String mPath;
	/**
	 * Address text last shown for the location; it also seeds the map search field when the picker
	 * opens.
	 */
	String oldLocation;
	private int mPage;
	int mLocationTagRowCount;
	/**
	 * latitude and longitude hold the committed location; newLatitude and newLongitude hold a
	 * candidate picked in map mode, copied over only when locationTypeChange is set.
	 */
	double longitude;
	double latitude;
	double newLatitude;
	double newLongitude;
	private boolean mLockFlag;
	boolean mViewMode;
	boolean locationTypeChange;
	private boolean mLocationTagAlreadyExists;
	private boolean mIsKnoxMode;
	/**
	 * Location tag action reported to the caller: NONE for no change, EDIT for a set location,
	 * DELETE for removing an existing one.
	 */
	private TagEditMode mLocationMode;
	private BroadcastReceiver finishReceiver;
	Location mLastLocation;
	RelativeLayout mCurrentTagsLayout;
	private RelativeLayout mListModeLayout;
	private RelativeLayout mMapViewModeLayout;
	private RelativeLayout mLocationEditLayout;
	private LinearLayout mTextLayout;
	private View mUnderLineView;
	View mBottom;
	private View mButtonList;
	private View mAllList;
	private View mEmptyLayout1;
	private View mEmptyLayout2;
	private ScrollView mCurrentTagsScrollView;
	ScrollView mEditViewScrollView;
	TextView mLocationPositionText;
	private TextView mNoLocationText;
	TextView mNoTagText;
	private TextView mSelectItemText;
	EditText mCreateTagText;
	SearchView mapSearchView;
	AutoCompleteTextViewCustom mTagTextView;

	/**
	 * Screen states; mState holds one of these and most handlers branch on it.
	 */
	private final int STATE_NONE = 0;
	public final int STATE_ONE = 1;
	private final int STATE_TWO = 2;
	private final int STATE_THREE = 3;
	private final int STATE_FOUR = 4;
	private final int STATE_FIVE = 5;

	AlertDialog mAlertDialog = null;
	private AlertDialog mLocationSettingDialog = null;
	/**
	 * Starts in the editor state; onCreate moves it to STATE_TWO for the read-only view.
	 */
	private int mState = STATE_THREE;
	private boolean searchActive = false;

	private final SMultiWindowActivity.StateChangeListener mMultiStateChangeListener = new MultiWindowStateListener(this);

	/**
	 * maxTagLength is MAX_Length of TextView
	 */
	int maxTagLength = 0;
	final BaseAdapter mAdapter = new TagListAdapter(this);
	private final LocationListener mLocationListener = new LocationUpdateListener(this);
	final UiHandler mUiHandler = new UiHandler(this);

	private static final boolean IS_VIEW_MODE = true;
	/**
	 * Two minutes in milliseconds (1000 * 60 * 2 = 120000), the age gap beyond which
	 * isBetterLocation prefers a fix by time alone.
	 */
	private static final int MIN_TIME = 1000 * 60 * 2;

	private final static String COMMAND_EDIT_MODE = "EDIT_MODE";
	private final static String COMMAND_VIEW_MODE = "VIEW_MODE";

	private static final String TAG = "tagdev";

	private final static int REQUEST_CODE_SETTING_LOCATION_SERVICE = 10000;
	private final static int HANDLE_MSG_UPDATE_LOCATION_STATUS = 1001;

	private static final String EXTRA_NOTE_TAG_CHANGE = "tag_change";
	private static final String EXTRA_NOTE_TAG_LOCATION_TYPE = "location_tag_edit_type";
	private static final String EXTRA_NOTE_TAG_PATH = "action_path";
	private static final String EXTRA_NOTE_TAG_ACTION = "Action_taglist";
	private static final String EXTRA_NOTE_TAG_LIST = "tag_list";
	private static final String EXTRA_NOTE_CANVASE_MODE = "tag_canvas_mode";
	private static final String EXTRA_NOTE_LOCATION_ALREADY_EXISTS = "exist_location_tag";
	private static final String EXTRA_NOTE_LOCATION_TAG_LATITUDE = "tag_Latitude";
	private static final String EXTRA_NOTE_LOCATION_TAG_LONGITUDE = "tag_longitude";
	private static final String EXTRA_COMMON_IS_LOCK = "tag_isLock";
	private static final String EXTRA_NOTE_PAGE = "tag_page";
	private static final String EXTRA_COMMON_PATH = "tag_path";
	private static final String EXTRA_CUR_TAG_LIST = "CurTagList";
	private static final String EXTRA_NOTE_TAG_SAVECLICK = "saveClicked";
	private static final int DEFAULT_MAX_INPUTFIELD_LENGTH = 64;

	/**
	 * Restores the last resolved address in the location text; does nothing when no address has
	 * been resolved yet.
	 */
	static void showOldLocation(AddTagActivity activity)
	{
		if (activity.oldLocation != null)
		{
			activity.mLocationPositionText.setText(activity.oldLocation);
		}
	}

	/**
	 * Clears the activity's dialog reference so uncheckTag's null check builds a fresh
	 * confirmation next time. The dialog argument is not read, and the method returns null.
	 */
	static AlertDialog clearAlertDialog(AddTagActivity activity, AlertDialog dialog)
	{
		activity.mAlertDialog = null;
		return null;
	}

	/**
	 * Delegates to addressOf, which performs a blocking Geocoder lookup.
	 */
	static String getAddress(AddTagActivity activity, LatLng location)
	{
		return activity.addressOf(location);
	}

	/**
	 * Delegates to updateMapMarker; the activity argument is not read.
	 */
	static void moveMarker(AddTagActivity activity, GoogleMap googleMap, LatLng location, Marker marker)
	{
		updateMapMarker(googleMap, location, marker);
	}

	/**
	 * Unselects a tag; when deleteItem is set the tag is also dropped from the tag list.
	 */
	static void removeTag(AddTagActivity activity, String tag, boolean deleteItem)
	{
		// The selection holds each name at most once, so one remove is enough.
		if (activity.mSelectedTags.contains(tag))
		{
			activity.mSelectedTags.remove(tag);
		}
		if (deleteItem && activity.mTags.contains(tag))
		{
			activity.mTags.remove(tag);
		}
		// pos is the tag's position in mTagItems; both branches below index into the list, so the
		// tag must have an entry.
		int pos = activity.indexOfTag(tag);
		if (deleteItem)
		{
			activity.mTagItems.remove(pos);
		}
		else
		{
			activity.mTagItems.get(pos).checked = false;
			// Unselecting on this page lowers the page count by one, for example 3 to 2, while
			// keeping the entry for other pages.
			activity.mTagItems.get(pos).index--;
		}
		// The create button stays enabled only while the input field holds text.
		if (activity.mTagTextView.getText().length() > 0)
		{
			activity.mCreateTagButton.setEnabled(true);
		}
		else
		{
			activity.mCreateTagButton.setEnabled(false);
		}
		activity.refreshTagViews();
	}

	static boolean compareLocations(AddTagActivity activity, Location location, Location currentBestLocation)
	{
		return activity.isBetterLocation(location, currentBestLocation);
	}

	/**
	 * Marks that a new point was picked so confirmEdit in map mode copies newLatitude/newLongitude
	 * into the committed location. The argument is not read; the flag is always set to true and
	 * true is returned.
	 */
	static boolean setLocationTypeChanged(AddTagActivity activity, boolean changed)
	{
		activity.locationTypeChange = true;
		return true;
	}

	/**
	 * Unchecks a tag in list mode; a tag used only once asks for confirmation before deleting.
	 */
	static void uncheckTag(AddTagActivity activity, String tag)
	{
		for (TagItem2 tagItem : activity.mTagItems)
		{
			if (!tagItem.name.equals(tag))
			{
				continue;
			}
			// A count of 1 means only this page uses the tag, so unchecking would delete it; the
			// user confirms first, and TagDeleteClickListener2 carries the tag into the positive
			// button. A second dialog is not built while one is still referenced.
			if (tagItem.index == 1)
			{
				if (activity.mAlertDialog == null)
				{
					activity.mAlertDialog = new AlertDialog.Builder(activity)
							.setTitle(R.string.string_delete)
							.setMessage(R.string.string_delete_tag_q).setCancelable(true)
							.setNegativeButton(R.string.string_cancel, new DismissClickListener(activity))
							.setPositiveButton(R.string.string_ok, new TagDeleteClickListener2(activity, tag))
							.create();
					activity.mAlertDialog.show();
				}
			}
			else
			{
				if (activity.mSelectedTags.contains(tag))
				{
					activity.mSelectedTags.remove(tag);
				}
				// Tags used by other pages are simply unchecked and their count reduced; the
				// matched path returns without refreshing views.
				tagItem.checked = false;
				tagItem.index--;
			}
			return;
		}
		// When no entry carries this name, an unchecked entry is appended and the views are
		// refreshed.
		TagItem2 tagItem = new TagItem2();
		tagItem.checked = false;
		tagItem.name = tag;
		activity.mTagItems.add(tagItem);
		activity.refreshTagViews();
	}

	static void checkTag(AddTagActivity activity, String tag)
	{
		// Adds the tag once; a tag already in the selection is not duplicated.
		if (!activity.mSelectedTags.contains(tag))
		{
			activity.mSelectedTags.add(tag);
		}
		for (TagItem2 tagItem : activity.mTagItems)
		{
			if (tagItem.name.equals(tag))
			{
				tagItem.checked = true;
				// An existing entry gains one page and only the list adapter is notified, not the
				// chip layout.
				tagItem.index++;
				activity.mAdapter.notifyDataSetChanged();
				return;
			}
		}
		// A name without an entry gets a new checked item whose count starts at 1, since this page
		// is its first user.
		TagItem2 tagItem = new TagItem2();
		tagItem.checked = true;
		tagItem.name = tag;
		tagItem.index = 1;
		activity.mTagItems.add(tagItem);
		activity.refreshTagViews();
	}

	/**
	 * Returns true when the tag is already on the page: it shows the "already in use" toast,
	 * reusing one Toast instance, and disables the create button. Otherwise it enables the button
	 * and returns false.
	 */
	static boolean isTagAlreadySelected(AddTagActivity activity, String tag)
	{
		boolean alreadyUsed = true;
		if (activity.mSelectedTags.contains(tag))
		{
			if (activity.mToast == null)
			{
				activity.mToast = Toast.makeText(activity,
						activity.getString(R.string.string_already_in_use), Toast.LENGTH_SHORT);
			}
			else
			{
				activity.mToast.setText(activity.getString(R.string.string_already_in_use));
			}
			activity.mCreateTagButton.setEnabled(false);
			activity.mToast.show();
		}
		else
		{
			activity.mCreateTagButton.setEnabled(true);
			alreadyUsed = false;
		}
		return alreadyUsed;
	}

	static void addTag(AddTagActivity activity, String tag)
	{
		activity.addTagToList(tag);
	}

	static int findTagIndex(AddTagActivity activity, String tag)
	{
		return activity.indexOfTag(tag);
	}

	/**
	 * Replaces the title with a custom done/cancel bar; invalidateOptionsMenu makes
	 * onPrepareOptionsMenu run so the done button's colour and enabled state follow hasTagChanges.
	 */
	private void setupActionBar()
	{
		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		View customViewLayout = LayoutInflater.from(this).inflate(
				R.layout.filemanager_actionbar_cancel_done_item, null);
		doneButton = (Button) customViewLayout
				.findViewById(R.id.actionbar_done_item_view);
		cancelButton = (Button) customViewLayout
				.findViewById(R.id.actionbar_cancel_item_view);
		doneButton.setOnClickListener(new AddTagDoneClickListener(this));
		cancelButton.setOnClickListener(new TagBarClickListener(this));
		actionBar.setCustomView(customViewLayout, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.show();
		invalidateOptionsMenu();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Logger.d(TAG, "onSaveInstanceState()");
		// Only the change baseline is saved; the selection itself is reread from the intent in
		// onCreate.
		outState.putStringArrayList(EXTRA_CUR_TAG_LIST, mSavedTags);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		boolean isViewMode = false;
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams winParams = getWindow().getAttributes();
		// Runs full screen; device-specific flags go through DeviceExtras with the values as
		// given, and the attributes must be set back on the window to take effect.
		winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		DeviceExtras.addFlags(winParams, "samsungFlags", 2);
		DeviceExtras.addFlags(winParams, "samsungFlags", 1);
		getWindow().setAttributes(winParams);

		Intent intent = getIntent();
		mCmd = intent.getStringExtra(EXTRA_NOTE_CANVASE_MODE);
		// -10 is the page value used when the caller passes no page extra.
		mPage = intent.getIntExtra(EXTRA_NOTE_PAGE, -10);

		mPath = intent.getStringExtra(EXTRA_COMMON_PATH);
		mLockFlag = intent.getBooleanExtra(EXTRA_COMMON_IS_LOCK, false);

		// Fallback coordinates used when the intent carries none.
		latitude = intent.getDoubleExtra(EXTRA_NOTE_LOCATION_TAG_LATITUDE, 37.5665);
		longitude = intent.getDoubleExtra(EXTRA_NOTE_LOCATION_TAG_LONGITUDE, 126.9780);

		mIsKnoxMode = CommonUtils.isKnoxMode(getApplicationContext());
		// When CommonUtils.isKnoxMode reports true, an incoming location tag is ignored, so the
		// location mode can only stay NONE.
		mLocationTagAlreadyExists = mIsKnoxMode ? false : intent.getBooleanExtra(EXTRA_NOTE_LOCATION_ALREADY_EXISTS, false);

		ComponentName componentName = getCallingActivity();
		// The finish-broadcast receiver is registered only when NoteActivity started this screen
		// for a result, so this screen can close when that broadcast arrives; onDestroy
		// unregisters it only when it is non-null.
		if (componentName != null && componentName.getClassName().equals(NoteActivity.class.getName()))
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
			if (finishReceiver == null)
			{
				finishReceiver = new NoteFinishReceiver(this);
			}
			registerReceiver(finishReceiver, filter);
		}

		// A recreated activity brings back the saved change baseline; a fresh start leaves it null
		// so loadTagData takes the baseline from the intent.
		if (savedInstanceState != null)
		{

			mRestoreSavedTags = new ArrayList<String>();
			mRestoreSavedTags = savedInstanceState.getStringArrayList(EXTRA_CUR_TAG_LIST);
		}
		else
		{
			mRestoreSavedTags = null;
		}
		// Must run before the layout branches, which read the sizes of mTags and mSelectedTags.
		loadTagData();

		mViewMode = IS_VIEW_MODE;
		if (mViewMode)
		{
			// VIEW_MODE gives the read-only layout in STATE_TWO: a comma-joined tag line, or "no
			// tags" and "no location" texts when the page has no tags.
			if (mCmd.equals(COMMAND_VIEW_MODE))
			{
				setTheme(R.style.MainTheme);
				setContentView(R.layout.note_add_tag_view_activity);
				mState = STATE_TWO;
				setActionbarForState(mState);
				if (mSelectedTags.size() > 0)
				{
					showSavedTagText();
				}
				else
				{
					((TextView) findViewById(R.id.tag_location_position)).setText(R.string.string_no_location);
					TextView mNoTagText = (TextView) findViewById(R.id.tag_view_tag_list);
					mNoTagText.setText(R.string.string_no_tags);
					mNoTagText.setVisibility(View.VISIBLE);
				}
				isViewMode = true;
			}
			else
			{
				// Any other command opens the editor layout: selected tag chips, an autocomplete
				// input and a hidden list of all tags.
				setContentView(R.layout.note_add_tag_activity);
				mEditViewScrollView = (ScrollView) findViewById(R.id.note_tag_edit_mode_layout);
				findViewById(R.id.cur_page_tag_list_layout);
				mCurrentTagsScrollView = (ScrollView) findViewById(R.id.cur_page_tag_list_scroll_view);
				mCurrentTagsLayout = (RelativeLayout) findViewById(R.id.cur_page_tag_list);
				mCreateTagButton = (ImageButton) findViewById(R.id.tag_create_btn);
				mAddListButton = (ImageButton) findViewById(R.id.tag_add_list_btn);
				mNoTagText = (TextView) findViewById(R.id.tag_no_tag_text);

				mCurrentTagsScrollView.setOnTouchListener(new ScrollTouchListener(this));

				// With any known tag the list button replaces the create button; with none, only
				// creating a tag makes sense.
				if (mTags.size() > 0)
				{
					mAddListButton.setVisibility(View.VISIBLE);
					mCreateTagButton.setVisibility(View.GONE);
					mAddListButton.setEnabled(true);
				}
				else
				{
					mCreateTagButton.setVisibility(View.VISIBLE);
					mAddListButton.setVisibility(View.GONE);
				}
				// Disabled until text is typed; the text watcher and isTagAlreadySelected toggle
				// it afterwards.
				mCreateTagButton.setEnabled(false);

				if (mSelectedTags.size() > 0)
				{

					mNoTagText.setVisibility(View.GONE);
				}
				else
				{

					mNoTagText.setVisibility(View.VISIBLE);
				}
				mCreateTagButton.setOnClickListener(this);
				mAddListButton.setOnClickListener(this);

				mTagTextView = (AutoCompleteTextViewCustom) findViewById(R.id.tag_edit_text);
				mTagTextView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				mTagTextView.setFilters(createLengthFilter(getApplicationContext(), DEFAULT_MAX_INPUTFIELD_LENGTH, R.string.string_maximum_number_of_characters_hpd_exceeded));
				refreshAutoComplete();

				// getInputExtras(false) returns null when no extras bundle exists yet; passing
				// true creates one so the maxLength hint of 64 can reach the input method.
				Bundle bundle = mTagTextView.getInputExtras(false);
				if (bundle == null)
				{
					bundle = mTagTextView.getInputExtras(true);
				}
				bundle.putInt("maxLength", DEFAULT_MAX_INPUTFIELD_LENGTH);

				mTagTextView.addTextChangedListener(new SearchTextWatcher(this));
				mTagTextView.setOnItemClickListener(new SearchItemClickListener(this));
				mTagTextView.setOnFocusChangeListener(new FocusChangeListener(this));

				mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				/**
				 * List Mode Can add or delete tag in list mode
				 */
				mListModeLayout = (RelativeLayout) findViewById(R.id.note_tag_list_mode_layout);
				ListView taglist = (ListView) findViewById(R.id.all_tag_list);
				taglist.setAdapter(mAdapter);
				taglist.setOnItemClickListener(new TagItemSelectListener(this));
				// When CommonUtils.isSpenSupported is true, device hooks for drag blocking and
				// multi-selection are attached to the list by method name through DeviceExtras.
				if (CommonUtils.isSpenSupported())
				{
					DeviceExtras.call(taglist, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
					DeviceExtras.setListener(taglist, "setTwMultiSelectedListener", new TagMultiSelectListener(this));
				}
				// The multi-window state listener lets the chip layout follow window size changes;
				// populateCurrentTagViews also reads this object's window rectangle.
				mMultiWindowActivity = new SMultiWindowActivity(this);
				if (mMultiWindowActivity != null)
				{
					mMultiWindowActivity.setStateChangeListener(mMultiStateChangeListener);
				}
				showEditMode();

			}
			// The location mode stays NONE until the user picks a point or deletes the existing
			// location.
			mLocationMode = TagEditMode.NONE;

			// In that mode all location widgets are hidden; otherwise the map fragment, delete
			// icon and expand buttons are looked up and wired, each null-checked because the
			// layouts differ.
			if (mIsKnoxMode)
			{
				hideLocationViews(isViewMode);
			}
			else
			{
				mainMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapview);
				mLocationEditLayout = (RelativeLayout) findViewById(R.id.note_tag_location);
				ImageButton mLocationDeleteImageButton = (ImageButton) findViewById(R.id.location_delete_icon);
				if (mLocationDeleteImageButton != null)
				{
					mLocationDeleteImageButton.setOnClickListener(this);
				}
				mNoLocationText = (TextView) findViewById(R.id.tag_no_location_text);
				mLocationPositionText = (TextView) findViewById(R.id.tag_location_position);
				// In right-to-left layouts the left and right background selectors are swapped so
				// the text and delete-button halves still meet in the middle.
				if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
				{
					mLocationPositionText.setBackgroundResource(R.drawable.selector_note_tag_button_right_bg);
					if (mLocationDeleteImageButton != null)
					{
						mLocationDeleteImageButton.setBackgroundResource(R.drawable.selector_note_tag_button_left_bg);
					}
				}
				ImageButton mMapExpansibleButton = (ImageButton) findViewById(R.id.map_expansion_btn);
				if (mMapExpansibleButton != null)
				{
					mMapExpansibleButton.setOnClickListener(this);
				}
				mNoLocationMapExpansionButton = (ImageButton) findViewById(R.id.no_location_map_expansion_btn);
				if (mNoLocationMapExpansionButton != null)
				{
					mNoLocationMapExpansionButton.setOnClickListener(this);
				}
			}

		}
		else
		{
			// Single-layout path: selected tags appear as wrapping rows built by refreshTagRows
			// above a list of all tags, with a plain EditText and create image for new tags.
			setContentView(R.layout.note_tag_activity);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			if (!getResources().getBoolean(R.bool.tablet_config))
			{
				getActionBar().setTitle(null);
			}

			mBottom = findViewById(R.id.note_tag_activity_createtag_image);
			mTextLayout = (LinearLayout) findViewById(R.id.note_tag_activity_taglist);
			findViewById(R.id.note_tag_activity_scroll_view);
			mUnderLineView = findViewById(R.id.note_tag_activity_under_line);
			mButtonList = findViewById(R.id.note_tag_activity_button_list);
			mAllList = findViewById(R.id.note_tag_activity_all_tag_list);
			mEmptyLayout1 = findViewById(R.id.note_tag_activity_empty_layout1);
			mEmptyLayout2 = findViewById(R.id.note_tag_activity_empty_layout2);

			// The spacer layouts are hidden in portrait; onConfigurationChanged shows them again
			// in landscape.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				mEmptyLayout1.setVisibility(View.GONE);
				mEmptyLayout2.setVisibility(View.GONE);
			}

			if (isMultiPaneLayout())
			{
				findViewById(R.id.note_tag_activity_under_line_all_tag_line).setVisibility(View.VISIBLE);
				findViewById(R.id.note_tag_activity_this_page_title).setBackground(null);
				findViewById(R.id.note_tag_activity_all_tag_title).setBackground(null);
			}
			else
			{
				findViewById(R.id.note_tag_activity_under_line_all_tag_line).setVisibility(View.GONE);
			}

			mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			refreshTagRows();

			// Setting for listview adapter.
			ListView tagTextList = (ListView) findViewById(R.id.note_tag_activity_createtag_listview);
			tagTextList.setAdapter(mAdapter);
			tagTextList.setOnItemClickListener(new TagItemClickListener(this));

			mCreateTagText = (EditText) findViewById(R.id.note_tag_activity_createtag_text);
			mCreateTagText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mCreateTagText.setFilters(createLengthFilter(getApplicationContext(), DEFAULT_MAX_INPUTFIELD_LENGTH, R.string.string_maximum_number_of_characters_hpd_exceeded));

			Bundle bundle = mCreateTagText.getInputExtras(false);
			if (null == bundle)
			{
				bundle = mCreateTagText.getInputExtras(true);
			}
			bundle.putInt("maxLength", DEFAULT_MAX_INPUTFIELD_LENGTH);

			mCreateTagText.addTextChangedListener(new TagTextWatcher(this));

			mBottom.setOnClickListener(new AddTagClickListener(this));

			toggleUnderLine();
			mAdapter.notifyDataSetChanged();
			invalidateOptionsMenu();
			refreshTagViews();
			if (isLongActionBarType())
			{
				setupActionBar();
			}

		}

	}

	/**
	 * Counts the device online only when the Wi-Fi or mobile network is both available and
	 * connected; every other network type is ignored, and a missing ConnectivityManager gives
	 * false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobileInfo = null;
		NetworkInfo wifiInfo = null;

		if (connectivityManager != null) {
			wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}

		boolean isWifiConnected = wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected();
		boolean isMobileConnected = mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected();

		return (isWifiConnected || isMobileConnected);
	}

	/**
	 * Toggles between the map with its location row and the "no location" text with its expand
	 * button. In the editor the whole location row is shown or hidden; in the read-only view a
	 * loading text is shown until the address arrives.
	 */
	private void setLocationViewsVisible(boolean visible) {

		if (visible)
		{
			if (mNoLocationText != null)
			{
				mNoLocationText.setVisibility(View.GONE);
			}
			if (mNoLocationMapExpansionButton != null)
			{
				mNoLocationMapExpansionButton.setVisibility(View.GONE);
			}
			if (mCmd.equals(COMMAND_EDIT_MODE))
			{
				if (mLocationEditLayout != null)
				{
					mLocationEditLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (mLocationPositionText != null)
				{
					mLocationPositionText.setText(R.string.string_loading_dot_dot_dot);
					mLocationPositionText.setVisibility(View.VISIBLE);
				}

			}
			if (mainMapFragment != null)
			{
				mainMapFragment.getView().setVisibility(View.VISIBLE);
			}
		}
		else {

			if (mNoLocationText != null) {
				mNoLocationText.setVisibility(View.VISIBLE);
			}
			if (mNoLocationMapExpansionButton != null)
			{
				mNoLocationMapExpansionButton.setVisibility(View.VISIBLE);
			}
			if (mCmd.equals(COMMAND_EDIT_MODE))
			{
				if (mLocationEditLayout != null)
				{
					mLocationEditLayout.setVisibility(View.GONE);
				}
			}
			if (mainMapFragment != null)
			{
				mainMapFragment.getView().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True when the user picked a point (EDIT), or a location tag came with the note and has not
	 * been deleted. Example: existing tag with mode NONE gives true; after the delete icon sets
	 * DELETE it gives false.
	 */
	private boolean isLocationEditable()
	{
		return mLocationMode == TagEditMode.EDIT
				|| (mLocationTagAlreadyExists && mLocationMode != TagEditMode.DELETE);
	}

	/**
	 * The map is shown only when the device is online and there is a location to display;
	 * otherwise the "no location" state is shown.
	 */
	private void loadMap() {

		if (isNetworkAvailable() && isLocationEditable()) {
			setLocationViewsVisible(true);
			try
			{
				// The GoogleMap is fetched once and reused on later resumes.
				if (mainMap == null)
				{
					mainMap = mainMapFragment.getMap();
				}
				mainMap.setMyLocationEnabled(false);
				mainMap.getUiSettings().setZoomControlsEnabled(false);
				// resolves the address of the saved location in the background
				new AddressLoadThread(this).start();
			}
			catch (Throwable e)
			{
				// Any failure while preparing the map or starting the address thread is printed,
				// leaving the location views visible.
				e.printStackTrace();
			}
		}
		else
		{
			setLocationViewsVisible(false);
		}
	}

	static LatLng toLatLng(double latitude, double longitude)
	{
		return new LatLng(latitude, longitude);
	}

	/**
	 * Shows the location pin on the map and moves the camera to it.
	 */
	private static void updateMapMarker(GoogleMap googleMap, LatLng location, Marker marker)
	{
		// Does nothing until a map is available, so callers may pass a null map.
		if (googleMap == null)
			return;

		// clear removes every marker, so with no marker object a new pin is added at the location,
		// using the default marker when the pin drawable cannot be loaded.
		googleMap.clear();

		if (marker == null)
		{
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_pin);

			if (descriptor != null)
			{
				googleMap.addMarker(new MarkerOptions().position(location).icon(descriptor));
			}
			else
			{
				googleMap.addMarker(new MarkerOptions().position(location));
			}

		}
		else
		{
			marker.setPosition(location);
		}

		// Zoom level 15 is applied on every call, not only on the first.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 15);
		googleMap.moveCamera(cameraUpdate);
	}

	/**
	 * Blocking reverse-geocode of a point into text. The address lines of the first result are
	 * joined with a trailing space each, e.g. lines "A" and "B" give "A B ". No result, or any
	 * exception, gives the unknown-location string.
	 */
	private String addressOf(LatLng loc) {
		Geocoder geocoder = new Geocoder(getApplicationContext());
		StringBuilder sb = new StringBuilder();
		try {
			List<Address> listaddress = geocoder.getFromLocation(loc.latitude, loc.longitude, 1);
			if (listaddress != null && !listaddress.isEmpty())
			{
				Address address = listaddress.get(0);
				int max = address.getMaxAddressLineIndex();
				for (int i = 0; i <= max; i++)
				{
					sb.append(address.getAddressLine(i)).append(' ');
				}
			}
			else
			{
				sb.append(getString(R.string.string_unknown_location));
			}
		}
		catch (Exception e)
		{
			sb.append(getString(R.string.string_unknown_location));
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The keyboard is raised on focus only on non-tablet configurations.
		if (hasFocus)
		{
			if (!CommonUtils.isTabletConfig(SNoteApp.getInstance()))
			{
				showKeyboardDelayed();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// mViewMode routes back through the state machine so list mode and map mode close
		// themselves before the activity does.
		if (mViewMode)
		{
			handleBackNavigation();
		}
		else
		{
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// In view mode the menu items are inflated but all hidden; onPrepareOptionsMenu reveals
		// the done item in list mode.
		if (mViewMode)
		{
			getMenuInflater().inflate(R.menu.menu_addtag_activity, menu);
			int size = menu.size();
			for (int i = 0; i < size; i++)
			{
				menu.getItem(i).setVisible(false);
			}
		}
		else
		{
			if (isLongActionBarType())
			{
				getActionBar().setDisplayShowCustomEnabled(true);
			}
			else
			{
				getMenuInflater().inflate(R.menu.menu_addtag_activity, menu);
			}
		}
		return true;
	}

	/**
	 * False only when both lists have the same size and every baseline tag is still selected.
	 * Example: baseline [a, b] against [b, a] gives false; against [a, c] or [a] gives true.
	 */
	private boolean hasTagChanges() {
		boolean updateFlag;
		if (mSavedTags.size() == mSelectedTags.size())
		{
			updateFlag = false;
			for (String tag : mSavedTags)
			{
				if (!mSelectedTags.contains(tag))
				{
					updateFlag = true;
				}
			}
		}
		else
		{
			updateFlag = true;
		}

		return updateFlag;
	}

	/**
	 * Enables the done item only when the tags have changed.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		if (mViewMode)
		{
			// In list mode the done item appears only when some checked flag differs from the
			// backup at the same position, or the list length changed; cancel stays hidden.
			if (mState == STATE_FOUR)
			{
				MenuItem doneItem = menu.findItem(R.id.tagDone);
				boolean status = false;

				if (mBackupTagItems.size() == mTagItems.size())
				{
					for (int i = 0; i < mBackupTagItems.size(); ++i)
					{
						if (mTagItems.get(i).checked != mBackupTagItems.get(i).checked)
						{
							status = true;
							break;
						}
					}
				}
				else
				{
					status = true;
				}

				if (status)
				{
					doneItem.setVisible(true);
				}
				else
				{
					doneItem.setVisible(false);
				}
				MenuItem cancelItem = menu.findItem(R.id.tagCancel);
				cancelItem.setVisible(false);
			}

		}
		else
		{
			// Outside view mode the done control follows hasTagChanges: the custom button is
			// recoloured and enabled or dimmed, or the menu item is enabled or disabled.
			if (isLongActionBarType())
			{
				if (hasTagChanges())
				{
					doneButton.setTextColor(getResources().getColor(R.color.colorlist_ffffff));
					doneButton.setEnabled(true);
				}
				else
				{
					doneButton.setTextColor(getResources().getColor(R.color.filemanager_text_shadow_white_30));
					doneButton.setEnabled(false);
				}
			}
			else
			{
				MenuItem marksItem = menu.findItem(R.id.tagDone);
				if (hasTagChanges())
				{
					marksItem.setEnabled(true);
				}
				else
				{
					marksItem.setEnabled(false);
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (mViewMode)
		{
			// The popup is anchored to the old layout, so it is dismissed; the action bar and chip
			// rows are rebuilt because their widths depend on screen size.
			if (null != mListpopupWindow)
				mListpopupWindow.dismiss();
			setActionbarForState(mState);
			if (mState == STATE_THREE)
			{
				populateCurrentTagViews();
			}
			else if (mState == STATE_TWO)
			{
				showSavedTagText();
			}
		}
		else
		{
			if (isLongActionBarType())
			{
				setupActionBar();
			}
			else
			{
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					mEmptyLayout1.setVisibility(View.GONE);
					mEmptyLayout2.setVisibility(View.GONE);
				}
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					mEmptyLayout1.setVisibility(View.VISIBLE);
					mEmptyLayout2.setVisibility(View.VISIBLE);
				}

				invalidateOptionsMenu();

				refreshTagViews();
			}
		}

	}

	final void confirmEdit()
	{
		// In map mode Done only leaves the picker and never finishes the activity.
		if (mState == STATE_FIVE)
		{
			// A newly picked point becomes the committed location, the mode becomes EDIT and the
			// main map reloads at the new point.
			if (locationTypeChange)
			{
				latitude = newLatitude;
				longitude = newLongitude;
				mLocationMode = TagEditMode.EDIT;
				setLocationEditMode(false);
				loadMap();
			}
			else
			{
				// Without a new pick, an existing location is kept as EDIT; with none, the user is
				// told the location tag is discarded.
				if (isLocationEditable())
				{
					mLocationMode = TagEditMode.EDIT;
				}
				else
				{
					/**
					 * No upload and current location
					 */
					if (mToast == null)
					{
						mToast = Toast.makeText(AddTagActivity.this, getString(R.string.string_no_location_to_save_location_tag_discarded),
								Toast.LENGTH_SHORT);
					}
					else
					{
						mToast.setText(getString(R.string.string_no_location_to_save_location_tag_discarded));
					}
					mToast.show();
				}
				setLocationEditMode(false);
			}
			// Nothing selected, nothing changed and no location in play: the screen cancels, with
			// the saveClicked extra telling the caller that Done was pressed.
			return;
		} else if (mSelectedTags.size() == 0 && !hasTagChanges()
				&& !mLocationTagAlreadyExists &&
				mLocationMode == TagEditMode.NONE)
		{
			if (mToast == null)
			{
				mToast = Toast.makeText(AddTagActivity.this, getString(R.string.string_no_content_to_save_tag_discarded),
						Toast.LENGTH_SHORT);
			}
			else
			{
				mToast.setText(getString(R.string.string_no_content_to_save_tag_discarded));
			}
			mToast.show();

			Intent intent = new Intent();

			intent.putExtra(EXTRA_NOTE_TAG_SAVECLICK, true);
			setResult(RESULT_CANCELED, intent);
			finish();
			return;
		}
		// Every tag the page had is first set to a count of 0 for this page, then each current tag
		// is added back, so removed tags drop off and kept ones are rewritten.
		for (String str : mOrigTags)
		{
			TagQueryHelper.replaceTagAndCount(AddTagActivity.this, str, 0, mPage,
					mPath, mLockFlag);
		}
		for (String str : mSelectedTags)
		{
			TagQueryHelper.addTag(AddTagActivity.this, str, mPage, mPath, mLockFlag);
		}

		Intent intent = new Intent();
		intent.putExtra(EXTRA_NOTE_TAG_CHANGE, mPage);
		// The caller receives the mode as its ordinal, so reordering TagEditMode
		// changes the result.
		intent.putExtra(EXTRA_NOTE_TAG_LOCATION_TYPE, mLocationMode.ordinal());
		intent.putExtra(EXTRA_NOTE_TAG_PATH, mPath);
		intent.putExtra(EXTRA_NOTE_TAG_ACTION, mSelectedTags);
		// Coordinates are returned only when a location is set; for NONE or DELETE the caller gets
		// the mode alone.
		if (mLocationMode == TagEditMode.EDIT)
		{
			intent.putExtra(EXTRA_NOTE_LOCATION_TAG_LATITUDE, latitude);
			intent.putExtra(EXTRA_NOTE_LOCATION_TAG_LONGITUDE, longitude);
		}
		setResult(RESULT_OK, intent);
		finish();

	}

	final void cancelEdit()
	{
		if (mState == STATE_FIVE)
		{
			setLocationEditMode(false);
		}
		else
		{
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (mViewMode)
		{
			switch (item.getItemId())
			{
			// Done in list mode applies the checkboxes to the selection and returns to the editor
			// with refreshed suggestions.
			case R.id.tagDone:
				mState = STATE_THREE;
				applyTagListChanges();
				refreshAutoComplete();
				showEditMode();
				break;

			case android.R.id.home:
			case R.id.tagCancel:
				handleBackNavigation();
				break;

			default:
				break;
			}
		}
		else
		{
			/**
			 * Edit View
			 */
			if (isLongActionBarType())
			{
				return true;
			}
			switch (item.getItemId())
			{
			case R.id.tagCancel:
			case android.R.id.home:
				cancelEdit();
				break;
			case R.id.tagDone:
				confirmEdit();
				break;

			default:
				break;
			}
		}

		return true;
	}

	/**
	 * Notifies the list, updates the underline and button list, then rebuilds the chips for the
	 * current layout.
	 */
	final void refreshTagViews()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
		toggleUnderLine();
		updateButtonListVisibility();

		if (mViewMode)
		{
			populateCurrentTagViews();
		}
		else
		{
			refreshTagRows();
		}
	}

	private LinearLayout createTagRowLayout()
	{
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_bottom));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}

	/**
	 * Lays selected tags out as wrapping horizontal rows. Widths add up item by item and a new row
	 * starts when the running width passes the screen width, or 75% of it on tablets in landscape.
	 * Example: screen 1080, padding 20, margin 10, items 400 wide: running widths 430, 840, then
	 * 1250 exceeds 1080, so the third item starts row two at 420.
	 */
	private void refreshTagRows()
	{
		if (mTextLayout == null)
		{
			return;
		}
		mTextLayout.removeAllViews();
		final int x_padding =
				getResources()
						.getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_padding_left);
		final int item_margin = getResources()
				.getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_right);

		int linecount = 0;
		mTextLayout.addView(createTagRowLayout());

		int containerWidth = x_padding + 0;
		for (String str : mSelectedTags)
		{
			LinearLayout taglistitem = (LinearLayout) ((LayoutInflater) getSystemService(Context
					.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.note_tag_list_item, mTextLayout,
					false);

			TextView item = (TextView) taglistitem
					.findViewById(R.id.note_tag_activity_taglist_title);
			LinearLayout itemlayout = (LinearLayout) taglistitem
					.findViewById(R.id.note_tag_activity_taglist_item);
			item.setText(str);
			// Caps each tag label at 300 pixels so a long tag cannot exceed a row by itself.
			item.setMaxWidth(300);
			item.setFocusable(false);

			// measure(0, 0) uses unspecified specs, giving the item's natural width before it is
			// attached.
			taglistitem.measure(0, 0);

			containerWidth += (taglistitem.getMeasuredWidth() + item_margin);
			if (this.getResources().getBoolean(R.bool.tablet_config)) {
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (containerWidth > CommonUtils.getScreenSize(getApplicationContext()).x) {
						// Move to a new row
						mTextLayout.addView(createTagRowLayout());
						containerWidth = taglistitem.getMeasuredWidth() + x_padding;

						linecount++;
					}
				} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (containerWidth > CommonUtils.getScreenSize(getApplicationContext()).x * 0.75) {
						// Move to a new row
						mTextLayout.addView(createTagRowLayout());
						containerWidth = taglistitem.getMeasuredWidth() + x_padding;
						linecount++;
					}
				}
			} else {
				if (containerWidth > CommonUtils.getScreenSize(getApplicationContext()).x) {
					// Move to a new row
					mTextLayout.addView(createTagRowLayout());
					containerWidth = taglistitem.getMeasuredWidth() + x_padding;
					linecount++;
				}
			}

			((LinearLayout) mTextLayout.getChildAt(mTextLayout.getChildCount() - 1))
					.addView(taglistitem);

			itemlayout.setOnClickListener(new TagClickListener(this, str));
		}

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ScrollView) mTextLayout.getParent()).getLayoutParams();
		// Up to two wraps the scroll area fits its content; more fixes its height so the rows
		// scroll.
		if (linecount < 2)
		{
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			mTextLayout.setPadding(0, 0, 0, 0);
		}
		else
		{
			params.height = this.getResources().getDimensionPixelSize(
					R.dimen.note_addtags_createtag_button_layout_height);
			mTextLayout.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_bottom));
		}
		((ScrollView) mTextLayout.getParent()).setLayoutParams(params);
		updateButtonListVisibility();

		if (isMultiPaneLayout() && mSelectedTags.size() > 0)
		{
			findViewById(R.id.note_tag_activity_under_line_page_title_line).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.note_tag_activity_under_line_page_title_line).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A note stored in the private area closes this screen when private mode is off.
		if (CommonUtils.isPrivatePath(getApplicationContext(), mPath) && !CommonUtils.isPrivateModeEnabled(this))
		{
			finish();
			return;
		}
		if (!mIsKnoxMode)
		{
			// The map is reloaded on every resume, after returning from settings as well.
			loadMap();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// One-shot location requests are removed when the screen leaves the foreground.
		stopLocationUpdates();
	}

	/**
	 * Builds one MaxLengthInputFilter capped at DEFAULT_MAX_INPUTFIELD_LENGTH (64) with the
	 * over-length message, and records the cap in maxTagLength; the context argument is passed to
	 * the filter.
	 */
	private InputFilter[] createLengthFilter(Context context, int intstringNumber, int intstringId)
	{
		maxTagLength = DEFAULT_MAX_INPUTFIELD_LENGTH;
		InputFilter[] lengthFilter = new InputFilter[1];
		lengthFilter[0] = new MaxLengthInputFilter(this, DEFAULT_MAX_INPUTFIELD_LENGTH, context,
				R.string.string_maximum_number_of_characters_hpd_exceeded);

		return lengthFilter;
	}

	private void loadTagData()
	{
		if (mTagResolver == null)
		{
			mTagResolver = new TagQueryHelper();
		}

		if (mTags == null)
		{
			mTags = new ArrayList<String>();
		}
		else
		{
			mTags.clear();
		}
		// The known names come from the store; the selection comes from the intent extra.
		mTags = TagQueryHelper.getAllTagNames(AddTagActivity.this);

		if (mSelectedTags == null)
		{
			mSelectedTags = new ArrayList<String>();
		}
		else
		{
			mSelectedTags.clear();
		}

		mSelectedTags = getIntent().getStringArrayListExtra(EXTRA_NOTE_TAG_LIST);

		if (mSavedTags == null)
		{
			mSavedTags = new ArrayList<String>();
		}
		else
		{
			mSavedTags.clear();
		}
		// After recreation the baseline is the saved one, and selected tags missing from the store
		// are appended to mTags so each gets an entry below.
		if (mRestoreSavedTags != null)
		{
			mSavedTags.addAll(mRestoreSavedTags);
			for (String whs : mSelectedTags)
			{
				if (!mTags.contains(whs))
				{
					mTags.add(whs);
				}
			}
		}
		else
		{
			mSavedTags.addAll(mSelectedTags);
		}

		if (mOrigTags == null)
		{
			mOrigTags = new ArrayList<String>();
		}
		else
		{
			mOrigTags.clear();
		}
		mOrigTags.addAll(mSelectedTags);

		if (mTagItems == null)
		{
			mTagItems = new ArrayList<TagItem2>();
		}
		else
		{
			mTagItems.clear();
		}

		if (mBackupTagItems == null)
		{
			mBackupTagItems = new ArrayList<TagItem2>();
		}
		else
		{
			mBackupTagItems.clear();
		}

		// count tallies selected tags found among the known names; each entry's page count comes
		// from TagQueryHelper.countPagesForTag.
		int count = 0;
		TagItem2 tagItem;
		for (String name : mTags)
		{
			tagItem = new TagItem2();
			tagItem.name = name;
			if (mSelectedTags != null)
			{
				if (mSelectedTags.contains(tagItem.name))
				{

					count++;
					tagItem.checked = true;
				}
				else
				{
					tagItem.checked = false;
				}
			}
			tagItem.index = TagQueryHelper.countPagesForTag(AddTagActivity.this, tagItem.name);
			mTagItems.add(tagItem);
		}

		// Selected tags unknown to the store get checked entries with a count of 1. Example: known
		// [a, b], selected [b, c]: a is unchecked, b checked, count 1 is below 2, so c is added.
		if (mSelectedTags != null && count < mSelectedTags.size())
		{
			for (String name : mSelectedTags)
			{
				if (!mTags.contains(name))
				{
					tagItem = new TagItem2();
					tagItem.name = name;
					tagItem.index = 1;
					tagItem.checked = true;

					mTagItems.add(tagItem);
				}
			}
		}

	}

	/**
	 * The keyboard is requested 100 ms later through PostShowInputRunnable, and only when
	 * accessoryKeyboardState reports 0.
	 */
	final void showKeyboardDelayed()
	{
		InputMethodManager imm = ((InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		int state = accessoryKeyboardState(imm);
		if (state == 0)
		{
			Handler handler = new Handler();
			handler.postDelayed(new PostShowInputRunnable(this), 100);
		}
	}

	/**
	 * The underline under the tag list shows only when at least one tag name exists.
	 */
	private void toggleUnderLine() {
		if (mUnderLineView != null) {
			if (mTags.size() > 0) {
				mUnderLineView.setVisibility(View.VISIBLE);
			} else {
				mUnderLineView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The selected-tags button list shows only when the page has tags; the all-tags list is always
	 * shown when present.
	 */
	private void updateButtonListVisibility()
	{
		if (mButtonList != null)
		{
			if (mSelectedTags.size() == 0)
			{
				mButtonList.setVisibility(View.GONE);
			}
			else
			{
				mButtonList.setVisibility(View.VISIBLE);
			}
		}
		if (mAllList != null)
		{
			mAllList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Multi-pane styling applies to every model index except 0 and 3.
	 */
	private static boolean isMultiPaneLayout()
	{
		return CommonUtils.getModelIndex() != 0 && CommonUtils.getModelIndex() != 3;
	}

	/**
	 * The long action bar with custom buttons is used only on non-tablet configurations whose
	 * resources enable it.
	 */
	private boolean isLongActionBarType()
	{
		boolean longActionbar = false;
		if (!getResources().getBoolean(R.bool.tablet_config)
				&& getResources().getBoolean(R.bool.support_actionbar_long_type))
		{
			longActionbar = true;
		}
		return longActionbar;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Menu entries are told apart by their displayed text. Unselect all lowers the count of
		// every checked entry; select all raises the count of every unchecked one, so counts stay
		// in step with checked flags.
		if (item.toString().equals(getString(R.string.string_unselect_all))) {
			Iterator<TagItem2> iter = mTagItems.iterator();
			while (iter.hasNext()) {
				TagItem2 tagItem = iter.next();
				if (tagItem.checked) {
					tagItem.checked = false;
					tagItem.index--;
				}
			}
			mSelectedCountButton.setText(getString(R.string.string_pd_selected, 0));
		} else if (item.toString().equals(getString(R.string.string_select_all))) {


			Iterator<TagItem2> iter = mTagItems.iterator();
			while (iter.hasNext()) {
				TagItem2 tagItem = iter.next();
				if (!tagItem.checked) {
					tagItem.checked = true;
					tagItem.index++;
				}
			}
			mSelectedCountButton.setText(getString(R.string.string_pd_selected, countSelectedTags()));

		}
		mAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.note_tag_list_done_btn:
			mState = STATE_THREE;
			applyTagListChanges();
			refreshAutoComplete();
			showEditMode();

			break;
		case R.id.actionbar_cancel_item_view:
			cancelEdit();
			break;
		case R.id.actionbar_done_item_view:
			confirmEdit();
			break;
		case R.id.selectmode_all_layout: {
			// The select-all row toggles its checkbox itself, so the new state is the inverse of
			// the current one.
			boolean checked = !mSelectAllCheckBox.isChecked();
			mSelectAllCheckBox.setChecked(checked);
			boolean isTagDeleted = false;
			if (checked) { // Select all
				for (TagItem2 tagItem : mTagItems) {
					if (!tagItem.checked) {
						tagItem.checked = true;
						tagItem.index++;
					}
				}
			} else { // Deselect all
				// unused tags will be deleted
				for (TagItem2 tagItem : mTagItems) {
					if (tagItem.checked) {
						// A checked tag with count 1 drops to 0 here and will be removed by
						// applyTagListChanges, so a toast warns that unused tags will be deleted.
						if (tagItem.index == 1) {
							isTagDeleted = true;
						}
						tagItem.checked = false;
						tagItem.index--;
					}
				}
			}
			if (isTagDeleted)
				Toast.makeText(getApplicationContext(),
						getApplicationContext().getString(R.string.string_delete_unused_tag_toast),
						Toast.LENGTH_SHORT).show();

			mAdapter.notifyDataSetChanged();
			updateSelectAllState();
			markSearchActive(true);
			invalidateOptionsMenu();
		}
			break;
		// Hiding the location drops a location picked in this session back to NONE, but marks an
		// existing tag as DELETE so the caller removes it.
		case R.id.location_delete_icon:
			setLocationViewsVisible(false);
			/**
			 * If the location tag did not exist at the beginning, set mode to be
			 * NONE
			 */
			if (!mLocationTagAlreadyExists)
			{
				mLocationMode = TagEditMode.NONE;
			}
			else
			{
				mLocationMode = TagEditMode.DELETE;
			}
			break;
		case R.id.map_expansion_btn:
		case R.id.no_location_map_expansion_btn: {
			// The map needs a network; without one a toast points to location settings.
			if (!isNetworkAvailable())
			{
				if (mToast == null)
				{
					mToast = Toast.makeText(AddTagActivity.this, getString(R.string.string_turn_on_gps_and_enable_wireless_networks_in_location_settings),
							Toast.LENGTH_SHORT);
				}
				else
				{
					mToast.setText(getString(R.string.string_turn_on_gps_and_enable_wireless_networks_in_location_settings));
				}
				mToast.show();
			}
			else if (CommonUtils.isLocationTagEnabled())
			{
				enterMapSelection();
			}
			else
			{
				// When location tags are disabled, a dialog built once and reused offers the
				// settings screen; the keyboard is hidden first so it does not cover the dialog.
				if (mLocationSettingDialog == null)
				{
					mLocationSettingDialog = new AlertDialog.Builder(this)
							.setTitle(R.string.string_enable_location_tags)
							.setMessage(R.string.string_enable_location_tags_in_settings_to_create_desc)
							.setPositiveButton(R.string.string_settings, new OpenSettingsClickListener(this))
							.setNegativeButton(R.string.string_cancel, new EmptyDialogClickListener(this))
							.create();
				}
				if (!mLocationSettingDialog.isShowing())
				{
					if (mTagTextView != null && mInputMethodManager.isActive())
					{
						mInputMethodManager.hideSoftInputFromWindow(mTagTextView.getWindowToken(), 0);
					}
					mLocationSettingDialog.show();
				}
			}
			break;
		}
		case R.id.tag_create_btn:
			// The typed text is trimmed before being added, then the field is cleared after the
			// editor refreshes.
			addTagToList(mTagTextView.getText().toString().trim());
			Toast.makeText(AddTagActivity.this, getString(R.string.string_tag_added),
					Toast.LENGTH_SHORT).show();
			showEditMode();
			mTagTextView.setText("");
			break;
		case R.id.tag_add_list_btn:
			if (mInputMethodManager.isActive())
			{
				mInputMethodManager.hideSoftInputFromWindow(mTagTextView.getWindowToken(), 0);
			}
			// The backup is taken before list mode opens so back can discard checkbox changes.
			mState = STATE_FOUR;
			copyTagItems(mTagItems, mBackupTagItems);
			showTagListMode();
			break;
		case R.id.map_view_mode_my_location_btn:
			// Jumps the search map to the device position and puts the last address back in the
			// search field.
			moveToCurrentLocation();
			mapSearchView.setQuery(oldLocation, false);
			mapSearchView.clearFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the checkboxes into mSelectedTags. An unchecked entry whose count has fallen to 0 or
	 * below is also dropped from mTags and, through iter.remove, from mTagItems during the loop.
	 */
	private void applyTagListChanges()
	{
		for (Iterator<TagItem2> iter = mTagItems.iterator(); iter.hasNext();)
		{
			TagItem2 tagItem = iter.next();
			if (tagItem.checked)
			{
				if (!mSelectedTags.contains(tagItem.name))
					mSelectedTags.add(tagItem.name);
			}
			else
			{
				if (mSelectedTags.contains(tagItem.name))
				{
					mSelectedTags.remove(tagItem.name);
				}
				// tag to be deleted from tag list
				if (tagItem.index <= 0)
				{
					if (mTags.contains(tagItem.name))
					{
						mTags.remove(tagItem.name);
					}
					iter.remove();
				}
			}
		}
	}

	/**
	 * Shows the best last-known fix from every provider at once, then asks each enabled provider
	 * except the passive one for a single update on the main looper. The LocationManager is kept
	 * so stopLocationUpdates can cancel those requests.
	 */
	private void moveToCurrentLocation() {
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			List<String> providers = locationManager.getAllProviders();
			if (providers != null) {
				mLastLocation = null;
				for (String provider : providers) {
					Location l = locationManager.getLastKnownLocation(provider);
					if (l == null) {
						continue;
					}
					if (mLastLocation == null || isBetterLocation(l, mLastLocation)) {
						mLastLocation = l;
					}
				}
				// Setting locationTypeChange here means Done in the picker commits this position.
				if (mLastLocation != null)
				{
					LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
					updateMapMarker(searchMap, latLng, searchMarker);
					newLatitude = mLastLocation.getLatitude();
					newLongitude = mLastLocation.getLongitude();
					locationTypeChange = true;
				}

				List<String> providerList = locationManager.getProviders(true);
				if (providerList != null) {
					for (String provider : providerList) {
						if (provider.equals(LocationManager.PASSIVE_PROVIDER)) {
							continue;
						}
						locationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
					}
				}
			}
		}
	}

	/**
	 * Prefers by age first, then accuracy. Example: a fix 3 minutes newer wins outright. One 30
	 * seconds newer with accuracy 50 against 20 has delta 30: less accurate but within 200, so it
	 * wins only if both come from the same provider.
	 */
	private boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > MIN_TIME;
		boolean isSignificantlyOlder = timeDelta < -MIN_TIME;
		boolean isNewer = timeDelta > 0;

		// If it's been more than two minutes since the current location, use
		// the new location
		if (isSignificantlyNewer) {
			return true;

		} else if (isSignificantlyOlder) {
			// If the new location is more than two minutes older, it must be
			// worse
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = (location.getProvider() == null) ? currentBestLocation.getProvider() == null : location.getProvider()
				.equals(
						currentBestLocation.getProvider());

		// Determine location quality using a combination of timeliness and
		// accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		return false;
	}

	/**
	 * Removes the shared listener, which covers every pending single update.
	 */
	final void stopLocationUpdates()
	{
		if (locationManager != null)
		{
			locationManager.removeUpdates(mLocationListener);
		}
	}

	@Override
	protected void onDestroy()
	{

		if (finishReceiver != null)
		{
			unregisterReceiver(finishReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Suggestions list only tags not yet on this page, so checked tags cannot be picked again from
	 * the dropdown.
	 */
	final void refreshAutoComplete() {
		ArrayList<String> autoCompleteList = new ArrayList<String>();
		for (TagItem2 tagItem : mTagItems) {
			if (!tagItem.checked) {
				autoCompleteList.add(tagItem.name);
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.note_add_tag_auto_complete_item, autoCompleteList);
		mTagTextView.setAdapter(adapter);
	}

	/**
	 * Enters or leaves the map selection mode.
	 *
	 * @param enable
	 */
	private void setLocationEditMode(boolean enable) {

		if (enable) {
			if (mInputMethodManager.isActive()) {
				mInputMethodManager.hideSoftInputFromWindow(mTagTextView.getWindowToken(), 0);
			}
			mEditViewScrollView.setVisibility(View.GONE);
			// The search layout, map and search field are set up once, the first time the picker
			// opens.
			if (mMapViewModeLayout == null)
			{
				mMapViewModeLayout = (RelativeLayout) findViewById(R.id.note_tag_map_view_mode_layout);
				setupMapSearchView();
				ImageButton mSearchMapNowLocationButton = (ImageButton) findViewById(R.id.map_view_mode_my_location_btn);
				mSearchMapNowLocationButton.setOnClickListener(this);
				new HttpRequestTask();
				searchMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapview_search_mode)).getMap();
				searchMap.setMyLocationEnabled(false);
				searchMap.getUiSettings().setZoomControlsEnabled(false);
			}
			// The candidate point and flag are reset so Done without a new pick keeps the
			// committed location.
			newLatitude = 0.0;
			newLongitude = 0.0;
			locationTypeChange = false;
			mMapViewModeLayout.setVisibility(View.VISIBLE);
			if (mapSearchView != null) {
				mapSearchView.setQuery(oldLocation, false);
				mapSearchView.clearFocus();
			}
			mState = STATE_FIVE;
		} else {

			// Leaving the picker cancels pending location requests and clears the search map
			// before restoring the editor.
			stopLocationUpdates();

			if (mInputMethodManager.isActive()) {
				mInputMethodManager.hideSoftInputFromWindow(mapSearchView.getWindowToken(), 0);
			}
			if (searchMap != null) {
				searchMap.clear();
			}
			mEditViewScrollView.setVisibility(View.VISIBLE);
			mMapViewModeLayout.setVisibility(View.GONE);
			// The location row returns only if there is still a location to show.
			if (isLocationEditable()) {
				setLocationViewsVisible(true);
			} else {
				setLocationViewsVisible(false);
			}
			if (mSelectedTags.size() > 0) {
				populateCurrentTagViews();
			}
			mState = STATE_THREE;
		}
		setActionbarForState(mState);

	}

	/**
	 * @param mflag
	 *            : not used in the current implementation.
	 */
	final boolean markSearchActive(boolean mflag) {

		// The argument is not read; the flag is always set to true.
		searchActive = true;
		return searchActive;
	}

	/**
	 * Two id sets cover the two layouts: the read-only view ids, or the editor ids around the map.
	 */
	private void hideLocationViews(boolean isView) {
		if (isView) {
			int ids[] = { R.id.tag_view_location, R.id.tag_location_position,
					R.id.mapview, R.id.tag_view_location_title_line };

			for (int id : ids) {
				View v = findViewById(id);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
			}
		} else {
			int ids[] = { R.id.note_tag_location_outer_mapview, R.id.mapview,
					R.id.user_tags_title_line };

			for (int id : ids) {
				View v = findViewById(id);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Number of entries with the checked flag, shown in the selection bar.
	 */
	final int countSelectedTags()
	{
		int count = 0;
		for (TagItem2 item : mTagItems)
		{
			if (item.checked)
			{
				count++;
			}
		}

		return count;
	}

	/**
	 * Deep copy from the first list into the second: the target is cleared, then each entry is
	 * copied into a new TagItem2 so later edits to one list do not reach the other.
	 */
	private static void copyTagItems(ArrayList<TagItem2> aftertagitems,
			ArrayList<TagItem2> befortagitems) {
		befortagitems.clear();
		TagItem2 tagItem;
		for (Iterator<TagItem2> iter = aftertagitems.iterator(); iter.hasNext();) {
			final TagItem2 temp = iter.next();
			tagItem = new TagItem2();
			tagItem.checked = temp.checked;
			tagItem.index = temp.index;
			tagItem.name = temp.name;
			befortagitems.add(tagItem);
		}
	}

	private void handleBackNavigation()
	{
		// Back from list mode restores the backup and resyncs mSelectedTags from its checked
		// flags, undoing unsaved checkbox changes.
		if (mState == STATE_FOUR)
		{
			mState = STATE_THREE;
			searchActive = false;

			copyTagItems(mBackupTagItems, mTagItems);
			for (TagItem2 tagItem : mTagItems)
			{
				if (tagItem.checked)
				{
					if (!mSelectedTags.contains(tagItem.name))
					{
						mSelectedTags.add(tagItem.name);
					}
				}
				else
				{
					if (mSelectedTags.contains(tagItem.name))
					{
						mSelectedTags.remove(tagItem.name);
					}
				}
			}
			showEditMode();
		}
		else
		{
			// Back from the editor cancels the result; from the map picker it only closes the
			// picker; from the read-only view it finishes without setting a result.
			if (mState == STATE_THREE)
			{
				setResult(RESULT_CANCELED);
			}
			else if (mState == STATE_FIVE)
			{
				setLocationEditMode(false);
				return;
			}
			super.onBackPressed();
		}

	}

	private void setActionbarForState(int state)
	{
		// The read-only view uses a normal title bar with the up arrow.
		if (state == STATE_TWO)
		{
			actionBar = getActionBar();
			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
					| ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setTitle(getString(R.string.string_tags));

		}
		else if (state == STATE_THREE || state == STATE_FIVE)
		{
			invalidateOptionsMenu();
			actionBar = getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			View customViewLayout = LayoutInflater.from(this).inflate(
					R.layout.filemanager_actionbar_cancel_done_item, null);
			doneButton = (Button) customViewLayout
					.findViewById(R.id.actionbar_done_item_view);
			cancelButton = (Button) customViewLayout
					.findViewById(R.id.actionbar_cancel_item_view);
			doneButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);

			// The done label is picked from mState, not from the state argument: Save in the
			// editor, Done in the picker.
			if (mState == STATE_THREE)
			{
				doneButton.setText(R.string.string_save);
			}
			else if (mState == STATE_FIVE)
			{
				doneButton.setText(R.string.string_done);
			}
			actionBar.setCustomView(customViewLayout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		}
		else if (state == STATE_FOUR)
		{
			invalidateOptionsMenu();

			actionBar = getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			View customViewLayout = LayoutInflater.from(this).inflate(
					R.layout.filemanager_editview_selectionmode_actionbar, null);
			mSelectModeLayout = (LinearLayout) customViewLayout
					.findViewById(R.id.selectmode_all_layout);
			mSelectItemText = (TextView) customViewLayout
					.findViewById(R.id.selectionmode_selectall_text);
			mSelectAllCheckBox = (CheckBox) customViewLayout
					.findViewById(R.id.selectionmode_selectall_checkbox);

			mSelectModeLayout.setOnClickListener(this);

			// set initial state of the view
			updateSelectAllState();
			actionBar.setCustomView(customViewLayout, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		}
	}

	/**
	 * The checkbox is checked only when the list is non-empty and every entry is checked.
	 */
	private void updateSelectAllState()
	{
		String text = getResources().getString(R.string.string_pd_selected);

		mSelectItemText.setText(String.format(text, countSelectedTags()));
		if (mTagItems.size() != 0 && countSelectedTags() == mTagItems.size())
		{
			mSelectAllCheckBox.setChecked(true);
		}
		else
		{
			mSelectAllCheckBox.setChecked(false);
		}
	}

	/**
	 * Joins tags with ", ", leaving the separator off the last one. Example: [a, b, c] gives "a,
	 * b, c".
	 */
	private void showSavedTagText()
	{
		TextView mNoteTagText = (TextView) findViewById(R.id.note_tag_activity_taglist_title);
		StringBuilder displaymTags = new StringBuilder();
		for (String str : mSelectedTags)
		{
			if (mSelectedTags.get(mSelectedTags.size() - 1).equals(str))
			{
				displaymTags.append(str);
			}
			else
			{
				displaymTags.append(str).append(", ");
			}
		}

		mNoteTagText.setText(displaymTags.toString());

	}

	/**
	 * Places each selected tag chip in a RelativeLayout by margins, wrapping when the running x
	 * passes max_width. Example: max_width 1000, margin 10, chips 300 wide: starts at 0, 310 and
	 * 620, then 1230 exceeds 1000 and the fourth chip starts row two at 0.
	 */
	private void populateCurrentTagViews()
	{

		// Skips all work until the chip container is attached to its scroll view, since the
		// parent's layout params are changed below.
		if (mCurrentTagsLayout != null
				&& mCurrentTagsLayout.getParent() != null)
		{

			if (mCurrentTagsScrollView != null)
			{
				mCurrentTagsScrollView.setVisibility(View.VISIBLE);
			}

			if (mCurrentTagsLayout != null)
			{
				mCurrentTagsLayout.removeAllViews();
			}

			int xpos = 0;
			int padding = 0;
			int item_margin = getResources().getDimensionPixelSize(
					R.dimen.note_addtags_list__item_layout_margin_right);
			int max_width = 0;
			int line_height = (getResources()
					.getDimensionPixelSize(
							R.dimen.note_addtags_list__item_layout_margin_bottom) + getResources()
					.getDimensionPixelSize(R.dimen.note_addtags_list__item_sublayout_height));
			if (this.getResources().getBoolean(R.bool.tablet_config)) {
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					max_width = CommonUtils.getScreenSize(getApplicationContext()).x
							- getResources().getDimensionPixelSize(
									R.dimen.note_addtags_list_padding_left)
							- getResources().getDimensionPixelSize(
									R.dimen.note_addtags_list_padding_right);
				} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					max_width = (int) (CommonUtils.getScreenSize(getApplicationContext()).x * 0.75);
				}
			} else {
				max_width = CommonUtils.getScreenSize(getApplicationContext()).x
						- getResources().getDimensionPixelSize(
								R.dimen.note_tags_items_list_margin_left)
						- getResources().getDimensionPixelSize(
								R.dimen.note_tags_items_list_margin_right)
						- getResources().getDimensionPixelSize(
								R.dimen.note_tags_items_list_padding_end);

				// In a non-full-screen multi-window state the width comes from the window
				// rectangle instead of the screen size.
				if (mMultiWindowActivity != null && !mMultiWindowActivity.isNormalWindow())
				{
					SMultiWindowActivity tempMultiWindowActivity = new SMultiWindowActivity(this);
					Rect rect = tempMultiWindowActivity.getRectInfo();

					if (rect != null)
					{
						max_width = rect.width() - getResources()
								.getDimensionPixelSize(R.dimen.note_tags_items_list_margin_left)
								- getResources()
								.getDimensionPixelSize(
										R.dimen.note_tags_items_list_margin_right)
								- getResources()
								.getDimensionPixelSize(R.dimen.note_tags_items_list_padding_end);
					}
				}

			}

			int linecount = 0;
			for (String str : mSelectedTags) {

				RelativeLayout.LayoutParams layoutParams;

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				RelativeLayout item = (RelativeLayout) inflater.inflate(
						R.layout.note_add_tag_list_item,
						mCurrentTagsLayout, false);
				ImageView cancelBtn = (ImageView) item
						.findViewById(R.id.note_tag_activity_taglist_btn_close);
				TextView itemTextView = (TextView) item
						.findViewById(R.id.note_tag_activity_taglist_title);
				itemTextView.setText(str);
				itemTextView.setMaxWidth(getResources().getDimensionPixelSize(
						R.dimen.note_addtags_list_item_textview_max_width));
				itemTextView.setFocusable(false);
				if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
				{
					itemTextView.setBackgroundResource(R.drawable.selector_note_tag_button_right_bg);
					cancelBtn.setBackgroundResource(R.drawable.selector_note_tag_button_left_bg);
				}
				// first time, measure without padding
				item.measure(0, 0);
				// last item + padding + item size > max_width,
				// move to next row
				if (xpos == 0)
				{
					xpos += item.getMeasuredWidth() + padding;
				}
				else
				{
					xpos += item.getMeasuredWidth() + item_margin;
				}

				if (xpos > max_width)
				{
					xpos = item.getMeasuredWidth() + padding;
					linecount++;
				}

				layoutParams = (RelativeLayout.LayoutParams) item
						.getLayoutParams();
				// The start margin is the chip's right edge minus its width; the top margin is one
				// line height per wrapped row.
				layoutParams.setMarginsRelative(xpos + padding - item.getMeasuredWidth(),
						line_height * linecount, 0, 0);
				item.setLayoutParams(layoutParams);
				mCurrentTagsLayout.addView(item);

				((ScrollView) mCurrentTagsLayout.getParent())
						.post(new ScrollToBottomRunnable(this));
				cancelBtn.setOnClickListener(new TagDeleteClickListener(this, str));

			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ScrollView) mCurrentTagsLayout
					.getParent()).getLayoutParams();
			// Up to two wraps the container fits its content; from three on it is fixed in height
			// and scrolls. The final count is kept in mLocationTagRowCount.
			if (linecount < 3)
			{
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			else
			{
				params.height = this.getResources().getDimensionPixelSize(
						R.dimen.note_addtags_createtag_button_layout_height);

			}
			((ScrollView) mCurrentTagsLayout.getParent()).setLayoutParams(params);
			invalidateOptionsMenu();

			mLocationTagRowCount = linecount;
		}
	}

	/**
	 * Shows the editor: the list button when any tag name exists, else the create button, enabled
	 * only while text is typed; then the chips or the "no tags" text.
	 */
	final void showEditMode()
	{
		setActionbarForState(STATE_THREE);
		mEditViewScrollView.setVisibility(View.VISIBLE);
		if (mTags.size() > 0)
		{
			mAddListButton.setVisibility(View.VISIBLE);
			mCreateTagButton.setVisibility(View.GONE);
			mAddListButton.setEnabled(true);
			mCreateTagButton.setEnabled(false);

		}
		else
		{
			mCreateTagButton.setVisibility(View.VISIBLE);
			mAddListButton.setVisibility(View.GONE);
			if (mTagTextView.getText().length() > 0)
			{
				mCreateTagButton.setEnabled(true);
			}
			else
			{
				mCreateTagButton.setEnabled(false);
			}
		}

		if (mListModeLayout != null)
		{
			mListModeLayout.setVisibility(View.GONE);
		}

		if (mSelectedTags.size() > 0)
		{
			populateCurrentTagViews();
			mNoTagText.setVisibility(View.GONE);
		}
		else
		{
			mCurrentTagsScrollView.setVisibility(View.GONE);
			mNoTagText.setVisibility(View.VISIBLE);

		}
	}

	final void showTagListMode() {
		setActionbarForState(STATE_FOUR);
		mEditViewScrollView.setVisibility(View.GONE);
		mListModeLayout.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		updateSelectAllState();
	}

	/**
	 * Linear search by exact name; -1 means no entry.
	 */
	private int indexOfTag(String str) {
		for (int i = 0, N = mTagItems.size(); i < N; i++) {
			if (mTagItems.get(i).name.equals(str)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * addTagToList
	 *
	 * @param item
	 */
	private void addTagToList(String item)
	{
		// Adds the tag to the selection and the known names once each. An existing entry is
		// checked and gains one page; a new one is inserted at the front with a count of 1 so it
		// heads the list.
		if (!mSelectedTags.contains(item))
		{
			mSelectedTags.add(item);
		}
		if (!mTags.contains(item))
		{
			mTags.add(item);
		}

		TagItem2 tagItem;
		int pos = indexOfTag(item);
		if (pos != -1)
		{
			mTagItems.get(pos).checked = true;
			mTagItems.get(pos).index++;
		}
		else
		{
			tagItem = new TagItem2();
			tagItem.checked = true;
			tagItem.name = item;
			tagItem.index = 1;

			mTagItems.add(0, tagItem);
		}

		refreshAutoComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SETTING_LOCATION_SERVICE:
			// After returning from location settings, the handler is told only if location tags
			// are now enabled.
			if (CommonUtils.isLocationTagEnabled() && mUiHandler != null) {
				mUiHandler.sendEmptyMessage(HANDLE_MSG_UPDATE_LOCATION_STATUS);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Restyles the map search field through private SearchView fields named by string; if a field
	 * is missing or inaccessible the exception is printed and the rest of that styling is skipped.
	 */
	private void setupMapSearchView() {

		mapSearchView = (SearchView) findViewById(R.id.map_location_search_field);
		try {
			Field mSearchPlate = SearchView.class.getDeclaredField("mSearchPlate");
			mSearchPlate.setAccessible(true);
			LinearLayout searchBackground = (LinearLayout) mSearchPlate.get(mapSearchView);
			searchBackground.setBackgroundColor(getResources().getColor(R.color.color_transparent));

			int id = mapSearchView.getContext()
					.getResources()
					.getIdentifier("android:id/search_src_text", null, null);
			EditText editText = (EditText) mapSearchView.findViewById(id);
			editText.setTextColor(getResources().getColor(R.color.color_black));
			editText.setHintTextColor(getResources().getColor(R.color.note_tag_searchfield_hint_text));
			String s = getResources().getString(R.string.string_search);
			final int dens = getResources().getDisplayMetrics().densityDpi;
			// The search icon is sized to 1.25 times the text size and shifted up by 15 pixels at
			// 640 dpi or more, otherwise by 10.
			int height = (int) (editText.getTextSize() * 1.25);

			Drawable mHintImage = getResources().getDrawable(R.drawable.snote_ic_search);
			int title = dens >= 640 ? -15 : -10;
			// The icon replaces the first of three leading spaces in the hint, and the word
			// "search" follows.
			SpannableStringBuilder spn = new SpannableStringBuilder("   ");
			spn.append(s);
			mHintImage.setBounds(0,title,height,title + height);
			ImageSpan span = new ImageSpan(mHintImage);
			spn.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			editText.setHint(spn);
			editText.setPaddingRelative(0, 0, 0, 0);

			Field iconField = SearchView.class.getDeclaredField("mCloseButton");
			iconField.setAccessible(true);
			ImageView mView = (ImageView) iconField.get(mapSearchView);
			mView.setImageResource(R.drawable.snote_icon_textfield_close);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// Kept expanded so the field shows as an input, not as a collapsed icon.
		mapSearchView.onActionViewExpanded();
		mapSearchView.setOnQueryTextListener(new SearchQueryListener(this));

		if (mapSearchView != null) {

			Field field;
			try {
				field = SearchView.class.getDeclaredField("mSearchEditFrame");
				field.setAccessible(true);
				LinearLayout mEditFrame = (LinearLayout) field.get(mapSearchView);
				if (mEditFrame != null) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEditFrame
							.getLayoutParams();
					params.setMarginStart(0);
					params.setMarginEnd(0);
					params.topMargin = 0;
					params.bottomMargin = 0;
					mEditFrame
							.setBackgroundResource(R.drawable.selector_snote_searchfield_background);
				}

			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens the picker on the existing location when there is one; otherwise it starts from the
	 * device's current position.
	 */
	final void enterMapSelection()
	{
		setLocationEditMode(true);
		if (isLocationEditable())
		{
			updateMapMarker(searchMap, toLatLng(latitude, longitude), searchMarker);
		}
		else
		{
			moveToCurrentLocation();
		}
	}

	/**
	 * The accessory keyboard state is a device extension of InputMethodManager; where it is
	 * missing, 0 is given: no accessory keyboard is attached.
	 */
	private static int accessoryKeyboardState(InputMethodManager imm) {
		Object state = DeviceExtras.call(imm, "isAccessoryKeyboardState", new Class<?>[0]);
		// Any result that is not an Integer, including null, is read as 0.
		return state instanceof Integer ? (Integer) state : 0;
	}
}
