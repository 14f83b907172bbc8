/*
 * Runs the screen where a note page's tags and optional location are edited, and returns the
 * result to the caller. onCreate reads the page, path, lock flag, coordinates and tag list from
 * the launching Intent, and Initialize builds several parallel lists from the database and those
 * extras. The view keeps those lists in step as tags are added, checked or removed: mPassTagList
 * holds the page's tags, mAllTagList the TagItem rows with checked flag and page count, and
 * mStringExtra every known name. mAddTagActivityMode switches between tag edit, full tag list and
 * map search screens, and each switch rebuilds the action bar. saveAndFinish writes the tags
 * through TagQueryHelper and returns tags and location in the result Intent. The location parts
 * drive two AMap fragments and take coordinates from LocationManager and from the AMap geocoder
 * callbacks at the end.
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
import android.os.RemoteException;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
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

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.RuntimeRemoteException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.TagQueryHelper;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.background.HttpRequestTask;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clicks on chips, buttons and the custom action bar all land in onClick, and the select-all popup
 * lands in onMenuItemClick. The two overridden a(...) methods at the end receive results through
 * the geocoder interface declared here. Helper listeners created in the constructor take this
 * activity as an argument.
 */
public class AMapAddTagActivity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
        com.amap.api.services.geocoder.e {
    ImageButton tagCreateShowButton;
    ImageButton tagListShowButton;
    private ImageButton mLocationShowButton;
    private Button mActionBarDoneButton;
    private Button mActionBarCancelButton;
    Button selectAllButton;
    private Button mActionBarListDoneButton;
    private ImageView mSelectAllIcon;
    ActionBar actionBar;
    ListPopupWindow mList;
    private MapFragment fragment;
    AMap mMap;
    AMap mSearchMap;
    Marker mMarker;
    Marker mSearchMarker;
    Toast toast;
    private TagQueryHelper mTagHelper;
    InputMethodManager inMgr;
    private LocationManager mLocationManager;
    /**
     * Every tag name known to the app, loaded by TagQueryHelper.getAllTagNames and extended when a
     * new tag is typed. Whether it is empty decides if the tag-list button or the create button is
     * shown.
     */
    ArrayList<String> mStringExtra;
    /**
     * The tags the page carried when the screen opened. On save each of them is written back with
     * a count of 0 before the current tags are added again.
     */
    private ArrayList<String> mSuggestionList;
    /**
     * The tags currently attached to the page, in display order. The adds in this class check
     * contains first, so a name appears at most once. It is returned to the caller as
     * Action_taglist.
     */
    ArrayList<String> mPassTagList;
    /**
     * Baseline for hasTagChanges: the intent's tags on a fresh start, or the list saved in
     * onSaveInstanceState after recreation.
     */
    private ArrayList<String> mCurrentTagList;
    private ArrayList<String> mPrevTagList;
    /**
     * One TagItem per tag, holding the name, a checked flag and the number of pages using it.
     * findTagIndex searches it by name, and refreshAutoCompleteList offers its unchecked names as
     * suggestions.
     */
    ArrayList<TagItem> mAllTagList;
    /**
     * Deep copy of mAllTagList taken on entering the tag list screen. Back restores it, and
     * onPrepareOptionsMenu compares against it to decide whether Done is shown.
     */
    private ArrayList<TagItem> mBackupTagList;
    private SMultiWindowActivity mDetector;
    TagViewHolder mTagViewHolder;
    private String mCanvasMode;
    private String mFilePath;
    String mTagLocation;
    private int mPageNumber;
    int mShowingCount;
    /**
     * mLatitude and mLongitude hold the committed location that is returned on save. latitude and
     * longitude below hold the candidate picked on the map search screen; saveAndFinish copies it
     * across only while mHasSearchLocation is true.
     */
    double mLongitude;
    double mLatitude;
    double latitude;
    double longitude;
    private boolean mIsLocked;
    boolean mIsViewMode;
    boolean mHasSearchLocation;
    private boolean mHasLocationData;
    private boolean mIsNoKnox;
    /**
     * NONE, EDIT or DELETE. Its ordinal is returned as location_tag_edit_type, and together with
     * mHasLocationData it decides in isGoogleMapVisible whether the map is shown.
     */
    private TagAction mIsMapChanged;
    private BroadcastReceiver mFinishReceiver;
    Location mLastKnownLocation;
    String mAddress;
    com.amap.api.services.geocoder.c mGoogleRequestQueue;
    RelativeLayout tagRelativeLayout;
    private RelativeLayout mAllTagListLayout;
    private RelativeLayout mMapViewModeLayout;
    private RelativeLayout mTagLocationLayout;
    private LinearLayout mTagContainer;
    private View mTagUnderLine;
    View mTagCreateShowImage;
    private View mTagButtonList;
    private View mTagAllList;
    private View mEmptyImage1;
    private View mEmptyImage2;
    private ScrollView mTagListScrollView;
    ScrollView editModePage;
    TextView mLocationText;
    private TextView mNoLocationText;
    TextView mNoTagsTextView;
    EditText tagCreateEditText;
    SearchView mSearchView;
    AutoCompleteTextViewCustom tagCreateAutoText;
    /**
     * mAddTagActivityMode holds one of these values, though the rest of the class writes them as
     * literals: 2 view screen, 3 tag edit screen, 4 full tag list, 5 map search.
     */
    private final int EDIT_NORMAL_MODE;
    public final int EDIT_TAG_MODE;
    private final int TAG_VIEW_MODE;
    private final int CREATE_TAG_MODE;
    private final int EDIT_TAG_LIST_MODE;
    private final int MAP_VIEW_MODE;
    AlertDialog mBottomDialog;
    private AlertDialog mMapSettingDialog;
    /**
     * Starts at 3, the tag edit screen, until onCreate chooses the view screen for VIEW_MODE
     * pages.
     */
    private int mAddTagActivityMode;
    private boolean mTagListChanged;
    long mLastRequestTime;
    private final SMultiWindowActivity.StateChangeListener mStateChangeListener;
    /**
     * createTagInputFilters sets this to 64, the same character limit it gives TagLengthFilter.
     */
    int mMaxTagWidth;
    final BaseAdapter mTagListAdapter;
    private final LocationListener mLocationListener;
    final TagHandler fileHandler;

    /**
     * The listeners, the adapter and the handler are built here with a reference to this activity,
     * so they exist before onCreate wires them to views.
     */
    public AMapAddTagActivity() {
        EDIT_NORMAL_MODE = 0;
        EDIT_TAG_MODE = 1;
        TAG_VIEW_MODE = 2;
        CREATE_TAG_MODE = 3;
        EDIT_TAG_LIST_MODE = 4;
        MAP_VIEW_MODE = 5;
        mBottomDialog = null;
        mMapSettingDialog = null;
        mAddTagActivityMode = 3;
        mTagListChanged = false;
        mLastRequestTime = 0L;
        mStateChangeListener = new MultiWindowStateListener2(this);
        mMaxTagWidth = 0;
        mTagListAdapter = new TagListAdapter2(this);
        mLocationListener = new TagLocationListener(this);
        fileHandler = new TagHandler(this);
    }

    /**
     * Static bridges like this one let code that holds only an activity reference reach private
     * fields and methods. This one leaves the text alone while no location string has been set.
     */
    static void updateLocationText(AMapAddTagActivity activity) {
        if (activity.mTagLocation != null) {
            activity.mLocationText.setText(activity.mTagLocation);
        }
    }

    /**
     * Clearing mBottomDialog lets uncheckTag build and show a new confirmation dialog next time.
     * It returns null.
     */
    static AlertDialog clearDeleteTagDialog(AMapAddTagActivity activity, AlertDialog dialog) {
        activity.mBottomDialog = null;
        return null;
    }

    static String getAddress(AMapAddTagActivity activity, LatLng latLng) {
        return activity.getAddressFromLatLng(latLng);
    }

    static void moveMarker(AMapAddTagActivity activity, AMap map, LatLng latLng, Marker marker) {
        activity.moveMarker1(map, latLng, marker);
    }

    /**
     * With removeFromAll the tag is dropped from the known names and from mAllTagList. Without it
     * the row stays but is unchecked and its page count drops by one. The tag must already be in
     * mAllTagList: findTagIndex gives -1 otherwise, which neither remove nor get accept.
     */
    static void removeTag(AMapAddTagActivity activity, String tag, boolean removeFromAll) {
        if (activity.mPassTagList.contains(tag)) {
            activity.mPassTagList.remove(tag);
        }
        if (removeFromAll && activity.mStringExtra.contains(tag)) {
            activity.mStringExtra.remove(tag);
        }
        int index = activity.findTagIndex(tag);
        if (removeFromAll) {
            activity.mAllTagList.remove(index);
        } else {
            activity.mAllTagList.get(index).checked = false;
            activity.mAllTagList.get(index).count--;
        }
        // The create button follows the text box: enabled only while some text is typed.
        if (activity.tagCreateAutoText.getText().length() > 0) {
            activity.tagCreateShowButton.setEnabled(true);
        } else {
            activity.tagCreateShowButton.setEnabled(false);
        }
        activity.updateMenuItems();
    }

    static boolean isBetterLocation(AMapAddTagActivity activity, Location location, Location currentBestLocation) {
        return activity.isBetterLocation(location, currentBestLocation);
    }

    /**
     * Sets mHasSearchLocation to true and returns true, which makes saveAndFinish accept the map
     * candidate.
     */
    static boolean setHasSearchLocation(AMapAddTagActivity activity, boolean hasLocation) {
        activity.mHasSearchLocation = true;
        return true;
    }

    /**
     * Only the first row whose name matches is handled before returning. With a count of 1 the tag
     * would vanish, so the row stays checked until the dialog is confirmed. Otherwise it is
     * unchecked at once, for example a count of 3 becomes 2. A name with no row is appended
     * unchecked.
     */
    static void uncheckTag(AMapAddTagActivity activity, String tag) {
        for (TagItem tagItem : activity.mAllTagList) {
            if (!tagItem.tag.equals(tag)) {
                continue;
            }
            if (tagItem.count == 1) {
                // The tag is only used here, so unchecking it deletes it; ask first
                if (activity.mBottomDialog == null) {
                    // While a dialog is already referenced, a second tap does not open another.
                    // clearDeleteTagDialog resets the reference so the dialog can appear again.
                    activity.mBottomDialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.string_delete)
                            .setMessage(R.string.string_delete_tag_q).setCancelable(true)
                            .setNegativeButton(R.string.string_cancel, new TagDeleteCancelListener(activity))
                            .setPositiveButton(R.string.string_ok, new TagDeleteConfirmListener(activity, tag))
                            .create();
                    activity.mBottomDialog.show();
                }
            } else {
                if (activity.mPassTagList.contains(tag)) {
                    activity.mPassTagList.remove(tag);
                }
                tagItem.checked = false;
                tagItem.count--;
            }
            return;
        }
        // This row gets no count assignment, so it keeps the int default of 0.
        TagItem tagItem = new TagItem();
        tagItem.checked = false;
        tagItem.tag = tag;
        activity.mAllTagList.add(tagItem);
        activity.updateMenuItems();
    }

    /**
     * Adds the name to the page tags once. A known row is checked, its count raised and only the
     * adapter refreshed. An unknown name gets a new checked row with count 1 and a full
     * updateMenuItems relayout.
     */
    static void checkTag(AMapAddTagActivity activity, String tag) {
        if (!activity.mPassTagList.contains(tag)) {
            activity.mPassTagList.add(tag);
        }
        for (TagItem tagItem : activity.mAllTagList) {
            if (tagItem.tag.equals(tag)) {
                tagItem.checked = true;
                tagItem.count++;
                activity.mTagListAdapter.notifyDataSetChanged();
                return;
            }
        }
        TagItem tagItem = new TagItem();
        tagItem.checked = true;
        tagItem.tag = tag;
        tagItem.count = 1;
        activity.mAllTagList.add(tagItem);
        activity.updateMenuItems();
    }

    /**
     * Returns true when the tag is already on the page; it then shows an "already in use" toast
     * and disables the create button. Otherwise it enables the button and returns false.
     */
    static boolean isTagInUse(AMapAddTagActivity activity, String tag) {
        boolean inUse = true;
        if (activity.mPassTagList.contains(tag)) {
            // A single Toast is kept in the toast field and its text swapped for each message.
            // saveAndFinish, onClick and the geocode callback do the same.
            if (activity.toast == null) {
                activity.toast = Toast.makeText(activity,
                        activity.getString(R.string.string_already_in_use), Toast.LENGTH_SHORT);
            } else {
                activity.toast.setText(activity.getString(R.string.string_already_in_use));
            }
            activity.tagCreateShowButton.setEnabled(false);
            activity.toast.show();
        } else {
            activity.tagCreateShowButton.setEnabled(true);
            inUse = false;
        }
        return inUse;
    }

    static void addTag(AMapAddTagActivity activity, String tag) {
        activity.addTag(tag);
    }

    static int findTagIndex(AMapAddTagActivity activity, String tag) {
        return activity.findTagIndex(tag);
    }

    /**
     * Builds a custom action bar with Cancel and Done buttons. Their listeners are
     * MapDoneClickListener and MenuClickListener, not onClick as in setupActionBarForMode.
     * invalidateOptionsMenu then makes onPrepareOptionsMenu restyle Done.
     */
    private void setupActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
        mActionBarDoneButton = (Button) view.findViewById(R.id.actionbar_done_item_view);
        mActionBarCancelButton = (Button) view.findViewById(R.id.actionbar_cancel_item_view);
        mActionBarDoneButton.setOnClickListener(new MapDoneClickListener(this));
        mActionBarCancelButton.setOnClickListener(new MenuClickListener(this));
        actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
        actionBar.show();
        invalidateOptionsMenu();
    }

    /**
     * Saves only the baseline tag list. After recreation it becomes mPrevTagList and so the
     * baseline hasTagChanges compares against.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Logger.d("jdoe", "onSaveInstanceState()");
        bundle.putStringArrayList("CurTagList", mCurrentTagList);
    }

    /**
     * Order matters here. mPrevTagList must be set before Initialize, and Initialize must run
     * before any layout code, because that code reads mStringExtra, mPassTagList and mAllTagList.
     * Which views exist depends on the layout chosen, so later code checks many views for null.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        boolean isTagViewMode = false;
        super.onCreate(bundle);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Window flags are changed before any content view is set; DeviceExtras sets two bits on
        // the device-specific samsungFlags field by name.
        attributes.flags |= 0x400;
        DeviceExtras.addFlags(attributes, "samsungFlags", 2);
        DeviceExtras.addFlags(attributes, "samsungFlags", 1);
        getWindow().setAttributes(attributes);
        Intent intent = getIntent();
        mCanvasMode = intent.getStringExtra("tag_canvas_mode");
        // The page number defaults to -10 when the extra is missing. It is passed unchanged to
        // TagQueryHelper and returned as tag_change.
        mPageNumber = intent.getIntExtra("tag_page", -10);
        mFilePath = intent.getStringExtra("tag_path");
        mIsLocked = intent.getBooleanExtra("tag_isLock", false);
        // Fallback coordinates used when the intent carries none. They only reach a map when
        // isGoogleMapVisible is true.
        mLatitude = intent.getDoubleExtra("tag_Latitude", 37.5665);
        mLongitude = intent.getDoubleExtra("tag_longitude", 126.978);
        intent.getLongExtra("tag_modify_time", 0L);
        mIsNoKnox = CommonUtils.isKnoxMode(getApplicationContext());
        // mIsNoKnox holds the result of isKnoxMode. When it is true, location data from the intent
        // is ignored and the location widgets are hidden further down.
        mHasLocationData = !mIsNoKnox && intent.getBooleanExtra("exist_location_tag", false);
        Logger.log("asmith", "mFilePath : " + mFilePath);
        // getCallingActivity is non-null only for a start made with startActivityForResult. The
        // finish receiver is registered only for that caller, and onDestroy unregisters it only
        // when it was created here.
        ComponentName callingActivity = getCallingActivity();
        if (callingActivity != null && callingActivity.getClassName().equals(NoteActivity.class.getName())) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
            if (mFinishReceiver == null) {
                mFinishReceiver = new NoteFinishReceiver2(this);
            }
            registerReceiver(mFinishReceiver, intentFilter);
        }
        // After recreation the saved baseline replaces the intent's tags as the comparison list; a
        // fresh start leaves it null.
        if (bundle != null) {
            mPrevTagList = new ArrayList<>();
            mPrevTagList = bundle.getStringArrayList("CurTagList");
        } else {
            mPrevTagList = null;
        }
        Initialize();
        // mIsViewMode is set just before the branch. With true, the layout is picked by
        // tag_canvas_mode, which must be present because equals is called on it.
        mIsViewMode = true;
        if (mIsViewMode) {
            // VIEW_MODE opens the read-only screen (mode 2). Any other value opens the edit
            // screen, whose mode stays at 3.
            if (mCanvasMode.equals("VIEW_MODE")) {
                setTheme(R.style.MainTheme);
                setContentView(R.layout.note_add_tag_view_activity_amap);
                mAddTagActivityMode = 2;
                setupActionBarForMode(mAddTagActivityMode);
                // The read-only screen lists the tags as comma-separated text, or shows the "no
                // tags" and "no location" placeholders when there are none.
                if (mPassTagList.size() > 0) {
                    setChipStyle();
                } else {
                    ((TextView) findViewById(R.id.tag_location_position)).setText(R.string.string_no_location);
                    TextView textView = (TextView) findViewById(R.id.tag_view_tag_list);
                    textView.setText(R.string.string_no_tags);
                    textView.setVisibility(View.VISIBLE);
                }
                isTagViewMode = true;
            } else {
                setContentView(R.layout.note_add_tag_activity_amap);
                editModePage = (ScrollView) findViewById(R.id.note_tag_edit_mode_layout);
                findViewById(R.id.cur_page_tag_list_layout);
                mTagListScrollView = (ScrollView) findViewById(R.id.cur_page_tag_list_scroll_view);
                tagRelativeLayout = (RelativeLayout) findViewById(R.id.cur_page_tag_list);
                tagCreateShowButton = (ImageButton) findViewById(R.id.tag_create_btn);
                tagListShowButton = (ImageButton) findViewById(R.id.tag_add_list_btn);
                mNoTagsTextView = (TextView) findViewById(R.id.tag_no_tag_text);
                mTagListScrollView.setOnTouchListener(new ScrollListTouchListener(this));
                // With any known tag names the list button is offered. With none only the create
                // button shows, since there would be nothing to pick.
                if (mStringExtra.size() > 0) {
                    tagListShowButton.setVisibility(View.VISIBLE);
                    tagCreateShowButton.setVisibility(View.GONE);
                    tagListShowButton.setEnabled(true);
                } else {
                    tagCreateShowButton.setVisibility(View.VISIBLE);
                    tagListShowButton.setVisibility(View.GONE);
                }
                // The create button starts disabled because the text box is empty.
                // TagSearchTextWatcher is attached below and can change this as text is typed.
                tagCreateShowButton.setEnabled(false);
                if (mPassTagList.size() > 0) {
                    mNoTagsTextView.setVisibility(View.GONE);
                } else {
                    mNoTagsTextView.setVisibility(View.VISIBLE);
                }
                tagCreateShowButton.setOnClickListener(this);
                tagListShowButton.setOnClickListener(this);
                tagCreateAutoText = (AutoCompleteTextViewCustom) findViewById(R.id.tag_edit_text);
                tagCreateAutoText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                // The 64-character limit is set twice: as an InputFilter and as a maxLength hint
                // in the input method extras.
                tagCreateAutoText.setFilters(createTagInputFilters(getApplicationContext(), 64,
                        R.string.string_maximum_number_of_characters_hpd_exceeded));
                refreshAutoCompleteList();
                // getInputExtras(false) returns null until the bundle exists; passing true creates
                // it, so maxLength is always stored.
                Bundle inputExtras = tagCreateAutoText.getInputExtras(false);
                (inputExtras == null ? tagCreateAutoText.getInputExtras(true) : inputExtras).putInt("maxLength", 64);
                tagCreateAutoText.addTextChangedListener(new TagSearchTextWatcher(this));
                tagCreateAutoText.setOnItemClickListener(new SuggestionItemClickListener(this));
                tagCreateAutoText.setOnFocusChangeListener(new TagInputFocusListener(this));
                inMgr = (InputMethodManager) getSystemService("input_method");
                mAllTagListLayout = (RelativeLayout) findViewById(R.id.note_tag_list_mode_layout);
                ListView allTagListView = (ListView) findViewById(R.id.all_tag_list);
                allTagListView.setAdapter(mTagListAdapter);
                allTagListView.setOnItemClickListener(new TagItemClickListener2(this));
                // On pen-capable devices, extra list behaviours are switched on by method name
                // through DeviceExtras.
                if (CommonUtils.isSpenSupported()) {
                    DeviceExtras.call(allTagListView, "setEnableDragBlock", new Class<?>[]{boolean.class}, true);
                    DeviceExtras.setListener(allTagListView, "setTwMultiSelectedListener", new TagMultiSelectListener2(this));
                }
                // showTagEditMode builds the Cancel/Save action bar and lays out the current tag
                // chips.
                showTagEditMode();
                // mDetector is read later by layoutSelectedTags to narrow the chip rows when not
                // in a normal window.
                mDetector = new SMultiWindowActivity(this);
                if (mDetector != null) {
                    mDetector.setStateChangeListener(mStateChangeListener);
                }
            }
            // Each creation starts with no location change, so a later save reports NONE unless
            // the map is edited or deleted.
            mIsMapChanged = TagAction.NONE;
            // In Knox mode only the location views are hidden. Otherwise the map fragment and
            // location buttons are bound, with null checks because each layout holds only some of
            // these views.
            if (mIsNoKnox) {
                hideLocationWidget(isTagViewMode);
            } else {
                fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapview);
                mTagLocationLayout = (RelativeLayout) findViewById(R.id.note_tag_location);
                ImageButton deleteButton = (ImageButton) findViewById(R.id.location_delete_icon);
                if (deleteButton != null) {
                    deleteButton.setOnClickListener(this);
                }
                mNoLocationText = (TextView) findViewById(R.id.tag_no_location_text);
                mLocationText = (TextView) findViewById(R.id.tag_location_position);
                ImageButton mapExpansionButton = (ImageButton) findViewById(R.id.map_expansion_btn);
                if (mapExpansionButton != null) {
                    mapExpansionButton.setOnClickListener(this);
                }
                mLocationShowButton = (ImageButton) findViewById(R.id.no_location_map_expansion_btn);
                if (mLocationShowButton != null) {
                    mLocationShowButton.setOnClickListener(this);
                }
            }
        } else {
            // Tag screen using a plain EditText and a wrapped chip container instead of the
            // autocomplete box. It runs when mIsViewMode is false at this point.
            setContentView(R.layout.note_tag_activity);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            if (!getResources().getBoolean(R.bool.tablet_config)) {
                getActionBar().setTitle(null);
            }
            mTagCreateShowImage = findViewById(R.id.note_tag_activity_createtag_image);
            mTagContainer = (LinearLayout) findViewById(R.id.note_tag_activity_taglist);
            findViewById(R.id.note_tag_activity_scroll_view);
            mTagUnderLine = findViewById(R.id.note_tag_activity_under_line);
            mTagButtonList = findViewById(R.id.note_tag_activity_button_list);
            mTagAllList = findViewById(R.id.note_tag_activity_all_tag_list);
            mEmptyImage1 = findViewById(R.id.note_tag_activity_empty_layout1);
            mEmptyImage2 = findViewById(R.id.note_tag_activity_empty_layout2);
            // The two spacer images show only in landscape; onConfigurationChanged toggles them
            // when the orientation changes.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mEmptyImage1.setVisibility(View.GONE);
                mEmptyImage2.setVisibility(View.GONE);
            }
            if (hasTitleUnderline()) {
                findViewById(R.id.note_tag_activity_under_line_all_tag_line).setVisibility(View.VISIBLE);
                findViewById(R.id.note_tag_activity_this_page_title).setBackground(null);
                findViewById(R.id.note_tag_activity_all_tag_title).setBackground(null);
            } else {
                findViewById(R.id.note_tag_activity_under_line_all_tag_line).setVisibility(View.GONE);
            }
            inMgr = (InputMethodManager) getSystemService("input_method");
            layoutTagList();
            ListView createTagListView = (ListView) findViewById(R.id.note_tag_activity_createtag_listview);
            createTagListView.setAdapter(mTagListAdapter);
            createTagListView.setOnItemClickListener(new MapTagItemClickListener(this));
            tagCreateEditText = (EditText) findViewById(R.id.note_tag_activity_createtag_text);
            tagCreateEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            tagCreateEditText.setFilters(createTagInputFilters(getApplicationContext(), 64,
                    R.string.string_maximum_number_of_characters_hpd_exceeded));
            Bundle inputExtras = tagCreateEditText.getInputExtras(false);
            (inputExtras == null ? tagCreateEditText.getInputExtras(true) : inputExtras).putInt("maxLength", 64);
            tagCreateEditText.addTextChangedListener(new TagInputTextWatcher(this));
            mTagCreateShowImage.setOnClickListener(new TagAddClickListener(this));
            updateUnderLine();
            mTagListAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            updateMenuItems();
            // Only devices for which showTagScrollView is true get the custom Cancel/Done bar; the
            // others use the inflated options menu.
            if (showTagScrollView()) {
                setupActionBar();
            }
        }
    }

    /**
     * Checks two network types, those held in wifiInfo and mobileInfo. Either one available and
     * connected is enough. A missing ConnectivityManager leaves both null and gives false.
     */
    private boolean hasNetworkConnection() {
        NetworkInfo wifiInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo mobileInfo;
        if (connectivityManager != null) {
            wifiInfo = connectivityManager.getNetworkInfo(1);
            mobileInfo = connectivityManager.getNetworkInfo(0);
        } else {
            mobileInfo = null;
        }
        boolean wifiConnected = wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected();
        boolean mobileConnected = mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected();
        return wifiConnected || mobileConnected;
    }

    /**
     * true shows the map and hides the "no location" text and its button. In edit mode the whole
     * location block shows; otherwise the location text reads "Loading..." until an address is
     * set. false reverses this.
     */
    private void mapSearchMode(boolean show) {
        if (show) {
            if (mNoLocationText != null) {
                mNoLocationText.setVisibility(View.GONE);
            }
            if (mLocationShowButton != null) {
                mLocationShowButton.setVisibility(View.GONE);
            }
            if (mCanvasMode.equals("EDIT_MODE")) {
                if (mTagLocationLayout != null) {
                    mTagLocationLayout.setVisibility(View.VISIBLE);
                }
            } else if (mLocationText != null) {
                mLocationText.setText(R.string.string_loading_dot_dot_dot);
                mLocationText.setVisibility(View.VISIBLE);
            }
            if (fragment != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
        } else {
            if (mNoLocationText != null) {
                mNoLocationText.setVisibility(View.VISIBLE);
            }
            if (mLocationShowButton != null) {
                mLocationShowButton.setVisibility(View.VISIBLE);
            }
            if (mCanvasMode.equals("EDIT_MODE") && mTagLocationLayout != null) {
                mTagLocationLayout.setVisibility(View.GONE);
            }
            if (fragment != null) {
                fragment.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether a location is on show. EDIT always shows one. Otherwise a location that came
     * with the page shows unless DELETE was chosen. Example: mHasLocationData true and DELETE
     * gives false; false and NONE gives false.
     */
    private boolean isGoogleMapVisible() {
        return mIsMapChanged == TagAction.EDIT || mHasLocationData && mIsMapChanged != TagAction.DELETE;
    }

    /**
     * Runs on every resume outside Knox mode. The map needs a network connection and a visible
     * location, and the map object is fetched from the fragment once and cached. Any throwable,
     * including the wrapped RemoteException below, is only printed, leaving the views as
     * mapSearchMode(true) set them.
     */
    private void UpdateMapPosition() {
        if (hasNetworkConnection() && isGoogleMapVisible()) {
            mapSearchMode(true);
            try {
                if (mMap == null) {
                    mMap = fragment.getMap();
                }
                mMap.a(false);
                mMap.c().a(false);
                UiSettings uiSettings = mMap.c();
                try {
                    uiSettings.a.g(false);
                } catch (RemoteException e1) {
                    throw new RuntimeRemoteException(e1);
                }
                // GeocodeThread receives this activity and runs on its own thread, apart from the
                // UI thread.
                new GeocodeThread(this).start();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        } else {
            mapSearchMode(false);
        }
    }

    static LatLng toLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    /**
     * Adds a new pin at the position when no marker is given, using the location_pin drawable when
     * it loads and the default marker otherwise. A given marker is moved instead. The camera is
     * then centred at zoom 15 or 7, following the device checks below.
     */
    private void moveMarker1(AMap map, LatLng position, Marker marker) {
        boolean closeZoom = true;
        int mcc = 0;
        if (map != null) {
            map.b();
            if (marker == null) {
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_pin);
                if (descriptor != null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.b = position;
                    map.addMarker(markerOptions.icon(descriptor));
                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.b = position;
                    map.addMarker(markerOptions);
                }
            } else {
                marker.setPosition(position);
            }
            // Devices whose ro.carrier property is wifi-only always get zoom 15 without a
            // telephony check.
            if (SystemProperties.get("ro.carrier").equals("wifi-only")) {
                map.a(CameraUpdateFactory.newLatLngZoom(position, 15.0F));
            } else {
                // When the sales code is PAP this block is skipped and closeZoom stays true,
                // giving zoom 15.
                if (!"PAP".equals(SystemProperties.get("ro.csc.sales_code"))) {
                    // Networks of mainland China, Hong Kong and Macau get the closer zoom level
                    TelephonyManager telephonyManager = (TelephonyManager) SNoteApp.getInstance()
                            .getSystemService("phone");
                    boolean isChinaCountry = "cn".equalsIgnoreCase(telephonyManager.getNetworkCountryIso());
                    String networkOperator = telephonyManager.getNetworkOperator();
                    // The first three digits of the operator string are read as a country code.
                    // Example: "46000" gives 460 and zoom 15; "45005" gives 450 and, outside "cn",
                    // zoom 7. Strings shorter than 5 characters leave 0.
                    if (networkOperator.length() >= 5) {
                        mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    }
                    closeZoom = mcc == 460 || mcc == 455 || mcc == 454 || isChinaCountry;
                }
                if (closeZoom) {
                    map.a(CameraUpdateFactory.newLatLngZoom(position, 15.0F));
                } else {
                    map.a(CameraUpdateFactory.newLatLngZoom(position, 7.0F));
                }
            }
        }
    }

    /**
     * Returns the address lines of the first Geocoder match joined by spaces, each line followed
     * by one, so "A" and "B" give "A B ". getFromLocation blocks until it returns. No match gives
     * the localized "unknown location" text. An exception appends that text to whatever lines were
     * already built.
     */
    private String getAddressFromLatLng(LatLng latLng) {
        Geocoder geocoder = new Geocoder(getApplicationContext());
        StringBuilder sb = new StringBuilder();
        String address;
        try {
            List<Address> fromLocation = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (fromLocation != null && !fromLocation.isEmpty()) {
                Address firstAddress = fromLocation.get(0);
                int maxAddressLineIndex = firstAddress.getMaxAddressLineIndex();
                for (int i = 0; i <= maxAddressLineIndex; i++) {
                    sb.append(firstAddress.getAddressLine(i)).append(' ');
                }
            } else {
                sb.append(getString(R.string.string_unknown_location));
            }
            address = sb.toString();
        } catch (Exception ex) {
            address = sb.append(getString(R.string.string_unknown_location)).toString();
            ex.printStackTrace();
        }
        return address;
    }

    /**
     * Only non-tablet configurations bring up the keyboard whenever the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !CommonUtils.isTabletConfig(SNoteApp.getInstance())) {
            showKeyboardDelayed();
        }
    }

    /**
     * With mIsViewMode, back steps through the screens in handleBackPressed instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (mIsViewMode) {
            handleBackPressed();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * In view mode the menu is still inflated so onPrepareOptionsMenu and onOptionsItemSelected
     * can find tagDone and tagCancel, but every item is hidden and the custom action bar stands in
     * for them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mIsViewMode) {
            getMenuInflater().inflate(R.menu.menu_addtag_activity, menu);
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                menu.getItem(i).setVisible(false);
            }
        } else if (showTagScrollView()) {
            getActionBar().setDisplayShowCustomEnabled(true);
        } else {
            getMenuInflater().inflate(R.menu.menu_addtag_activity, menu);
        }
        return true;
    }

    /**
     * Sizes that differ mean a change. With equal sizes, any baseline tag missing from the current
     * list means a change, and order is ignored. Example: [a,b] against [b,a] gives false; [a,b]
     * against [a,c] gives true.
     */
    private boolean hasTagChanges() {
        boolean changed;
        if (mCurrentTagList.size() == mPassTagList.size()) {
            changed = false;
            for (String tag : mCurrentTagList) {
                changed = !mPassTagList.contains(tag) ? true : changed;
            }
        } else {
            changed = true;
        }
        return changed;
    }

    /**
     * On the full tag list screen Done appears only when the checked flags differ from the backup.
     * The comparison goes position by position, which works because copyTagList keeps order; a
     * size difference counts as a change. On long-action-bar phones the custom Done button is
     * recoloured and enabled from hasTagChanges.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (mIsViewMode) {
            if (mAddTagActivityMode == 4) {
                menu.findItem(R.id.tagDone).setVisible(false);
                menu.findItem(R.id.tagCancel).setVisible(false);
                boolean changed;
                if (mBackupTagList.size() == mAllTagList.size()) {
                    changed = false;
                    for (int i = 0; i < mBackupTagList.size(); i++) {
                        if (mAllTagList.get(i).checked != mBackupTagList.get(i).checked) {
                            changed = true;
                            break;
                        }
                    }
                } else {
                    changed = true;
                }
                if (changed) {
                    mActionBarListDoneButton.setVisibility(View.VISIBLE);
                    if (mSelectAllIcon != null) {
                        mSelectAllIcon.setEnabled(true);
                    }
                    mActionBarListDoneButton.setTextColor(getResources().getColor(R.color.color_black));
                } else {
                    mActionBarListDoneButton.setVisibility(View.INVISIBLE);
                    if (mSelectAllIcon != null) {
                        mSelectAllIcon.setEnabled(false);
                    }
                    mActionBarListDoneButton.setTextColor(getResources().getColor(R.color.colorlist_3b3a38));
                }
            }
        } else if (showTagScrollView()) {
            if (hasTagChanges()) {
                mActionBarDoneButton.setTextColor(getResources().getColor(R.color.colorlist_ffffff));
                mActionBarDoneButton.setEnabled(true);
            } else {
                mActionBarDoneButton.setTextColor(getResources().getColor(R.color.filemanager_text_shadow_white_30));
                mActionBarDoneButton.setEnabled(false);
            }
        } else {
            MenuItem item = menu.findItem(R.id.tagDone);
            if (hasTagChanges()) {
                item.setEnabled(true);
            } else {
                item.setEnabled(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Chip rows depend on screen width, so the action bar and chips are rebuilt for the new
     * configuration. The popup is dismissed first because setupActionBarForMode creates a new one
     * anchored to a new button.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (mIsViewMode) {
            if (mList != null) {
                mList.dismiss();
            }
            setupActionBarForMode(mAddTagActivityMode);
            if (mAddTagActivityMode == 3) {
                layoutSelectedTags();
            } else if (mAddTagActivityMode == 2) {
                setChipStyle();
            }
        } else if (showTagScrollView()) {
            setupActionBar();
        } else {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mEmptyImage1.setVisibility(View.GONE);
                mEmptyImage2.setVisibility(View.GONE);
            }
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mEmptyImage1.setVisibility(View.VISIBLE);
                mEmptyImage2.setVisibility(View.VISIBLE);
            }
            invalidateOptionsMenu();
            updateMenuItems();
        }
    }

    /**
     * Has three outcomes. On the map screen (mode 5) it only confirms or discards the location and
     * returns to the edit screen without finishing. With no tags, no changes and no location it
     * shows a toast and finishes as cancelled, with saveClicked set. Otherwise it writes the tags
     * and returns RESULT_OK.
     */
    final void saveAndFinish() {
        if (mAddTagActivityMode == 5) {
            if (mHasSearchLocation) {
                // A candidate from search or from the device location becomes the committed
                // location, marked EDIT, and the main map is refreshed with it.
                double searchLatitude = this.latitude;
                double searchLongitude = this.longitude;
                mLatitude = searchLatitude;
                mLongitude = searchLongitude;
                mIsMapChanged = TagAction.EDIT;
                setMapViewMode(false);
                UpdateMapPosition();
            } else {
                // Without a new candidate, an already visible location is kept and marked EDIT;
                // with none visible, the toast says the location tag is discarded.
                if (isGoogleMapVisible()) {
                    mIsMapChanged = TagAction.EDIT;
                } else {
                    if (toast == null) {
                        toast = Toast.makeText(this,
                                getString(R.string.string_no_location_to_save_location_tag_discarded), Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(getString(R.string.string_no_location_to_save_location_tag_discarded));
                    }
                    toast.show();
                }
                setMapViewMode(false);
            }
        } else if (mPassTagList.size() == 0 && !hasTagChanges() && !mHasLocationData
                && mIsMapChanged == TagAction.NONE) {
            if (toast == null) {
                toast = Toast.makeText(this, getString(R.string.string_no_content_to_save_tag_discarded), Toast.LENGTH_SHORT);
            } else {
                toast.setText(getString(R.string.string_no_content_to_save_tag_discarded));
            }
            toast.show();
            Intent intent = new Intent();
            intent.putExtra("saveClicked", true);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        } else {
            // The tags the page opened with are first written with count 0, then every current tag
            // is added. A tag that was kept is reset and then added back; a removed one stays at
            // 0.
            for (String tag : mSuggestionList) {
                TagQueryHelper.replaceTagAndCount(this, tag, 0, mPageNumber, mFilePath, mIsLocked);
            }
            for (String tag : mPassTagList) {
                TagQueryHelper.addTag(this, tag, mPageNumber, mFilePath, mIsLocked);
            }
            Intent intent = new Intent();
            intent.putExtra("tag_change", mPageNumber);
            intent.putExtra("location_tag_edit_type", mIsMapChanged.ordinal());
            intent.putExtra("action_path", mFilePath);
            intent.putExtra("Action_taglist", mPassTagList);
            // Coordinates go into the result only with EDIT; for NONE or DELETE only the edit type
            // is sent.
            if (mIsMapChanged == TagAction.EDIT) {
                intent.putExtra("tag_Latitude", mLatitude);
                intent.putExtra("tag_longitude", mLongitude);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * On the map screen Cancel only leaves the map and keeps the activity open; elsewhere it
     * finishes as cancelled.
     */
    final void cancelAndFinish() {
        if (mAddTagActivityMode == 5) {
            setMapViewMode(false);
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * In view mode tagDone copies the checked flags of mAllTagList into mPassTagList and returns
     * to the edit screen. Unlike the list Done button in onClick, it removes no rows with a count
     * of 0. Without the long action bar, Done saves and Cancel or Home cancels.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (mIsViewMode) {
            switch (menuItem.getItemId()) {
                case android.R.id.home:
                case R.id.tagCancel:
                    handleBackPressed();
                    break;
                case R.id.tagDone:
                    mAddTagActivityMode = 3;
                    for (TagItem tagItem : mAllTagList) {
                        if (tagItem.checked) {
                            if (!mPassTagList.contains(tagItem.tag)) {
                                mPassTagList.add(tagItem.tag);
                            }
                            continue;
                        }
                        if (mPassTagList.contains(tagItem.tag)) {
                            mPassTagList.remove(tagItem.tag);
                        }
                    }
                    refreshAutoCompleteList();
                    showTagEditMode();
                    break;
                default:
                    break;
            }
        } else if (!showTagScrollView()) {
            if (menuItem.getItemId() != R.id.tagCancel && menuItem.getItemId() != android.R.id.home) {
                if (menuItem.getItemId() == R.id.tagDone) {
                    saveAndFinish();
                }
            } else {
                cancelAndFinish();
            }
        }
        return true;
    }

    /**
     * Refreshes everything that depends on the tag lists. Chips are laid out by layoutSelectedTags
     * or layoutTagList, depending on which screen layout mIsViewMode selects.
     */
    final void updateMenuItems() {
        if (mTagListAdapter != null) {
            mTagListAdapter.notifyDataSetChanged();
        }
        updateUnderLine();
        updateButtonListVisibility();
        if (mIsViewMode) {
            layoutSelectedTags();
        } else {
            layoutTagList();
        }
    }

    /**
     * Each row is a full-width, wrap-height LinearLayout whose bottom padding spaces the rows
     * apart; layoutTagList appends chips to the last row.
     */
    private LinearLayout createTagRowLayout() {
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setPadding(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_bottom));
        linearLayout.setOrientation(0);
        return linearLayout;
    }

    /**
     * Wraps chips greedily. lineWidth starts at the left padding and grows by each chip's width
     * plus the right margin. Once over the limit, a new row starts and lineWidth becomes the chip
     * width plus padding. Example: limit 720, padding 20, margin 10, chips 300 wide give 330, 640,
     * then 950, so the third chip wraps and lineWidth becomes 320.
     */
    private void layoutTagList() {
        if (mTagContainer != null) {
            mTagContainer.removeAllViews();
            int paddingLeft = getResources()
                    .getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_padding_left);
            int marginRight = getResources()
                    .getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_right);
            mTagContainer.addView(createTagRowLayout());
            Iterator<String> iterator = mPassTagList.iterator();
            int lineWidth = paddingLeft + 0;
            int lineCount = 0;
            while (iterator.hasNext()) {
                String tag = iterator.next();
                LinearLayout tagLayout = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater"))
                        .inflate(R.layout.note_tag_list_item, mTagContainer, false);
                TextView titleView = (TextView) tagLayout.findViewById(R.id.note_tag_activity_taglist_title);
                LinearLayout itemLayout = (LinearLayout) tagLayout.findViewById(R.id.note_tag_activity_taglist_item);
                titleView.setText(tag);
                titleView.setMaxWidth(300);
                titleView.setFocusable(false);
                tagLayout.measure(0, 0);
                lineWidth += tagLayout.getMeasuredWidth() + marginRight;
                // Tablets in landscape wrap at 75% of the screen width and in portrait at the full
                // width; other tablet orientations never wrap. Phones use the full screen width.
                if (getResources().getBoolean(R.bool.tablet_config)) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (lineWidth > CommonUtils.getScreenSize(getApplicationContext()).x) {
                            mTagContainer.addView(createTagRowLayout());
                            lineWidth = tagLayout.getMeasuredWidth() + paddingLeft;
                            lineCount++;
                        }
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            && lineWidth > CommonUtils.getScreenSize(getApplicationContext()).x * 0.75) {
                        mTagContainer.addView(createTagRowLayout());
                        lineWidth = tagLayout.getMeasuredWidth() + paddingLeft;
                        lineCount++;
                    }
                } else if (lineWidth > CommonUtils.getScreenSize(getApplicationContext()).x) {
                    mTagContainer.addView(createTagRowLayout());
                    lineWidth = tagLayout.getMeasuredWidth() + paddingLeft;
                    lineCount++;
                }
                ((LinearLayout) mTagContainer.getChildAt(mTagContainer.getChildCount() - 1)).addView(tagLayout);
                itemLayout.setOnClickListener(new TagChipClickListener(this, tag));
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ScrollView) mTagContainer
                    .getParent()).getLayoutParams();
            // Up to one wrap the scroll view wraps its content. From two wraps on it takes a fixed
            // height and scrolls.
            if (lineCount < 2) {
                layoutParams.height = -2;
                mTagContainer.setPadding(0, 0, 0, 0);
            } else {
                layoutParams.height = getResources()
                        .getDimensionPixelSize(R.dimen.note_addtags_createtag_button_layout_height);
                mTagContainer.setPadding(0, 0, 0,
                        getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_bottom));
            }
            ((ScrollView) mTagContainer.getParent()).setLayoutParams(layoutParams);
            updateButtonListVisibility();
            if (hasTitleUnderline() && mPassTagList.size() > 0) {
                findViewById(R.id.note_tag_activity_under_line_page_title_line).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.note_tag_activity_under_line_page_title_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A note on a private path is closed as soon as private mode is off. Otherwise the map is
     * refreshed, since the location state may have changed while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CommonUtils.isPrivatePath(getApplicationContext(), mFilePath)
                && !CommonUtils.isPrivateModeEnabled(this)) {
            finish();
        } else if (!mIsNoKnox) {
            UpdateMapPosition();
        }
    }

    /**
     * Removes the single-update listener that moveToLastKnownLocation may have registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    /**
     * Returns one TagLengthFilter with a 64-character limit and the "maximum number of characters"
     * message, whatever values are passed in.
     */
    private InputFilter[] createTagInputFilters(Context context, int maxLength, int messageId) {
        mMaxTagWidth = 64;
        return new InputFilter[]{new TagLengthFilter(this, 64, context,
                R.string.string_maximum_number_of_characters_hpd_exceeded)};
    }

    /**
     * Rebuilds every tag list from the database and the Intent. The tag_list extra must be present
     * because mPassTagList is read without a null check. Example: known [a,b] and passed [b,c]
     * give rows a unchecked, b checked with its database count, and c checked with count 1.
     */
    private void Initialize() {
        if (mTagHelper == null) {
            mTagHelper = new TagQueryHelper();
        }
        if (mStringExtra == null) {
            mStringExtra = new ArrayList<>();
        } else {
            mStringExtra.clear();
        }
        mStringExtra = TagQueryHelper.getAllTagNames(this);
        if (mPassTagList == null) {
            mPassTagList = new ArrayList<>();
        } else {
            mPassTagList.clear();
        }
        mPassTagList = getIntent().getStringArrayListExtra("tag_list");
        if (mCurrentTagList == null) {
            mCurrentTagList = new ArrayList<>();
        } else {
            mCurrentTagList.clear();
        }
        // After recreation, passed tags missing from the database are merged into the known names.
        // The loop below then creates their rows with whatever count the database reports, and the
        // final append step adds nothing.
        if (mPrevTagList != null) {
            mCurrentTagList.addAll(mPrevTagList);
            for (String tag : mPassTagList) {
                if (!mStringExtra.contains(tag)) {
                    mStringExtra.add(tag);
                }
            }
        } else {
            mCurrentTagList.addAll(mPassTagList);
        }
        if (mSuggestionList == null) {
            mSuggestionList = new ArrayList<>();
        } else {
            mSuggestionList.clear();
        }
        mSuggestionList.addAll(mPassTagList);
        if (mAllTagList == null) {
            mAllTagList = new ArrayList<>();
        } else {
            mAllTagList.clear();
        }
        if (mBackupTagList == null) {
            mBackupTagList = new ArrayList<>();
        } else {
            mBackupTagList.clear();
        }
        int checkedCount = 0;
        for (String tag : mStringExtra) {
            TagItem tagItem = new TagItem();
            tagItem.tag = tag;
            if (mPassTagList != null) {
                if (mPassTagList.contains(tagItem.tag)) {
                    checkedCount++;
                    tagItem.checked = true;
                } else {
                    tagItem.checked = false;
                }
            }
            // Each row's count is the number of pages using the tag according to TagQueryHelper;
            // unchecking a row with a count of 1 means the tag will be deleted.
            tagItem.count = TagQueryHelper.countPagesForTag(this, tagItem.tag);
            mAllTagList.add(tagItem);
        }
        // Passed tags that the database does not know yet are appended as checked rows with a
        // count of 1.
        if (mPassTagList != null && checkedCount < mPassTagList.size()) {
            for (String tag : mPassTagList) {
                if (!mStringExtra.contains(tag)) {
                    TagItem tagItem = new TagItem();
                    tagItem.tag = tag;
                    tagItem.count = 1;
                    tagItem.checked = true;
                    mAllTagList.add(tagItem);
                }
            }
        }
    }

    /**
     * The keyboard is requested only when the accessory keyboard state is 0.
     * ShowKeyboardPostRunnable is posted 100 ms later on the calling thread's Handler.
     */
    final void showKeyboardDelayed() {
        getApplicationContext();
        if (accessoryKeyboardState((InputMethodManager) getApplicationContext().getSystemService("input_method")) == 0) {
            new Handler().postDelayed(new ShowKeyboardPostRunnable(this), 100L);
        }
    }

    /**
     * The underline shows only when at least one tag name is known.
     */
    private void updateUnderLine() {
        if (mTagUnderLine != null) {
            if (mStringExtra.size() > 0) {
                mTagUnderLine.setVisibility(View.VISIBLE);
            } else {
                mTagUnderLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The button list shows only when the page has tags, while the full list view is always made
     * visible.
     */
    private void updateButtonListVisibility() {
        if (mTagButtonList != null) {
            if (mPassTagList.size() == 0) {
                mTagButtonList.setVisibility(View.GONE);
            } else {
                mTagButtonList.setVisibility(View.VISIBLE);
            }
        }
        if (mTagAllList != null) {
            mTagAllList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only model indexes other than 0 and 3 get the title underlines.
     */
    private static boolean hasTitleUnderline() {
        return CommonUtils.getModelIndex() != 0 && CommonUtils.getModelIndex() != 3;
    }

    /**
     * True only on non-tablet configurations whose resources enable the long action bar. It picks
     * the custom Cancel/Done bar over the options menu.
     */
    private boolean showTagScrollView() {
        return !getResources().getBoolean(R.bool.tablet_config)
                && getResources().getBoolean(R.bool.support_actionbar_long_type);
    }

    /**
     * Items are matched by their title text against the localized select-all and unselect-all
     * strings. Each change of a checked flag moves the page count with it. The button text shows 0
     * or the new selection count. Returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.toString().equals(getString(R.string.string_unselect_all))) {
            for (TagItem tagItem : mAllTagList) {
                if (tagItem.checked) {
                    tagItem.checked = false;
                    tagItem.count--;
                }
            }
            selectAllButton.setText(getString(R.string.string_pd_selected, Integer.valueOf(0)));
        } else if (item.toString().equals(getString(R.string.string_select_all))) {
            for (TagItem tagItem : mAllTagList) {
                if (!tagItem.checked) {
                    tagItem.checked = true;
                    tagItem.count++;
                }
            }
            selectAllButton.setText(getString(R.string.string_pd_selected, Integer.valueOf(getSelectedTagCount())));
        }
        mTagListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Applies the list screen's choices to mPassTagList. Unchecked rows whose count fell
            // to 0 or below are dropped from mAllTagList and from the known names. iterator.remove
            // is used so the list can shrink during the loop.
            case R.id.note_tag_list_done_btn:
                {
                    mAddTagActivityMode = 3;
                    Iterator<TagItem> iterator = mAllTagList.iterator();
                    while (iterator.hasNext()) {
                        TagItem tagItem = iterator.next();
                        if (tagItem.checked) {
                            if (!mPassTagList.contains(tagItem.tag)) {
                                mPassTagList.add(tagItem.tag);
                            }
                            continue;
                        }
                        if (mPassTagList.contains(tagItem.tag)) {
                            mPassTagList.remove(tagItem.tag);
                        }
                        if (tagItem.count <= 0) {
                            if (mStringExtra.contains(tagItem.tag)) {
                                mStringExtra.remove(tagItem.tag);
                            }
                            iterator.remove();
                        }
                    }
                    refreshAutoCompleteList();
                    showTagEditMode();
                    break;
                }
            case R.id.actionbar_cancel_item_view:
                cancelAndFinish();
                break;
            case R.id.actionbar_done_item_view:
                saveAndFinish();
                break;
            // Entering the map screen needs a network connection and location tags enabled in
            // settings. Without the setting, a dialog leading to settings is shown once at a time
            // and the keyboard is hidden first.
            case R.id.map_expansion_btn:
            case R.id.no_location_map_expansion_btn:
                if (!hasNetworkConnection()) {
                    if (toast == null) {
                        toast = Toast.makeText(this,
                                getString(R.string.string_turn_on_gps_and_enable_wireless_networks_in_location_settings),
                                Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(getString(R.string.string_turn_on_gps_and_enable_wireless_networks_in_location_settings));
                    }
                    toast.show();
                    break;
                }
                if (!CommonUtils.isLocationTagEnabled()) {
                    if (mMapSettingDialog == null) {
                        mMapSettingDialog = new AlertDialog.Builder(this)
                                .setTitle(R.string.string_enable_location_tags)
                                .setMessage(R.string.string_enable_location_tags_in_settings_to_create_desc)
                                .setPositiveButton(R.string.string_settings, new SettingsDialogClickListener(this))
                                .setNegativeButton(R.string.string_cancel, new DismissDialogClickListener(this))
                                .create();
                    }
                    if (!mMapSettingDialog.isShowing()) {
                        if (tagCreateAutoText != null && inMgr.isActive()) {
                            inMgr.hideSoftInputFromWindow(tagCreateAutoText.getWindowToken(), 0);
                        }
                        mMapSettingDialog.show();
                    }
                    break;
                }
                showMapSearchMode();
                break;
            // Deleting a location that came with the page is reported as DELETE. If the location
            // was only added in this session, the state drops back to NONE because nothing needs
            // deleting.
            case R.id.location_delete_icon:
                mapSearchMode(false);
                if (!mHasLocationData) {
                    mIsMapChanged = TagAction.NONE;
                    break;
                }
                mIsMapChanged = TagAction.DELETE;
                break;
            // The typed text is trimmed before being added, and the box is cleared after the edit
            // screen is refreshed.
            case R.id.tag_create_btn:
                addTag(tagCreateAutoText.getText().toString().trim());
                Toast.makeText(this, getString(R.string.string_tag_added), Toast.LENGTH_SHORT).show();
                showTagEditMode();
                tagCreateAutoText.setText("");
                break;
            // A backup is taken before the list screen opens, so back can restore mAllTagList as
            // it was.
            case R.id.tag_add_list_btn:
                if (inMgr.isActive()) {
                    inMgr.hideSoftInputFromWindow(tagCreateAutoText.getWindowToken(), 0);
                }
                mAddTagActivityMode = 4;
                copyTagList(mAllTagList, mBackupTagList);
                showTagListMode();
                break;
            case R.id.map_view_mode_my_location_btn:
                moveToLastKnownLocation();
                mSearchView.clearFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the best last-known fix over all providers using isBetterLocation, then moves the
     * search marker there and makes it the map candidate. It then asks each enabled provider
     * except "passive" for a single fresh update, delivered on the main looper to
     * mLocationListener.
     */
    private void moveToLastKnownLocation() {
        mLocationManager = (LocationManager) getSystemService("location");
        if (mLocationManager != null) {
            List<String> allProviders = mLocationManager.getAllProviders();
            if (allProviders != null) {
                mLastKnownLocation = null;
                for (String provider : allProviders) {
                    Location lastKnownLocation = mLocationManager.getLastKnownLocation(provider);
                    if (lastKnownLocation != null && isBetterLocation(lastKnownLocation, mLastKnownLocation)) {
                        mLastKnownLocation = lastKnownLocation;
                    }
                }
                if (mLastKnownLocation != null) {
                    LatLng latLng = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
                    moveMarker1(mSearchMap, latLng, mSearchMarker);
                    latitude = mLastKnownLocation.getLatitude();
                    longitude = mLastKnownLocation.getLongitude();
                    mHasSearchLocation = true;
                }
                List<String> providers = mLocationManager.getProviders(true);
                if (providers != null) {
                    for (String provider : providers) {
                        if (!provider.equals("passive")) {
                            mLocationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
                        }
                    }
                }
            }
        }
    }

    /**
     * No current fix makes any fix better. A fix more than two minutes newer wins, and one more
     * than two minutes older loses. Within that window the more accurate fix wins, and a newer fix
     * wins if it is not less accurate. A newer fix that is less accurate by up to 200 also wins,
     * but only from the same provider. Example: 30 s newer, accuracy 50 against 20, same provider
     * gives true; another provider gives false.
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean isBetter = true;
        if (currentBestLocation != null) {
            // A fix more than two minutes newer or older decides on its own
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > 120000L;
            boolean isSignificantlyOlder = timeDelta < -120000L;
            boolean isNewer = timeDelta > 0L;
            if (!isSignificantlyNewer) {
                if (isSignificantlyOlder) {
                    isBetter = false;
                } else {
                    // The accuracy difference is cut to an int, so a gap under 1 counts as equal
                    // accuracy.
                    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                    boolean isLessAccurate = accuracyDelta > 0;
                    boolean isMoreAccurate = accuracyDelta < 0;
                    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
                    String provider = location.getProvider();
                    String bestProvider = currentBestLocation.getProvider();
                    boolean isFromSameProvider = provider == null ? bestProvider == null : provider.equals(bestProvider);
                    if (!isMoreAccurate && (!isNewer || isLessAccurate)
                            && (!isNewer || isSignificantlyLessAccurate || !isFromSameProvider)) {
                        isBetter = false;
                    }
                }
            }
        }
        return isBetter;
    }

    /**
     * mLocationManager is set only by moveToLastKnownLocation, so before that this does nothing.
     */
    final void stopLocationUpdates() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (mFinishReceiver != null) {
            unregisterReceiver(mFinishReceiver);
        }
        super.onDestroy();
    }

    /**
     * Suggestions are the unchecked tag names, rebuilt as a new adapter each time. It needs
     * tagCreateAutoText, which only the edit layout provides.
     */
    final void refreshAutoCompleteList() {
        ArrayList<String> list = new ArrayList<>();
        for (TagItem tagItem : mAllTagList) {
            if (!tagItem.checked) {
                list.add(tagItem.tag);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.note_add_tag_auto_complete_item, list);
        tagCreateAutoText.setAdapter(adapter);
    }

    /**
     * Opening binds the search layout, search field, my-location button and search map on first
     * use only. It then resets the candidate to 0,0 with mHasSearchLocation false, so an old
     * search is never saved. Closing expects an earlier opening, since it uses mMapViewModeLayout
     * and mSearchView. It stops location updates, restores the edit page and main map state, and
     * returns to mode 3.
     */
    private void setMapViewMode(boolean show) {
        if (show) {
            if (inMgr.isActive()) {
                inMgr.hideSoftInputFromWindow(tagCreateAutoText.getWindowToken(), 0);
            }
            editModePage.setVisibility(View.GONE);
            if (mMapViewModeLayout == null) {
                mMapViewModeLayout = (RelativeLayout) findViewById(R.id.note_tag_map_view_mode_layout);
                setupSearchView();
                ((ImageButton) findViewById(R.id.map_view_mode_my_location_btn)).setOnClickListener(this);
                new HttpRequestTask();
                mSearchMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapview_search_mode))
                        .getMap();
                mSearchMap.a(false);
                mSearchMap.c().a(false);
            }
            latitude = 0.0;
            longitude = 0.0;
            mHasSearchLocation = false;
            mMapViewModeLayout.setVisibility(View.VISIBLE);
            if (mSearchView != null) {
                mSearchView.setQuery("", false);
                mSearchView.clearFocus();
            }
            mAddTagActivityMode = 5;
        } else {
            stopLocationUpdates();
            if (inMgr.isActive()) {
                inMgr.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
            if (mSearchMap != null) {
                mSearchMap.b();
            }
            editModePage.setVisibility(View.VISIBLE);
            mMapViewModeLayout.setVisibility(View.GONE);
            if (isGoogleMapVisible()) {
                mapSearchMode(true);
            } else {
                mapSearchMode(false);
            }
            if (mPassTagList.size() > 0) {
                layoutSelectedTags();
            }
            mAddTagActivityMode = 3;
        }
        // Called last so the action bar matches the mode just set: Done on the map screen, Save on
        // the edit screen.
        setupActionBarForMode(mAddTagActivityMode);
    }

    /**
     * Sets mTagListChanged to true and returns it.
     */
    final boolean markTagListChanged(boolean changed) {
        mTagListChanged = true;
        return mTagListChanged;
    }

    /**
     * Hides the location views of the current layout; mapview appears in both id sets. Ids missing
     * from the inflated layout are skipped.
     */
    private void hideLocationWidget(boolean isTagViewMode) {
        int[] viewModeIds = {R.id.tag_view_location, R.id.tag_location_position, R.id.mapview,
                R.id.tag_view_location_title_line};
        int[] editModeIds = {R.id.note_tag_location_outer_mapview, R.id.mapview, R.id.user_tags_title_line};
        if (!isTagViewMode) {
            viewModeIds = editModeIds;
        }
        int length = viewModeIds.length;
        for (int i = 0; i < length; i++) {
            View view = findViewById(viewModeIds[i]);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    final int getSelectedTagCount() {
        int count = 0;
        for (TagItem tagItem : mAllTagList) {
            count = tagItem.checked ? count + 1 : count;
        }
        return count;
    }

    /**
     * Copies into new TagItem objects, so later checks on one list do not change the other. The
     * target is cleared first, so source and target must be different lists.
     */
    private static void copyTagList(ArrayList<TagItem> source, ArrayList<TagItem> target) {
        target.clear();
        for (TagItem tagItem : source) {
            TagItem copy = new TagItem();
            copy.checked = tagItem.checked;
            copy.count = tagItem.count;
            copy.tag = tagItem.tag;
            target.add(copy);
        }
    }

    /**
     * On the list screen back restores the backup rows, brings mPassTagList in line with their
     * flags and returns to editing. On the edit screen it finishes as cancelled. On the map screen
     * it only leaves the map. Any other mode goes back without setting a result.
     */
    private void handleBackPressed() {
        if (mAddTagActivityMode == 4) {
            mAddTagActivityMode = 3;
            mTagListChanged = false;
            copyTagList(mBackupTagList, mAllTagList);
            for (TagItem tagItem : mAllTagList) {
                if (tagItem.checked) {
                    if (!mPassTagList.contains(tagItem.tag)) {
                        mPassTagList.add(tagItem.tag);
                    }
                    continue;
                }
                if (mPassTagList.contains(tagItem.tag)) {
                    mPassTagList.remove(tagItem.tag);
                }
            }
            showTagEditMode();
        } else {
            if (mAddTagActivityMode == 3) {
                setResult(Activity.RESULT_CANCELED);
            } else if (mAddTagActivityMode == 5) {
                setMapViewMode(false);
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Mode 2 shows a plain titled bar with Up. Modes 3 and 5 show Cancel and Done wired to
     * onClick; the Done label follows the mAddTagActivityMode field, not the argument. Mode 4
     * shows the list Done button and a selection-count button that opens the select-all popup.
     */
    private void setupActionBarForMode(int mode) {
        switch (mode) {
            case 2:
                actionBar = getActionBar();
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayOptions(12);
                actionBar.setTitle(getString(R.string.string_tags));
                break;
            case 3:
            case 5:
                {
                    invalidateOptionsMenu();
                    actionBar = getActionBar();
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setDisplayShowCustomEnabled(true);
                    View view = LayoutInflater.from(this).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);
                    mActionBarDoneButton = (Button) view.findViewById(R.id.actionbar_done_item_view);
                    mActionBarCancelButton = (Button) view.findViewById(R.id.actionbar_cancel_item_view);
                    mActionBarDoneButton.setOnClickListener(this);
                    mActionBarCancelButton.setOnClickListener(this);
                    if (mAddTagActivityMode == 3) {
                        mActionBarDoneButton.setText(R.string.string_save);
                    } else if (mAddTagActivityMode == 5) {
                        mActionBarDoneButton.setText(R.string.string_done);
                    }
                    actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
                    actionBar.setDisplayOptions(16);
                    break;
                }
            case 4:
                {
                    invalidateOptionsMenu();
                    actionBar = getActionBar();
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setDisplayShowCustomEnabled(true);
                    View view = LayoutInflater.from(this).inflate(R.layout.add_tag_list_actionbar, null);
                    mSelectAllIcon = null;
                    mActionBarListDoneButton = (Button) view.findViewById(R.id.note_tag_list_done_btn);
                    selectAllButton = (Button) view.findViewById(R.id.note_tag_selectall_btn);
                    selectAllButton.setText(getString(R.string.string_pd_selected,
                            Integer.valueOf(getSelectedTagCount())));
                    mActionBarListDoneButton.setOnClickListener(this);
                    selectAllButton.setOnClickListener(new FilterDropdownClickListener(this));
                    mList = new ListPopupWindow(this);
                    ArrayList<String> menuList = new ArrayList<>();
                    menuList.add(getResources().getString(R.string.string_select_all));
                    menuList.add(getResources().getString(R.string.string_unselect_all));
                    mList.setAnchorView(selectAllButton);
                    mList.setAdapter(new ArrayAdapter<>(this, R.layout.select_listpopup, menuList));
                    mList.setModal(true);
                    mList.setVerticalOffset(getResources()
                            .getDimensionPixelSize(R.dimen.actionbar_spinner_vertical_offset));
                    mList.setOnItemClickListener(new SelectAllMenuItemClickListener(this));
                    updateSelectAllMenu();
                    actionBar.setCustomView(view, new ActionBar.LayoutParams(-1, -1));
                    actionBar.setDisplayOptions(16);
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Select all raises each newly checked row's count. Clear all lowers each unchecked row's
     * count and warns when any row had a count of 1. Such a row falls to 0 and is removed when the
     * list Done button is pressed. Returns false.
     */
    final boolean selectClearAllMode(boolean selectAll) {
        boolean showDeleteToast;
        if (selectAll) {
            for (TagItem tagItem : mAllTagList) {
                if (!tagItem.checked) {
                    tagItem.checked = true;
                    tagItem.count++;
                }
            }
            showDeleteToast = false;
        } else {
            showDeleteToast = false;
            for (TagItem tagItem : mAllTagList) {
                if (tagItem.checked) {
                    // A tag used only here disappears once unchecked
                    if (tagItem.count == 1) {
                        showDeleteToast = true;
                    }
                    tagItem.checked = false;
                    tagItem.count--;
                }
            }
        }
        if (showDeleteToast) {
            Toast.makeText(getApplicationContext(),
                    getApplicationContext().getString(R.string.string_delete_unused_tag_toast), Toast.LENGTH_SHORT).show();
        }
        mTagListAdapter.notifyDataSetChanged();
        actionBar.setTitle(getString(R.string.string_pd_selected, Integer.valueOf(getSelectedTagCount())));
        markTagListChanged(true);
        invalidateOptionsMenu();
        return false;
    }

    /**
     * The popup offers only "unselect all" when every row is checked, only "select all" when none
     * is, and both otherwise. An empty list has 0 of 0 checked, so it gets "unselect all".
     */
    final void updateSelectAllMenu() {
        if (selectAllButton != null) {
            String string = getResources().getString(R.string.string_pd_selected);
            selectAllButton.setText(String.format(string, Integer.valueOf(getSelectedTagCount())));
            String[] menuItems = getSelectedTagCount() == mAllTagList.size()
                    ? new String[]{getString(R.string.string_unselect_all)}
                    : getSelectedTagCount() == 0 ? new String[]{getString(R.string.string_select_all)}
                    : new String[]{getString(R.string.string_select_all), getString(R.string.string_unselect_all)};
            mList.setAdapter(new ArrayAdapter<>(this, R.layout.select_listpopup, menuItems));
        }
    }

    /**
     * Joins the tags with ", ", for example [a,b,c] gives "a, b, c". The last tag is found by
     * comparing each name with the final element, which relies on no name appearing twice.
     */
    private void setChipStyle() {
        TextView textView = (TextView) findViewById(R.id.note_tag_activity_taglist_title);
        StringBuilder sb = new StringBuilder();
        for (String tag : mPassTagList) {
            if (mPassTagList.get(mPassTagList.size() - 1).equals(tag)) {
                sb.append(tag);
                continue;
            }
            sb.append(tag);
            sb.append(", ");
        }
        textView.setText(sb.toString());
    }

    /**
     * Places chips in a RelativeLayout using margins: the left margin is lineWidth minus the chip
     * width, and the top margin is the row height times the row index. Example with a 600 limit,
     * margin 10 and chips 250 wide: lefts 0 and 260 on row 0, then 770 exceeds 600 and the third
     * chip starts row 1 at left 0.
     */
    private void layoutSelectedTags() {
        if (tagRelativeLayout != null && tagRelativeLayout.getParent() != null) {
            if (mTagListScrollView != null) {
                mTagListScrollView.setVisibility(View.VISIBLE);
            }
            if (tagRelativeLayout != null) {
                tagRelativeLayout.removeAllViews();
            }
            int marginRight = getResources()
                    .getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_right);
            int rowHeight = getResources()
                    .getDimensionPixelSize(R.dimen.note_addtags_list__item_layout_margin_bottom)
                    + getResources().getDimensionPixelSize(R.dimen.note_addtags_list__item_sublayout_height);
            int maxLineWidth;
            // A tablet orientation other than portrait or landscape gives a limit of 0, which puts
            // every chip on a new row.
            if (getResources().getBoolean(R.bool.tablet_config)) {
                maxLineWidth = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        ? CommonUtils.getScreenSize(getApplicationContext()).x
                        - getResources().getDimensionPixelSize(R.dimen.note_addtags_list_padding_left)
                        - getResources().getDimensionPixelSize(R.dimen.note_addtags_list_padding_right)
                        : getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? (int) (CommonUtils.getScreenSize(getApplicationContext()).x * 0.75) : 0;
            } else {
                maxLineWidth = CommonUtils.getScreenSize(getApplicationContext()).x
                        - getResources().getDimensionPixelSize(R.dimen.note_tags_items_list_margin_left)
                        - getResources().getDimensionPixelSize(R.dimen.note_tags_items_list_margin_right);
                // Outside a normal window, the width of the activity's window rectangle replaces
                // the screen width.
                if (mDetector != null && !mDetector.isNormalWindow()) {
                    Rect rectInfo = new SMultiWindowActivity(this).getRectInfo();
                    if (rectInfo != null) {
                        maxLineWidth = rectInfo.width()
                                - getResources().getDimensionPixelSize(R.dimen.note_tags_items_list_margin_right);
                    }
                }
            }
            int lineWidth = 0;
            int lineCount = 0;
            for (String tag : mPassTagList) {
                RelativeLayout tagLayout = (RelativeLayout) ((LayoutInflater) getSystemService("layout_inflater"))
                        .inflate(R.layout.note_add_tag_list_item, tagRelativeLayout, false);
                ImageView closeButton = (ImageView) tagLayout.findViewById(R.id.note_tag_activity_taglist_btn_close);
                TextView titleView = (TextView) tagLayout.findViewById(R.id.note_tag_activity_taglist_title);
                titleView.setText(tag);
                titleView.setMaxWidth(getResources()
                        .getDimensionPixelSize(R.dimen.note_addtags_list_item_textview_max_width));
                titleView.setFocusable(false);
                tagLayout.measure(0, 0);
                if (lineWidth == 0) {
                    lineWidth += tagLayout.getMeasuredWidth() + 0;
                } else {
                    lineWidth += tagLayout.getMeasuredWidth() + marginRight;
                }
                if (lineWidth > maxLineWidth) {
                    lineWidth = tagLayout.getMeasuredWidth() + 0;
                    lineCount++;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
                layoutParams.setMargins(lineWidth + 0 - tagLayout.getMeasuredWidth(), rowHeight * lineCount, 0, 0);
                tagLayout.setLayoutParams(layoutParams);
                tagRelativeLayout.addView(tagLayout);
                ((ScrollView) tagRelativeLayout.getParent()).post(new ScrollToBottomRunnable2(this));
                closeButton.setOnClickListener(new TagDeleteClickListener3(this, tag));
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ScrollView) tagRelativeLayout
                    .getParent()).getLayoutParams();
            // Up to two wrapped rows the scroll view wraps its content; from three it takes a
            // fixed height. mShowingCount keeps the number of wraps, one less than the number of
            // rows.
            if (lineCount < 3) {
                layoutParams.height = -2;
            } else {
                layoutParams.height = getResources()
                        .getDimensionPixelSize(R.dimen.note_addtags_createtag_button_layout_height);
            }
            ((ScrollView) tagRelativeLayout.getParent()).setLayoutParams(layoutParams);
            invalidateOptionsMenu();
            mShowingCount = lineCount;
        }
    }

    /**
     * Needs the edit layout views, including editModePage, tagListShowButton and mNoTagsTextView.
     * The chip area is hidden and the "no tags" text shown when the page has no tags.
     */
    final void showTagEditMode() {
        setupActionBarForMode(3);
        editModePage.setVisibility(View.VISIBLE);
        if (mStringExtra.size() > 0) {
            tagListShowButton.setVisibility(View.VISIBLE);
            tagCreateShowButton.setVisibility(View.GONE);
            tagListShowButton.setEnabled(true);
            tagCreateShowButton.setEnabled(false);
        } else {
            tagCreateShowButton.setVisibility(View.VISIBLE);
            tagListShowButton.setVisibility(View.GONE);
            if (tagCreateAutoText.getText().length() > 0) {
                tagCreateShowButton.setEnabled(true);
            } else {
                tagCreateShowButton.setEnabled(false);
            }
        }
        if (mAllTagListLayout != null) {
            mAllTagListLayout.setVisibility(View.GONE);
        }
        if (mPassTagList.size() > 0) {
            layoutSelectedTags();
            mNoTagsTextView.setVisibility(View.GONE);
        } else {
            mTagListScrollView.setVisibility(View.GONE);
            mNoTagsTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs mAllTagListLayout from the edit layout; the adapter is refreshed so the list shows the
     * current checked flags.
     */
    final void showTagListMode() {
        setupActionBarForMode(4);
        editModePage.setVisibility(View.GONE);
        mAllTagListLayout.setVisibility(View.VISIBLE);
        mTagListAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by exact name; returns the first match or -1.
     */
    private int findTagIndex(String tag) {
        int size = mAllTagList.size();
        for (int i = 0; i < size; i++) {
            if (mAllTagList.get(i).tag.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A name already in mAllTagList is checked and its count raised. A new name is inserted at
     * position 0 with count 1, so it appears first in the list. Suggestions are rebuilt so a
     * checked name is no longer offered.
     */
    private void addTag(String tag) {
        if (!mPassTagList.contains(tag)) {
            mPassTagList.add(tag);
        }
        if (!mStringExtra.contains(tag)) {
            mStringExtra.add(tag);
        }
        int index = findTagIndex(tag);
        if (index != -1) {
            mAllTagList.get(index).checked = true;
            mAllTagList.get(index).count++;
        } else {
            TagItem tagItem = new TagItem();
            tagItem.checked = true;
            tagItem.tag = tag;
            tagItem.count = 1;
            mAllTagList.add(0, tagItem);
        }
        refreshAutoCompleteList();
    }

    /**
     * Only request code 10000 is handled, and the result code is ignored. When location tags are
     * now enabled, message 1001 goes to fileHandler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 10000:
                if (CommonUtils.isLocationTagEnabled() && fileHandler != null) {
                    fileHandler.sendEmptyMessage(1001);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores result.a.a in mAddress and changes nothing else.
     */
    @Override
    public final void a(com.amap.api.services.geocoder.f result) {
        mAddress = result.a.a;
    }

    /**
     * Takes the last entry of the result's list, moves the search marker to its i.a and i.b values
     * as latitude and longitude, and makes that point the map candidate. Any exception, including
     * an empty list that leaves index -1, shows the "location info not available" toast and leaves
     * the candidate unchanged.
     */
    @Override
    public final void a(com.amap.api.services.geocoder.b_2 result) {
        try {
            GeocodeAddress address = result.a.get(result.a.size() - 1);
            Logger.log("AMapAddTagActivity", "latitude = " + address.i.a);
            Logger.log("AMapAddTagActivity", "longtitude = " + address.i.b);
            double addressLatitude = address.i.a;
            double addressLongitude = address.i.b;
            moveMarker1(mSearchMap, toLatLng(addressLatitude, addressLongitude), mSearchMarker);
            latitude = addressLatitude;
            longitude = addressLongitude;
            mHasSearchLocation = true;
        } catch (Exception ex) {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(),
                        getApplicationContext().getString(R.string.string_location_info_not_available), Toast.LENGTH_SHORT);
            } else {
                toast.setText(getApplicationContext().getString(R.string.string_location_info_not_available));
            }
            toast.show();
            ex.printStackTrace();
        }
    }

    /**
     * Restyles the search field through SearchView's private fields mSearchPlate, mCloseButton and
     * mSearchEditFrame. Within each try block, a missing field or failed access stops the rest of
     * that block, which keeps the default style.
     */
    private void setupSearchView() {
        mSearchView = (SearchView) findViewById(R.id.map_location_search_field);
        try {
            // Restyle the SearchView internals that have no public API
            Field searchPlateField = SearchView.class.getDeclaredField("mSearchPlate");
            searchPlateField.setAccessible(true);
            ((LinearLayout) searchPlateField.get(mSearchView))
                    .setBackgroundColor(getResources().getColor(R.color.colorlist_fafafa));
            int identifier = mSearchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            EditText searchText = (EditText) mSearchView.findViewById(identifier);
            searchText.setTextColor(getResources().getColor(R.color.color_black));
            searchText.setHintTextColor(getResources().getColor(R.color.note_tag_searchfield_hint_text));
            String hint = getResources().getString(R.string.string_search);
            int densityDpi = getResources().getDisplayMetrics().densityDpi;
            // The search icon is drawn 1.25 times the text size and shifted up 15 px at densityDpi
            // 640 and above, 10 px below that. Example: 40 px text gives a 50 px icon with bounds
            // 0,-15,50,35.
            int iconSize = (int) (searchText.getTextSize() * 1.25);
            Drawable drawable = getResources().getDrawable(R.drawable.snote_ic_search);
            int iconOffset;
            if (densityDpi >= 640) {
                iconOffset = -15;
            } else {
                iconOffset = -10;
            }
            // The hint starts with three spaces, and the first one is replaced by the icon as an
            // ImageSpan, so the icon sits before the hint text.
            SpannableStringBuilder sb = new SpannableStringBuilder("   ");
            sb.append(hint);
            drawable.setBounds(0, iconOffset, iconSize, iconSize + iconOffset);
            sb.setSpan(new ImageSpan(drawable), 0, 1, 33);
            searchText.setHint(sb);
            searchText.setPaddingRelative(0, 0, 0, 0);
            Field closeButtonField = SearchView.class.getDeclaredField("mCloseButton");
            closeButtonField.setAccessible(true);
            ImageView closeButton = (ImageView) closeButtonField.get(mSearchView);
            closeButton.setImageResource(R.drawable.snote_icon_textfield_close);
            closeButton.setOnClickListener(new SearchClearClickListener(this));
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }
        // Expands the field so the text box shows at once, then sends queries to
        // TagSearchQueryListener.
        mSearchView.onActionViewExpanded();
        mSearchView.setOnQueryTextListener(new TagSearchQueryListener(this));
        if (mSearchView != null) {
            try {
                Field searchEditFrameField = SearchView.class.getDeclaredField("mSearchEditFrame");
                searchEditFrameField.setAccessible(true);
                LinearLayout searchEditFrame = (LinearLayout) searchEditFrameField.get(mSearchView);
                if (searchEditFrame != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchEditFrame
                            .getLayoutParams();
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    searchEditFrame.setBackgroundResource(R.drawable.selector_snote_searchfield_background);
                }
            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * With a location on show, the search map centres on mLatitude and mLongitude without setting
     * a candidate, so Done keeps that location through isGoogleMapVisible. Without one, the
     * device's last known location becomes the candidate.
     */
    final void showMapSearchMode() {
        setMapViewMode(true);
        if (isGoogleMapVisible()) {
            moveMarker1(mSearchMap, toLatLng(mLatitude, mLongitude), mSearchMarker);
        } else {
            moveToLastKnownLocation();
        }
    }

    /**
     * The accessory keyboard state is a device extension of InputMethodManager; where it is
     * missing, 0 is given: no accessory keyboard is attached.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        Object state = DeviceExtras.call(imm, "isAccessoryKeyboardState", new Class<?>[0]);
        return state instanceof Integer ? (Integer) state : 0;
    }
}
