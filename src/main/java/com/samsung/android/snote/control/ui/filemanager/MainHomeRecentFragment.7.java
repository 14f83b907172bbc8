/*
 * Drives the home screen's recent-notes carousel: a RecentViewPager whose adapter positions map to
 * mRecentList in reverse (adapter position p reads list entry count - p - 1), plus up to five
 * indicator dots, a top preview strip on the centred cover, and the cover-number rotation used
 * when a note is created. The paging callbacks divide the work. onPageScrolled scales the two
 * visible covers, and onPageSelected moves the indicator and rebinds mRecentCenterView.
 * onPageScrollStateChanged hides the top preview while dragging and shows it again at idle. With
 * looping on, indices are folded back into one copy of the list before use, and help-mode steps
 * are advanced through a lazily created handler posted from cover layout changes.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.utils.PackageInfo;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import java.util.ArrayList;

/**
 * Fragment that listens for pager, click, touch, hierarchy, popup-menu, file-database, refresh,
 * secret-mode, delete-dialog and help-popup events; the fields below carry state between those
 * callbacks.
 */
public class MainHomeRecentFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener,
        FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
        SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, HelpPopup.IListener {
    private Button mSearchView;
    /**
     * Recent notes in list order; the pager shows them reversed, so the last entry appears at
     * adapter position 0.
     */
    private ArrayList<SpdInfoItem> mRecentList = null;
    private RecentViewPager mPagerRecent;
    private MainHomeRecentViewAdapter mRecentViewAdapter = null;
    /**
     * Number of real notes; with looping the pager holds three times this many pages.
     */
    private int mRecentListSize;
    private boolean delMode;
    private Context mContext;
    private Button mTopMenuRecentLibrary;
    private View mTopMenuView;
    private boolean isLoopingEnable = false;
    /**
     * Set by onPageSelected and cleared by the next setCoverTopPreviewEnable call that passes its
     * guards, so that call skips the loop-edge recentering jump.
     */
    private boolean mIsNewItemSelected = false;
    /**
     * Index of the indicator dot last drawn as selected; setIndicatorDisplay overwrites it on
     * every call.
     */
    private int mRecentPreviousIdx;
    private View mRecentCenterView;
    private MainHomeInterface mInterface;
    private Button mBtnNoteNew;
    private boolean mIsUpdate = false;
    /**
     * Raised when the top preview is tapped so that the end of the slide-down animation opens the
     * page preview; cleared once the preview opens.
     */
    private boolean mPagePreviewAniStart = false;
    private boolean mIsSupportedNoteDrag = true;
    /**
     * When true, page changes refresh mPageFragment's preview list, or clear it for locked notes.
     */
    private boolean mPagePreviewLocBottom = false;
    private MainHomeRecentPagePreviewFragment mPageFragment = null;
    private int mRecentPosition;
    private FrameLayout mNewNoteCover;
    private ImageView mNewNoteCoverImage;
    private ImageView mNewNoteCoverBgImage;
    private LinearLayout mNewNoteCoverFileInfo;
    private TextView mNewNoteCoverTitle;
    private TextView mNewNoteCoverDate;
    private LinearLayout mNewNoteCoverInfo;
    private TextView mNewNoteCoverPages;
    private boolean mbClickNoteNew;
    private TextView mDragdownGuideText;
    private ImageView mDragdownGuideImage;
    private String mFileName;
    private FragmentActivity mActivity;
    private ImageView mIndicatorIcon1;
    private ImageView mIndicatorIcon2;
    private ImageView mIndicatorIcon3;
    private ImageView mIndicatorIcon4;
    private ImageView mIndicatorIcon5;
    private int mCoverTotalNum;
    /**
     * Cover type used for new notes; createNote derives it as an mCoverIndex entry minus 1 plus
     * 10, so an entry of 1 gives this default.
     */
    private int mCoverType = 10;
    private String mFilePath;
    private int mCoverNum;
    private String mTemplateName;
    private int[] mCoverIndex;
    private View coverView;
    /**
     * Created on first need by the cover layout listener and then reused, so pending help messages
     * can be removed before reposting.
     */
    private MHRecentFragWeakRefHandler mHelpHandler = null;

    /**
     * Shows the sync item only when SyncUtil reports sync enabled, and the help item only when the
     * interactive help package exists. Both are set explicitly each time, so a reused menu never
     * keeps a stale state.
     */
    private void setMoreMenuItems(PopupMenu pm) {
        Menu menu = pm.getMenu();
        if (SyncUtil.checkEnableEvernoteSync(SNote.getInstance())) {
            menu.findItem(R.id.menu_filemanager_context_recent_option_evernotesync).setVisible(true);
        } else {
            menu.findItem(R.id.menu_filemanager_context_recent_option_evernotesync).setVisible(false);
        }

        if (PackageInfo.interactiveHelpExists(getActivity())) {
            menu.findItem(R.id.menu_filemanager_context_recent_option_help).setVisible(true);
        } else {
            menu.findItem(R.id.menu_filemanager_context_recent_option_help).setVisible(false);
        }
    }

    /**
     * Looks the views up in the activity, not in this fragment's own view, so mActivity must be
     * set and its layout inflated first; any id missing from that layout leaves its field null.
     */
    private void initNewNoteCover() {
        mNewNoteCover = (FrameLayout) mActivity.findViewById(R.id.new_note_cover_frm);
        mNewNoteCoverImage = (ImageView) mActivity.findViewById(R.id.new_note_cover);
        mNewNoteCoverBgImage = (ImageView) mActivity.findViewById(R.id.new_note_cover_bg);
        mNewNoteCoverFileInfo = (LinearLayout) mActivity.findViewById(R.id.new_note_cover_fileinfo);
        mNewNoteCoverTitle = (TextView) mActivity.findViewById(R.id.new_note_cover_title);
        mNewNoteCoverDate = (TextView) mActivity.findViewById(R.id.new_note_cover_date);
        mNewNoteCoverInfo = (LinearLayout) mActivity.findViewById(R.id.new_note_cover_info);
        mNewNoteCoverPages = (TextView) mActivity.findViewById(R.id.new_note_cover_pages);
    }

    private void addNotePage() {
        // Reverses the pager position into a list index: with 5 pages and current item 1, the
        // index is 5 - 1 - 1 = 3.
        int index = mPagerRecent.getAdapter().getCount() - mPagerRecent.getCurrentItem() - 1;
        SpdInfoItem info = mRecentList.get(index);
        MainHomeNoteInfo intentInfo = new MainHomeNoteInfo();
        intentInfo.path = info.m_strFolderPath;
        intentInfo.name = info.m_strName;
        intentInfo.isLocked = info.m_bIsLocked;
        intentInfo.isNewPage = true;

        // The note is opened only when an interface is attached and no note is already starting,
        // so repeated taps cannot launch it twice.
        if (mInterface != null) {
            if (!mInterface.getNoteStarting()) {
                mInterface.startNoteActivity(intentInfo);
            }
        }
    }

    /**
     * When true, the pager callbacks stop attaching the center cover's touch listener.
     */
    public void setMbClickNoteNew(boolean isClickNoteNew) {
        mbClickNoteNew = isClickNoteNew;
    }

    /**
     * Chooses the template, the file name and the next cover type, then advances the cover counter
     * stored in the "setupWizard" preferences so that consecutive notes rotate through
     * mCoverIndex.
     */
    private void createNote(Template.TemplateForm tempType, String tempFilePath, String tempFileName, String noteFileName)
            throws Exception {
        Log.d("Monitor", "Note creation : start");
        mFilePath = Common.SDCARD_PATH + "SnoteData/";

        SharedPreferences setupWiz_pref = mContext.getSharedPreferences("setupWizard", 0);
        SharedPreferences.Editor setupWiz_edit = setupWiz_pref.edit();

        mCoverNum = setupWiz_pref.getInt("currentCoverIndex", 0);

        // Both template parts being null means the caller gave none, so the template saved under
        // "isTemplate" is used.
        if (tempFilePath == null && tempFileName == null) {
            mTemplateName = setupWiz_pref.getString("isTemplate", null);
        } else {
            mTemplateName = tempFilePath + tempFileName;
        }

        // Wraps the stored counter: with mCoverTotalNum 4 and a stored value of 4, it restarts at
        // 0. Checking mCoverIndex.length as well keeps the array read below in range.
        if (mCoverNum >= mCoverTotalNum || mCoverNum >= mCoverIndex.length) {
            mCoverNum = 0;
        }

        mFileName = FileInfo.getInstance().createNoteFileName(mContext.getApplicationContext(), noteFileName);
        // Example: mCoverNum 0 and mCoverIndex[0] = 3 give cover type 3 - 1 + 10 = 12, and 1 is
        // written back as the next counter.
        mCoverType = mCoverIndex[mCoverNum] - 1 + 10;
        mCoverNum += 1;

        // commit() writes synchronously, so the advanced counter is stored before this method
        // returns.
        setupWiz_edit.putInt("currentCoverIndex", mCoverNum);
        setupWiz_edit.commit();

        Log.e("MainHomeRecentFragment", "%s created..", mFileName);
    }

    /**
     * Maps a dot index from 0 to 4 onto its view; any other index returns null, which callers
     * check before use.
     */
    private View getIndicatorIconView(int idx) {
        View view = null;
        switch (idx) {
            case 0:
                view = mIndicatorIcon1;
                break;

            case 1:
                view = mIndicatorIcon2;
                break;

            case 2:
                view = mIndicatorIcon3;
                break;

            case 3:
                view = mIndicatorIcon4;
                break;

            case 4:
                view = mIndicatorIcon5;
                break;
        }

        return view;
    }

    /**
     * With previous >= 0, only that one dot is reset. With a negative previous, all five dots are
     * rebuilt, showing dots 0 through maxCount and hiding the rest, so maxCount is the last index
     * (list size minus 1), not a count; for example, maxCount 2 shows three dots. The current dot
     * is then marked and remembered.
     */
    private void setIndicatorDisplay(int previous, int current, int maxCount) {
        ImageView view = null;

        if (previous > -1) {
            view = (ImageView) getIndicatorIconView(previous);
            if (view != null) {
                view.setImageResource(R.drawable.home_menu_page_normal);
            }
        } else {
            for (int index = 0; index < 5; index++) {
                view = (ImageView) getIndicatorIconView(index);
                if (view != null) {
                    if (index <= maxCount) {
                        view.setImageResource(R.drawable.home_menu_page_normal);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
        view = (ImageView) getIndicatorIconView(current);
        if (view != null) {
            view.setImageResource(R.drawable.home_menu_page_selected);
        }

        mRecentPreviousIdx = current;
    }

    /**
     * For a locked note the drag arrow is hidden and the text says previews are unavailable;
     * otherwise the arrow and the drag-down hint are shown.
     */
    private void setDragdownGuideDisplay(boolean setLock) {
        if (setLock) {
            mDragdownGuideImage.setVisibility(View.GONE);
            mDragdownGuideText.setText(mContext.getResources().getString(R.string.string_unable_to_preview_locked_notes));
        } else {
            mDragdownGuideImage.setVisibility(View.VISIBLE);
            mDragdownGuideText.setText(mContext.getResources().getString(R.string.string_drag_down_to_preview));
        }
    }

    /**
     * Dragging hides the top preview. At idle the old touch listener is detached first and the
     * center view is looked up again. Then the preview and the listener are restored, the listener
     * only when no new-note click is in progress.
     */
    @Override
    public void onPageScrollStateChanged(int status) {
        int curItemIdx = 0;
        if (mPagerRecent != null) {
            if (status == ViewPager.SCROLL_STATE_DRAGGING) {
                setCoverTopPreviewEnable(false);
            } else if (status == ViewPager.SCROLL_STATE_IDLE) {
                setCenterViewTouchListener(false);

                curItemIdx = mPagerRecent.getCurrentItem();
                // With looping, the pager holds three copies of the list; map to the middle copy
                if (isLoopingEnable) {
                    if (curItemIdx < mRecentListSize) {
                        curItemIdx += mRecentListSize;
                    } else if (curItemIdx >= mRecentListSize * 2) {
                        curItemIdx -= mRecentListSize;
                    }
                }
                mRecentCenterView = getPagerChildView(curItemIdx);

                setCoverTopPreviewEnable(true);
                if (!mbClickNoteNew) {
                    setCenterViewTouchListener(true);
                }
            }
        }
    }

    /**
     * Scales the outgoing page (position) down and the incoming page (position + 1) up by the same
     * offset, so at offset 0.5 both are drawn at 0.955.
     */
    @Override
    public void onPageScrolled(int position, float scrollOffset, int scrollOffsetPixel) {
        // Positions outside the pager's current child count are ignored, because getPagerChildView
        // can only resolve attached children.
        if (mPagerRecent != null && -1 < position && position < mPagerRecent.getChildCount()) {
            View firstView = getPagerChildView(position + 1);
            View secondView = getPagerChildView(position);

            if (firstView != null) {
                setViewScaleFocus(firstView, scrollOffset);
            }
            if (secondView != null) {
                setViewScaleFocus(secondView, 1.0f - scrollOffset);
            }
        }
    }

    /**
     * Folds the position into one copy of the list before updating the dots, then rebinds the
     * center view, the optional page preview and the drag guide to the newly selected note.
     */
    @Override
    public void onPageSelected(int position) {
        if (mRecentList != null && mPagerRecent != null) {
            int previousIdx = mRecentPreviousIdx;
            int currentIdx = position;

            // Example with 4 notes: position 9 becomes 9 - 8 = 1, and position 5 becomes 5 - 4 =
            // 1.
            if (isLoopingEnable && currentIdx > (mRecentListSize - 1)) {
                if (currentIdx > (mRecentListSize * 2 - 1)) {
                    currentIdx -= (mRecentListSize * 2);
                } else {
                    currentIdx -= mRecentListSize;
                }
            }
            setIndicatorDisplay(mRecentPreviousIdx, currentIdx, mRecentListSize - 1);

            // setIndicatorDisplay has just replaced mRecentPreviousIdx with currentIdx, so
            // comparing it with the saved copy tells whether the selection moved; only then are
            // the other pages shrunk.
            if (mRecentPreviousIdx != previousIdx) {
                setPagerItemResetScale(mRecentPreviousIdx);
            }

            mRecentPosition = position;

            // The old center view has its preview hidden and its listener detached before the
            // field is repointed at the new page.
            if (mRecentCenterView != null) {
                mIsNewItemSelected = true;
                setCoverTopPreviewEnable(false);
                setCenterViewTouchListener(false);
            }

            mRecentCenterView = getPagerChildView(position);
            if (mRecentCenterView != null) {
                if (!mbClickNoteNew) {
                    setCenterViewTouchListener(true);
                }
                // The selected page is drawn at full size at once, whatever scale the scroll left
                // it at.
                mRecentCenterView.setScaleX(1.0f);
                mRecentCenterView.setScaleY(1.0f);
            }

            if (mPagePreviewLocBottom) {
                int index = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
                SpdInfoItem selectedRecentItem = mRecentList.get(index);
                if (!selectedRecentItem.m_bIsLocked) {
                    mPageFragment.updatePagerRecentInfo(mRecentList);
                    mPageFragment.setPagePreView();
                } else {
                    mPageFragment.clearPageList();
                }
            }

            // Reverses the folded index into the list; for example, 4 notes and index 1 read entry
            // 2.
            int curIdx = mRecentList.size() - currentIdx - 1;
            SpdInfoItem currentItem = mRecentList.get(curIdx);
            setDragdownGuideDisplay(currentItem.m_bIsLocked);
        }
    }

    /**
     * Shows or hides the top preview strip above the center cover. It returns early while the
     * pager, the list or the adapter is missing or empty, while the new-note cover is showing, or
     * while no center view or item is bound.
     */
    private void setCoverTopPreviewEnable(boolean enable) {
        if (mPagerRecent == null || mRecentList == null) {
            Log.e("MainHomeRecentFragment", "setCoverTopPreviewEnable() recent data is null.");
            return;
        }
        if (mRecentViewAdapter == null || mRecentViewAdapter.getCount() <= 0) {
            Log.e("MainHomeRecentFragment", "setCoverTopPreviewEnable() adapter error.");
            return;
        }
        if (mNewNoteCover != null && mNewNoteCover.getVisibility() == View.VISIBLE) {
            Log.e("MainHomeRecentFragment", "setCoverTopPreviewEnable() cover view error.");
            return;
        }
        int index = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
        SpdInfoItem currentItem = mRecentList.get(index);
        if (mRecentCenterView == null || currentItem == null) {
            return;
        }

        // Outside delete mode, a resting position in the first or last copy jumps without
        // animation to the same note in the middle copy, so the user can keep swiping either way.
        // With 3 notes, item 7 becomes 4 and item 1 becomes 4.
        if (isLoopingEnable && !delMode && !mIsNewItemSelected) {
            if (mPagerRecent.getCurrentItem() >= mRecentListSize * 2) {
                int pos = mPagerRecent.getCurrentItem() - mRecentListSize;
                mPagerRecent.setCurrentItem(pos, false);
            } else if (mPagerRecent.getCurrentItem() <= mRecentListSize - 1) {
                int pos = mPagerRecent.getCurrentItem() + mRecentListSize;
                mPagerRecent.setCurrentItem(pos, false);
            }
        }
        mIsNewItemSelected = false;

        ImageView topPreview = (ImageView) mRecentCenterView.findViewById(R.id.viewpager_top_preview);
        // Locked notes never get a top preview.
        if (currentItem.m_bIsLocked || topPreview == null) {
            return;
        }

        // One and two inner items have their own artwork; every other count, including zero, uses
        // the third.
        if (currentItem.m_nInnerItemCount == 1) {
            topPreview.setImageResource(R.drawable.filemanager_book_top_preview1_selector);
        } else if (currentItem.m_nInnerItemCount == 2) {
            topPreview.setImageResource(R.drawable.filemanager_book_top_preview2_selector);
        } else {
            topPreview.setImageResource(R.drawable.filemanager_book_top_preview3_selector);
        }

        if (enable) {
            topPreview.setVisibility(View.VISIBLE);
            // Links keyboard focus between the top menu buttons and the pager only while that menu
            // is visible.
            if (mTopMenuView.getVisibility() == View.VISIBLE) {
                topPreview.setNextFocusUpId(mTopMenuView.getId());
                mTopMenuRecentLibrary.setNextFocusDownId(mPagerRecent.getId());
                mSearchView.setNextFocusDownId(mPagerRecent.getId());
                mBtnNoteNew.setNextFocusDownId(mPagerRecent.getId());
            }

            Animation preview_up = AnimationUtils.loadAnimation(mContext, R.anim.cover_top_preview_up);
            topPreview.startAnimation(preview_up);

            // Long click on the cover is enabled only while the preview is up; the hide path
            // leaves it unchanged.
            setCoverViewLongClickEnable(mRecentCenterView, true);
        } else {
            Animation preview_down = AnimationUtils.loadAnimation(mContext, R.anim.cover_top_preview_down);
            preview_down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Opens the page preview only when a top-preview tap requested it and note
                    // drag is supported; either way the strip ends up invisible.
                    if (mPagePreviewAniStart && mIsSupportedNoteDrag) {
                        showPreview();
                        mPagePreviewAniStart = false;
                        mIsUpdate = false;
                    }
                    topPreview.setVisibility(View.INVISIBLE);
                }
            });
            // The animation, and so its end callback, runs only if the strip is visible; otherwise
            // nothing changes here.
            if (topPreview.getVisibility() == View.VISIBLE) {
                topPreview.startAnimation(preview_down);
            }
        }
    }

    /**
     * Maps offset 0 to scale 0.91 and offset 1 to just under 1.0, linearly in between.
     */
    private void setViewScaleFocus(View view, float offset) {
        float scale = 0.910f + (0.089999974f * offset);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Finds the attached child whose Integer tag equals position. A child with no tag is returned
     * at once for any position, and positions outside 0 to child count - 1 yield null before the
     * search.
     */
    private View getPagerChildView(int position) {
        View childView = null;
        int childTag = 0;

        if (position < 0 || position >= mPagerRecent.getChildCount())
            return childView;

        for (int i = 0; i < mPagerRecent.getChildCount(); i++) {
            childView = mPagerRecent.getChildAt(i);
            if (childView.getTag() == null) {
                return childView;
            } else {
                childTag = (Integer) childView.getTag();
                if (position == childTag) {
                    return childView;
                }
                childView = null;
            }
        }

        return childView;
    }

    /**
     * Shrinks every attached child to 0.91 except the one tagged passIndex; untagged children are
     * always shrunk.
     */
    private void setPagerItemResetScale(int passIndex) {
        View childView = null;
        Integer tag = null;

        for (int i = 0; i < mPagerRecent.getChildCount(); i++) {
            childView = mPagerRecent.getChildAt(i);
            if (childView.getTag() != null) {
                tag = (Integer) childView.getTag();
                if (tag == passIndex) {
                    continue;
                }
            }
            childView.setScaleX(0.910f);
            childView.setScaleY(0.910f);
        }
    }

    /**
     * Stores the cover image view in coverView, replacing any earlier one, and attaches either the
     * center or the ordinary touch listener.
     */
    private void setRegCoverViewTouchListener(View view, boolean isCenterView) {
        coverView = view.findViewById(R.id.imageview_recent_viewpager_cover);
        coverView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // On each layout of the cover, if the activity's intent is in one of four help
                // sections at the matching step, the step message is removed and reposted after
                // 100 ms, so a burst of layout passes yields one message.
                if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())) {
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if (helperStep == HelpStep.ViewPreview_Folder) {
                        if (mHelpHandler == null) mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);

                        helperStep.removeMessageIfHas(mHelpHandler);
                        helperStep.sendEmptyMessageDelayed(mHelpHandler, 100);
                    }
                }
                if (HelpSection.Lock.isHelpMode(mActivity.getIntent())) {
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if (helperStep == HelpStep.Lock_Confirmation) {
                        if (mHelpHandler == null) mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);

                        helperStep.removeMessageIfHas(mHelpHandler);
                        helperStep.sendEmptyMessageDelayed(mHelpHandler, 100);
                    }
                }
                if (HelpSection.CreateNewNote.isHelpMode(mActivity.getIntent())) {
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if (helperStep == HelpStep.CreateNewNote_NewNote) {
                        if (mHelpHandler == null) mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);

                        helperStep.removeMessageIfHas(mHelpHandler);
                        helperStep.sendEmptyMessageDelayed(mHelpHandler, 100);
                    }
                }
                if (HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if (helperStep == HelpStep.AddPage_ExistNote_Folder) {
                        if (mHelpHandler == null) mHelpHandler = new MHRecentFragWeakRefHandler(MainHomeRecentFragment.this);

                        helperStep.removeMessageIfHas(mHelpHandler);
                        helperStep.sendEmptyMessageDelayed(mHelpHandler, 100);
                    }
                }
            }
        });
        if (isCenterView) {
            coverView.setOnTouchListener(mCenterItemTouchListener);
        } else {
            coverView.setOnTouchListener(mRecentItemTouchListener);
        }
    }

    /**
     * The strip starts invisible and setCoverTopPreviewEnable reveals it; a tap on a locked note
     * only shows a toast.
     */
    private void setRegTopPreviewTouchListener(View view) {
        View topPreView = view.findViewById(R.id.viewpager_top_preview);
        if (topPreView != null) {
            topPreView.setVisibility(View.INVISIBLE);
            topPreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = mRecentViewAdapter.getCount() - mPagerRecent.getCurrentItem() - 1;
                    SpdInfoItem selectedRecentItem = mRecentList.get(index);
                    if (selectedRecentItem.m_bIsLocked) {
                        showNoteLockToast();
                    } else {
                        mPageFragment.setOnFileManagerInterface(mInterface);
                        // Set before hiding the strip so that the end of the slide-down animation
                        // opens the preview; long click is turned off while that runs.
                        mPagePreviewAniStart = true;
                        setPageFagContainer();
                        setCoverTopPreviewEnable(false);
                        setCoverViewLongClickEnable(mRecentCenterView, false);
                    }
                }
            });
        }
    }

}
