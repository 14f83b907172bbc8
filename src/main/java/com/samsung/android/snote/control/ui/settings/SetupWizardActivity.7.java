/*
 * Runs a multi-step setup wizard whose steps (welcome, cover choice, template choice, account sync
 * choice, Samsung account download list) are tracked in mCurrentType, and onClick dispatches first
 * on that step and then on the clicked view's id. The cover step switches step at once, but
 * forward moves from the template and account steps set the new step only inside an animation's
 * end callback. While such a move is running, mIsBtn makes the template and account steps ignore
 * clicks. Leaving the cover step copies the chosen cover indices into mSaveCoverPath. In the
 * download step, clicks change check states in mTree and mServerFileList and then call
 * checkSamsungAccountListUpdate().
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadResponseThreadListener;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.SNoteThread;
import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListUtil;
import com.samsung.android.snote.model.provider.SNotePreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * Registers itself as the listener for clicks, focus, keys, touches, grid item events, media
 * playback and download responses; onClick holds the step-by-step navigation logic.
 */
public class SetupWizardActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, DownloadResponseThreadListener
{
    /**
     * Log tag for every message this activity writes, taken from the class's simple name.
     */
    private final String TAG = SetupWizardActivity.class.getSimpleName();

    /**
     * Sync account picked on the account step; accountNone means no choice yet, and while it holds
     * the template step leaves the next button disabled.
     */
    private static enum accountType
    {
        accountNone, accountSamsung, accountEvernote, accountLater
    }

    /**
     * Wizard steps in the order onClick moves through them.
     */
    private static enum swType
    {
        swWelcome, swCover, swTemplate, swAccountSync, swSamsungAccountDownload
    }

    private Context mContext;
    /**
     * Number of covers currently selected; the cover step advances only when this is above zero,
     * and it caps how many indices are copied into mSaveCoverPath.
     */
    private int mSelectedItemNum;

    private CoverItem[] mCoverItems;
    private TemplateType[] mTemplateType;
    /**
     * Filled with the coverIdx of each selected cover, in grid order, when the cover step is left;
     * it needs room for at least mSelectedItemNum entries.
     */
    private int[] mSaveCoverPath;

    private LinearLayout mLayoutSelCover;
    private LinearLayout mLayoutSelTemplate;
    private GridView mSWCoverItemView;
    private GridView mSWTemplateItemView;
    private GridView mSWTemplateItemViewLand;
    /**
     * While this preview is showing, taps on the template group headers do nothing; null counts as
     * not showing.
     */
    private Dialog mTemplatePreviewDialog = null;

    /**
     * Current wizard step, the outer switch key of onClick.
     */
    private swType mCurrentType;
    private accountType mAccountType;

    // Button
    private FrameLayout mLayoutSetupWizardBtn;
    private Button mSetupWizardPreBtn;
    private Button mSetupWizardBtn;

    private TextView mGroupTextPort;
    private TextView mGroupTextLand;
    private ScrollView mGroupTemplateScrollView;

    // Account layout
    private LinearLayout mAccountLayout;
    private RadioButton mAccountSamsung;
    private RadioButton mAccountEvernote;
    private RadioButton mAccountLater;

    // Samsung download Account
    private FrameLayout mAccountSamsungDownloadLayout;
    private LinearLayout mSamsungAccountLayout;

    private ImportSCloudListUtil.Tree mTree;
    private ArrayList<ImportSCloudListUtil.Node> mServerFileList;
    private ImportSCloudListUtil.ImportAdapter mAdapter;
    private CheckBox mSelectAllCheckBox;

    /**
     * The cover step advances only while this is false.
     */
    private boolean mIsCoverAni = false;
    /**
     * Set true when the template step starts its slide to the account step and cleared in the
     * slide's end callback; the template and account steps ignore every click while it is true, so
     * a second tap cannot start another transition mid-animation.
     */
    private boolean mIsBtn = false;
    /**
     * Set true when onClick expands the landscape template grid; collapsing it leaves the flag
     * unchanged.
     */
    private boolean mIsShowGridLand = false;

    /**
     * May be null; every use in onClick checks it first, and a null value makes the wizard go to
     * the account step with "later" preselected.
     */
    private SyncAccount mSyncControl;
    /**
     * When true, the default click in the download step skips importDone() and only refreshes the
     * list state.
     */
    private boolean mDownloadComplateStart;

