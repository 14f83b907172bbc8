/*
 * Drives the recent-notes pager on the home screen, where a vertical drag on the centred note
 * reveals, scales and hides a page-preview container above it, and a guided help mode pins
 * tooltips to on-screen controls. pagePreviewTouchProcess takes each motion event together with
 * the drag's vertical offset and moves through states held in boolean fields, using mPreviewAni
 * for centre and side-item animations and mPageFragment for page-list heights. Every help handler
 * either refreshes or replaces the single shared mSNoteHelper, and help-step changes are posted as
 * delayed messages through the lazily created mHelpHandler. pagePreviewReset and setRecentPreview
 * put the flags, container, pager and help step back into their resting state.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import com.sec.android.easing.SineInOut33;

/**
 * Registers as the listener for pager page changes, clicks, touches, hierarchy changes, popup menu
 * items, file database changes, refresh progress, secret-mode changes, delete commands and help
 * popups; in the code here, only handleLibraryRecentNote wires a view, mTopMenuRecentLibrary, to
 * this listener.
 */
public class MainHomeRecentFragment extends Fragment
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener, ViewGroup.OnHierarchyChangeListener,
        PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener,
        Refresh.OnRefreshProgressListener, SecretService.OnSecretmodeChangeListener,
        DeleteDialog.OnCommandListener, HelpPopup.IListener {

    /**
     * Used to reach the layout inflater and to load the show and close animations.
     */
    private Context mContext;
    /**
     * Its intent carries the help section and step that every help branch reads, so
     * pagePreviewTouchProcess and pagePreviewReset need it non-null; lock confirmation also
     * finishes it.
     */
    private FragmentActivity mActivity;

    /**
     * Here it is only read, by pagePreviewReset, where it gates hiding the container and resetting
     * the animation views.
     */
    private boolean mIsSupportedNoteDrag = true;

    private RecentViewPager mPagerRecent;
    private Button mBtnNoteNew;
    private FrameLayout mLayoutNote;

    private Button mTopMenuRecentLibrary;

    /**
     * Index of the centred note; passed to hide and show the items beside it, and restored by
     * setRecentPreview.
     */
    private int mRecentPosition;

    /**
     * The note view whose translationY follows the drag; the UP handler later reads that
     * translation back to settle the final preview scale.
     */
    private View mRecentCenterView;

    /**
     * Raw Y at ACTION_DOWN, compared on each move against a 10-pixel threshold that separates a
     * tap from a drag.
     */
    private float mTouchStartY;
    /**
     * Read on ACTION_MOVE but never created or fed events in this code, so it must be set up and
     * given the movements before pagePreviewTouchProcess runs.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * handleLockOptionMenu reads rows from this dialog's list, so the dialog must already be
     * showing with its list laid out.
     */
    private AlertDialog settingOptionDialog = null;

    /**
     * addpageButton, settingButton and coverView serve as anchor views for help tooltips.
     */
    private View addpageButton;
    private View settingButton;
    private View coverView;

    /**
     * Only cleared, in pagePreviewReset, within this code.
     */
    private boolean mIsPlayingPreviewAni = false;
    /**
     * True when the preview was hidden by a drag instead of a tap; the hide path then skips the
     * thumbnail hide animation.
     */
    private boolean mIsHideDrag = false;
    /**
     * Set on ACTION_DOWN and cleared after more than 10 pixels of movement; it stays false until
     * the next DOWN, so one drag cannot turn back into a tap.
     */
    private boolean mIsClickAction = false;
    /**
     * Set by showPreview and cleared only by pagePreviewReset.
     */
    private boolean mIsPreviewTouchAble = false;
    /**
     * Tracks whether the page-preview container is shown, so the show and close animations each
     * start once per transition instead of on every move.
     */
    private boolean mIsShowPageFragment = false;
    /**
     * Tracks whether the items beside the centre note are hidden, so hide and show animations run
     * only when the drag crosses the threshold.
     */
    private boolean mIsHideSideItem = false;

    private RelativeLayout mPageFragContainer = null;
    private MainHomeRecentPagePreviewFragment mPageFragment = null;
    private MainHomeRecentPreviewAnimation mPreviewAni;
    /**
     * Empty placeholder laid over the container while it closes and taken off again when it opens.
     */
    private View mPreviewDummy = null;

    /**
     * Inflated with a null parent, so it gets no layout params from any container until it is
     * added.
     */
    private void getPreviewDummyView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPreviewDummy = inflater.inflate(R.layout.filemanager_preview_empty, null);
    }

    /**
     * When the intent is in the CreateNewNote help section, a helper already on helpStep is only
     * re-laid out around the new-note button; any other helper is hidden and replaced. The new
     * helper always uses CreateNewNote_NewNote, so helpStep matters only for that comparison.
     */
    private void handleCreateNewNote(Intent intent, HelpStep helpStep) {
        if (HelpSection.CreateNewNote.isHelpMode(intent)) {
            if (mSNoteHelper != null) {
                if (mSNoteHelper.getHelpMode() == helpStep) {
                    mSNoteHelper.refreshLayout(mBtnNoteNew);
                    return;
                }
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this, HelpStep.CreateNewNote_NewNote,
                    mBtnNoteNew);
            mSNoteHelper.show();
        } else {
            // Reached when the intent is not in this help section; the current helper is left as
            // it is.
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }
    }

    /**
     * Same refresh-or-replace pattern as handleCreateNewNote, anchored to addpageButton and
     * creating the AddPage_ExistNote_Folder_AddPage step.
     */
    private void handleAddPage(Intent intent, HelpStep helpStep) {
        if (HelpSection.AddPageExistNote.isHelpMode(intent)) {
            if (mSNoteHelper != null) {
                if (mSNoteHelper.getHelpMode() == helpStep) {
                    mSNoteHelper.refreshLayout(addpageButton);
                    return;
                }
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this,
                    HelpStep.AddPage_ExistNote_Folder_AddPage,
                    addpageButton);
            mSNoteHelper.show();
        } else {
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }
    }

    /**
     * Same pattern for the AddPageExistNote section, anchored to coverView at step
     * AddPage_ExistNote_Folder.
     */
    private void handleAddPagePreviewFolder(Intent intent, HelpStep helpStep) {
        if (HelpSection.AddPageExistNote.isHelpMode(intent)) {
            if (mSNoteHelper != null) {
                if (mSNoteHelper.getHelpMode() == helpStep) {
                    mSNoteHelper.refreshLayout(coverView);
                    return;
                }
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this,
                    HelpStep.AddPage_ExistNote_Folder,
                    coverView);
            mSNoteHelper.show();
        } else {
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }
    }

    /**
     * Same pattern for the ViewPreview section, anchored to coverView at step ViewPreview_Folder.
     */
    private void handlePreviewFolder(Intent intent, HelpStep helpStep) {
        if (HelpSection.ViewPreview.isHelpMode(intent)) {
            if (mSNoteHelper != null) {
                if (mSNoteHelper.getHelpMode() == helpStep) {
                    mSNoteHelper.refreshLayout(coverView);
                    return;
                }
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this, HelpStep.ViewPreview_Folder,
                    coverView);
            mSNoteHelper.show();
        } else {
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }
    }

    /**
     * A helper already on helpStep is left untouched with no layout refresh, and no second finish
     * is scheduled. Otherwise it shows the Lock_Confirmation tooltip and finishes the activity.
     */
    private void handleLockConfirm(Intent intent, HelpStep helpStep) {
        if (HelpSection.Lock.isHelpMode(intent)) {
            if (mSNoteHelper != null) {
                if (mSNoteHelper.getHelpMode() == helpStep) {
                    return;
                }
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this, HelpStep.Lock_Confirmation,
                    coverView);
            mSNoteHelper.show();
            // close the activity shortly after the confirmation is shown
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    // The field may have been cleared during the two-second wait, hence the check.
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            }, 2000);
        } else {
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }
    }

    private void handleLockSetting(Intent intent, HelpStep helpStep) {
        if (HelpSection.Lock.isHelpMode(intent)) {
            if (mSNoteHelper != null) {
                if (mSNoteHelper.getHelpMode() == helpStep) {
                    mSNoteHelper.refreshLayout(settingButton);
                    return;
                }
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this, HelpStep.Lock_Setting,
                    settingButton);
            mSNoteHelper.show();
        } else {
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }
    }

    /**
     * Anchors the Lock_OptionMenu tooltip to a row of the settings dialog's list. getChildAt
     * counts only rows currently attached to the list, so the index refers to what is on screen.
     */
    private void handleLockOptionMenu(Intent intent, HelpStep helpStep) {
        if (HelpSection.Lock.isHelpMode(intent)) {
            final View view;

            // the lock item sits at a different list position on a phone in landscape
            if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    && !Common.isTablet(getResources())) {
                if (Common.IsEasyLauncherMode()) {
                    view = settingOptionDialog.getListView().getChildAt(6);
                } else {
                    view = settingOptionDialog.getListView().getChildAt(5);
                }
            } else {
                view = settingOptionDialog.getListView().getChildAt(6);
                if (view == null) {
                    return;
                }
            }

            // The old helper is hidden only when it is on a different step; in both cases a new
            // helper is built for the chosen row.
            if (mSNoteHelper != null && mSNoteHelper.getHelpMode() != helpStep) {
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this, HelpStep.Lock_OptionMenu, view);
            // Any key on that row dismisses the dialog, and returning false lets the key event go
            // on to normal handling.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                    settingOptionDialog.dismiss();
                    return false;
                }
            });
            mSNoteHelper.show();

        } else {
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }

    }

    /**
     * Same refresh-or-replace pattern for the Library section at Library_RecentNote, anchored to
     * the recent-library button.
     */
    private void handleLibraryRecentNote(Intent intent, HelpStep helpStep) {
        if (HelpSection.Library.isHelpMode(intent)) {
            if (mSNoteHelper != null) {
                if (mSNoteHelper.getHelpMode() == helpStep) {
                    mSNoteHelper.refreshLayout(mTopMenuRecentLibrary);
                    return;
                }
                mSNoteHelper.hide();
                mSNoteHelper = null;
            }
            mSNoteHelper = new SNoteHelper(this, HelpStep.Library_RecentNote,
                    mTopMenuRecentLibrary);
            mSNoteHelper.show();
        } else {
            Log.i("MainHomeRecentFragment", "helpExtra is invalid");
        }
        // Runs on every call, even outside help mode or after the early return is skipped, so the
        // button's click listener is always this fragment after this method.
        mTopMenuRecentLibrary.setOnClickListener(this);
    }

    /**
     * Hides and drops the current helper; safe to call when none is shown.
     */
    private void handleCancel() {
        if (mSNoteHelper != null) {
            mSNoteHelper.hide();
            mSNoteHelper = null;
        }
    }

    /**
     * Positions the page-preview container and moves the help tour forward. With isHelpY false,
     * the scale is the default-to-minimum list height ratio: a default of 600 and a minimum of 400
     * give 1.5. With isHelpY true it stays 1.
     */
    private void setPagePreviewFrag(boolean isHelpY) {
        float width = mLayoutNote.getWidth();
        float scale = 1;

        if (!isHelpY) {
            scale = (float)mPageFragment.getPageListDefaultHeight()
            / mPageFragment.getPageListMinHeight();
        }

        // At step ViewPreview_Folder, any pending Cancel is replaced by one 50 ms out, and the
        // intent is moved to ViewPreview_Preview so later handlers see the new step.
        if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())) {
            HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
            if (helperStep == HelpStep.ViewPreview_Folder) {
                if (mHelpHandler == null) {
                    mHelpHandler = new MHRecentFragWeakRefHandler(this);
                }
                HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
                HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 50);
                HelpStep.ViewPreview_Preview.setStep(mActivity.getIntent());
            }
        }

        // The same step move for the add-page tour, from AddPage_ExistNote_Folder to
        // AddPage_ExistNote_Preview_Move.
        if (HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
            HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
            if (helperStep == HelpStep.AddPage_ExistNote_Folder) {
                if (mHelpHandler == null) {
                    mHelpHandler = new MHRecentFragWeakRefHandler(this);
                }
                HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
                HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 50);
                HelpStep.AddPage_ExistNote_Preview_Move.setStep(mActivity.getIntent());
            }
        }

        // With the pivot at the top centre, scaling grows the container down and outward from its
        // top edge and does not shift that edge.
        mPageFragContainer.setPivotX(width / 2);
        mPageFragContainer.setPivotY(0);
        mPageFragContainer.setScaleX(scale);
        mPageFragContainer.setScaleY(scale);

        mPageFragment.setPagePreView();
    }

    /**
     * Removes the close-time placeholder first so it cannot cover the opening preview, then starts
     * the show animation with the sine easing interpolator and makes the container visible.
     */
    private void playAniShowPageFragment() {
        if (mPreviewDummy != null) {
            mPageFragContainer.removeView(mPreviewDummy);
        }

        mIsShowPageFragment = true;
        Animation showPageFragment
                = AnimationUtils.loadAnimation(mContext, R.anim.page_preview_show_ani);
        showPageFragment.setInterpolator(new SineInOut33());
        mPageFragContainer.startAnimation(showPageFragment);
        mPageFragContainer.setVisibility(View.VISIBLE);
    }

    /**
     * mode true means the hide came from a drag. A tap-triggered hide plays the thumbnail hide
     * animation and passes 150 and true to sendInnerHandlerMsg; a drag-triggered hide passes 0 and
     * false.
     */
    private void playAniHidePageFragment(boolean mode) {
        mIsShowPageFragment = false;
        mIsHideDrag = mode;
        if (mPageFragment != null) {
            if (!mIsHideDrag) {
                mPageFragment.setPreviewThumbnailHideAni();
            }
        }

        if (!mIsHideDrag) {
            sendInnerHandlerMsg(3, 3, 150, true);
        } else {
            sendInnerHandlerMsg(3, 3, 0, false);
        }
    }

    /**
     * Does nothing until both the animation helper and the centre view exist; when they do, the
     * flags are set before the down animation starts.
     */
    private void showPreview() {
        // Setting Drag and Scroll Option
        if (mPreviewAni != null && mRecentCenterView != null) {
            mIsPreviewTouchAble = true;
            mIsHideSideItem = true;

            mPreviewAni.playDownCenterAni(mRecentCenterView);
        }
    }

    /**
     * Acts only when the preview animation state is 0; in any other state the call is ignored.
     */
    private void closePreview() {
        if (mPreviewAni.getCurrentAniState() == 0) {
            playAniHidePageFragment(false);
        }
    }

    /**
     * Always consumes the event. transDistanceY is the caller's vertical offset of the centre
     * note. MOVE changes nothing until the gesture is a drag. Inside the move band it scales or
     * opens the preview; between 0 and the band's minimum it closes it; UP then settles on a
     * tap-close, a hide or a show.
     */
    public boolean pagePreviewTouchProcess(MotionEvent motionEvent,
            float transDistanceY) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchStartY = motionEvent.getRawY();
            mIsClickAction = true;

        } else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
            // With units of 100, the velocity is in pixels per 100 ms; it is used only to size the
            // close animation.
            mVelocityTracker.computeCurrentVelocity(100);
            final float velocity = mVelocityTracker.getYVelocity();

            // This reduces to: not a tap, or more than 10 pixels from the DOWN point. Moves of 10
            // pixels or less keep the gesture a tap.
            if (!mIsClickAction
                    || (mIsClickAction && (Math.abs(mTouchStartY
                            - motionEvent.getRawY()) > 10))) {

                mIsClickAction = false;

                // Hide Side Items
                if (!mIsHideSideItem && (transDistanceY > mPreviewAni
                        .getAniVeticalHideCoorY())) {
                    mPreviewAni.hideSideItems(mPagerRecent, mRecentPosition, true);
                    mIsHideSideItem = true;

                } else if (mIsHideSideItem && (transDistanceY < mPreviewAni
                        .getAniVeticalHideCoorY())) {
                    mPreviewAni.showSideItems(mPagerRecent, mRecentPosition);
                    mIsHideSideItem = false;
                }

                // Drag Action do
                if (mPreviewAni.getAniVeticalMoveMinCoorY() <= transDistanceY
                        && transDistanceY <= mPreviewAni
                        .getAniVeticalMoveMaxCoorY()) {

                    // scale Folder Preview
                    if (mIsShowPageFragment) {
                        boolean isHideHelp = false;
                        // During the preview and add-page tours, the scale and the note position
                        // stay fixed so the tooltips stay aligned.
                        if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())
                                || HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
                            isHideHelp = true;
                        }

                        if (!isHideHelp) {
                            final float maxScale
                                    = (float) mPageFragment.getPageListMaxHeight()
                                    / mPageFragment.getPageListMinHeight();
                            final float moveMinY = mPreviewAni
                                    .getAniVeticalMoveMinCoorY();
                            final float moveMaxY = mPreviewAni
                                    .getAniVeticalMoveMaxCoorY();
                            // Linear map from the move band onto scale 1 through maxScale. With
                            // min 100, max 300 and an offset of 200, the result is 0.5; with
                            // maxScale 2, the scale becomes 1.5.
                            final float offset = (transDistanceY - moveMinY)
                                    / (moveMaxY - moveMinY);
                            float scaleX = (float) 1 + (float) (maxScale - 1) * offset;
                            float scaleY = (float) 1 + (float) (maxScale - 1) * offset;

                            mPageFragContainer.setScaleX(scaleX);
                            mPageFragContainer.setScaleY(scaleY);
                            mPageFragContainer.animate().scaleX(scaleX).scaleY(scaleY)
                                    .setDuration(300);

                            // Translation Note Item
                            mRecentCenterView.setTranslationY(transDistanceY);
                        }
                    } else {
                        // show Folder Preview
                        playAniShowPageFragment();
                    }

                    // hide Folder Preview
                } else if (mPreviewAni.getAniVeticalMoveMinCoorY() > transDistanceY
                        && transDistanceY > 0) {

                    // Hide Page Fragment
                    if (mIsShowPageFragment) {
                        // The close starts only while the preview animation state is 0; otherwise
                        // the container stays shown and the drag just moves the note.
                        if (mPreviewAni.getCurrentAniState() == 0) {
                            mIsShowPageFragment = false;
                            mIsHideDrag = true;

                            Animation closePageFragment = AnimationUtils.loadAnimation(mContext,
                                    R.anim.page_preview_close_ani);

                            // a faster drag gives a shorter close animation
                            int speed = (int) Math.abs(velocity);
                            // Speed 10 gives 150 − 40 = 110 ms. Speed 40 gives −10, which is
                            // clamped to 1 ms, so fast flicks close almost at once without a
                            // negative duration.
                            int duration = 150 - speed * 4;
                            duration = (duration > 0 ? duration : 1);
                            closePageFragment.setDuration(duration);

                            closePageFragment.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    // Once the close animation ends, a tour that is still on a
                                    // preview step is sent back to its resting state by
                                    // setRecentPreview.
                                    mPageFragContainer.setVisibility(View.GONE);

                                    boolean isHideHelp = false;
                                    if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())
                                            || HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
                                        isHideHelp = true;
                                    }

                                    if (isHideHelp) {
                                        HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                                        if (helperStep == HelpStep.ViewPreview_Preview
                                                || helperStep == HelpStep.AddPage_ExistNote_Preview_Move) {
                                            setRecentPreview();
                                        }
                                    }
                                }
                            });

                            // The placeholder is removed before it is added because
                            // ViewGroup.addView rejects a child that already has a parent;
                            // bringToFront then keeps it above the page list during the close.
                            if (mPreviewDummy != null) {
                                mPageFragContainer.removeView(mPreviewDummy);
                                mPageFragContainer.addView(mPreviewDummy);
                                mPreviewDummy.bringToFront();
                            }
                            mPageFragContainer.startAnimation(closePageFragment);
                        }
                    }

                    // In the closing band the note follows the finger whether or not the preview
                    // was open.
                    mRecentCenterView.setTranslationY(transDistanceY);
                }
            }
        } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            // A tap with no drag closes the preview; closePreview acts only in animation state 0.
            if (mIsClickAction) {
                closePreview();

            } else if (!mIsClickAction
                    && (mPreviewAni.getAniVeticalMoveMinCoorY() > transDistanceY)) {
                // hide
                if (!mPreviewAni.isSideHideAniState()) {
                    mPreviewAni.playOrgCenterAni(mRecentCenterView);
                    mPagerRecent.setPageScrollHold(false);

                } else if (!mIsShowPageFragment) {
                    if (mPreviewAni.getCurrentAniState() == 0) {
                        mPreviewAni.playOrgCenterAni(mRecentCenterView);
                        mPagerRecent.setPageScrollHold(false);
                    }

                } else {
                    closePreview();
                }

                // Runs in all three hide cases, so the pager returns to mode 0.
                mPagerRecent.setMode(0);

                // Show Folder Preview
            } else {
                // Released within or past the move band: the scale is recomputed from the note's
                // actual translation, not from transDistanceY, so the container ends at the size
                // matching where the note stopped.
                boolean isHideHelp = false;
                if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())
                        || HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
                    isHideHelp = true;
                }
                if (!isHideHelp) {
                    final float maxScale = (float) mPageFragment.getPageListMaxHeight()
                            / mPageFragment.getPageListMinHeight();
                    final float moveMinY = mPreviewAni.getAniVeticalMoveMinCoorY();
                    final float moveMaxY = mPreviewAni.getAniVeticalMoveMaxCoorY();
                    final float transY = mRecentCenterView.getTranslationY();
                    final float offset = (transY - moveMinY) / (moveMaxY - moveMinY);
                    float scaleX = (float) 1 + (float) ((maxScale - 1) * offset);
                    float scaleY = (float) 1 + (float) ((maxScale - 1) * offset);
                    mPageFragContainer.setScaleX(scaleX);
                    mPageFragContainer.setScaleY(scaleY);
                }

                // Covers drags that never opened the preview during MOVE, such as a fast fling
                // past the band: side items are hidden and the preview opens on release.
                if (!mIsShowPageFragment) {
                    mPreviewAni.hideSideItems(mPagerRecent, mRecentPosition, true);
                    playAniShowPageFragment();
                }
            }
        }

        return true;
    }

    /**
     * Full return to the browsing state: resets the preview, plays the note back to its place, and
     * puts the pager back on the saved position with scrolling unlocked.
     */
    public void setRecentPreview() {
        pagePreviewReset();
        if (mPreviewAni != null) {
            mPreviewAni.playOrgCenterAni(mRecentCenterView);
        }
        if (mPagerRecent != null) {
            mPagerRecent.setMode(0);
            mPagerRecent.setCurrentItem(mRecentPosition);
            mPagerRecent.setPageScrollHold(false);
        }
    }

    /**
     * Clears every preview flag and restores the pager to touchable, unlocked and mode 0. It also
     * steps an active help tour back: ViewPreview_Preview returns to ViewPreview_Folder,
     * Lock_OptionMenu is shown again, Lock_Dialog is re-laid out, and the add-page preview steps
     * return to AddPage_ExistNote_Folder. mActivity and, in those tours, mPageFragment must be
     * non-null.
     */
    public void pagePreviewReset() {
        mIsPreviewTouchAble = false;
        mIsShowPageFragment = false;
        mIsPlayingPreviewAni = false;
        mIsHideSideItem = false;

        if (mPreviewAni != null && mPreviewAni.isSideHideAniState()) {
            mPreviewAni.setSideHideAniState(false);
        }

        if (mPageFragContainer != null && mIsSupportedNoteDrag) {
            // Detaches any show or close animation before hiding, so a running animation is
            // dropped instead of still drawing the container.
            mPageFragContainer.setAnimation(null);
            mPageFragContainer.setVisibility(View.GONE);
        }

        if (mPreviewAni != null && mIsSupportedNoteDrag) {
            mPreviewAni.resetAniViews();
        }

        if (mPagerRecent != null) {
            mPagerRecent.setPageScrollHold(false);
            mPagerRecent.setTouchable(true);
            mPagerRecent.setMode(0);

        }

        if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())) {
            HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
            if (helperStep == HelpStep.ViewPreview_Preview) {
                if (mHelpHandler == null) {
                    mHelpHandler = new MHRecentFragWeakRefHandler(this);
                }
                HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
                // Cancel is posted at 0 ms and the rewound step at 100 ms on the same handler, so
                // the old tooltip is cleared before the new step is handled.
                HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
                if (mPageFragment.mSNoteHelper != null) {
                    mPageFragment.mSNoteHelper.hide();
                }
                HelpStep.ViewPreview_Folder.setStep(mActivity.getIntent());
                HelpStep.ViewPreview_Folder.sendEmptyMessageDelayed(mHelpHandler, 100);
            }
        } else if (HelpSection.Lock.isHelpMode(mActivity.getIntent())) {
            HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
            if (helperStep == HelpStep.Lock_OptionMenu) {
                if (mHelpHandler == null) {
                    mHelpHandler = new MHRecentFragWeakRefHandler(this);
                }
                HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
                HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
                HelpStep.Lock_OptionMenu.setStep(mActivity.getIntent());
                // The longer 500 ms delay gives the settings dialog time to lay out its rows
                // before handleLockOptionMenu reads them.
                HelpStep.Lock_OptionMenu.sendEmptyMessageDelayed(mHelpHandler, 500);
            } else if (helperStep == HelpStep.Lock_Dialog) {
                if (mSNoteHelper != null) {
                    mSNoteHelper.onConfigurationChanged();
                }
            }
        } else if (HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
            HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
            if (helperStep == HelpStep.AddPage_ExistNote_Preview_Move
                    || helperStep == HelpStep.AddPage_ExistNote_Preview_AddPage) {
                if (mHelpHandler == null) {
                    mHelpHandler = new MHRecentFragWeakRefHandler(this);
                }
                HelpStep.Cancel.removeMessageIfHas(mHelpHandler);
                HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
                if (mPageFragment.mSNoteHelper != null) {
                    mPageFragment.mSNoteHelper.hide();
                }
                HelpStep.AddPage_ExistNote_Folder.setStep(mActivity.getIntent());
                HelpStep.AddPage_ExistNote_Folder.sendEmptyMessageDelayed(mHelpHandler, 100);
            }
        }

    }

    //-------------------------- Help Mode ---------------------------
    private MHRecentFragWeakRefHandler mHelpHandler = null;

    /**
     * The single help overlay currently shown. Each handler hides it before replacing it, and
     * handleCancel drops it. It is package-visible, in the same way this fragment reads
     * mPageFragment.mSNoteHelper.
     */
    SNoteHelper mSNoteHelper;

}
