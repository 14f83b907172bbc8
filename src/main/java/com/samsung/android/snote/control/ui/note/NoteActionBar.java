/*
 * Holds the state of a note screen's action bar, with no behaviour of its own in this body. It
 * gathers handler message codes and timing constants, references to views, dialogs, animations and
 * services, mode flags, and two enums for the UI mode and the save mode. It also declares callback
 * interfaces that other classes implement, and the listener fields through which its child views
 * report back. The final handlers, the service connection and the listeners have no initializers,
 * so every constructor must assign each of them exactly once.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.airbutton.AirButtonImpl;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.note.NoteTagHelper;
import com.samsung.android.snote.control.core.note.SaveAsyncTask;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.search.SearcherTraverseListener;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarOptionView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteEditPagePreView;
import com.samsung.android.snote.control.ui.note.actionbar.NoteSearchView;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexView;
import com.samsung.android.snote.control.ui.note.animation.AnimationDelEffect;
import com.samsung.android.snote.control.ui.note.pageoption.NoteChangeBackgroundDialog;
import com.samsung.android.snote.control.ui.note.pageoption.NoteConfirmDialog;
import com.samsung.android.snote.control.ui.note.pageoption.SketchRecordingView;
import com.samsung.android.snote.control.ui.object.ObjectInsertFragment;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoFragment;
import com.samsung.android.snote.view.note.actionbar.NavigationBarView;
import com.samsung.android.snote.view.note.actionbar.PanningBarView;
import com.samsung.android.snote.view.note.actionbar.ToolBarView;
import java.util.ArrayList;

/**
 * Suppressing deprecation warnings lets the class use deprecated platform types such as
 * ProgressDialog without warnings.
 */
@SuppressWarnings("deprecation")
public class NoteActionBar {
    /**
     * This message code sits apart from the 3000 range below, so a handler that switches on
     * message codes can never confuse an auto-hide request with those messages.
     */
    private static final int MSG_ACTIONBAR_HIDE = 1000;
    private static final int ACTIONBAR_AUTO_HIDE_TIME = 4000;
    /**
     * 0x20 is 32 in decimal. It must not equal any other request code the activity uses, or the
     * results of two requests could not be told apart.
     */
    private static final int REQUEST_IMPORT_TEMPLATE = 0x20;
    private static final int NORMAL_COUNT = 6;
    private static final int TABLET_COUNT = 4;
    /**
     * The codes from here through 3007 are consecutive. A new message should take the next free
     * value, because two equal codes would be dispatched to the same case.
     */
    private static final int MSG_HELP_FINISH = 3000;
    private static final int MSG_DISABLE_GUIDE_TEXT = 3001;
    private static final int MSG_RUNNING_TAG = 3002;
    private static final int MSG_SHOW_HIDE_KEYPAD = 3003;
    private static final int MSG_DOCKING_TOOL_LEFT_INIT = 3004;
    private static final int MSG_DOCKING_TOOL_LEFT = 3005;
    private static final int MSG_DOCKING_TOOL_NONE = 3006;
    private static final int MSG_DOCKING_TOOL_AUTO_FIT = 3007;
    private static final int DOCKING_TOOL_TOP_MARGIN = 0;
    
    private static final String TAG = "NoteActionBar";
    // Matches every HTML tag except p, b, br and div (opening and closing)
    private static String regex2 = "(?i)<[^/bpd][^>]*>|<p[a-z][^>]*>|<b[^r][^>]*>|<br[a-z][^>]*>|<d[^i][^v][^>]*>|<div[a-z][^>]*>|</[^bpd]+>|</p[a-z]+>|</b[^r]+>|</br[a-z]+>|</d[^i][^v]+>|</div[a-z]+>";
    private Activity mActivity;
    private AirButtonImpl mAirbutton;
    private NoteChangeBackgroundDialog mBackgroundColorDialog;
    private View mView;
    private FrameLayout mNoteActivityLayout;
    private ImageButton mButtonMode;
    private NoteOptionMenu mOptionMenu;
    private AlertDialog mDockingDialog;
    private SharedPreferences mSharePreference;
    private SharedPreferences.Editor mPreferenceEditor;
    private RelativeLayout mVoiceMemoView;
    private RelativeLayout mPanningBarViewStub;
    private PageIndexManager mPageIndexManager;
    private TextView mZoomPecent;
    private Animation mZoomTextHideAni;
    private NoteEditPagePreView mNoteEditPagePreView = null;
    private NavigationBarView mNaviBarView;
    private View mNaviBarNextBtn;
    private View mNaviBarNextHover;
    private View mNaviBarPage;
    private View mNaviBarPrevBtn;
    private View mNaviBarPrevHover;
    private PageIndexView mPageIndexView;
    private ToolBarView mToolBarView; 
    private VoiceMemoFragment mVoiceMemo;
    private PanningBarView mPanningBarView;
    private ObjectInsertFragment mInsertFragment;
    private ObjectManager mObjectManager;
    private LinearLayout mHasTagListLayout;
    private TextView mTextView;
    private NoteTagHelper mNoteTagHelper;
    private Note mNote;
    private Animation mShowBtnHideAni;
    private Animation mShowBtnShowAni;
    private Animation mModeBtnHideAni;
    private Animation mModeBtnShowAni;
    private Animation mModeBtnHideAni_inZoomPad;
    private Animation mModeBtnShowAni_inZoomPad;
    private Animation mShowBtnHideAni_inZoomPad;
    private Animation mShowBtnShowAni_inZoomPad;
    private Animation mTextViewShowAni;
    private Button mShowAllBtn;
    private FrameLayout mInsertMenuView;
    private NavigationBarOptionView mNaviBarOption;
    private CommonOptionItemExecution mOptionItemExecution;
    private NoteConfirmDialog mConfirmDialog;
    private AnimationDelEffect mDeleteEffectAni;
    private boolean mAddPageByTemplate = false;
    private Toast mToast;
    /**
     * Starts at 1.0f, a factor rather than a percent count, even though the name says percentage.
     */
    private float mZoomPercentage = 1.0f;
    private boolean mHelpMode;
    private String mKeyword;
    private SMultiWindowActivity mMultiWindowActivity;
    private SearcherTraverseListener mNoteSearchListner;
    private ProgressDialog mProgress;
    private SaveAsyncTask mSaveAsyncTask;
    private Intent mSaveServiceIntent;
    private NoteAutoSaveService mService;
    private Bitmap mVisualCueBitmap;

