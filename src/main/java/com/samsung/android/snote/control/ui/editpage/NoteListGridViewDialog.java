/*
 * Shows a dialog for picking a note from the note library. The user browses folders in a grid, and
 * the dialog returns the chosen note's folder, file name, optional password and cover details
 * through NoteListViewDialogInterface. Each display pass filters the current FileTree folder's
 * list, binds it to a fresh NoteListAdapter and rebuilds a bar of tappable breadcrumb buttons.
 * mPosition and mOldPosition are shared between the dialog and the adapter: the adapter draws the
 * selector on the row at mPosition, while OK, Cancel and Back move values between the two. On OK
 * the adapter computes cover info and writes it into mSelectCoverId and mSelectCoverTitleColorId
 * before the callback reads them.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.Folder.DisplayListItem;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.SnbUnzip;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.filemanager.thumbnailcache.ThumbnailLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.InsertPasswordDialog.OnInsertPasswordDialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * onClick serves the OK and Cancel buttons and onItemClick serves grid taps; breadcrumb buttons
 * use mPathBtnClickListener instead. The context must be a PageViewActivity, because Cancel and
 * Back cast it to call isAddPagesFromOtherNotesShown, and any other context would throw
 * ClassCastException there.
 */
public class NoteListGridViewDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "NoteListGridViewDialog";
    private final Context mContext;

    private final NoteListViewDialogInterface mNoteListViewDialogInterface;
    private final EditPageHelper mHelper;
    /**
     * Read once at construction; a note whose name equals this exactly (case-sensitive) is removed
     * from every listing the dialog shows.
     */
    private final String mCurrentNoteName;
    private GridView mNoteGridView;
    private HorizontalScrollView mFoldernavigationScrollView;
    private RelativeLayout mCurrentFolderPathLinearLayout;
    private LinearLayout mNoteListViewLayout;
    private LinearLayout mNoItemFolderLayout;
    /**
     * Starts as a bare folder name and is replaced with the full FileTree path at the end of each
     * displayCurrentFolder call.
     */
    private String mCurrentPath = "SnoteData";

    private NoteListAdapter mAdapter;

    private Button mSelectNoteBtnOk;
    private Button mSelectNoteBtnCancel;

    /**
     * Filled by NoteListAdapter.getNoteCoverInfo and copied into locals by the OK handler before
     * any callback reads them.
     */
    private int mSelectCoverId;
    private int mSelectCoverTitleColorId;

    /**
     * Adapter position of the highlighted note, or -1 when nothing is picked; getView compares
     * each row's position against it to show the selector.
     */
    private int mPosition;
    /**
     * Position last confirmed with OK. Tapping that same note again leaves OK disabled, and Cancel
     * or Back restore mPosition from it.
     */
    private int mOldPosition;

    /**
     * Prefix for a rebuilt breadcrumb path that starts from the secret box button rather than from
     * the root home button.
     */
    private static final String SECRETBOX_ROOT_FOLDER_NAME = "/storage/SecretBox/SnoteData";
    private FileTree mFileTree;
    private ThumbnailLoader mThumbnailLoader = null;
    /**
     * Base view id for breadcrumb buttons. The k-th button's TextView gets DYNAMIC_VIEW_ID + 4k
     * and its inflated container gets that id plus 1, so a three-button bar has text ids base,
     * base+4 and base+8 and container ids base+1, base+5 and base+9.
     */
    private static final int DYNAMIC_VIEW_ID = 0x00010000;
    private static final int GAP_OF_FOLDERITEM_ID = 0x4;
    /**
     * Status values for addCurrentFolderPathButton. The home, secret home and last-folder values
     * each select a styling branch, while IS_SNOTE_FOLDER_BUTTON matches no case and leaves middle
     * buttons in the layout's default style.
     */
    private static final int IS_SNOTE_HOME_BUTTON = 0x8;
    private static final int IS_SNOTE_FOLDER_BUTTON = 0x1;
    private static final int IS_SNOTE_LAST_FOLDER_BUTTON = 0x3E8;
    private static final int IS_SNOTE_SECRET_HOME_BUTTON = 0x40;

    /**
     * Opens the folder of a tapped breadcrumb by rebuilding its path from the texts of that button
     * and every button to its left.
     */
    private final View.OnClickListener mPathBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            int buttonID = arg0.getId();
            TextView mButtonTextView;
            String mSelectedFoldername = null, mSelectedFolderPath = "";
            boolean isSecretBoxPath = false;

            // Walks from the tapped text id down to the base id in steps of 4, prepending each
            // text. Example: home (base, empty text), "Work" (base+4) and "Sub" (base+8), with Sub
            // tapped. The walk gives "/Sub", then "/Work/Sub", and the empty home text adds
            // nothing, so the result is PATH_FULL_ROOT_NAME + "/Work/Sub". Folder tokens are never
            // empty, so an empty text at base+4 can only be the secret home button.
            do {
                mButtonTextView = (TextView) mCurrentFolderPathLinearLayout.findViewById(buttonID);
                mSelectedFoldername = mButtonTextView.getText().toString();
                mSelectedFolderPath = mSelectedFoldername + mSelectedFolderPath;
                if (buttonID > DYNAMIC_VIEW_ID && !mSelectedFoldername.equalsIgnoreCase("")) {
                    // A slash goes before every non-empty name above the base id, so the home
                    // button never adds a separator.
                    mSelectedFolderPath = "/" + mSelectedFolderPath;
                } else if (buttonID == DYNAMIC_VIEW_ID + GAP_OF_FOLDERITEM_ID && mSelectedFoldername.equalsIgnoreCase("")) {
                    isSecretBoxPath = true;
                }
                buttonID = buttonID - GAP_OF_FOLDERITEM_ID;
            } while (buttonID >= DYNAMIC_VIEW_ID);

            // The prefix replaces the home buttons' empty texts with a real root, chosen by
            // whether the secret home button sat at base+4.
            if (isSecretBoxPath) {
                mSelectedFolderPath = SECRETBOX_ROOT_FOLDER_NAME + mSelectedFolderPath;
            } else {
                mSelectedFolderPath = Common.PATH_FULL_ROOT_NAME + mSelectedFolderPath;
            }

            mFileTree.setCurrentFolder(mSelectedFolderPath);

            // The folder is refreshed synchronously so the display call below shows current
            // contents. The Refresh callback then redraws once the wider refresh has finished.
            mFileTree.getCurrentFolder().refresh(false);

            Refresh.getInstance().excuteRefresh(mContext, false, new Refresh.OnRefreshEndListener() {

                @Override
                public void onRefreshEnd() {
                    displayCurrentFolder();

                }
            });

            displayCurrentFolder();

            // Posted so the scroll runs after the rebuilt bar has been laid out, keeping the last,
            // current folder visible at the right edge.
            mFoldernavigationScrollView.post(new Runnable() {

                @Override
                public void run() {
                    mFoldernavigationScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    };

    /**
     * Constructor.
     *
     * @param context
     *            The current context
     * @param helper
     *            The EditPageHelper
     * @param thumbLoader
     *            The thumbnail loader
     * @param notelistviewdialoginterface
     *            The NoteListViewDialogInterface
     */
    public NoteListGridViewDialog(Context context, EditPageHelper helper, ThumbnailLoader thumbLoader,
            NoteListViewDialogInterface notelistviewdialoginterface) {
        super(context);
        mContext = context;
        mNoteListViewDialogInterface = notelistviewdialoginterface;
        mHelper = helper;
        mCurrentNoteName = mHelper.getCurrentNoteName();
        mPosition = -1;
        mOldPosition = mPosition;
        mThumbnailLoader = thumbLoader;
        // Must run after the fields above are set, because onCreateDialog reaches
        // displayCurrentFolder, which reads mHelper and mCurrentNoteName to filter the first
        // listing.
        onCreateDialog();
    }

    /**
     * Create the dialog.
     */
    public void onCreateDialog() {

        // Android only accepts window features before content is set, so this has to come before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.editpage_notelist_fragment,
                null);
        setTitle(R.string.string_select_note);
        setCanceledOnTouchOutside(false);
        mFoldernavigationScrollView = (HorizontalScrollView) dialogLayout.findViewById(R.id.label_scroll);

        mCurrentFolderPathLinearLayout = (RelativeLayout) dialogLayout.findViewById(R.id.currentFolderPathLayout);
        mNoteListViewLayout = (LinearLayout) dialogLayout.findViewById(R.id.layout_notelist_view);
        mNoteGridView = (GridView) dialogLayout.findViewById(R.id.editpage_notelist_grid);
        mNoItemFolderLayout = (LinearLayout) dialogLayout.findViewById(R.id.no_item_folder_port);
        mSelectNoteBtnOk = (Button) dialogLayout.findViewById(R.id.edit_page_select_note_btn_ok);
        mSelectNoteBtnCancel = (Button) dialogLayout.findViewById(R.id.edit_page_select_note_btn_cancel);
        // OK starts disabled. Only a note tap in onItemClick that differs from the last confirmed
        // position enables it.
        mSelectNoteBtnOk.setEnabled(false);
        mSelectNoteBtnOk.setOnClickListener(this);
        mSelectNoteBtnCancel.setOnClickListener(this);
        setContentView(dialogLayout);
        // The views are looked up before this call, so the grid is non-null when the root listing
        // is first drawn.
        displayRootFolder();
    }

    /**
     * Get the FileTree .
     *
     * @return The FileTree
     */
    public FileTree getmFileTree() {
        return mFileTree;
    }

    /**
     * Get the NoteListViewDialogInterface .
     *
     * @return The NoteListViewDialogInterface
     */
    public NoteListViewDialogInterface getmNoteListViewDialogInterface() {
        return mNoteListViewDialogInterface;
    }

    /**
     * Get the path of the currently displayed folder.
     *
     * @return The current path
     */
    public String getNotePath() {
        return mCurrentPath;
    }

    /**
     * Rebuilds the FileTree at the library root and shows it. It runs on creation and again on
     * every show(), so the dialog always reopens at the root.
     */
    private void displayRootFolder() {

        mCurrentPath = "SnoteData";

        if (mFileTree == null) {
            // The tree is created once and reused, and construct below re-roots it on each call.
            mFileTree = new FileTree(mContext);
        }

        mFileTree.construct(Common.PATH_FULL_ROOT_NAME);

        mFileTree.getCurrentFolder().hideSnbFile();

        mFileTree.getCurrentFolder().refresh(false);

        // The listing is drawn twice: once immediately from the synchronous refresh above, and
        // again when the asynchronous Refresh ends, after the folder is re-read.
        Refresh.getInstance().excuteRefresh(mContext, false, new Refresh.OnRefreshEndListener() {

            @Override
            public void onRefreshEnd() {
                mFileTree.getCurrentFolder().refresh(false);
                // Skips drawing if the grid has not been looked up yet; the calls below also need
                // mNoItemFolderLayout and the breadcrumb views.
                if (mNoteGridView != null)
                    displayCurrentFolder();
            }
        });
        if (mNoteGridView != null)
            displayCurrentFolder();

    }

    @Override
    public void show() {
        // super.show() runs first, then the list area gets its fixed height from a dimension
        // resource. OK is disabled and the root reloaded, so no folder or selection carries over
        // from a previous showing.
        super.show();
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mNoteListViewLayout.getLayoutParams();
        layoutParam.height = mContext.getResources().getDimensionPixelSize(
                R.dimen.editpage_library_dialog_layout_height);
        mNoteListViewLayout.setLayoutParams(layoutParam);
        mSelectNoteBtnOk.setEnabled(false);
        displayRootFolder();
    }

    /**
     * Filters the current folder's display list, binds it to a new adapter, rebuilds the
     * breadcrumb bar and clears the selection. onItemClick and the OK handler index
     * folder.getDisplayList() with adapter positions, so those indices match only while the list
     * given to the adapter here is that same list.
     */
    private void displayCurrentFolder() {
        String dirPath = "";
        dirPath = mFileTree.getCurrentPath();

        Folder folder = mFileTree.getCurrentFolder();
        List<DisplayListItem> list = folder.getDisplayList();

        // Iterates from the end so that each removal never shifts an index still to be visited.
        // Folders are always kept.
        int n = list.size();
        while (n > 0) {
            DisplayListItem item = list.get(n - 1);
            // Notes whose orientation does not match the helper's template are dropped, and so is
            // the note that is currently open.
            if (!item.isFolder && !mHelper.isMatchTemplateOrientation(SpenNoteFile.getOrientation(item.paths))) {
                // wrong orientation
                list.remove(n - 1);
            } else if (!item.isFolder && (mCurrentNoteName.compareTo(item.name) == 0)) {
                list.remove(n - 1);
            }
            n--;
        }

        // An empty result, such as a folder holding only the open note, swaps the grid for the
        // no-item layout.
        if (list.size() == 0) {
            mNoteGridView.setVisibility(View.GONE);
            mNoItemFolderLayout.setVisibility(View.VISIBLE);
        } else {
            mNoteGridView.setVisibility(View.VISIBLE);
            mNoItemFolderLayout.setVisibility(View.GONE);
        }

        // A new adapter is built for every display rather than updating the old one, so it always
        // wraps the freshly filtered list and path.
        NoteListAdapter oldAdapter = mAdapter;
        mAdapter = new NoteListAdapter(mContext, list, dirPath);
        mNoteGridView.setAdapter(mAdapter);
        if (oldAdapter != null) {
            oldAdapter.mCoverImageArray.recycle();
        }
        mNoteGridView.setOnItemClickListener(this);

        mAdapter.notifyDataSetChanged();
        displayCurrentFolderPathInView();
        mCurrentPath = mFileTree.getCurrentPath();
        // The selection is reset on every redisplay, so moving to another folder discards a
        // pending pick.
        initPosition();
    }

    @Override
    public void onBackPressed() {
        // Back works like Cancel. While the activity's add-pages-from-other-notes view is showing,
        // both positions are cleared; otherwise the unconfirmed pick is dropped by restoring the
        // last confirmed position.
        if (((PageViewActivity) mContext).isAddPagesFromOtherNotesShown()) {
            mPosition = -1;
            mOldPosition = mPosition;
        } else {
            mPosition = mOldPosition;
        }
        super.onBackPressed();
    }

    /**
     * Rebuilds the breadcrumb bar for the current FileTree path, or hides it when the path is the
     * library root.
     */
    private void displayCurrentFolderPathInView() {
        String currentFolderPath = "";
        int numFolderNameInPath = 0;
        int leftLocatedViewId = 0;
        int folderStatus = IS_SNOTE_FOLDER_BUTTON;

        currentFolderPath = mFileTree.getCurrentPath();

        if (currentFolderPath.equals(Common.PATH_FULL_ROOT_NAME)) {
            mFoldernavigationScrollView.setVisibility(View.GONE);
        } else {
            mFoldernavigationScrollView.setVisibility(View.VISIBLE);
            // If the existing buttons already spell out the current path, they are kept and only
            // scrolled. checkCurrentfolderPathString uses the child count to find the last
            // button's text id.
            if (mCurrentFolderPathLinearLayout.getChildCount() != 0
                    && checkCurrentfolderPathString(mCurrentFolderPathLinearLayout.getChildCount()).equals(
                            currentFolderPath)) {

                mFoldernavigationScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mFoldernavigationScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            } else {
                // The bar is cleared and rebuilt from scratch, so button numbering always restarts
                // at 0 and the id arithmetic stays valid.
                mCurrentFolderPathLinearLayout.removeAllViewsInLayout();
                // The root prefix is stripped and an empty-text home button is added at n=0. A
                // secret box path also gets an empty-text secret home button at n=4, which is how
                // path rebuilding later tells the two roots apart.
                if (currentFolderPath.indexOf(Common.PATH_FULL_ROOT_NAME, 0) != -1) {
                    currentFolderPath = currentFolderPath.replaceFirst(Common.PATH_FULL_ROOT_NAME, "");
                    View mViewHome = addCurrentFolderPathButton(numFolderNameInPath, Common.PATH_FULL_ROOT_NAME,
                            IS_SNOTE_HOME_BUTTON);
                    mCurrentFolderPathLinearLayout.addView(mViewHome);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mViewHome.getId();
                } else if (currentFolderPath.indexOf(SecretService.getSecretBoxDir(), 0) != -1) {
                    currentFolderPath = currentFolderPath.replaceFirst(SecretService.getSecretBoxDir(), "");
                    View mViewHome = addCurrentFolderPathButton(numFolderNameInPath, Common.PATH_FULL_ROOT_NAME,
                            IS_SNOTE_HOME_BUTTON);
                    mCurrentFolderPathLinearLayout.addView(mViewHome);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mViewHome.getId();

                    View mViewSecretHome = addCurrentFolderPathButton(numFolderNameInPath,
                            SecretService.getSecretBoxDir(), IS_SNOTE_SECRET_HOME_BUTTON);
                    mCurrentFolderPathLinearLayout.addView(mViewSecretHome);
                    locateViewInLayout(mViewSecretHome, leftLocatedViewId);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mViewSecretHome.getId();
                }

                // Each remaining path segment becomes a button placed right of the previous one.
                // The counter grows by 4, and leftLocatedViewId holds the container id (text id +
                // 1) used for RIGHT_OF. Example: "/Work/Sub" under the root gives Work at n=4 and
                // Sub at n=8, and Sub is styled as the last folder.
                StringTokenizer st = new StringTokenizer(currentFolderPath, "/");
                while (st.hasMoreTokens()) {
                    String tokenString = st.nextToken();
                    if (!st.hasMoreTokens())
                        folderStatus = IS_SNOTE_LAST_FOLDER_BUTTON;
                    View mView = addCurrentFolderPathButton(numFolderNameInPath, tokenString, folderStatus);
                    mCurrentFolderPathLinearLayout.addView(mView);
                    locateViewInLayout(mView, leftLocatedViewId);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mView.getId();
                }

                // On tablets, containers are brought to front from the last one back to the first,
                // for example base+9, then base+5, then base+1. The leftmost button is therefore
                // drawn on top wherever the negative margins make neighbours overlap.
                if (mContext.getResources().getBoolean(R.bool.tablet_config)) {
                    do {
                        View mView = mCurrentFolderPathLinearLayout.findViewById(leftLocatedViewId);
                        if (mView != null) {
                            mView.bringToFront();
                        }
                        leftLocatedViewId = leftLocatedViewId - GAP_OF_FOLDERITEM_ID;
                    } while (leftLocatedViewId >= (DYNAMIC_VIEW_ID + 1));
                }

                // Posted so the scroll uses the width of the newly added buttons after layout.
                mFoldernavigationScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mFoldernavigationScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

                    }
                });
            }
        }
    }

    /**
     * Places the view right of the given id with a negative left margin equal to the dimension, so
     * each button overlaps its left neighbour by that many pixels.
     */
    private void locateViewInLayout(View mView, int mLeftLocatedViewId) {

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.RIGHT_OF, mLeftLocatedViewId);
        int imagebuttonLeftmargin = (int) mContext.getResources().getDimension(
                R.dimen.editpage_foldernavi_imagebutton_leftmovementvalue);
        rlParams.setMargins(-imagebuttonLeftmargin, 0, 0, 0);
        mView.setLayoutParams(rlParams);
    }

    /**
     * Inflates one breadcrumb item. Path rebuilding and RIGHT_OF placement rely on the TextView id
     * being DYNAMIC_VIEW_ID + buttonNumberInView and the container id being one more.
     * buttonNumberInView must be a multiple of 4, or the backward walks would miss the text ids.
     */
    private View addCurrentFolderPathButton(int buttonNumberInView, String currentAbsolutePath, int mFolderStatus) {
        final View currentFolderPathViewItem = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pageview_popup_foldernavigation_item, null);
        TextView dynamicButtonViewText = (TextView) currentFolderPathViewItem
                .findViewById(R.id.home_recent_foldernavigation_text);
        ImageView homeIconImage = (ImageView) currentFolderPathViewItem
                .findViewById(R.id.home_recent_foldernavigation_home_icon);
        ImageView clampIconImage = null;
        // The clamp image is looked up only on phones. On tablets it stays null and the
        // last-folder branch skips it.
        if (!mContext.getResources().getBoolean(R.bool.tablet_config)) {
            clampIconImage = (ImageView) currentFolderPathViewItem
                    .findViewById(R.id.home_recent_foldernavigation_clamp);
        }
        dynamicButtonViewText.setId(DYNAMIC_VIEW_ID + buttonNumberInView);
        currentFolderPathViewItem.setId(dynamicButtonViewText.getId() + 1);
        // Only the TextView gets the listener, so the id the listener reads is always a text id,
        // never a container id.
        dynamicButtonViewText.setOnClickListener(mPathBtnClickListener);
        dynamicButtonViewText.setText(currentAbsolutePath);

        switch (mFolderStatus) {
            case IS_SNOTE_HOME_BUTTON:
                // Home shows only its icon. The empty text also keeps it from adding anything to a
                // rebuilt path.
                dynamicButtonViewText.setText("");
                homeIconImage.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams floParamsHome = (FrameLayout.LayoutParams) dynamicButtonViewText
                        .getLayoutParams();
                floParamsHome.width = (int) mContext.getResources().getDimension(
                        R.dimen.editpage_foldernavi_homebtn_bgimg_width);
                dynamicButtonViewText.setLayoutParams(floParamsHome);
                break;

            case IS_SNOTE_SECRET_HOME_BUTTON:
                // This text is also empty, and an empty text at base+4 is what marks a secret box
                // path during rebuilding.
                dynamicButtonViewText.setText("");
                homeIconImage.setImageResource(R.drawable.snote_ic_black_tag);
                homeIconImage.setVisibility(View.VISIBLE);

                floParamsHome = (FrameLayout.LayoutParams) dynamicButtonViewText.getLayoutParams();
                floParamsHome.width = (int) mContext.getResources().getDimension(
                        R.dimen.filemanager_main_foldernavi_secretboxbtn_bgimg_width);
                dynamicButtonViewText.setLayoutParams(floParamsHome);

                FrameLayout.LayoutParams floParamsSecretHome = (FrameLayout.LayoutParams) homeIconImage
                        .getLayoutParams();
                floParamsSecretHome.leftMargin = (int) mContext.getResources().getDimension(
                        R.dimen.filemanager_main_foldernavi_secretboxbtn_paddingleft);
                floParamsSecretHome.width = (int) mContext.getResources().getDimension(
                        R.dimen.filemanager_main_foldernavi_secretboxbtn_img_width);
                floParamsSecretHome.height = (int) mContext.getResources().getDimension(
                        R.dimen.filemanager_main_foldernavi_secretboxbtn_img_width);
                homeIconImage.setLayoutParams(floParamsSecretHome);
                break;

            case IS_SNOTE_LAST_FOLDER_BUTTON:
                // The last button is bold and focusable. Phones also get a larger font, an accent
                // colour, custom padding and no clamp image.
                dynamicButtonViewText.setFocusable(true);
                dynamicButtonViewText.setTypeface(Typeface.DEFAULT_BOLD);
                if (!mContext.getResources().getBoolean(R.bool.tablet_config)) {
                    dynamicButtonViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
                            .getDimensionPixelSize(R.dimen.editpage_foldernavi_text_selected_font_size));
                    dynamicButtonViewText.setTextColor(mContext.getResources().getColor(R.color.colorlist_43add4));
                    int left = (int) mContext.getResources().getDimension(
                            R.dimen.editpage_foldernavi_imagebutton_text_leftmargin);
                    int right = (int) mContext.getResources().getDimension(
                            R.dimen.editpage_foldernavi_imagebutton_lasttext_rightmargin);
                    dynamicButtonViewText.setPadding(left, 0, right, 0);
                }

                if (clampIconImage != null) {
                    clampIconImage.setVisibility(View.GONE);
                }
                break;
        }

        return currentFolderPathViewItem;
    }

    /**
     * Rebuild the folder path from the text of the navigation buttons, walking back from the last one.
     */
    private String checkCurrentfolderPathString(int childFolderCount) {
        String mSelectedFoldername = null, mSelectedFolderPath = "";
        boolean isSecretBoxPath = false;
        // Starts at the last button's text id. Each addView adds one container per button, so with
        // three children the walk starts at base+8.
        int buttonID = DYNAMIC_VIEW_ID + ((childFolderCount - 1) * GAP_OF_FOLDERITEM_ID);

        TextView mButtonTextView;
        do {
            mButtonTextView = (TextView) mCurrentFolderPathLinearLayout.findViewById(buttonID);
            mSelectedFoldername = mButtonTextView.getText().toString();
            mSelectedFolderPath = mSelectedFoldername + mSelectedFolderPath;
            // Uses the same walk and prefix choice as mPathBtnClickListener, so its result can be
            // compared directly with FileTree's current path.
            if (buttonID > DYNAMIC_VIEW_ID && !mSelectedFoldername.equalsIgnoreCase("")) {
                mSelectedFolderPath = "/" + mSelectedFolderPath;
            } else if (buttonID == DYNAMIC_VIEW_ID + GAP_OF_FOLDERITEM_ID
                    && mSelectedFoldername.equalsIgnoreCase("")) {
                isSecretBoxPath = true;
            }
            buttonID = buttonID - GAP_OF_FOLDERITEM_ID;
        } while (buttonID >= DYNAMIC_VIEW_ID);

        Log.d("tag", "checkCurrentfolderPathString mSelectedFolderPath : " + mSelectedFolderPath);

        if (isSecretBoxPath) {
            mSelectedFolderPath = SECRETBOX_ROOT_FOLDER_NAME + mSelectedFolderPath;
        } else {
            mSelectedFolderPath = Common.PATH_FULL_ROOT_NAME + mSelectedFolderPath;
        }

        return mSelectedFolderPath;
    }

    /**
     * Return the thumbnail loader.
     * @return the thumbnail loader
     */
    public ThumbnailLoader getThumbnailLoader() {
        return mThumbnailLoader;
    }

    /**
     * Called when user clicks an item in the note list.
     *
     * @param parent The AdapterView
     * @param view The View
     * @param position The position where the item is
     * @param id The id of the item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Reads the tapped item from the folder's display list at the adapter position; see
        // displayCurrentFolder for why these must line up.
        Folder folder = getmFileTree().getCurrentFolder();
        List<DisplayListItem> list = folder.getDisplayList();
        DisplayListItem item = list.get(position);

        // A folder tap opens the folder. displayCurrentFolder resets both positions, so OK is
        // disabled until a note is picked there.
        if (item.isFolder) {
            getmFileTree().selectFolder(item.paths);
            displayCurrentFolder();
            mSelectNoteBtnOk.setEnabled(false);
        } else {
            // A note tap records the position and refreshes the grid so the selector moves. OK is
            // enabled only if the position differs from the last confirmed one, so after
            // initPosition sets -1 any note enables it.
            mPosition = position;
            mAdapter.notifyDataSetChanged();
            parent.setSelection(position);
            if (mPosition == mOldPosition) {
                mSelectNoteBtnOk.setEnabled(false);
            } else {
                mSelectNoteBtnOk.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.edit_page_select_note_btn_cancel:
                // Cancel uses the same rule as onBackPressed before closing.
                if (((PageViewActivity) mContext).isAddPagesFromOtherNotesShown()) {
                    mPosition = -1;
                    mOldPosition = mPosition;
                } else {
                    mPosition = mOldPosition;
                }
                dismiss();
                break;
            case R.id.edit_page_select_note_btn_ok:

                // With no position picked (-1), nothing happens and the dialog stays open.
                if (mAdapter != null) {
                    final int position = mPosition;
                    // The pick counts as confirmed before any callback runs; the locked-note
                    // branch later sets it back to -1.
                    mOldPosition = mPosition;
                    Folder folder = getmFileTree().getCurrentFolder();
                    final List<DisplayListItem> list = folder.getDisplayList();
                    if (position >= 0) {
                        final DisplayListItem item;
                        // An index outside the list or a null item ends the handler without
                        // closing the dialog.
                        try {
                            item = list.get(position);
                            if (item == null) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // Fills mSelectCoverId and mSelectCoverTitleColorId, which are copied into
                        // finals so the password callback, which may run later, uses this item's
                        // values.
                        mAdapter.getNoteCoverInfo(item);
                        final int mSelectCover = mSelectCoverId;
                        final int mSelectCoverTitleColor = mSelectCoverTitleColorId;
                        // The folder path gets a trailing slash, and the file name is the item
                        // name plus ".spd".
                        String path = getmFileTree().getCurrentPath() + "/";

                        // A locked note opens the password dialog. This dialog closes only when
                        // the password result is true and getSelectedNote accepts the note.
                        // mOldPosition becomes -1 so the same note can be picked and confirmed
                        // again after a failed or cancelled password.
                        if (item.isLocked) {
                            String paths = path + item.name + ".spd";
                            InsertPasswordDialog dialog = new InsertPasswordDialog(mContext, item.name, paths, 0);

                            dialog.setOnPasswordDialogListener(new OnInsertPasswordDialogListener() {

                                @Override
                                public void onPasswordCompletion(String filename, String filepath, String password,
                                        int itemID, boolean result) {
                                    if (result && getmNoteListViewDialogInterface().getSelectedNote(filepath,
                                            filename + ".spd", password, item.mCoverType, mSelectCover, mSelectCoverTitleColor)) {
                                        NoteListGridViewDialog.this.dismiss();
                                    }
                                }
                            });
                            dialog.showDialog();
                            mOldPosition = -1;
                            break;
                        }

                        // An unlocked note is passed with a null password. The dialog closes only
                        // when the callback returns true; otherwise it stays open on the same
                        // folder.
                        if (getmNoteListViewDialogInterface().getSelectedNote(path, item.name + ".spd", null,
                                item.mCoverType, mSelectCover, mSelectCoverTitleColor)) {
                            NoteListGridViewDialog.this.dismiss();
                        }
                    }
                }
                break;

        }
    }

    /**
     * this is interface for the note selection.
     */
    public interface NoteListViewDialogInterface {
        /**
         * Select the note in the dialog
         * @param filePath The folder path of the note
         * @param fileName The file name of the note
         * @param password The password of the note, or null if it is not locked
         * @param coverType The cover type of the note
         * @param coverId The cover id of the note
         * @param coverTitleColor The cover title color of the note
         * @return true if the note selected successfully, false otherwise
         */
        boolean getSelectedNote(String filePath, String fileName, String password, int coverType, int coverId, int coverTitleColor);
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and stored as the row's
     * tag so recycled rows skip the lookups. Fields the constructor does not assign stay null.
     */
    protected static class ViewHolder {
        TextView textViewFolderName;
        ImageView imageViewSnbCoverCustomImage, imageViewCoverCustomImage, imageViewCoverBg, imageViewCover,
                imageViewFolder, ImageViewFolderInfoFolder, imageViewSelector, imageViewLock;
        TextView textViewFolderInfoNoteCount, textViewFolderInfoFolderCount, textViewNoteItemName, textViewItemName,
                textViewItemTitle, textViewNoteCount, textViewDate, textViewItemDate;
        View imageViewFolderInfoDivider;

        public ViewHolder(View view) {
            imageViewCoverBg = (ImageView) view.findViewById(R.id.imageView_cover_bg);
            imageViewCoverCustomImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
            imageViewSnbCoverCustomImage = (ImageView) view.findViewById(R.id.imageView_snb_cover_custom_image);
            imageViewCover = (ImageView) view.findViewById(R.id.imageView_cover);
            imageViewFolder = (ImageView) view.findViewById(R.id.imageView_folder);
            textViewFolderName = (TextView) view.findViewById(R.id.textView_folder_name);
            textViewItemTitle = (TextView) view.findViewById(R.id.textView_cover_title);
            imageViewLock = (ImageView) view.findViewById(R.id.imageView_lock_icon);
            textViewNoteCount = (TextView) view.findViewById(R.id.textView_folder_itemCount);
            textViewDate = (TextView) view.findViewById(R.id.textView_date);
            imageViewSelector = (ImageView) view.findViewById(R.id.imageView_item_popup_selector);
        }
    }

    /**
     * The Adapter for the note list with grid view.
     */
    protected class NoteListAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<DisplayListItem> mItemList;
        /**
         * Two loaders sized to the cover box: custom covers use the full custom width and height,
         * and snb covers use the snb cover height minus its top margin.
         */
        private final UniversalImageLoader mGridCustomCoverImageLoader;
        private final UniversalImageLoader mGridSnbCustomCoverImageLoader;
        /**
         * Theme cover drawables, indexed by cover type minus 10 in getCoverResourceId.
         */
        private final TypedArray mCoverImageArray;
        private final CoverInfo mCoverInfo;
        /**
         * Scratch values for getNoteCoverInfo, which also copies them into the dialog's fields.
         */
        private int mSelectedCoverId;
        private int mSelectedCoverTitleColor;

        /**
         * Constructor.
         *
         * @param context
         *            The current context
         * @param list
         *            The note list
         * @param filePath
         *            The file path of the note list
         */
        public NoteListAdapter(Context context, List<DisplayListItem> list, String filePath) {

            mContext = context;
            mItemList = list;

            mGridCustomCoverImageLoader = new UniversalImageLoader(
                    mContext.getResources().getDimensionPixelSize(
                            R.dimen.filemanager_gridview_item_cover_custom_width),
                    mContext.getResources().getDimensionPixelSize(
                            R.dimen.filemanager_gridview_item_cover_custom_height));
            // For example, an snb cover height of 200 px and a top margin of 20 px give a decode
            // height of 180 px.
            mGridSnbCustomCoverImageLoader = new UniversalImageLoader(
                    mContext.getResources().getDimensionPixelSize(
                            R.dimen.filemanager_gridview_item_cover_custom_width),
                    mContext.getResources().getDimensionPixelSize(
                            R.dimen.filemanager_gridview_item_snb_cover_custom_height)
                            - mContext.getResources().getDimensionPixelSize(
                                    R.dimen.filemanager_gridview_item_snb_cover_custom_margin_top));
            mCoverImageArray = mContext.getResources().obtainTypedArray(R.array.cover_item_image);

            mCoverInfo = CoverInfo.getInstance();
        }

        @Override
        public int getCount() {

            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one grid row: a note gets its cover and the selection state, a folder gets its
         * cover plus name and count, and both get an accessibility description.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            DisplayListItem item = mItemList.get(position);
            ViewHolder holder;
            // A new row is inflated and given a holder only when no recycled view is passed in;
            // otherwise the holder stored in its tag is reused.
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.editpage_library_grid_view_row, null);
                v.setId(R.layout.editpage_library_grid_view_row);
                holder = new ViewHolder(v);
                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }
            // The current position is stored on these three views, so a recycled row never carries
            // the position of its earlier item.
            holder.imageViewCoverBg.setTag(Integer.valueOf(position));
            holder.textViewFolderName.setTag(Integer.valueOf(position));
            holder.textViewNoteCount.setTag(Integer.valueOf(position));

            // For folders, displayNoteThumnail must run first: it hides the folder frame and
            // labels, and displayFolder shows them again. Reversing the calls would leave the
            // folder name and count hidden.
            if (item.isFolder) {
                displayNoteThumnail(v, holder, item);
                displayFolder(v, holder, item);
            } else {
                // Both branches set the selected state and selector visibility, so a recycled row
                // never keeps an earlier row's highlight.
                if (position == mPosition) {
                    v.setSelected(true);
                    holder.imageViewSelector.setVisibility(View.VISIBLE);
                } else {
                    v.setSelected(false);
                    holder.imageViewSelector.setVisibility(View.GONE);
                }
                displayNoteThumnail(v, holder, item);
            }
            // Hover listeners are removed for empty folders and snb files.
            if ((item.isFolder && (item.noteCount == 0)) || Common.isSnbFile(item.paths)) {
                holder.imageViewCoverBg.setOnHoverListener(null);
                holder.textViewFolderName.setOnHoverListener(null);
                holder.textViewNoteCount.setOnHoverListener(null);
            }
            String AccessibilityFolderText = "";
            // The folder description joins the name, note count, subfolder count and tap hint. The
            // note description adds lock, favourite and sync labels only when those flags are set.
            if (item.isFolder) {
                AccessibilityFolderText = mContext.getString(R.string.string_folder) + item.name.toString()
                        + mContext.getString(R.string.string_pd_notes, item.noteCount)
                        + mContext.getString(R.string.string_talkback_folder_count, item.subFolderCount)
                        + mContext.getString(R.string.string_talkback_tap_to_open);
                v.setContentDescription(AccessibilityFolderText);

            } else {
                String isLock = "";
                String isFavourite = "";
                String isSync = "";
                String note = item.name.toString();
                if (item.isLocked) {
                    isLock = mContext.getString(R.string.string_lock);
                }
                if (item.isFavorite) {
                    isFavourite = mContext.getString(R.string.string_favourite);
                }
                if (item.isCloud) {
                    isSync = mContext.getString(R.string.string_sync);
                }
                AccessibilityFolderText = note + isLock + isFavourite + isSync
                        + mContext.getString(R.string.string_talkback_tap_to_open);
                v.setContentDescription(AccessibilityFolderText);
            }

            return v;
        }

        /**
         * Fills the folder frame. A totalNoteCount of exactly 1 uses the singular string, and any
         * other value, including 0, goes through the formatted plural string. The secret box
         * folder shows SecretService's display name instead of its own name.
         */
        private void displayFolder(View convertView, ViewHolder holder, DisplayListItem item) {
            String textNoteCount;
            if (item.totalNoteCount == 1) {
                textNoteCount = mContext.getString(R.string.string_1_note);
            } else {
                textNoteCount = String.format(mContext.getString(R.string.string_pd_notes), item.totalNoteCount);
            }
            convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.VISIBLE);

            holder.imageViewFolder.setVisibility(View.VISIBLE);
            holder.textViewFolderName.setVisibility(View.VISIBLE);
            holder.textViewNoteCount.setVisibility(View.VISIBLE);
            if( item.paths.equals(SecretService.getSecretBoxDir())){
                holder.textViewFolderName.setText(SecretService.getSecretBoxDirName());
            } else {
                holder.textViewFolderName.setText(item.name);
            }
            holder.textViewNoteCount.setText(textNoteCount);
        }

        /**
         * Draws the cover part of a row for both notes and folders, and hides the folder-only
         * views that displayFolder may show afterwards.
         */
        private void displayNoteThumnail(View convertView, ViewHolder holder, DisplayListItem item) {
            if (holder == null) {
                Log.e(TAG, "displayNoteThumnail : holder is null!");
                return;
            }

            // These folder-only views are reset on every bind because rows are recycled between
            // notes and folders.
            convertView.findViewById(R.id.frameLayout_folder).setVisibility(View.GONE);
            holder.imageViewFolder.setVisibility(View.GONE);
            holder.textViewFolderName.setVisibility(View.GONE);
            holder.textViewNoteCount.setVisibility(View.GONE);

            if (item.isFolder) {
                // A folder's title is its first sub-note's title cut at the index from
                // getExtentionIndex. A null or empty title leaves the text view unchanged.
                if ((item.subFolderNoteTitle != null) && (item.subFolderNoteTitle.length() != 0)) {
                    holder.textViewItemTitle.setText(item.subFolderNoteTitle.substring(0, Common
                            .getExtentionIndex(item.subFolderNoteTitle)));
                }
            } else {
                holder.textViewItemTitle.setText(item.name);
            }
            // The date appears only when modifiedTime is positive and uses the device's locale
            // date format. Tablets also get a fixed colour and size.
            if (item.modifiedTime > 0) {

                Date date = new Date(item.modifiedTime);
                SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(mContext);
                holder.textViewDate.setText(dateFormat.format(date));

                if (mContext.getResources().getBoolean(R.bool.tablet_config)) {
                    float iteminfoSubfoldercountTextSize = mContext.getResources().getDimensionPixelSize(
                            R.dimen.filemanager_gridview_iteminfo_subfoldercount_text_size);
                    holder.textViewDate.setTextColor(mContext.getResources().getColor(R.color.colorlist_000000));
                    holder.textViewDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, iteminfoSubfoldercountTextSize);
                }
            }

            // An empty folder shows the blank cover with every overlay and the title hidden.
            if (item.isFolder && (item.noteCount == 0)) {
                holder.imageViewCover.setImageResource(R.drawable.snote_main_blank);
                holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
                holder.textViewItemTitle.setVisibility(View.GONE);
                holder.imageViewLock.setVisibility(View.GONE);
            } else {
                // A non-empty folder shows the cover of the first item in its sub list; a note
                // uses itself.
                DisplayListItem tempItem = item;
                if (item.isFolder && (item.mSubFolderDisplayList != null) && (item.mSubFolderDisplayList.size() > 0)) {
                    tempItem = item.mSubFolderDisplayList.get(0);
                }
                boolean bIsLock = FileInfo.getInstance().isLocked(tempItem);
                if (bIsLock)
                    holder.imageViewLock.setVisibility(View.VISIBLE);
                else
                    holder.imageViewLock.setVisibility(View.GONE);

                // The cover type selects the drawable. Type 9 hides the title, and types 1 and 8
                // show a custom image on top: 8 from the snb thumbnail path, 1 through
                // loadCustomCover.
                int coverType = CoverInfo.getCoverType(tempItem, bIsLock);
                int coverResourceId = getCoverResourceId(coverType);
                if (coverType == 9) {
                    holder.textViewFolderName.setVisibility(View.GONE);
                }

                holder.imageViewCover.setImageResource(coverResourceId);
                if ((coverType == 1) || (coverType == 8)) {
                    if (coverType == 8) {
                        holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                        holder.imageViewSnbCoverCustomImage.setVisibility(View.VISIBLE);
                        mGridSnbCustomCoverImageLoader.getImageLoaderInstance().displayImage(
                                "file://" + SnbUnzip.getSnbThumbnailName(tempItem.paths),
                                holder.imageViewSnbCoverCustomImage, mGridSnbCustomCoverImageLoader.getDisOptions(),
                                mGridSnbCustomCoverImageLoader.getSnbUnzipListener());
                    } else {
                        holder.imageViewCoverCustomImage.setVisibility(View.VISIBLE);
                        holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
                        loadCustomCover(holder.imageViewCoverCustomImage, tempItem);
                    }
                } else {
                    holder.imageViewCoverCustomImage.setVisibility(View.GONE);
                    holder.imageViewSnbCoverCustomImage.setVisibility(View.GONE);
                }

                // The title colour comes from the chosen cover drawable, so the title stays
                // matched to the cover behind it.
                int titleColorResId = mCoverInfo.getTitleColor(coverResourceId);

                if (coverType == 9) {
                    holder.textViewItemTitle.setVisibility(View.GONE);
                } else {
                    holder.textViewItemTitle.setTextColor(mContext.getResources().getColor(titleColorResId));
                    holder.textViewItemTitle.setVisibility(View.VISIBLE);
                }
            }
            setNoteTitleLocation(holder);
        }

        /**
         * Computes the cover drawable and title colour that the OK handler passes on. Empty
         * folders get the blank cover and a white title; other items use their type with
         * item.isLocked. Both -1 defaults are always overwritten before returning.
         */
        protected void getNoteCoverInfo(DisplayListItem item) {
            mSelectedCoverId = -1;
            mSelectedCoverTitleColor = -1;
            if (item.isFolder && (item.noteCount == 0)) {
                mSelectedCoverId = R.drawable.snote_main_blank;
                mSelectedCoverTitleColor = R.color.color_white;
            } else {
                int coverType = CoverInfo.getCoverType(item, item.isLocked);
                mSelectedCoverId = getCoverResourceId(coverType);
                mSelectedCoverTitleColor = mCoverInfo.getTitleColor(mSelectedCoverId);
            }
            mSelectCoverId = mSelectedCoverId;
            mSelectCoverTitleColorId = mSelectedCoverTitleColor;
        }

        /**
         * Maps a cover type to a drawable. Example with a 5-entry array: type 12 gives index 2,
         * while type 15, which is out of range and not 9, 1 or 8, stays 0 and falls back to entry
         * 0. An entry whose getResourceId is 0 falls back the same way.
         */
        private int getCoverResourceId(int coverType) {
            int coverResourceId = 0;

            // theme covers start at cover type 10
            if (coverType >= 10
                    && coverType < (10 + mCoverImageArray.length())) {
                coverResourceId = mCoverImageArray.getResourceId(coverType - 10, 0);
            } else if (coverType == 9) {
                coverResourceId = R.drawable.thumbnail_schedule_01;
            } else if ((coverType == 1) || (coverType == 8)) {
                coverResourceId = R.drawable.thumbnail_user_edit_cover_white;
            }

            if (coverResourceId == 0) {
                coverResourceId = mCoverImageArray.getResourceId(0, 0);
                Log.d(TAG, "coverResource not found. set Default coverType : " + 10);
            }
            return coverResourceId;
        }

        private void setNoteTitleLocation(ViewHolder holder) {
            // Changes the top margin on the title's existing layout params object rather than
            // setting a new one.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.textViewItemTitle.getLayoutParams();
            lp.topMargin = mContext.getResources().getDimensionPixelSize(
                    R.dimen.filemanager_gridview_covertitle_margin_top);
        }

        private void loadCustomCover(final ImageView imageView, final DisplayListItem item) {
            if (mGridCustomCoverImageLoader != null) {
                String thumbnailBaseName = null;
                if (item.isFolder) {
                    if ((item.mSubFolderDisplayList != null) && (item.mSubFolderDisplayList.size() > 0)) {
                        thumbnailBaseName = ThumbDbManager.getThumbnailPath(
                                item.mSubFolderDisplayList.get(0).mThumbnailBaseName, -1);
                    }
                } else {
                    thumbnailBaseName = ThumbDbManager.getThumbnailPath(item.mThumbnailBaseName, -1);
                }
                mGridCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://" + thumbnailBaseName,
                        imageView, mGridCustomCoverImageLoader.getDisOptions(),
                        mGridCustomCoverImageLoader.getMakeCoverListener());
            } else {
                // This fallback reads a stored thumbnail path and decodes it directly, or asks
                // FileInfo for the cover image when there is no path. A null bitmap is only
                // logged.
                String path = ThumbDbManager.loadThumbnailPath(mContext, item.paths, -1);
                Bitmap bm = null;
                if (path != null) {
                    bm = BitmapFactory.decodeFile(path);
                    if (bm != null)
                        imageView.setImageBitmap(bm);
                    else
                        Log.d(TAG, "error : thumbnail file is null " + path);
                } else {
                    bm = FileInfo.getInstance().getNoteCoverImage(mContext, item.paths);
                    if (bm != null)
                        imageView.setImageBitmap(bm);
                    else
                        Log.d(TAG, "error : getNoteCoverImage is return null");
                }
            }
        }

    }

    /**
     * Initialize the position
     */
    public void initPosition() {
        // Setting both to -1 means nothing is picked and nothing is confirmed, so the next note
        // tap enables OK.
        mPosition = -1;
        mOldPosition = mPosition;
    }

}