    @Override
    public void onClick(View v)
    {
        // Logs the step on every click, before any guard, so ignored taps also show up.
        Log.d(TAG, "onClick mCurrentType = " + mCurrentType);
        switch (mCurrentType)
        {
            // Any click on the welcome step advances it.
            case swWelcome:
                {
                    // Make snote folder
                    String snoteFolderPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/SnoteData/";
                    // Creates the SnoteData folder under the external storage root if it is
                    // absent; a failed mkdirs is only logged and the wizard still moves on through
                    // changedView().
                    File snoteFolder = new File(snoteFolderPath);
                    if (!snoteFolder.exists()) {
                        if (!snoteFolder.mkdirs()) {
                            Log.e(TAG, "Could not create directories!");
                        }
                    }
                    
                    changedView();
                }
                break;

            case swCover:
                {
                    // The click is ignored unless at least one cover is selected and mIsCoverAni
                    // is false; the grid's item listener is then removed so the cover choice
                    // cannot change after leaving this step.
                    if (mSelectedItemNum > 0 && !mIsCoverAni) {
                        mSWCoverItemView.setOnItemClickListener(null);

                        Animation selCover_hide = (Animation) AnimationUtils.loadAnimation(mContext,
                                R.anim.push_left_out);
                        Animation selTemplate_show = (Animation) AnimationUtils.loadAnimation(mContext,
                                R.anim.push_left_in);

                        // When the template page has slid in, the previous button is shown and
                        // next is re-enabled only if some template in group 0 or group 1 is
                        // already selected; group 1 is scanned only when group 0 has none.
                        selTemplate_show.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                boolean selectItems = false;

                                mSetupWizardPreBtn.setVisibility(View.VISIBLE);

                                for (int i = 0; i < mTemplateType[0].mTemplateItems.length; i++) {
                                    if (mTemplateType[0].mTemplateItems[i].isSelect) {
                                        selectItems = true;
                                        break;
                                    }
                                }

                                if (!selectItems) {
                                    for (int i = 0; i < mTemplateType[1].mTemplateItems.length; i++) {
                                        if (mTemplateType[1].mTemplateItems[i].isSelect) {
                                            selectItems = true;
                                            break;
                                        }
                                    }
                                }

                                if (selectItems) {
                                    mSetupWizardBtn.setEnabled(true);
                                    mSetupWizardBtn.setAlpha(1.0f);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationStart(Animation arg0) {
                                // Scrolls the template list back to its top as the slide begins.
                                mGroupTemplateScrollView.setScrollY(0);
                            }
                        });

                        // Both animations get the same 700 ms so the outgoing and incoming pages
                        // move together.
                        selCover_hide.setDuration(700);
                        selTemplate_show.setDuration(700);

                        // Visibility is switched first; the animations then play over the new
                        // state.
                        mLayoutSelCover.setVisibility(View.GONE);
                        mLayoutSelTemplate.setVisibility(View.VISIBLE);
                        mLayoutSelCover.startAnimation(selCover_hide);
                        mLayoutSelTemplate.startAnimation(selTemplate_show);
                        // The button bar reuses the template page's slide-in animation so both
                        // enter together.
                        mLayoutSetupWizardBtn.startAnimation(selTemplate_show);

                        // The cover step changes mCurrentType immediately, not in an animation
                        // callback as the later steps do.
                        mCurrentType = swType.swTemplate;

                        // With Evernote sync disabled the template step is the last one (its next
                        // click finishes the wizard), so the button reads Start; otherwise it
                        // reads Next.
                        if (Common.isDisableEvernoteSync()) {
                            mSetupWizardBtn.setText(R.string.string_start);
                        } else {
                            mSetupWizardBtn.setText(R.string.string_next);
                        }

                        // Next stays disabled and dimmed to 0.4 alpha until onAnimationEnd finds a
                        // selected template.
                        mSetupWizardBtn.setEnabled(false);
                        mSetupWizardBtn.setAlpha(0.4f);

                        // Trace: covers A (unselected), B (selected, coverIdx 7), C (selected,
                        // coverIdx 3) with mSelectedItemNum 2 give mSaveCoverPath[0]=7 and [1]=3;
                        // the loop breaks right after C, skipping any remaining covers.
                        int selectedItemIndex = 0;

                        for (int i = 0; i < mCoverItems.length; i++) {
                            if (mCoverItems[i].isSelect) {
                                mSaveCoverPath[selectedItemIndex] = mCoverItems[i].coverIdx;
                                selectedItemIndex++;
                            }
                            if (selectedItemIndex == mSelectedItemNum) {
                                break;
                            }
                        }

                    }
                }
                break;

            case swTemplate:
                // Clicks are dropped while a forward slide started here is still running.
                if (!mIsBtn)
                {
                    // The portrait header toggles its grid and swaps the header arrow: arrow_max
                    // when collapsed, arrow_min when expanded.
                    if (v.getId() == R.id.sw_select_template_port_group) {
                        if ((mTemplatePreviewDialog != null && !mTemplatePreviewDialog.isShowing())
                                || mTemplatePreviewDialog == null) {
                            if (mSWTemplateItemView.getVisibility() == View.VISIBLE) {
                                mSWTemplateItemView.setVisibility(View.GONE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_max);
                                // setCompoundDrawables draws with the drawable's existing bounds,
                                // so they are set to its intrinsic size first or the arrow could
                                // draw with no size.
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(),
                                        groupImg.getIntrinsicHeight());
                                mGroupTextPort.setCompoundDrawables(null, null, groupImg, null);
                            } else {
                                mSWTemplateItemView.setVisibility(View.VISIBLE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_min);
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(), groupImg.getIntrinsicHeight());
                                mGroupTextPort.setCompoundDrawables(null, null, groupImg, null);
                            }
                        }
                    } else if (v.getId() == R.id.sw_select_template_land_group) {
                        if ((mTemplatePreviewDialog != null && !mTemplatePreviewDialog.isShowing())
                                || mTemplatePreviewDialog == null) {
                            // The landscape header tests for GONE rather than VISIBLE, and records
                            // in mIsShowGridLand that the grid was opened.
                            if (mSWTemplateItemViewLand.getVisibility() == View.GONE) {
                                mSWTemplateItemViewLand.setVisibility(View.VISIBLE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_min);
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(), groupImg.getIntrinsicHeight());
                                mGroupTextLand.setCompoundDrawables(null, null, groupImg, null);
                                mIsShowGridLand = true;
                            } else {
                                mSWTemplateItemViewLand.setVisibility(View.GONE);
                                Drawable groupImg = mContext.getResources()
                                        .getDrawable(R.drawable.setup_template_sub_title_arrow_max);
                                groupImg.setBounds(0, 0, groupImg.getIntrinsicWidth(), groupImg.getIntrinsicHeight());
                                mGroupTextLand.setCompoundDrawables(null, null, groupImg, null);
                            }
                        }
                    } else if (v.getId() == R.id.btn_sw_previous) {
                        selTemplatePrevious();
                    } else {

                        // With sync disabled and a sync controller present, the account step is
                        // skipped: the account type is set to later, then changed to Samsung,
                        // SCloud sync is chosen and the wizard finishes.
                        if (mSyncControl != null && Common.isDisableEvernoteSync()) {
                            // disabled Sync
                            mAccountType = accountType.accountLater;

                            changeAccountTypeToSamsungAccount();

                            mSyncControl.changeSyncSetting(SNotePreferences.SyncType.SYNC_TYPE_SCLOUD);

                            finishSetupWizardSetting();
                        } else {
                            // Set before the slide starts and cleared in its onAnimationEnd.
                            mIsBtn = true;

                            // check next step is Samsung Account
                            if (mSyncControl != null && mSyncControl.requestScloudSyncSetting())
                                mAccountSamsungDownloadLayout.setVisibility(View.VISIBLE);

                            // The selected-template animation is started before the page
                            // transition.
                            selectedTemplateSaveAni();

                            // mCurrentType switches to swAccountSync only when this slide ends, so
                            // taps during it still land in the template case and are dropped by
                            // mIsBtn.
                            moveNext(mLayoutSelTemplate, mAccountLayout, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    mIsBtn = false;
                                    mCurrentType = swType.swAccountSync;
                                }
                            });

                            // otherwise choose "do it later"
                            if (mSyncControl != null
                                    && mSyncControl.getNextSamsungAccountRequest() == SyncAccount.SamsungAccountRequestType.REQUEST_DO_NEXT) {
                                changeAccountTypeToSamsungAccount();
                            } else {
                                changeAccountTypeToLater();
                            }

                            // If the preselect still left no account type, next is disabled and
                            // dimmed.
                            if (mAccountType == accountType.accountNone) {
                                mSetupWizardBtn.setEnabled(false);
                                mSetupWizardBtn.setAlpha(0.4f);
                            }

                            // The account step's unmatched clicks finish the wizard, so the button
                            // reads Start and previous is made usable.
                            mSetupWizardBtn.setText(R.string.string_start);
                            mSetupWizardPreBtn.setEnabled(true);
                            mSetupWizardPreBtn.setAlpha(1.0f);
                        }
                    }
                }
                break;

            case swAccountSync:
                if (!mIsBtn)
                {
                    // The radio buttons are kept exclusive by hand: each case checks its own
                    // button and clears the other two, and any choice enables next.
                    switch (v.getId())
                    {
                        case R.id.radiobtn_account_samsung:
                            mAccountType = accountType.accountSamsung;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(true);
                            mAccountEvernote.setChecked(false);
                            mAccountLater.setChecked(false);

                            break;
                        case R.id.radiobtn_account_evernote:
                            mAccountType = accountType.accountEvernote;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(false);
                            mAccountEvernote.setChecked(true);
                            mAccountLater.setChecked(false);

                            break;
                        case R.id.radiobtn_account_later:
                            mAccountType = accountType.accountLater;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(false);
                            mAccountEvernote.setChecked(false);
                            mAccountLater.setChecked(true);

                            break;
                        case R.id.btn_sw_previous:
                            syncAccountPrevious();
                            break;
                        // No new sync is launched while noteThread is set; tapping this entry also
                        // selects the Samsung account before sliding to the download list.
                        case R.id.textview_account_samsung_download:
                            if (noteThread == null)
                                launchSamsungAccountSync();

                            mAccountType = accountType.accountSamsung;

                            if (!mSetupWizardBtn.isEnabled()) {
                                mSetupWizardBtn.setEnabled(true);
                                mSetupWizardBtn.setAlpha(1.0f);
                            }

                            mAccountSamsung.setChecked(true);
                            mAccountEvernote.setChecked(false);
                            mAccountLater.setChecked(false);

                            // The step becomes swSamsungAccountDownload and the list state is
                            // refreshed only once this slide has ended.
                            moveNext(mAccountLayout, mSamsungAccountLayout, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mIsBtn = false;
                                    mCurrentType = swType.swSamsungAccountDownload;

                                    checkSamsungAccountListUpdate();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
                            mSetupWizardPreBtn.setEnabled(true);
                            mSetupWizardPreBtn.setAlpha(1.0f);

                            // On the download page the main button reads Download and starts
                            // disabled.
                            mSetupWizardBtn.setEnabled(false);
                            mSetupWizardBtn.setAlpha(0.4f);
                            mSetupWizardBtn.setText(R.string.string_download);
                            break;
                        // Any other view on the account step, including the start button, finishes
                        // the wizard.
                        default:
                            finishSetupWizardSetting();
                            break;
                    }
                }
                break;
            case swSamsungAccountDownload:
                // Unlike the two steps before it, this step has no mIsBtn guard.
                switch (v.getId())
                {
                    case R.id.btn_sw_previous:
                        syncSamsungAccountDownloadPrevious();
                        break;
                    // Tapping the select-all row flips the checkbox by hand and applies the new
                    // state to the current node, but only when that node has children; e.g.
                    // unchecked box and a node with 3 children leave both checked, while an empty
                    // node changes nothing yet still refreshes.
                    case R.id.select_all_scloud_import_layout:
                        if (mTree != null) {
                            isChecked = mSelectAllCheckBox.isChecked();
                            ImportSCloudListUtil.Node currentNode = mTree.getCurrentNode();

                            if (currentNode.getChildNodeList() != null
                                    && currentNode.getChildNodeList().size() > 0) {
                                mSelectAllCheckBox.setChecked(!isChecked);
                                currentNode.setChecked(!isChecked);
                                mAdapter.notifyDataSetChanged();
                            }
                            checkSamsungAccountListUpdate();
                        }
                        break;
                    // A tap on the checkbox itself has already toggled it, so its new state is
                    // read and applied as is instead of being flipped.
                    case R.id.select_all_scloud_import_check:
                        if (mTree != null) {
                            isChecked = mSelectAllCheckBox.isChecked();
                            ImportSCloudListUtil.Node currentNode = mTree.getCurrentNode();
                            currentNode.setChecked(isChecked);
                            mAdapter.notifyDataSetChanged();
                            checkSamsungAccountListUpdate();
                        }
                        break;
                    // The item's node comes from the checkbox tag; select-all becomes checked only
                    // if every entry in mServerFileList is checked, and an empty list leaves
                    // checkSelectAll true so select-all gets checked.
                    case R.id.checkBox1:
                        if (mTree != null) {
                            boolean checkSelectAll = true;
                            CheckBox cb = (CheckBox) v;
                            ImportSCloudListUtil.Node node = (ImportSCloudListUtil.Node) cb.getTag();
                            node.setChecked(cb.isChecked());

                            for (int index = 0; index < mServerFileList.size(); index++) {
                                if (!mServerFileList.get(index).getData().getIsChecked()) {
                                    checkSelectAll = false;
                                    break;
                                }
                            }

                            if (checkSelectAll) {
                                mSelectAllCheckBox.setChecked(true);
                            } else {
                                mSelectAllCheckBox.setChecked(false);
                            }
                            checkSamsungAccountListUpdate();
                        }
                        break;
                    // Any other view, such as the download button, starts the import unless
                    // mDownloadComplateStart is already set, then refreshes the list state.
                    default:
                        if (mTree != null) {
                            if (!mDownloadComplateStart) {
                                importDone();
                            }
                            checkSamsungAccountListUpdate();
                        }
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Null until a sync is launched; the download entry in onClick checks it before calling
     * launchSamsungAccountSync().
     */
    private SNoteThread noteThread;
    /**
     * Holds the select-all checkbox state read in the download step of onClick before it is
     * applied to the current node.
     */
    boolean isChecked;

}