    /**
     * Being final with no initializer, this must be set once in each constructor and cannot change
     * afterwards.
     */
    private final float mDefaultRatio;
    /**
     * All the mode flags from here down start false, so a freshly built instance is in no special
     * mode until something sets one.
     */
    private boolean isShowAll = false;
    private boolean isToolHide = false;
    private boolean mbSearchMode = false;
    private boolean mStartPageViewActivity = false;
    private boolean mIsPickMode = false;
    private boolean mIsShareViaMode = false;
    private boolean mFromCall = false;
    private boolean mFromCalendar = false;
    /**
     * Static, so one value is shared by every NoteActionBar in the process. A save mode set
     * through one instance is seen by all the others. Its default is null, not SAVE_MODE_NONE, so
     * a check for SAVE_MODE_NONE alone misses the never-set case.
     */
    private static NoteSaveMode mRunningMode;
    
    public enum NoteUiMode {
        NONE,
        VIEW,
        EDIT
    }
    
    public enum NoteSaveMode {
        SAVE_MODE_NONE,
        SAVE_VIEW_MODE,
        SAVE_EXIT_MODE,
        ONLY_SAVE_MODE,
        SAVE_AS_MODE,
        AUTO_SAVE_MODE,
        EMERGENCY_MODE
    }
    
    /**
     * Starts as null rather than NoteUiMode.NONE, so code reading it before assignment must handle
     * null.
     */
    private NoteUiMode mCurrentUseMode;
    
    private DisplayMetrics mOutMetrics;
    private SketchRecordingView mSketchRecordingView;
    private NoteSearchView mNoteSearchView;
    private boolean mKeypadShown = false;
    private boolean mIsOpendedWithConvert = false;
    private ActionBarListener mActionBarListener;
    private SetAsShortcutDialog mSetAsShortcutDialog;
    
    /**
     * Each element pairs a list of tags with the index of the page it belongs to.
     */
    private ArrayList<tempTagItem> mOldTagList;
    /**
     * As a non-static inner class, each instance keeps a reference to the NoteActionBar that
     * created it, and it cannot be built without one.
     */
    private class tempTagItem{
		public ArrayList<String> tagList;
		public int currentPageIndex;
	}
    
    /**
     * Implementers get one callback when the mode changes and another when the page changes.
     * Neither carries arguments, so the receiver must read the new state itself.
     */
    public interface NoteActionBarChangeListener {
        void onModeChanged();

        void onPageChanged();
    }

    /**
     * The index-change callback carries no value, so the receiver has to query the current index
     * itself.
     */
    public interface ActionBarListener {
        void onIndexChanged();
    } 
    
    private final Handler mDropInsertHandler;
    private final Handler mHandler;
    private final ServiceConnection mConnection;
    private final Animation.AnimationListener mAnimationListener;
    private final Note.onPageHistoryListener mHistoryListener;
    private NoteActionBarChangeListener mNoteActionBarChangeListener;
    /**
     * These listener fields have no access modifier, so any class in the same package can read or
     * replace them, not just this class.
     */
    NavigationBarView.NavigationBarInterface navigationInterface;
    ToolBarView.ToolBarButtonInterface mToolBarButtonInterface;
    PageIndexView.PageIndexViewInterface mPageIndexListner;
    NavigationBarOptionView.NaviBarOptionInterface mNavibarOptionListner;
    VoiceMemoFragment.VoiceRecordingInterface mVoiceRecordingInterface;
    AnimationDelEffect.AnimationDelEffectInterface mDelEffectInferface;
    NoteConfirmDialog.NoteConfirmDialogInterface mNoteConfirmDialogListner;
    NoteSearchView.NoteSearchViewInterface mSearchViewInterface;
    NoteEditPagePreView.NoteEditPagePreViewInterface mNoteEditPagePreViewInterface;
    SketchRecordingView.SketchRecordingInterface mSkecthRecordingInterface;
    private float mInterval;
    private Paint mPaint;
    PanningBarView.PanningBarViewInterface mPanningBarViewInterface;
    /**
     * Final and assigned only in a constructor, so the same listener object is kept for the life
     * of the instance.
     */
    private final SMultiWindowActivity.StateChangeListener mActivityStateChangeListener;
    private Handler mSmpsHandler;
    private final AirButtonImpl.OnItemSelectedListener mCallback;
    /**
     * Public and not final, so any caller can swap these listeners. Views that already hold the
     * old listener object keep using it until they are given the new one.
     */
    public View.OnHoverListener holdActionbarHoverListener;
    public View.OnTouchListener holdActionbarTouchListener;

};
