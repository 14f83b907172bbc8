/*
 * Hosts the recent-notes carousel on the home screen and drives what it launches: creating a new
 * note behind a cover animation, locking a note, search, help, and a full file-to-database
 * refresh. The pager's positions run opposite to mRecentList, so several methods turn the current
 * page into a list index as count minus page minus one. Work that must run on the UI thread after
 * other events goes through a weakly referenced handler, which lets a finished fragment be
 * collected. Database-change, secret-mode and refresh callbacks all end in reloading the recent
 * data.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.RecentNotesCache;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.RecycleUtils;
import com.samsung.android.snote.control.core.common.SNoteMultiWindow;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.geotag.PageDBGeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import com.sec.android.easing.SineIn33;
import com.sec.android.easing.SineInOut33;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainHomeRecentFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener,
        FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
        SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener {

    /**
     * Number of items in the last loaded recent list; when the pager is looping, it is the offset
     * that moves to the same note on a non-looping page.
     */
    private int mRecentListSize;
	
    private MainHomeRecentViewAdapter mRecentViewAdapter = null;
    private ArrayList<SpdInfoItem> mRecentList = null;
    private Context mContext;
    private FragmentActivity mActivity;
    private AlertDialog settingOptionDialog = null;
    public boolean hideHelpPopup = false;
    /**
     * Cover type handed to the note activity for a newly created note; the shown code never
     * changes it from 10.
     */
    private int mCoverType = 10;
    private boolean mbClickNoteNew;
    /**
     * Set when a new-note creation is under way.
     */
    private boolean isLoopingEnable = false;
    private boolean mIsUpdate = false;
    private boolean mMoveToLibrary = false;
	
    private boolean mIsNoteCreating = false;
    private String mFileName;
    private String mFilePath;
    private String mTemplateName;
    private MainHomeRecentPagePreviewFragment mPageFragment = null;

    private Button mBtnNoteNew;
    private View mRecentCenterView;
    private RelativeLayout mNoItemLayout, mNoItemLayoutLand;
    private RecentViewPager mPagerRecent;
    private CoverInfo mCoverInfo;
    private TextView mNewNoteCoverDate, mNewNoteCoverPages;
    private ImageView mNewNoteCoverImage, mNewNoteCoverBgImage;
    private TextView mNewNoteCoverTitle;
    private FrameLayout mNewNoteCover;
    private AnimatorSet mCoverSet = null;
    private View mIndicatorAreaView;

    private int mCoverTotalNum;
    private int[] mCoverIndex;
    private int mCoverNum;
	
    private String mNoteFileName;
    /**
     * Set by the cover animator's cancel callback and cleared on its start, so the end callback
     * can tell a normal finish from a cancel.
     */
    private boolean mbCoverSetCanceled;

    private ProgressDialog mRefreshPdl = null;

    private MHRecentFragWeakRefHandler mHelpHandler = null;

    private OnChangedRecentNoItemListener mChangedRecentNoItemListener;

    private MainHomeRecentInnerHandler mInnerHandler;
    private MainHomeInterface mInterface;

    /**
     * Holds the fragment through a weak reference and does nothing for a message once the fragment
     * is gone; what 1 shows the delete dialog, 2 refreshes and 3 previews, each passing arg1 where
     * used.
     */
    private static class MainHomeRecentInnerHandler extends InnerHandler<MainHomeRecentFragment> {

        public MainHomeRecentInnerHandler(MainHomeRecentFragment t) {
            super(t);
        }

        public MainHomeRecentInnerHandler(MainHomeRecentFragment t, Looper l) {
            super(t, l);
        }
        @Override
        public void handleMessage(Message msg) {
            final MainHomeRecentFragment mainHomeRecentFrag = getWeakRef();

            if(mainHomeRecentFrag != null) {
                switch (msg.what) {
                case 1 : // display delete dialog
                    mainHomeRecentFrag.handlerDisplayDeleteDlg(mainHomeRecentFrag);
                    break;
                case 2 : // refresh
                    mainHomeRecentFrag.handlerRefresh(msg.arg1);
                    break;
                case 3 : // preview
                    mainHomeRecentFrag.handlerPreview(msg.arg1);
                    break;
                default:
                    break;
                }
            }
            // The base handler still sees every message, including the ones handled above and
            // unknown ones.
            super.handleMessage(msg);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Plays the lock rotation on the center cover's lock image and turns the cover's long-click
     * back on only when the rotation ends. fillAfter keeps the image at its final angle.
     */
    private void lock_animation() {
        final View e_Lock_Image = (View) mRecentCenterView.findViewById(R.id.image_recent_lock2);
        Animation Animation_Recent_Lock = AnimationUtils.loadAnimation(mContext, R.anim.lock_rotate_ani);
        Animation_Recent_Lock.setInterpolator(new SineInOut33());
        Animation_Recent_Lock.setFillAfter(true);

        Animation_Recent_Lock.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }
	        
            public void onAnimationEnd(Animation arg0) {
                setCoverViewLongClickEnable(mRecentCenterView, true);
            }
        });	

        e_Lock_Image.startAnimation(Animation_Recent_Lock);
    }

    /**
     * With set false, both empty-state layouts are hidden and the page indicator is shown. With
     * set true, the empty-state view is shown, but on a configuration change only if one was
     * already visible, so rotation does not bring up an empty state that was hidden. The listener
     * is told either way.
     */
    private void setNoItemLayout(boolean set, boolean configChanged) {
        if (!set) {
            mNoItemLayout.setVisibility(View.GONE);
            mNoItemLayoutLand.setVisibility(View.GONE);
            if(mChangedRecentNoItemListener != null) {
                mChangedRecentNoItemListener.enableRecentNoItem(false);
            }
            mIndicatorAreaView.setVisibility(View.VISIBLE);
        } else if (!configChanged || mNoItemLayout.getVisibility() == View.VISIBLE
                || mNoItemLayoutLand.getVisibility() == View.VISIBLE) {
            // Tablets always use the portrait empty layout and reset its description's top margin
            // from resources; phones choose the layout by orientation.
            if (getResources().getBoolean(R.bool.tablet_config) == true) {
                mNoItemLayout.setVisibility(View.VISIBLE);
                mNoItemLayoutLand.setVisibility(View.GONE);
                int topMargin = getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_description_margin_top);
                TextView description = (TextView) mNoItemLayout.findViewById(R.id.filemanager_no_item_description);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) description.getLayoutParams();
                params.topMargin = topMargin;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mNoItemLayout.setVisibility(View.VISIBLE);
                mNoItemLayoutLand.setVisibility(View.GONE);
            } else {
                mNoItemLayout.setVisibility(View.GONE);
                mNoItemLayoutLand.setVisibility(View.VISIBLE);
            }
            if(mChangedRecentNoItemListener != null) {
                mChangedRecentNoItemListener.enableRecentNoItem(true);
            }
            mIndicatorAreaView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads from the recent-notes cache first and asks FileInfo only when the cache has no list.
     * Looping is turned off and the size recorded, because a reload changes the list the pager
     * pages over.
     */
    private ArrayList<SpdInfoItem> setRecentListItem() { 	
        RecentNotesCache recentData = RecentNotesCache.getInstance(mContext);
        ArrayList<SpdInfoItem> tempItemList = recentData.getSpdInfoItems();
        if (tempItemList == null) { 
            tempItemList = FileInfo.getInstance().getRecentList();				
        }

        isLoopingEnable = false;
        mRecentListSize = tempItemList.size();
        return tempItemList;
    }

    @Override
    public LayoutInflater getLayoutInflater(){
        return mActivity.getLayoutInflater();
    }

    @Override
    public MainHomeRecentFragment getRecentFragment() {
        return this;
    }

    @Override
    public MainHomeRecentPagePreviewFragment getRecentPagePreviewFragment() {
        return mPageFragment;
    }

    public void selectLock() {
		// Pages run opposite to the list: with 5 items and the pager on page 4, index is 5 - 4 - 1
		// = 0.
		int index = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1 ;
        final SpdInfoItem selectedRecentItem = mRecentList.get(index);

        // In the lock help tutorial, reaching this from the option-menu step cancels that step's
        // popup at once and moves the tutorial on to the lock dialog step.
        if (HelpSection.Lock.isHelpMode(mActivity.getIntent())) {
            hideHelpPopup = true;
            HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
            if(helperStep == HelpStep.Lock_OptionMenu) {
                if (mHelpHandler == null) {
                    mHelpHandler = new MHRecentFragWeakRefHandler(this);
                }
                HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
                HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler,0);
                HelpStep.Lock_Dialog.setStep(mActivity.getIntent());
            }
        }

        // The option dialog is closed before the password step begins for the chosen note.
        settingOptionDialog.dismiss();
        setPassword(selectedRecentItem, true);
    }

    @Override
    public void onRefreshStart(String path) {
        // A refresh request that arrives while the activity is gone or finishing is dropped.
        if ((mActivity == null) || (mActivity.isFinishing()))
            return;

        filesync(path);
    }

    /**
     * The global refreshing flag allows one sync at a time; a call made while it is set only logs.
     * The local file list is the sorted root folder, plus the secret box in secret mode. The
     * database list is queried with a different filter in secret mode. Their difference sets the
     * progress dialog's maximum. The dialog cannot be cancelled, so it blocks the UI until it is
     * dismissed.
     */
    final private void filesync(String a_oCurrentFolderPath) {
        Log.i("MainHomeRecentFragment", "filesync()!!!");
		
        if (Refresh.getInstance().isRefreshing())
            Log.i("MainHomeRecentFragment", "filesync isRefreshing");
        else {
            Refresh.getInstance().setRefreshing(true);
            final ArrayList<String> m_oLocalFileList = Refresh.getInstance().getSortedFileList(Common.PATH_FULL_ROOT_NAME);
            if (SecretService.isSecretMode()) {
                ArrayList<String> secretFileList = Refresh.getInstance().getSortedFileList(SecretService.getSecretBoxDir());
                if (secretFileList == null) {
                    Log.e("MainHomeRecentFragment", "filesync : secretFileList is null!");
                } else {
                    m_oLocalFileList.addAll(secretFileList);
                }
            }
            final ArrayList<SpdInfoItem> m_oDBFileList;
            if (SecretService.isSecretMode()) {
                ArrayList<SpdInfoItem> list = DbManager.getList(mContext.getApplicationContext(),
                        DbHelper.buildQuery(6),
                        DbHelper.buildSortQuery(7, 0, 0));
                m_oDBFileList = list;
            } else {
                ArrayList<SpdInfoItem> list = DbManager.getList(mContext.getApplicationContext(),
                        DbHelper.buildQuery(4),
                        DbHelper.buildSortQuery(7, 0, 0));
                m_oDBFileList = list;
            }
            int maxCount = Refresh.getInstance().getCountForRefresh(mContext, m_oLocalFileList, m_oDBFileList);
            Refresh.getInstance().setMaxRefreshCount(maxCount);
            mRefreshPdl = new ProgressDialog(mContext);
            mRefreshPdl.setCancelable(false);
            mRefreshPdl.setMessage(mContext.getText(R.string.string_refreshing_dot_dot_dot));
            mRefreshPdl.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
            mRefreshPdl.setIndeterminate(false); 
            mRefreshPdl.setProgress(0); 
            mRefreshPdl.setMax(maxCount); 
            mRefreshPdl.show();
            // The sync runs off the UI thread. After it, a geotag update starts on the shared
            // thread pool, and a local broadcast tells listeners the refresh finished.
            new Thread(new Runnable()
            {
                public void run() {
                    Refresh.getInstance().syncProcess(mContext, m_oLocalFileList, m_oDBFileList);
                    final PageDBGeoTagUpdateTask geoTagUpdateTask = new PageDBGeoTagUpdateTask(SNote.getInstance().getApplicationContext(), m_oLocalFileList);
                    geoTagUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    Intent i = new Intent();
                    i.setAction("com.samsung.android.snote.REFRESH_FINISH");
                    LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(i);
                }
            }).start();
        }
    }
    @Override
    public void updateSecretMode(boolean enter){
        updateRecentData();
    }

    /**
     * Looks up the note on the current page in the database again to get its folder, then builds a
     * temp image path from the cover type. Cover type 10 gives folder + "10_image_temp.png".
     * Returns null if the list, pager or adapter is missing, or if the database has no row for the
     * file.
     */
    private String getTempImgPath(int coverType){
        String currentTempImgPath = null;
        if (null != mRecentList && null != mPagerRecent && null != mRecentViewAdapter) {
            int index_in_recent = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1 ;
            SpdInfoItem origislItem = mRecentList.get(index_in_recent);
            String spdFilePath = origislItem.m_strFilePath;
            SpdInfoItem spdItem = DbManager.get(mContext, DbHelper.buildQuery(3, spdFilePath));
            if(spdItem != null){
                currentTempImgPath = spdItem.m_strFolderPath+ coverType + "_image_temp.png";
            }else{
                Log.e("MainHomeRecentFragment","spdItem is null in database") ;
            }
        }
        return currentTempImgPath;
    }

    @Override
    public void changeDatabase( final String strUri, final String filename){
        if(strUri != null && strUri.length() != 0){
            if(!Integer.toString(SNoteMultiWindow.getZone(getActivity())).equals(strUri)){
                Log.d("MainHomeRecentFragment", "Folder refresh : DB Update Zone :" + strUri + " Updated App Zone : " + SNoteMultiWindow.getZone(getActivity()));
                pagePreviewReset();
                updateRecentData();
            }else{
                Log.d("MainHomeRecentFragment", "Folder doesn't refresh : DB Update Zone :" + strUri + " Updated App Zone : " + SNoteMultiWindow.getZone(getActivity()));
            }
        }else{
            Log.d("MainHomeRecentFragment", "strUri is null");
        }
    }

    /**
     * A childwhat of -1 sends an empty message, and any other value goes in arg1. A delay of 0
     * sends now. A positive delay with isSendMsg true waits that many milliseconds. With isSendMsg
     * false, delayMillis is used as an absolute uptime. A negative delay sends nothing. The
     * handler is created on first use on the main looper.
     */
    private void sendInnerHandlerMsg (int parentwhat, int childwhat, long delayMillis, boolean isSendMsg) {
        if (mInnerHandler == null) {
            mInnerHandler = new MainHomeRecentInnerHandler(this, mContext.getMainLooper());
        }

        if (-1 == childwhat) {
            if (0 == delayMillis) {
                mInnerHandler.sendEmptyMessage(parentwhat);
            } else if ( (0 < delayMillis) && (isSendMsg == true)){
                mInnerHandler.sendEmptyMessageDelayed(parentwhat, delayMillis);
            } else if ( (0 < delayMillis) && (isSendMsg == false)){
                mInnerHandler.sendEmptyMessageAtTime(parentwhat, delayMillis);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = parentwhat;
            msg.arg1 = childwhat;
            if (0 == delayMillis) {
                mInnerHandler.sendMessage(msg);
            } else if ( (0 < delayMillis) && (isSendMsg == true)){
                mInnerHandler.sendMessageDelayed(msg, delayMillis);
            } else if ( (0 < delayMillis) && (isSendMsg == false)){
                mInnerHandler.sendMessageAtTime(msg, delayMillis);
            }
        }
    }
	
    /**
     * Flag that lets other code check whether a delete animation is running; the setter logs each
     * change.
     */
    private boolean mProcessingDeleteAnimation = false;
    private void setProcessingDeleteAnimation(boolean processing){
        Log.d("MainHomeRecentFragment", "setProcessingDeleteAnimation : " + processing);
        mProcessingDeleteAnimation = processing;
    }
    private boolean getProcessingDeleteAnimation(){
        return mProcessingDeleteAnimation;
    }

    public void startRecentCreateNoteMenu() {
        // Runs only when storage has enough free space and no move to another screen is under way.
        if (Common.checkStorageFreeSzie() && !mMoveToLibrary) {
            // 010. Note icon clicked
            if(mPagerRecent.getVisibility() != View.VISIBLE){
                mPagerRecent.setVisibility(View.VISIBLE);
            }
            mbClickNoteNew = true;
            mIsNoteCreating = true;
            mIsUpdate = false;
            mPagerRecent.setPageScrollHold(true);
            // Leaves looping mode by jumping to the matching page one list-length further, without
            // animating, so the page shown stays the same note.
            if (isLoopingEnable == true) {
                isLoopingEnable = false;
                final int recentIndex = mPagerRecent.getCurrentItem() + this.mRecentListSize;
                mPagerRecent.setCurrentItem(recentIndex, false);
            }

            setNoItemLayout(false, false);

            // The name is the localized note word, the locale's date, and HHmmss time, with ".spd"
            // added. The title below cuts the last 4 characters, which removes ".spd".
            SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(mContext);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
            Date now = new Date(System.currentTimeMillis());
            String m_oTempFileName = getResources().getString(R.string.string_note_common)
                    + "_" + Common.getDateFormat(dateFormat).format(now)
                    + "_" + timeFormat.format(now) + ".spd";

            // 020. Create animation
            mNoteFileName = m_oTempFileName;

            // 031. Make new note cover to animate
            mCoverInfo = CoverInfo.getInstance();

            // The stub is found only until its first inflate, which takes it out of the layout. So
            // the cover layout is inflated and set up once, and later calls reuse it.
            ViewStub aniViewStub = (ViewStub)mActivity.findViewById(R.id.new_note_cover_viewstub);
            FrameLayout aniLayout = null;

            if (aniViewStub != null) {
                aniLayout = (FrameLayout) aniViewStub.inflate();
                aniLayout.setVisibility(View.VISIBLE);
                initNewNoteCover();
            }

            setNewNoteCover();
            setCoverTopPreviewEnable(false);
            setButtonEnable(false);

            SharedPreferences mSetupWizPref = mContext.getSharedPreferences("setupWizard",Context.MODE_PRIVATE); 
            // The saved cover choice is reset to 0 when it is past the number of covers or past
            // the index table, so later lookups stay in range.
            mCoverNum = mSetupWizPref.getInt("currentCoverIndex", 0);
            if (mCoverNum >= mCoverTotalNum || mCoverNum >= mCoverIndex.length) {
                mCoverNum = 0; 
            }
            // Rotation, pivot, scale and fade run together on the new cover, so it settles into
            // place while fading in.
            mCoverSet = new AnimatorSet();
            mCoverSet.setInterpolator(new SineIn33());
            mCoverSet.playTogether(
                    ObjectAnimator.ofFloat(mNewNoteCover, "rotationY", new float[] {356.f, 360.f}),
                    ObjectAnimator.ofFloat(mNewNoteCover, "pivotY", new float[] {230.f, 300.f}),
                    ObjectAnimator.ofFloat(mNewNoteCover, "scaleY", new float[] {1.2f, 1.0f}),
                    ObjectAnimator.ofFloat(mNewNoteCover, "alpha", new float[] {0.f, 1.0f})
                    );

            mCoverSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                    mbCoverSetCanceled = false;
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {                 
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // When the animation ends without a cancel, the note is created and the note
                    // activity is started unless one is already starting. A creation error is only
                    // printed, and the activity is still started with the current path and name
                    // fields. After a cancel, the cover is just hidden.
                    if (!mbCoverSetCanceled) {
                        try {
                            createNote(null, null, null, mNoteFileName);
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                        MainHomeNoteInfo info = new MainHomeNoteInfo();
                        info.path = mFilePath;
                        info.name = mFileName;
                        info.coverType = mCoverType;
                        info.templateName = mTemplateName;
                        info.isFirst = true;
                        if (!mInterface.getNoteStarting()) {
                            mInterface.startNoteActivity(info);
                        }
                    } else {
                        mNewNoteCover.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                    mbCoverSetCanceled = true;
                }
            });

            // Moves to the last page so that the new cover appears where the newest entry sits.
            if (mPagerRecent.getCurrentItem() < (mPagerRecent.getChildCount() - 1)) {
                mPagerRecent.setCurrentItem(mPagerRecent.getChildCount() - 1);
            }

            int defaultImage = R.drawable.book_drawing_01;
            // Entries in mCoverIndex count from 1, and 0 keeps the default drawing cover. An entry
            // of 3 picks item 2 of the large-cover array, and a value past the array's end keeps
            // the default.
            if (mCoverNum < mCoverIndex.length && mCoverIndex[mCoverNum] > 0) {
                TypedArray tArray = getResources().obtainTypedArray(R.array.cover_item_image_large);
                if ( mCoverIndex[mCoverNum]-1 < tArray.length() )
                defaultImage = tArray.getResourceId(mCoverIndex[mCoverNum]-1, 0);
                mNewNoteCoverImage.setBackgroundResource(defaultImage); 
                tArray.recycle();
            }

            // The title color depends on the chosen cover drawable so the title stays readable on
            // it.
            int textColor = mCoverInfo.getTitleColor(defaultImage);

            mNewNoteCoverTitle.setTextColor(mContext.getResources().getColor(textColor));
            mNewNoteCoverTitle.setText(mNoteFileName.substring(0, mNoteFileName.length() - 4));
            mNewNoteCoverTitle.setVisibility(View.VISIBLE); 
            mNewNoteCoverDate.setVisibility(View.GONE);
            mNewNoteCoverPages.setVisibility(View.GONE);
            mNewNoteCoverBgImage.setVisibility(View.VISIBLE);
            mNewNoteCover.setVisibility(View.VISIBLE);

            float item_width = getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_width);
            // When the pager has pages, it slides left by one cover width and shrinks to 91% while
            // the cover animates. With no pages, the new-note button is made unclickable instead.
            if ( mPagerRecent.getChildCount() != 0) {
                mPagerRecent.animate().translationX(-item_width).setDuration(600).scaleX(0.91f).scaleY(0.91f);
                mCoverSet.setDuration(600).start();
            } else {
                mBtnNoteNew.setClickable(false);
            }

            mCoverSet.setDuration(600).start();
        }
    }

    /**
     * mMoveToLibrary stops a second search screen from opening from repeated taps, and it also
     * blocks note creation. The result comes back with request code 8.
     */
    public void startRecentSearchMenu() {
        if (!mMoveToLibrary) {
            mMoveToLibrary = true;
            Intent intentSearch = new Intent(mContext, MainHomeSearchActivity.class);			
            startActivityForResult(intentSearch, 8);
        }
    }

    public void startRecentHelpMenu() {
        // Opens the help hub at this app's section; on a device with no activity for that intent,
        // the exception is only printed.
        Intent i = new Intent("com.samsung.helphub.HELP");
        i.putExtra("helphub:section", "snote");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();	
        }
    }

    /**
     * Views are held weakly so this list does not keep them alive; an entry may already be cleared
     * when it is recycled.
     */
    private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();

    /**
     * Passes each held view, or null if it was already collected, to the recursive recycler.
     */
    public void recyle() {
        for (WeakReference<View> ref : mRecycleList) {
            RecycleUtils.recursiveRecycle(ref.get());
        }
    }
}
