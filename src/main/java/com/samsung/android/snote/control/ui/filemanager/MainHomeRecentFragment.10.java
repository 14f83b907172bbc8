/*
 * Runs the recent-notes pager on the file manager home screen: the options menu, per-note lock,
 * password and share dialogs, a loading dialog, and the animated delete of the note in the centre
 * of the pager. A confirmed delete reaches onCommand, which maps the pager position to an entry of
 * mRecentList, fills a cover overlay with that note's image, removes the file and its database
 * row, reloads the list and slides the remaining covers in. The lock and password callbacks also
 * move the lock help tutorial forward through mHelpHandler. The layout helpers size and centre the
 * pager for the screen width, the orientation and multi-window mode.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncTriggerTask;
import com.samsung.android.snote.control.ui.commom.SelectTypeDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;

import java.io.File;
import java.util.ArrayList;

public class MainHomeRecentFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener {
    /**
     * Set to true when a delete is confirmed in onCommand, before any of the checks there.
     */
    private boolean delMode;
    private Context mContext;
    private FragmentActivity mActivity;
    private ProgressDialog mLoadingDialog = null;
    private MainHomeRecentViewAdapter mRecentViewAdapter = null;
    /**
     * Recent notes in list order; pager positions run the other way, so onCommand reads entry
     * count - currentItem - 1.
     */
    private ArrayList<SpdInfoItem> mRecentList = null;
    private RecentViewPager mPagerRecent;
    /**
     * Offset subtracted from the pager position to get mDelItemIdx, and added back when the pager
     * is repositioned after a delete.
     */
    private int mRecentListSize;
    /**
     * Pager position of the deleted note minus mRecentListSize, worked out in onCommand.
     */
    private int mDelItemIdx;
    /**
     * Overlay that shows the deleted note's cover while it fades out; bound by initDelNoteCover
     * after the view stub is inflated.
     */
    private FrameLayout mDelNoteCover;
    private ImageView mDelNoteImage;
    private ImageView mDelThumbnailImage;
    private ImageView mDelThumbnailBackground;
    private TextView mNewNoteCoverTitle;
    private TextView mNewNoteCoverDate;
    /**
     * Set back to false when the lock password dialog is dismissed during the Lock_Dialog help
     * step, so the help popup can show again.
     */
    public boolean hideHelpPopup = false;
    /**
     * Created lazily by the password callbacks on first use and reused after that for every help
     * step message.
     */
    private MHRecentFragWeakRefHandler mHelpHandler = null;
    /**
     * First pager index the slide-in loops in onCommand start from.
     */
    private int mRecentPosition;
    private View mRecentCenterView;
    private FrameLayout mLayoutNote;
    /**
     * Held only while the set-password dialog is open; the completion callback detaches its
     * listener and clears this field.
     */
    private SetPasswordDialog mSetPasswordDialog;

    /**
     * Hides the delete overlay when its fade animation ends, so the overlay does not stay on top
     * of the pager.
     */
    private class deleteCoverAniListener implements Animation.AnimationListener {
        public deleteCoverAniListener() {

        }

        public void onAnimationEnd(Animation arg0) {
            mDelNoteCover.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation arg0) {

        }

        public void onAnimationStart(Animation arg0) {

        }
    }

    /**
     * Turns cover touch handling and long-click together on or off for the current centre cover;
     * does nothing while no centre view is known.
     */
    private void setCenterViewTouchListener(boolean enable) {
        if (mRecentCenterView != null) {
            setRegCoverViewTouchListener(mRecentCenterView, enable);
            setCoverViewLongClickEnable(mRecentCenterView, enable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return optionsItemSelected(item);
    }

    /**
     * Returns false for every item, including the ones it handles. The template chooser is started
     * with request code 22 and the "create" type. Sync starts only when there is an active,
     * connected network; otherwise a toast is shown. Settings are opened through an implicit
     * action intent.
     */
    private boolean optionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filemanager_context_recent_option_template_list:
                Intent intent = new Intent(mContext, ChooseTemplateActivity.class);
                intent.putExtra("type", "create");
                startActivityForResult(intent, 22);
                break;

            case R.id.menu_filemanager_context_recent_option_evernotesync:
                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected() == true) {
                    EvernoteSyncTriggerTask tTask = new EvernoteSyncTriggerTask(this.mContext, null);
                    tTask.execute();
                } else {
                    Toast.makeText(mContext, R.string.string_no_network_connection, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.menu_filemanager_context_recent_option_settings:
                Intent settingActivity = new Intent("com.samsung.android.snote.SETTINGS");
                startActivity(settingActivity);
                break;
            case R.id.menu_filemanager_context_recent_option_help:
                startRecentHelpMenu();
                break;
        }
        return false;
    }

    /**
     * The shown name must contain a dot: the title is cut at the last one, so "memo.spd" gives
     * "memo". A name without a dot makes substring(0, -1) throw.
     */
    private void setPassword(final SpdInfoItem A_pItem, final boolean setLock) {
        String strFilePath = A_pItem.m_strFilePath;
        int dotIdx = A_pItem.m_strName.lastIndexOf(".");
        String strFileName = A_pItem.m_strName.substring(0, dotIdx);
        mSetPasswordDialog = new SetPasswordDialog(mContext, strFileName, setLock, strFilePath, mActivity.getIntent());
        mSetPasswordDialog.setOnSetPasswordDialogListener(new SetPasswordDialog.OnSetPasswordDialogListener() {
            @Override
            public void onPasswordCompletion(final String A_strFullFileName, String A_strPassword, final boolean setlock, final boolean success) {
                // The list is refreshed only on success, so the new lock state shows on the
                // covers.
                if (success == true) {
                    updateRecentDataInfo();
                    if (HelpSection.Lock.isHelpMode(mActivity.getIntent()) == true) {
                        HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                        if (helperStep == HelpStep.Lock_Dialog) { //user selected Lock success.
                            if (mHelpHandler == null )
                                mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);
                            // Any pending Cancel message is removed before a new one is sent at
                            // once, so at most one Cancel is queued. After that the intent's step
                            // is set to Lock_Confirmation and its message is posted.
                            HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
                            HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler,0);
                            HelpStep.Lock_Confirmation.setStep(mActivity.getIntent());
                            HelpStep.Lock_Confirmation.sendEmptyMessageDelayed(mHelpHandler, 0);
                        }
                    }
                }
                // Runs on success and on failure, so the dialog is never kept alive through this
                // fragment's field after it completes.
                mSetPasswordDialog.setOnSetPasswordDialogListener(null);
                mSetPasswordDialog = null;
                setDragdownGuideDisplay(setlock);
            }

            @Override
            public void onDialogDismiss() {
                // Dismissing the dialog during the Lock_Dialog help step moves the tutorial back
                // to Lock_Setting and lets the help popup show again.
                if (HelpSection.Lock.isHelpMode(mActivity.getIntent()) == true) {
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if (helperStep == HelpStep.Lock_Dialog) {
                        if (mHelpHandler == null )
                            mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);
                        HelpStep.Lock_Setting.setStep(mActivity.getIntent());
                        HelpStep.Lock_Setting.sendEmptyMessageDelayed(mHelpHandler, 0);
                        hideHelpPopup = false;
                    }
                }
            }

        });
        mSetPasswordDialog.showDialog();
    }

    /**
     * A_nItemId is the menu item that asked for the password, and the dialog passes it back. The
     * completion callback uses it to choose the follow-up action, so each locked-note action goes
     * through a single password check.
     */
    private void checkPassword(final SpdInfoItem A_pItem, final boolean setLock, final int A_nItemId) {
        String strFilePath = A_pItem.m_strFilePath;
        int dotIdx = A_pItem.m_strName.lastIndexOf(".");
        String strFileName = A_pItem.m_strName.substring(0, dotIdx);
        InsertPasswordDialog checkLockPasswordDialog = new InsertPasswordDialog(mContext, strFileName, strFilePath, A_nItemId);
        checkLockPasswordDialog.setOnPasswordDialogListener(new InsertPasswordDialog.OnInsertPasswordDialogListener() {
            @Override
            public void onPasswordCompletion(String A_strFileTitle, String A_strFilePath, String A_strFilePassword, int A_nCurItemID, boolean success) {
                // The path and title are joined as they are, so "/dir/" and "memo" give
                // "/dir/memo.spd".
                String strFilePath = A_strFilePath + A_strFileTitle + ".spd";
                if (success == true) {
                    switch (A_nCurItemID) {
                        case R.id.menu_filemanager_context_recent_item_delete:
                            // Delete uses the verified password only as a gate; it is not passed
                            // to the delete step.
                            displayDeleteDialog(MainHomeLibraryFragment.DeleteType.DELETE_FROM_CONTEXT_FILE);
                            break;
                        case R.id.menu_filemanager_context_recent_item_share_via:
                            // Share passes type 0 and the note's voice-record flag; export passes
                            // type 2 without it.
                            showSelectTypeDialog(0, strFilePath, A_strFilePassword, A_pItem.m_bHasVoiceRecord);
                            break;
                        case R.id.menu_filemanager_context_recent_item_export:
                            showSelectTypeDialog(2, strFilePath, A_strFilePassword);
                            break;
                        case R.id.menu_filemanager_context_recent_item_edit_cover:
                            // The password is stored in mFilePassword first, so later code that
                            // edits the locked cover can read it.
                            setInputFilePassword(A_strFilePassword);
                            displayEditCoverMenuDialog();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        checkLockPasswordDialog.showDialog();
    }

    private void setInputFilePassword(String A_strFilePassword) {
        this.mFilePassword = A_strFilePassword;
    }

    private String mFilePassword;

    private void showSelectTypeDialog(int type, String fileN, String passWord) {
        SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, type, fileN, mSelecttypeListener, passWord);
        selectDialog.showDialog();
    }

    private void showSelectTypeDialog(int type, String fileN, String passWord, boolean hasVoiceRecord) {
        SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, type, fileN, mSelecttypeListener, passWord, hasVoiceRecord, true);
        selectDialog.showDialog();
    }

    /**
     * At most one loading dialog exists: any earlier one is dismissed before the new one is built.
     * Touches outside never cancel it. The back key cancels it only when cancleable is true, and
     * the listener is attached only when one is given.
     */
    public void showLoadingDialog(int Res, boolean cancleable, DialogInterface.OnCancelListener listener) {
        String loadMsg = getResources().getString(Res);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new ProgressDialog(mContext);
        mLoadingDialog.setMessage(loadMsg);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(cancleable);
        if (listener != null) {
            mLoadingDialog.setOnCancelListener(listener);
        }
        mLoadingDialog.show();
    }

    /**
     * Nulling the field makes repeated calls harmless, and the next show starts with a new dialog.
     */
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * The message is sent from a short-lived named background thread instead of being sent
     * directly; whatever handles it decides what happens next.
     */
    private void displayDeleteDialog(MainHomeLibraryFragment.DeleteType A_eDeleteType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendInnerHandlerMsg(1, -1, 0, false);
            }
        }, "THREAD_FM_DELETE_PROGRESS").start();
    }

    @Override
    public void onCommand(DeleteDialog.EUnitCommand a_eCommand) {
        switch (a_eCommand) {
            // The delete sequence does all of its work only when both the pager and its adapter
            // exist; otherwise only delMode changes.
            case eUC_File_ContextFileDelete_Confirm:
                Common.refreshMediaDb(mContext, null);
                delMode = true;
                if (mPagerRecent != null && mRecentViewAdapter != null) {
                    int compPos = mPagerRecent.getCurrentItem();
                    mDelItemIdx = compPos - mRecentListSize;
                    // A ViewStub is removed from the layout when it inflates, so this lookup finds
                    // it only on the first delete. Later deletes find null here and reuse the
                    // overlay views bound the first time.
                    ViewStub aniViewStub = (ViewStub) mActivity.findViewById(R.id.del_note_cover_viewstub);
                    if (aniViewStub != null) {
                        FrameLayout aniLayout = (FrameLayout) aniViewStub.inflate();
                        aniLayout.setVisibility(View.VISIBLE);
                        initDelNoteCover();
                    }
                    setDelNoteCover();
                    final Animation left_in = AnimationUtils.loadAnimation(mContext, R.anim.note_delete_left_in_ani);
                    final Animation right_in = AnimationUtils.loadAnimation(mContext, R.anim.note_delete_right_in_ani);
                    Animation cover_hide = AnimationUtils.loadAnimation(mContext, R.anim.note_delete_hide_ani);
                    cover_hide.setAnimationListener(new deleteCoverAniListener());
                    left_in.setDuration(700);
                    right_in.setDuration(700);
                    cover_hide.setDuration(500);
                    // Maps the reversed pager order to a list index. For example, 5 pages with
                    // current item 4 give index 0, and current item 0 gives index 4. A negative
                    // result is logged, and the delete stops before any file is touched.
                    int index = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
                    if (index < 0) {
                        Log.e("MainHomeRecentFragment", "index : " + index);
                        break;
                    }
                    SpdInfoItem deleteItem = mRecentList.get(index);
                    String filePath = deleteItem.m_strFilePath;
                    TypedArray coverImageArr = getResources().obtainTypedArray(R.array.cover_item_image);
                    int coverType = FileInfo.getInstance().getItemCoverType(filePath);
                    // Cover types of 10 and above pick an image from the cover_item_image array at
                    // coverType - 10, so type 12 uses entry 2. Type 9 uses the schedule thumbnail
                    // and hides the title and date text when those views exist.
                    if (coverType >= 10) {
                        mDelThumbnailBackground.setVisibility(View.GONE);
                        mDelThumbnailImage.setVisibility(View.GONE);
                        mDelNoteImage.setVisibility(View.VISIBLE);
                        mDelNoteImage.setBackgroundResource(coverImageArr.getResourceId(coverType - 10, 0));
                    }else if(coverType == 9) {
                        mDelThumbnailBackground.setVisibility(View.GONE);
                        mDelThumbnailImage.setVisibility(View.GONE);
                        mDelNoteImage.setVisibility(View.VISIBLE);
                        mDelNoteImage.setBackgroundResource(R.drawable.thumbnail_schedule_01);
                        if(mNewNoteCoverTitle != null && mNewNoteCoverDate != null) {
                            mNewNoteCoverTitle.setVisibility(View.GONE);
                            mNewNoteCoverDate.setVisibility(View.GONE);
                        }
                    } else {
                        // Other covers use the note's own cover bitmap only for unlocked notes,
                        // with the drawing thumbnail as the fallback when none is returned. Locked
                        // notes always get the blank image.
                        if (!deleteItem.m_bIsLocked) {
                            Bitmap bitmap = FileInfo.getInstance().getNoteCoverImage(mContext, filePath);
                            if (bitmap != null) {
                                mDelNoteImage.setVisibility(View.GONE);
                                mDelThumbnailBackground.setVisibility(View.VISIBLE);
                                mDelThumbnailImage.setVisibility(View.VISIBLE);
                                mDelThumbnailImage.setImageBitmap(bitmap);
                            } else {
                                mDelThumbnailBackground.setVisibility(View.GONE);
                                mDelThumbnailImage.setVisibility(View.GONE);
                                mDelNoteImage.setVisibility(View.VISIBLE);
                                mDelNoteImage.setBackgroundResource(R.drawable.thumbnail_drawing_01);
                            }
                        } else {
                            mDelThumbnailBackground.setVisibility(View.GONE);
                            mDelThumbnailImage.setVisibility(View.GONE);
                            mDelNoteImage.setVisibility(View.VISIBLE);
                            mDelNoteImage.setBackgroundResource(R.drawable.snote_main_blank);
                        }
                    }
                    // The TypedArray is recycled only after the last resource id has been read
                    // from it.
                    coverImageArr.recycle();
                    // The file is removed and the stroke-search broadcast is sent before the list
                    // is reloaded, so the reload no longer sees the deleted note.
                    removeNoteDoc(deleteItem.m_strFilePath);
                    Common.sendBroadCastDeleteForStrokeSearch(mContext, deleteItem.m_strFilePath);
                    updateRecentData();
                    // The processing flag is set before any animation starts, and one of the slide
                    // listeners or the no-animation check below clears it.
                    setProcessingDeleteAnimation(true);
                    mDelNoteCover.setVisibility(View.VISIBLE);
                    mDelNoteCover.startAnimation(cover_hide);
                    boolean notLastPos = true;
                    // Position 0 gets the left-in slide of the covers after it; any other position
                    // gets the right-in slide of the covers before it.
                    if (compPos == 0) {
                        notLastPos = false;
                    }
                    // Moves the pager back to the deleted slot, using whatever mRecentListSize
                    // holds after updateRecentData. When mDelItemIdx equals mRecentListSize, the
                    // pager moves one page back instead.
                    if (mDelItemIdx != mRecentListSize) {
                        mPagerRecent.setCurrentItem(mDelItemIdx + mRecentListSize);
                    } else {
                        mPagerRecent.setCurrentItem(mDelItemIdx + mRecentListSize - 1);
                    }
                    left_in.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            setProcessingDeleteAnimation(false);
                        }
                    });
                    right_in.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            setProcessingDeleteAnimation(false);
                        }
                    });
                    boolean hasAnimation = false;
                    if (!notLastPos) {
                        // Every visible child gets the same Animation object, so each one that
                        // ends runs the listener and clears the processing flag.
                        for (int i = mRecentPosition; i < mRecentViewAdapter.getCount(); i++) {
                            View view = getPagerChildView(i);
                            if (view != null) {
                                view.startAnimation(left_in);
                                hasAnimation = true;
                            }
                        }
                    } else {
                        for (int i = mRecentPosition; i >= 0; i--) {
                            View view = getPagerChildView(i);
                            if (view != null) {
                                view.startAnimation(right_in);
                                hasAnimation = true;
                            }
                        }
                    }
                    // When no pager child was on screen, no listener will ever run, so the
                    // processing flag is cleared here.
                    if (hasAnimation == false) {
                        setProcessingDeleteAnimation(false);
                    }
                }
                break;
        }

    }

    /**
     * Looks the views up in the activity, so it works only after the overlay stub has been
     * inflated into the activity's layout.
     */
    private void initDelNoteCover() {
        mDelNoteCover = (FrameLayout) mActivity.findViewById(R.id.del_note_cover_frm);
        mDelNoteImage = (ImageView) mActivity.findViewById(R.id.del_note_cover);
        mDelThumbnailImage = (ImageView) mActivity.findViewById(R.id.del_thumbnail_cover);
        mDelThumbnailBackground = (ImageView) mActivity.findViewById(R.id.del_thumbnail_background);
    }


    /**
     * The database is told about the removal only when the file existed and File.delete succeeded;
     * a missing file or a failed delete returns false and changes nothing.
     */
    private boolean removeNoteDoc(String strFilePath) {
        File file = new File(strFilePath);
        if (file.exists()) {
            if (file.delete() == true) {
                FileDbOperation.deleted(mContext, file.getAbsolutePath());
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The result is true in every case. The database rename is recorded only when renameTo
     * succeeds and the source path ends in ".spd".
     */
    private boolean renameNoteDoc(String strSrc, String strDest) {
        File srcFile = new File(strSrc);
        File destFile = new File(strDest);
        if (srcFile.renameTo(destFile) == true) {
            if (srcFile.getAbsolutePath().endsWith(".spd") == true) {
                FileDbOperation.fileRenamed(mContext, srcFile.getAbsolutePath(), destFile.getAbsolutePath());
            }
        }
        return true;
    }

    // Returns false only when both non-empty lists hold the same file paths in the same order.
    private boolean changedRecentList(ArrayList<SpdInfoItem> itemList) {
        // An empty list of the same size as mRecentList never enters the loop, so the result stays
        // true.
        boolean bRet = true;
        if (mRecentList == null || itemList == null || mRecentList.size() != itemList.size())
            return bRet;
        String recentFile = null, itemFile = null;
        for (int idx = 0; idx < mRecentList.size(); idx++) {
            recentFile = mRecentList.get(idx).m_strFilePath;
            itemFile = itemList.get(idx).m_strFilePath;
            // Entries are compared by file path only, in order; the first mismatch ends the loop.
            if (recentFile.equals(itemFile)) {
                bRet = false;
            } else {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Outside the USA model, the negative page margin pulls neighbouring pages in so covers
     * overlap. For example, screen 1080, side margin 100 and cover 500 give a pager 880 wide and a
     * margin of -380.
     */
    private void setPagerRecentPageMargin() {
        int screen_width = getResources().getDimensionPixelSize(R.dimen.screen_width);
        int pager_margin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_layout_margin_left);
        int cover_width = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_width);
        int viewpager_width = screen_width - (pager_margin * 2);
        int margin = viewpager_width - cover_width;
        // With the same numbers, the USA model gets cover_margin (1080 - 1000) / 4 = 20 and a
        // landscape margin of -(1080 - 10 - 500) = -570. Portrait uses no margin.
        if (Common.IsUsaModel()) {
            int total_cover_width = cover_width * 2;
            int cover_margin = (screen_width - total_cover_width) / 4;
            int pager_margin_landmode = screen_width - cover_margin / 2 - cover_width;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin = -pager_margin_landmode;
            } else {
                margin = 0;
            }
            mPagerRecent.setPageMargin(margin);
        } else {
            mPagerRecent.setPageMargin(-margin);
        }

        // The cast requires the pager's parent to be a FrameLayout. The pager gets the
        // screen-width dimension, side margins and horizontal centring.
        FrameLayout.LayoutParams pagerParam = (FrameLayout.LayoutParams) mPagerRecent.getLayoutParams();
        pagerParam.setMargins(pager_margin, 0, pager_margin, 0);
        pagerParam.width = getResources().getDimensionPixelSize(R.dimen.screen_width);
        pagerParam.gravity = Gravity.CENTER_HORIZONTAL;
        mPagerRecent.setLayoutParams(pagerParam);

    }

    /**
     * On a portrait tablet, mLayoutNote gets new RelativeLayout params, full width with the
     * multi-window top margin; any earlier rules on that view are replaced. In landscape, only the
     * pager width and centring are reset.
     */
    public void setViewPagerLayoutForMultiWindow() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (getResources().getBoolean(R.bool.tablet_config) == true) {

                int layoutNoteTopMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_layout_margin_top_in_multiwindow);
                RelativeLayout.LayoutParams setLayoutNoteParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                setLayoutNoteParams.topMargin = layoutNoteTopMargin;
                mLayoutNote.setLayoutParams(setLayoutNoteParams);

            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams paramsViewPager = (FrameLayout.LayoutParams) mPagerRecent.getLayoutParams();
            paramsViewPager.width = getResources().getDimensionPixelSize(R.dimen.screen_width);
            paramsViewPager.gravity = Gravity.CENTER_HORIZONTAL;
            mPagerRecent.setLayoutParams(paramsViewPager);
        }
    }

    /**
     * Mirrors the multi-window layout: on a portrait tablet the note layout is rebuilt by
     * setLayoutNote, and in landscape the pager is reset to screen width and centred.
     */
    public void setViewPagerLayoutForNormalWindow() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getResources().getBoolean(R.bool.tablet_config) == true) {
                setLayoutNote();
            }

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams paramsViewPager = (FrameLayout.LayoutParams) mPagerRecent.getLayoutParams();
            paramsViewPager.width = getResources().getDimensionPixelSize(R.dimen.screen_width);
            paramsViewPager.gravity = Gravity.CENTER_HORIZONTAL;
            mPagerRecent.setLayoutParams(paramsViewPager);
        }
    }

}
