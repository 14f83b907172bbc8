/*
 * Shows the recent-notes pager and drives three flows around it. Touches on the centre item open,
 * close or drag a page preview. Choices from the type dialog start export, share or print jobs,
 * and their results come back through one response listener. Refresh progress is reported through
 * a progress dialog. A set of boolean flags is shared between the centre touch listener and the
 * preview animator listener: the animator sets and clears them, and the touch listener reads them
 * to decide whether a touch is consumed. Deferred work is posted to an inner handler created in
 * onCreate, so onCreate must run before any animation or touch callback.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.ConvertManager;
import com.samsung.android.snote.control.core.fileconverter.ConvertUtil;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.commom.SelectTypeDialog;
import com.samsung.android.snote.control.ui.fileconverter.ExportImage;
import com.samsung.android.snote.control.ui.fileconverter.ExportToPdf;
import com.samsung.android.snote.control.ui.fileconverter.ShareVia;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.RecentViewPager;
import java.util.ArrayList;

public class MainHomeRecentFragment extends Fragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener,
        ViewGroup.OnHierarchyChangeListener, PopupMenu.OnMenuItemClickListener, FileDbObserver.OnFileDbChangeListener,
        Refresh.OnRefreshProgressListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
        HelpPopup.IListener {
    /**
     * Both this and mActivity are assigned from getActivity() in onCreate and stay null before it.
     */
    private Context mContext;
    private FragmentActivity mActivity;

    /**
     * Holds the fragment weakly, so messages arriving after the fragment is gone are dropped
     * instead of touching a dead fragment.
     */
    private MainHomeRecentInnerHandler mInnerHandler;

    private RecentViewPager mPagerRecent;
    /**
     * Filled only by dialog type 12 just before showSyncDialog(0); type 25 reuses whatever an
     * earlier type-12 choice stored here.
     */
    private ArrayList<String> mPaths;

    /**
     * Created lazily on the first selectedType call and then reused for every later request.
     */
    private ConvertManager mConvertManager;

    private TextInputDialog mTextInputDialog;
    private SetPasswordDialog mSetPasswordDialog;

    private SecretService mSecretService;

    /**
     * Raw screen Y at ACTION_DOWN, the baseline for the preview drag distance.
     */
    private float mTouchStartY;

    private MainHomeRecentPreviewAnimation mPreviewAni;

    /**
     * True from onPagerAnimationStart to onPagerAnimationEnd; while set, centre touches are
     * consumed without further processing.
     */
    private boolean mIsPlayingPreviewAni = false;
    private boolean mIsCoverChangeing = false;
    private boolean mIsNoteCreating = false;
    private boolean mIsSupportedNoteDrag = true;
    private boolean mIsAniPlay = false;
    /**
     * Chooses the centre touch path: false sends touches to the default-state handling, true sends
     * them to the page-preview drag handling; it is reset to false when the closing animation
     * (state 1) ends.
     */
    private boolean mIsPreviewTouchAble = false;
    private boolean mIsHideSideItem = false;
    /**
     * Translation of mRecentCenterView captured at ACTION_DOWN; a drag target is this plus the
     * finger travel, so a down at rawY 400 with translation -50 moved to rawY 460 gives moveY -50
     * + 60 = 10.
     */
    private float mPreTranslateY = 0.0F;
    private RelativeLayout mPageFragContainer = null;
    private MainHomeRecentPagePreviewFragment mPageFragment = null;
    /**
     * Dismissed and cleared in refreshEnd(false); progress updates are ignored while it is null or
     * hidden.
     */
    private ProgressDialog mRefreshPdl = null;
    private MHRecentFragWeakRefHandler mHelpHandler = null;

    private OnMoveLibraryListener mMoveListListener;

    public interface OnMoveLibraryListener {
        void onGotoList();
    }

    public void setOnMoveLibraryListener(OnMoveLibraryListener listener) {
        mMoveListListener = listener;
    }

    /**
     * Registered by the host; only stored here.
     */
    private OnRecentViewCreatedListener mRecentViewCreatedListener;

    public interface OnRecentViewCreatedListener {
        void onRecentViewCreated();
    }

    public void setOnRecentViewCreatedListener(OnRecentViewCreatedListener listener) {
        mRecentViewCreatedListener = listener;
    }

    private OnChangedRecentNoItemListener mChangedRecentNoItemListener;

    public interface OnChangedRecentNoItemListener {
        void enableRecentNoItem(boolean isEnable);
    }

    public void setOnChangedRecentNoItemListener(OnChangedRecentNoItemListener listener) {
        mChangedRecentNoItemListener = listener;
    }

    private VelocityTracker mVelocityTracker;
    private MainHomeInterface mInterface;

    public void setOnFileManagerInterface(MainHomeInterface fileManagerInterface) {
        mInterface = fileManagerInterface;
    }

    /**
     * While true, the centre touch listener returns true for every event, so touches are swallowed
     * during the delete animation.
     */
    private boolean mProcessingDeleteAnimation;

    /**
     * Both branches reload the recent data. Only the false branch also tears down the progress
     * dialog, clears the refreshing flag and registers this fragment as the refresh listener
     * again.
     */
    public void refreshEnd(boolean isrefresh) {
        if(isrefresh) {
            updateRecentData();
        } else {
            if (mRefreshPdl != null && mRefreshPdl.isShowing()) {
                mRefreshPdl.dismiss();
                mRefreshPdl = null;
            }
            Refresh.getInstance().setRefreshing(false);
            // Listen to refresh progress again
            Refresh mRefresh = Refresh.getInstance();
            if (mRefresh != null){
                Log.e("MainHomeRecentFragment", "refresh");
                // Re-registering lets later refresh runs report progress and completion back to
                // this fragment.
                mRefresh.setListener(this);
            }
            // Update Data
            updateRecentData();
        }
    }

    /**
     * Progress values are passed to the dialog unchanged, with no range check here.
     */
    public void setRefreshProgress(int progmess) {
        if(mRefreshPdl != null && mRefreshPdl.isShowing()){
            mRefreshPdl.setProgress(progmess);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        mActivity = getActivity();

        setHasOptionsMenu(true);

        // Both dialogs start cleared for each new fragment instance.
        mTextInputDialog = null;
        mSetPasswordDialog = null;

        // Both handlers take this fragment as their anchor, so they must exist before any
        // animation callback calls sendInnerHandlerMsg.
        mInnerHandler = new MainHomeRecentInnerHandler(this);
        mHelpHandler = new MHRecentFragWeakRefHandler(this);
        mSecretService = new SecretService();
        super.onCreate(savedInstanceState);
    }

    private static class MainHomeRecentInnerHandler extends InnerHandler<MainHomeRecentFragment> {
        public MainHomeRecentInnerHandler(MainHomeRecentFragment anchorInstance) {
            super(anchorInstance);
        }

        public MainHomeRecentInnerHandler(MainHomeRecentFragment anchorInstance, Looper looper) {
            super(anchorInstance, looper);
        }

        /**
         * Routes msg.what 1 to the delete dialog, 2 to refresh and 3 to preview. For 2 and 3, arg1
         * is passed on, and other values are ignored. The base handler still runs for every
         * message.
         */
        @Override
        public void handleMessage(Message msg) {
            MainHomeRecentFragment mainHomeRecentFrag = getWeakRef();
            if (mainHomeRecentFrag != null) {
                switch (msg.what) {
                case 1:
                    mainHomeRecentFrag.handlerDisplayDeleteDlg(mainHomeRecentFrag);
                    break;
                case 2:
                    mainHomeRecentFrag.handlerRefresh(msg.arg1);
                    break;
                case 3:
                    mainHomeRecentFrag.handlerPreview(msg.arg1);
                    break;
                default:
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The return value decides whether the touch is consumed: true swallows it, false lets the
     * view handle it normally.
     */
    public final View.OnTouchListener mCenterItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are consumed while a delete animation, cover change or note creation is running
            boolean clickEnable = true;

            // The tracker is obtained lazily and collects every event. On ACTION_UP outside a
            // delete animation it is recycled and cleared, so the next gesture starts with a fresh
            // one.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);

            if (!mProcessingDeleteAnimation) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.playSoundEffect(SoundEffectConstants.CLICK);

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }

                // During a cover change or note creation, clickEnable keeps its initial true and
                // the touch is consumed.
                if (!mIsCoverChangeing && !mIsNoteCreating) {
                    clickEnable = false;
                    if (mIsPlayingPreviewAni) {
                        clickEnable = true;
                    } else {
                        if (!mIsPreviewTouchAble) {
                            // Only animation state 1 is handed to onTouch_animationDefaultState;
                            // any other state consumes the touch.
                            if (mPreviewAni.getCurrentAniState() == 1) {
                                clickEnable = onTouch_animationDefaultState(event);
                            } else {
                                clickEnable = true;
                            }
                        } else {
                            // With note drag turned off, clickEnable stays false and the touch
                            // passes through.
                            if (mIsSupportedNoteDrag) {
                                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                                    mTouchStartY = event.getRawY();
                                    mPreTranslateY = mRecentCenterView.getTranslationY();
                                }
                                float translateDistanceY = event.getRawY() - mTouchStartY;
                                float moveY = mPreTranslateY + translateDistanceY;
                                // The interface is handed to the preview fragment on every event,
                                // before pagePreviewTouchProcess uses moveY.
                                mPageFragment.setOnFileManagerInterface(mInterface);
                                clickEnable = pagePreviewTouchProcess(event, moveY);
                            }
                        }
                    }
                }
            }

            return clickEnable;
        }
    };
    /**
     * Each response carries four values: the request type, the output paths, an error code and the
     * request code. Request type 0 shares through ShareVia with the matching code 10 to 14, type 1
     * shows an export result toast, and type 2 prints. Any other combination only hides the
     * loading dialog.
     */
    private final ITaskResponse mConvertResponseListener = new ITaskResponse() {

        @Override
        public void onResponse(Object... objs) {
            Integer requestType = (Integer) objs[0];
            ArrayList<String> outfilePath = (ArrayList<String>) objs[1];
            Integer errorCode = (Integer) objs[2];
            Integer reqType = (Integer) objs[3];
            // The loading dialog is hidden for every response, before branching, so no path leaves
            // it on screen.
            hideLoadingDialog();
            if (requestType == 0 && reqType == 10) {
                if (errorCode == 0) {
                    ShareVia shareVia = new ShareVia(mContext);
                    shareVia.sendShareVia(10, outfilePath);
                } else {
                    Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 0 && reqType == 11) {
                if (errorCode == 0) {
                    ShareVia shareVia = new ShareVia(mContext);
                    shareVia.sendShareVia(11, outfilePath);
                } else {
                    Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 0 && reqType == 12) {
                if (errorCode == 0) {
                    new ShareVia(mContext).sendShareVia(12, outfilePath);
                } else if (107 == errorCode) {
                    showConvertWarningDlg();
                } else {
                    Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 0 && reqType == 13) {
                if (errorCode == 0) {
                    new ShareVia(mContext).sendShareVia(13, outfilePath);
                } else if (109 == errorCode) {
                    showContainVideoFileDlg();
                } else {
                    Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 0 && reqType == 14) {
                if (errorCode == 0) {
                    new ShareVia(mContext).sendShareVia(14, outfilePath);
                    // On success, code 14 also rescans Common.EXPORT_PATH so the exported files
                    // appear in the media database.
                    Common.refreshMediaDb(mActivity, Common.EXPORT_PATH);
                } else if (107 == errorCode) {
                    showConvertWarningDlg();
                } else {
                    Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 1 && reqType == 10) {
                // For request type 1, code 10 rescans the export path before showing the toast,
                // whatever the error code; code 11 only shows the toast.
                Common.refreshMediaDb(mActivity, Common.EXPORT_PATH);
                ConvertUtil convertUtil = new ConvertUtil(mContext);
                convertUtil.showResultToast(errorCode);
            } else if (requestType == 1 && reqType == 11) {
                ConvertUtil convertUtil = new ConvertUtil(mContext);
                convertUtil.showResultToast(errorCode);
            } else if (requestType == 2 && reqType == 10) {
                // Printing needs a non-empty path list and sends only the first path.
                if (errorCode == 0 && null != outfilePath && outfilePath.size() > 0) {
                    ShareVia shareVia = new ShareVia(mContext);
                    shareVia.sendPrint(outfilePath.get(0));
                } else {
                    Toast.makeText(mContext, R.string.string_failed, Toast.LENGTH_SHORT).show();
                }
            }

        }

    };
    /**
     * Maps a dialog choice to a converter; the request number given to each converter comes back
     * as requestType in mConvertResponseListener. For example, type 10 builds ExportImage with
     * request 1, so a reply with code 10 rescans the export path and shows a toast. Types 0, 1, 3
     * and 4 use request 0 with a loading dialog. Types 2 and 11 use ExportToPdf with request 0 or
     * 1 and show no loading dialog here.
     */
    private final SelectTypeDialog.OnSelectTypeListener mSelecttypeListener = new SelectTypeDialog.OnSelectTypeListener() {
        @Override
        public void selectedType(int type, ArrayList<String> result, ArrayList<Integer> pageInfo,
                String password) {
            if (null == mConvertManager) {
                mConvertManager = new ConvertManager(mContext);
            }
            if (0 == type) {// export to text
                showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
                mConvertManager.requestText(0,
                        result, pageInfo, null, mConvertResponseListener, password);
            } else if (1 == type) {// export to image
                showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
                mConvertManager.requestImage(0, result,
                        pageInfo, null, mConvertResponseListener, password);
            } else if (2 == type) {
                ExportToPdf converter = new ExportToPdf(mContext, 0,
                        result, pageInfo, password, null, mConvertResponseListener);
                converter.converting();
            } else if (3 == type) {// export to note
                showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
                mConvertManager.requestNote(0, result,
                        pageInfo, null, mConvertResponseListener, password);
            } else if (4 == type) {// export to memo
                showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
                mConvertManager.requestMemo(0, result,
                        pageInfo, null, mConvertResponseListener, password);
            } else if(10 == type) {
                showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
                ExportImage export = new ExportImage(mActivity, 1,
                        result, pageInfo, password, null, mConvertResponseListener);
                export.preExportImage();
            } else if(11 == type) {
                ExportToPdf converter = new ExportToPdf(mContext, 1,
                        result, pageInfo, password, null, mConvertResponseListener);
                converter.converting();
            } else if (12 == type) {
                mPaths = result;
                showSyncDialog(0);
            } else if (20 == type) {
                Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getIntent.setType("image/*");
                // The picked image comes back to onActivityResult with request code 20.
                startActivityForResult(getIntent, 20);
            } else if (23 == type) {
                Toast.makeText(mContext, "Not supported", Toast.LENGTH_SHORT).show();
            } else if (25 == type) {
                // Unlike type 12, this choice does not update mPaths before opening the sync
                // dialog.
                showSyncDialog(1);
            }
        }

    };

    /**
     * Preview animation state 0 opens the preview and state 1 closes it back to the pager. Touch
     * on the pager is blocked at every start and restored at the end or on cancel of state 1.
     */
    private final RecentListAnimation.PagerAnimatorListener mPreviewCenterAnimatorListener = new RecentListAnimation.PagerAnimatorListener() {
        @Override
        public void onPagerAnimationStart(Animator animation, int state) {
            mIsPlayingPreviewAni = true;
            if (mPagerRecent != null) {
                mPagerRecent.setTouchable(false);
            }
            // Opening hides the buttons and indicator, takes the preview fragment away, and posts
            // a preview message with arg1 0 after 250 ms.
            if (state == 0) {
                mPreviewAni.hideButtonsAndIndicatorAnimation();
                setPagePreviewFrag(false);
                sendInnerHandlerMsg(3, 0, 250L, false);
            } else if (mPreviewAni != null && 1 == state && mPreviewAni.isSideHideAniState()) {
                sendInnerHandlerMsg(3, 2, 250L, true);
            }
        }

        @Override
        public void onPagerAnimationRepeat(Animator animation, int state) {
        }

        @Override
        public void onPagerAnimationEnd(Animator animation, int state) {
            // These two flags are cleared at the end of every animation, but the restore work
            // below runs only for state 1 with an attached activity.
            mIsPlayingPreviewAni = false;
            mIsHideSideItem = false;
            if (mActivity != null && 1 == state) {
                mIsPreviewTouchAble = false;
                mIsAniPlay = false;
                // Rebuilds the options menu now that the preview is closed and touch is back on
                // the pager.
                mActivity.invalidateOptionsMenu();
                if (mPageFragment != null) {
                    mPageFragment.closeRecentPage();
                }
                if (mPageFragContainer != null) {
                    mPageFragContainer.setVisibility(View.GONE);
                }
                if (mPreviewAni != null) {
                    mPreviewAni.showButtonsAndIndicatorAnimation();
                    mPreviewAni.compleateDefaultStatusAnimation();
                }
                if (mPagerRecent != null) {
                    mPagerRecent.setTouchable(true);
                }
                setCoverTopPreviewEnable(true);
                // In help mode, open the preview again for the preview steps
                if (HelpSection.ViewPreview.isHelpMode(mActivity.getIntent())
                        || HelpSection.AddPageExistNote.isHelpMode(mActivity.getIntent())) {
                    HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
                    if (helperStep == HelpStep.ViewPreview_Preview
                            || helperStep == HelpStep.AddPage_ExistNote_Preview_Move) {
                        setRecentPreview();
                    }
                }
            }
        }

        @Override
        public void onPagerAnimationCancel(Animator animation, int state) {
            // Only a cancelled state-1 animation gives touch back to the pager here.
            if (1 == state && mPagerRecent != null) {
                mPagerRecent.setTouchable(true);
            }
        }
    };

    /**
     * Its translationY at ACTION_DOWN becomes mPreTranslateY, the starting point for the drag.
     */
    private View mRecentCenterView;

}
