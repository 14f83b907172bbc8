/*
 * Builds the first-run setup wizard screen from layout views and resource arrays.
 * templateItemSetting fills the portrait and landscape template groups and preselects one
 * template, and initSetupWizardView then binds those groups, the cover grid, the account choices
 * and the import list to this activity, which receives every click, touch, key and item event.
 * initSetupWizardView runs in two passes: the true pass finds the welcome views and the false pass
 * reuses mLayoutWelcome from it, so the true pass must come first. Import results come back
 * through ImportHandler, which posts them to the main thread and hands them to handlerImport.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SetupWizardActivity extends Activity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, DownloadResponseThreadListener {

    /**
     * The account choice being made; initSetupWizardView resets it to accountNone every time the
     * wizard views are bound.
     */
    private enum accountType {
        accountNone, accountSamsung, accountEvernote, accountLater
    }

    /**
     * One slot per selectable cover, sized to SELECT_COVER_MAX and reallocated empty whenever
     * initSetupWizardView runs.
     */
    private int[] mSaveCoverPath;

    /**
     * Count of covers picked so far, reset to 0 together with mSaveCoverPath.
     */
    private int mSelectedItemNum;
    /**
     * Type value stamped on every template built by templateItemSetting, so all listed templates
     * share this one type.
     */
    private static int PRELOAD = 0;
    /**
     * Capacity of mSaveCoverPath; nothing shown here checks mSelectedItemNum against it.
     */
    private static int SELECT_COVER_MAX = 30;

    /**
     * Folder prefix joined to a template name to form mSaveTemplatePath, for example
     * "template_portrait/" plus the name of the first portrait entry.
     */
    private static String INTERNAL_ASSETS_PORTRAIT_PATH = "template_portrait/";
    private static String INTERNAL_ASSETS_LANDSCAPE_PATH = "template_landscape/";

    private GridView mSWCoverItemView;
    private Context mContext;
    /**
     * The mSaveTemplate fields describe the currently chosen template; templateItemSetting fills
     * them from the first item of the default group.
     */
    private String mSaveTemplatePath;
    private String mSaveTemplateName;
    private int mSaveTemplateType;
    private int mSaveTemplateImg;
    private CoverItem[] mCoverItems;
    private CoverAdapter mCoverGridViewAdapter;
    /**
     * Index 0 holds the portrait templates and index 1 the landscape ones; initSetupWizardView
     * reads both, so templateItemSetting must run first.
     */
    private TemplateType[] mTemplateType;
    private TemplateAdapter mTemplateGridViewAdapter;
    private TemplateAdapterLand mTemplateGridViewAdapterLand;
    private GridView mSWTemplateItemViewLand;
    /**
     * Position of the selected template inside the group named by mTemplateSelGroupPos, which is 0
     * for portrait or 1 for landscape.
     */
    private int mTemplateSelPos;
    private int mTemplateSelGroupPos;

    private final String TAG = SetupWizardActivity.class.getSimpleName();

    private ImageView mSetupBGImg;
    private LinearLayout mLayoutSelCover;
    private LinearLayout mLayoutSelCoverGrid;
    private TextView mSWCoverTitle;
    private TextView mSWCoverTxt;
    private LinearLayout mLayoutSelTemplate;
    private LinearLayout mGroupTemplateScrollViewLayout;
    private ScrollView mGroupTemplateScrollView;
    /**
     * One-shot request read by the scroll view's layout listener: when true, the next layout
     * scrolls to the landscape group and clears the flag.
     */
    private boolean mIsShowGridLand = false;
    private TextView mGroupTextLand;
    private TextView mGroupTextPort;
    private TextView mSWTemplateItemTitle;
    private GridView mSWTemplateItemView;
    private LinearLayout mAccountLayout;
    private TextView mAccountTitle;
    private LinearLayout mAccountSelectLayout;
    private LinearLayout mAccountSamsungLayout;
    private LinearLayout mAccountEvernoteLayout;
    private LinearLayout mAccountLaterLayout;
    private FrameLayout mAccountSamsungDownloadLayout;
    private RadioButton mAccountSamsung;
    private RadioButton mAccountEvernote;
    private RadioButton mAccountLater;
    private TextView mAccountText;
    private TextView mAccountSamsungDownload;
    private LinearLayout mSamsungAccountLayout;
    private ListView mSNBDownloadList;
    private TextView mSNBDownloadListEmpty;
    private CheckBox mSelectAllCheckBox;
    private LinearLayout mSelectAllLinearLayout;
    private accountType mAccountType;
    private SyncAccount mSyncControl;
    private ImageView mSavePage;
    private FrameLayout mLayoutSaveItem;
    private LinearLayout mLayoutSaveTemplate;
    private TextView mSaveTemplateTxt;
    private ImageView mSaveTemplate;
    private ImageView mSaveRotateCover;
    private ImageView mSaveBottom;

    private LinearLayout mLayoutIndicator;

    private LinearLayout mLayoutWelcome;
    private FrameLayout mLayoutSetupWizardBtn;
    private Button mSetupWizardBtn;
    private Button mSetupWizardPreBtn;
    private LinearLayout mLayoutBg;
    private TextView mSNote;
    private TextView mWelcomeTxt;
    private TextView mWelcomSub;
    private TextView mCopyrightTxt;
    private TextView mVersionInfoTxt;

    /**
     * Records which pass of initSetupWizardView ran last.
     */
    private boolean mIsStart = true;

    /**
     * Backing list for the import ListView; it starts empty and is handed directly to mAdapter.
     */
    private ArrayList<ImportSCloudListUtil.Node> mServerFileList;
    private ImportSCloudListUtil.ImportAdapter mAdapter;
    private ImportSCloudListUtil mImportSCloudListUtil;
    private ImportHandler mImportHandler;

    // Forwards import list results to the activity on the main thread
    private static class ImportHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity in memory; once it is
         * collected, messages are dropped.
         */
        WeakReference<SetupWizardActivity> mImport;

        public ImportHandler(SetupWizardActivity mSWAcvitity) {
            super(Looper.getMainLooper());
            mImport = new WeakReference<SetupWizardActivity>(mSWAcvitity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardActivity activity = mImport.get();
            if (activity != null) {
                // Only arg1 codes 100 and 101 reach handlerImport; any other code is ignored.
                switch (msg.arg1) {
                    case 100:
                    case 101:
                        activity.handlerImport(msg);
                        break;
                    default:
                        break;
                }
            }
            // Base handling still runs after dispatch, including when the activity is gone.
            super.handleMessage(msg);
        }
    }

    /**
     * With isStart true only the welcome views are found and styled; with false the wizard pages,
     * listeners, adapters and import list are set up. The false pass calls
     * mLayoutWelcome.setOnTouchListener, so a true pass must have run earlier or that call throws
     * NullPointerException.
     */
    private void initSetupWizardView(boolean isStart) {
        Log.d(TAG, "initSetupWizardView");
        mSelectedItemNum = 0;
        // A fresh array means any covers chosen before this call are dropped.
        mSaveCoverPath = new int[SELECT_COVER_MAX];
        mIsStart = isStart;
        if (isStart) {
            mLayoutWelcome = (LinearLayout) findViewById(R.id.layout_setupwizard_welcome);
            mSNote = (TextView) findViewById(R.id.tv_sw_s_note);
            mWelcomeTxt = (TextView) findViewById(R.id.tv_sw_welcome);
            mWelcomSub = (TextView) findViewById(R.id.tv_sw_welcome_sub);
            mCopyrightTxt = (TextView) findViewById(R.id.tv_sw_copyright_text);
            mVersionInfoTxt = (TextView) findViewById(R.id.tv_sw_version_info_text);

            if (Common.isEnabledAppUpdate()) {
                mCopyrightTxt.setText(String.format(mContext.getString(R.string.string_c_pd_samsung_electronics_coltd),
                        Integer.valueOf(2011)));
                mCopyrightTxt.setVisibility(View.VISIBLE);

                mVersionInfoTxt.setText(Common.getVersionInfo());
                mVersionInfoTxt.setVisibility(View.VISIBLE);
            }

            // The text-effect calls are grouped under a Throwable catch, so an Error as well as an
            // exception is only printed and the rest of setup still runs.
            try {
                mSNote.addOuterGlowTextEffect(2.0f, 0, 0.3f);
                mSNote.addOuterShadowTextEffect(90, 3, 3, 0, 0.5f);

                mWelcomeTxt.addOuterGlowTextEffect(2.0f, 0, 0.4f);
                mWelcomeTxt.addOuterShadowTextEffect(90, 2, 2, 0, 0.5f);

                mWelcomSub.addOuterGlowTextEffect(2.0f, 0, 0.3f);
                mWelcomSub.addOuterShadowTextEffect(90, 3, 3, 0, 0.5f);

                if (Common.isEnabledAppUpdate()) {
                    mCopyrightTxt.addOuterGlowTextEffect(2.0f, 0, 0.4f);
                    mCopyrightTxt.addOuterShadowTextEffect(90, 2, 2, 0, 0.5f);

                    mVersionInfoTxt.addOuterGlowTextEffect(2.0f, 0, 0.4f);
                    mVersionInfoTxt.addOuterShadowTextEffect(90, 2, 2, 0, 0.5f);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Product name 0 picks one system font file and any other value picks another; if
            // loading throws, the title keeps its current typeface and only a log line is written.
            try {
                Typeface mFont;
                if (Common.getProductName() == 0) {
                    mFont = Typeface.createFromFile("/system/fonts/Roboto-Light.ttf");
                } else {
                    mFont = Typeface.createFromFile("/system/fonts/SamsungSans-Bold.ttf");
                }

                if (mFont != null) {
                    mSNote.setTypeface(mFont);
                }
            } catch (Exception e) {
                e.getMessage();
                Log.d(TAG, "SamsungSans-Bold not available");
            }

        } else {
            mLayoutSetupWizardBtn = (FrameLayout) findViewById(R.id.flayout_sw_btn);
            mSetupWizardBtn = (Button) findViewById(R.id.btn_sw_welcome);
            mSetupWizardPreBtn = (Button) findViewById(R.id.btn_sw_previous);

            // The next button starts at 40% opacity.
            mSetupWizardBtn.setAlpha(0.4f);
            mSetupWizardBtn.setOnClickListener(this);
            mSetupWizardPreBtn.setOnClickListener(this);
            mSetupWizardBtn.setOnTouchListener(this);
            mSetupWizardPreBtn.setOnTouchListener(this);
            // mLayoutWelcome comes from the earlier isStart pass; this pass never assigns it.
            mLayoutWelcome.setOnTouchListener(this);
            mSetupWizardPreBtn.setOnKeyListener(this);
            mSetupWizardBtn.setOnKeyListener(this);

            mLayoutBg = (LinearLayout) findViewById(R.id.layout_sw_bg);
            mSetupBGImg = (ImageView) findViewById(R.id.setupwizard_bg_img);

            // select cover
            mLayoutSelCover = (LinearLayout) findViewById(R.id.layout_select_cover);
            mLayoutSelCoverGrid = (LinearLayout) findViewById(R.id.sw_select_cover_layout);
            mSWCoverTitle = (TextView) findViewById(R.id.select_cover_title);
            mSWCoverTxt = (TextView) findViewById(R.id.select_cover_txt);
            mSWCoverItemView = (GridView) findViewById(R.id.sw_select_cover);
            // The cover adapter receives mCoverItems as it stands now; nothing in this method
            // assigns that array.
            mCoverGridViewAdapter = new CoverAdapter(this, mCoverItems);
            mSWCoverItemView.setAdapter(mCoverGridViewAdapter);

            mSWCoverItemView.setOnItemClickListener(this);
            mSWCoverItemView.setVerticalFadingEdgeEnabled(true);
            mSWCoverItemView.setFadingEdgeLength(10);

            // select template
            mLayoutSelTemplate = (LinearLayout) findViewById(R.id.layout_select_template);
            mGroupTemplateScrollViewLayout = (LinearLayout) findViewById(R.id.template_scrollview_layout);
            mGroupTemplateScrollView = (ScrollView) findViewById(R.id.sw_select_template_scrollview);
            mGroupTemplateScrollView.setSmoothScrollingEnabled(true);
            // Layout changes are the point where the landscape grid's Y position is known, so the
            // pending scroll request is served here and not when the flag is set.
            mGroupTemplateScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
                        int arg7, int arg8) {
                    Log.d(TAG, "onLayoutChange");
                    if (mIsShowGridLand && mSWTemplateItemViewLand != null && mGroupTextLand != null) {
                        // Scrolls so the landscape grid's top minus the header height sits at the
                        // top of the view; with the grid at y=900 and a 60-pixel header the scroll
                        // becomes 840, which keeps the landscape header in sight.
                        mGroupTemplateScrollView.setScrollY((int) (mSWTemplateItemViewLand.getY())
                                - mGroupTextLand.getHeight());
                        // Cleared so later layout passes leave the user's own scrolling alone.
                        mIsShowGridLand = false;
                    }
                }
            });
            mSWTemplateItemTitle = (TextView) findViewById(R.id.select_template_title);
            mGroupTextPort = (TextView) findViewById(R.id.sw_select_template_port_group);
            mGroupTextLand = (TextView) findViewById(R.id.sw_select_template_land_group);
            mGroupTextPort.setOnClickListener(this);
            mGroupTextLand.setOnClickListener(this);
            // Group headers show item counts; with 12 portrait templates the portrait string is
            // formatted with 12.
            String portTemplateCount = String.format(mContext.getString(R.string.string_portrait_templates),
                    Integer.valueOf(mTemplateType[0].mTemplateItems.length));
            String landTemplateCount = String.format(mContext.getString(R.string.string_landscape_templates),
                    Integer.valueOf(mTemplateType[1].mTemplateItems.length));
            mGroupTextPort.setText(portTemplateCount);
            mGroupTextLand.setText(landTemplateCount);
            mSWTemplateItemView = (GridView) findViewById(R.id.sw_select_template);
            // These models get a grid height from a separate dimension resource; all others keep
            // the layout's height.
            if (Common.IsJPNCModel()) {
                mSWTemplateItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height_jpn)));
            }

            mSWTemplateItemViewLand = (GridView) findViewById(R.id.sw_select_template_landscape);
            // Portrait and landscape grids each get their own adapter over their group's items,
            // and both send clicks to this activity; only the portrait grid also reports item
            // selection.
            mTemplateGridViewAdapter = new TemplateAdapter(this, mTemplateType[0].mTemplateItems);
            mTemplateGridViewAdapterLand = new TemplateAdapterLand(this, mTemplateType[1].mTemplateItems);
            mSWTemplateItemView.setAdapter(mTemplateGridViewAdapter);
            mSWTemplateItemView.setOnItemClickListener(this);
            mSWTemplateItemView.setOnItemSelectedListener(this);
            mSWTemplateItemView.setVerticalFadingEdgeEnabled(true);
            mSWTemplateItemView.setFadingEdgeLength(10);

            mSWTemplateItemViewLand.setAdapter(mTemplateGridViewAdapterLand);
            mSWTemplateItemViewLand.setOnItemClickListener(this);
            mSWTemplateItemViewLand.setVerticalFadingEdgeEnabled(true);
            mSWTemplateItemViewLand.setFadingEdgeLength(10);

            // account and sync
            mAccountLayout = (LinearLayout) findViewById(R.id.layout_account_sync);
            mAccountTitle = (TextView) findViewById(R.id.select_account_sync_title);
            mAccountSelectLayout = (LinearLayout) findViewById(R.id.layout_account_sync_select);
            mAccountSamsungLayout = (LinearLayout) findViewById(R.id.account_samsung_layout);
            mAccountSamsung = (RadioButton) findViewById(R.id.radiobtn_account_samsung);
            mAccountEvernoteLayout = (LinearLayout) findViewById(R.id.account_evernote_layout);
            mAccountEvernote = (RadioButton) findViewById(R.id.radiobtn_account_evernote);
            mAccountLaterLayout = (LinearLayout) findViewById(R.id.account_later_layout);
            mAccountLater = (RadioButton) findViewById(R.id.radiobtn_account_later);
            mSamsungAccountLayout = (LinearLayout) findViewById(R.id.layout_samsung_account_download);
            mAccountSamsungDownloadLayout = (FrameLayout) findViewById(R.id.layout_account_samsung_download);
            mAccountSamsungDownload = (TextView) findViewById(R.id.textview_account_samsung_download);
            mAccountType = accountType.accountNone;
            // Hover popups are switched off on all three account radio buttons.
            mAccountLater.setHoverPopupType(0);
            mAccountSamsung.setHoverPopupType(0);
            mAccountEvernote.setHoverPopupType(0);
            mAccountSamsung.setOnClickListener(this);
            mAccountSamsung.setOnFocusChangeListener(this);

            mAccountEvernote.setOnClickListener(this);
            mAccountEvernote.setOnFocusChangeListener(this);
            mAccountLater.setOnClickListener(this);
            mAccountLater.setOnFocusChangeListener(this);
            mAccountSamsungDownload.setOnClickListener(this);
            // These models replace the account description text and hide the second account
            // option, leaving two visible choices.
            if (Common.IsCTCModel()) {
                mAccountText = (TextView) findViewById(R.id.select_account_sync_txt);
                mAccountText.setText(
                        R.string.string_you_can_sync_your_notes_to_access_s_note_from_other_phone_tablet_or_pc_with_your_samsung_account);
                mAccountEvernote.setVisibility(View.GONE);
            }

            // Save S Note
            mLayoutSaveItem = (FrameLayout) findViewById(R.id.flayout_save_sw);
            mSaveBottom = (ImageView) findViewById(R.id.iv_save_bottom);
            mSaveRotateCover = (ImageView) findViewById(R.id.iv_save_cover);
            mSavePage = (ImageView) findViewById(R.id.iv_save_page);
            mSaveTemplate = (ImageView) findViewById(R.id.iv_save_template);
            mLayoutSaveTemplate = (LinearLayout) findViewById(R.id.layout_save_template);
            mSaveTemplateTxt = (TextView) findViewById(R.id.tv_save_template);

            // indicator and animation
            mLayoutIndicator = (LinearLayout) findViewById(R.id.layout_viewpager_indi);

            // The server file list starts empty, so the import list shows no rows until results
            // arrive.
            mServerFileList = new ArrayList<ImportSCloudListUtil.Node>();
            mImportSCloudListUtil = new ImportSCloudListUtil();
            // ImportAdapter is an inner class, so it has to be created through the
            // ImportSCloudListUtil instance; this activity is passed in as the listener.
            mAdapter = mImportSCloudListUtil.new ImportAdapter(this, R.layout.setupwizard_import_item_list,
                    mServerFileList, this);
            mSNBDownloadList = (ListView) findViewById(R.id.samsung_account_list);
            mSNBDownloadList.setAdapter(mAdapter);
            mSNBDownloadList.setOnItemClickListener(this);

            mSelectAllCheckBox = (CheckBox) findViewById(R.id.select_all_scloud_import_check);
            mSelectAllLinearLayout = (LinearLayout) findViewById(R.id.select_all_scloud_import_layout);
            mSelectAllCheckBox.setOnClickListener(this);
            mSelectAllLinearLayout.setOnClickListener(this);
            mSNBDownloadListEmpty = (TextView) findViewById(R.id.samsung_account_empty_text);
            // Created only in the false pass; before that pass import results have no handler to
            // reach the activity.
            mImportHandler = new ImportHandler(this);

            // When mSyncControl exists and requestScloudSyncSetting returns true, the four account
            // rows swap to their download-height dimensions so the download row fits; otherwise
            // the layout heights stay as inflated.
            if (mSyncControl != null && mSyncControl.requestScloudSyncSetting()) {

                LinearLayout.LayoutParams mSamsungLayoutParams = (LinearLayout.LayoutParams) mAccountSamsungLayout
                        .getLayoutParams();
                mSamsungLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_samsung_height_download);
                mAccountSamsungLayout.setLayoutParams(mSamsungLayoutParams);

                LinearLayout.LayoutParams mEvernoteLayoutParams = (LinearLayout.LayoutParams) mAccountEvernoteLayout
                        .getLayoutParams();
                mEvernoteLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_erernote_height_download);
                mAccountEvernoteLayout.setLayoutParams(mEvernoteLayoutParams);

                LinearLayout.LayoutParams mLaterLayoutParams = (LinearLayout.LayoutParams) mAccountLaterLayout
                        .getLayoutParams();
                mLaterLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_later_height_download);
                mAccountLaterLayout.setLayoutParams(mLaterLayoutParams);

                LinearLayout.LayoutParams mSamsungDownloadLayoutParams = (LinearLayout.LayoutParams) mAccountSamsungDownloadLayout
                        .getLayoutParams();
                mSamsungDownloadLayoutParams.height = mContext.getResources()
                        .getDimensionPixelSize(R.dimen.setupwizard_account_samsung_download_height);
                mAccountSamsungDownloadLayout.setLayoutParams(mSamsungDownloadLayoutParams);
            }
            // Runs only after every view above is found, so setupAnimation can use any of them.
            setupAnimation();
            try {
                mSetupWizardBtn.addOuterGlowTextEffect(2.0f, 0, 0.3f);
                mSetupWizardBtn.addOuterShadowTextEffect(90, 2, 2, 0, 0.5f);

                mSetupWizardPreBtn.addOuterGlowTextEffect(2.0f, 0, 0.3f);
                mSetupWizardPreBtn.addOuterShadowTextEffect(90, 3, 3, 0, 0.5f);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the template resource arrays into mTemplateType and preselects the first template of
     * the default group, filling the mSaveTemplate fields. The portrait name and thumbnail arrays
     * come from separate resources on these models and from the default resources elsewhere, while
     * the landscape arrays are shared.
     */
    private void templateItemSetting() {
        // The landscape thumbnails are paired with landscape names by position, so both arrays
        // need the same order and at least as many thumbnails as names.
        TypedArray templateImgThumb = getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape);
        TypedArray templateItemNameArr;
        TypedArray templateImgThumbArr;
        if (Common.IsJPNCModel()) {
            templateImgThumbArr = getResources().obtainTypedArray(R.array.template_item_images_thumb_jpn);
            templateItemNameArr = getResources().obtainTypedArray(R.array.preload_template_file_jpn);
        } else {
            templateImgThumbArr = getResources().obtainTypedArray(R.array.template_item_images_thumb);
            templateItemNameArr = getResources().obtainTypedArray(R.array.preload_template_file);
        }

        TypedArray templateItemNameArrLand = getResources().obtainTypedArray(R.array.preload_template_file_landscape);

        TypedArray templateGroupIdx = getResources().obtainTypedArray(R.array.setupwizard_group_idx);

        mTemplateType = new TemplateType[2];
        mTemplateType[0] = new TemplateType(templateItemNameArr.length());
        mTemplateType[1] = new TemplateType(templateItemNameArrLand.length());

        // Item i of each group pairs name i with thumbnail i; getResourceId returns 0 when the
        // thumbnail entry holds no resource.
        for (int i = 0, j = templateItemNameArr.length(); i < j; i++) {
            mTemplateType[0].mTemplateItems[i] = new TemplateType.TemplateItems(false, PRELOAD,
                    templateItemNameArr.getString(i), INTERNAL_ASSETS_PORTRAIT_PATH, null,
                    templateImgThumbArr.getResourceId(i, 0), null);
        }

        for (int i = 0; i < templateItemNameArrLand.length(); i++) {
            mTemplateType[1].mTemplateItems[i] = new TemplateType.TemplateItems(false, PRELOAD,
                    templateItemNameArrLand.getString(i), INTERNAL_ASSETS_LANDSCAPE_PATH, null,
                    templateImgThumb.getResourceId(i, 0), null);
        }
        // Default group is the first integer of setupwizard_group_idx, or 0 when that entry has no
        // value; it must be 0 or 1 and name a group with at least one item, or the lines below
        // throw.
        int group_idx = templateGroupIdx.getInt(0, 0);

        // Exactly one item starts selected, and mTemplateSelPos and mTemplateSelGroupPos below
        // must stay in step with this flag.
        mTemplateType[group_idx].mTemplateItems[0].isSelect = true;

        mTemplateSelPos = 0;
        mTemplateSelGroupPos = group_idx;

        mSaveTemplateImg = mTemplateType[group_idx].mTemplateItems[0].thumbnailDrawableId;
        mSaveTemplateName = mTemplateType[group_idx].mTemplateItems[0].name;
        mSaveTemplateType = mTemplateType[group_idx].mTemplateItems[0].type;
        // Path is folder prefix plus name; if the group index is 1 and the first landscape name is
        // N, the path is "template_landscape/" followed by N.
        mSaveTemplatePath = mTemplateType[group_idx].mTemplateItems[0].fullpath
                + mTemplateType[group_idx].mTemplateItems[0].name;

        // All five TypedArrays are recycled after their values are copied out, so they must not be
        // read after this point.
        templateImgThumbArr.recycle();
        templateImgThumb.recycle();
        templateItemNameArr.recycle();
        templateItemNameArrLand.recycle();
        templateGroupIdx.recycle();
    }

}
