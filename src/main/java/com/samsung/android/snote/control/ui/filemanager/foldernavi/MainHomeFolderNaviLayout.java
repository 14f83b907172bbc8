/*
 * Shows the current folder path as a row of overlapping buttons inside a horizontal scroll view,
 * and turns a tap on one of those buttons back into a folder path. displayCurrentFolderPathInView
 * splits the path into tokens, builds one inflated item per token with addCurrentFolderPathButton,
 * chains each item to its left neighbour with locateViewInLayout, and then scrolls to the right
 * end. Buttons are found again only by id, DYNAMIC_VIEW_ID plus a multiple of
 * GAP_OF_FOLDERITEM_ID, and both checkCurrentfolderPathString and the click listener walk those
 * ids backwards to rebuild a path. The listener has to be set before a non-home path is shown,
 * because the operation mode is read from it there.
 */
package com.samsung.android.snote.control.ui.filemanager.foldernavi;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;

import java.util.StringTokenizer;

public class MainHomeFolderNaviLayout extends FrameLayout
{
    private Context mContext;
    private FrameLayout mLayout;
    private LayoutInflater mLayoutInflater;
    HorizontalScrollView mFoldernavigationScrollView;
    private RelativeLayout mCurrentFolderPathLinearLayout;
    private ImageView mLibraryDivider;
    private OnFolderNaviItemListener mFolderNaviItemListener;
    /**
     * Copied from the listener on each non-home display; the click handler reads it to decide
     * whether a tap navigates.
     */
    private OperationMode mFileManagerMode;
    
    /**
     * Step between the ids of consecutive buttons; each item takes two ids (its text view and its
     * root view), so a step of 4 keeps them apart.
     */
    private static final int GAP_OF_FOLDERITEM_ID = 4;
    /**
     * Id of the first button's text view; the button at offset n gets text id DYNAMIC_VIEW_ID + n
     * and root id one higher.
     */
    private static final int DYNAMIC_VIEW_ID = 8388608;
    
    /**
     * Status codes passed to addCurrentFolderPathButton to pick how an item is styled.
     */
    private static final int IS_SNOTE_FOLDER_BUTTON = 1;
    private static final int IS_SNOTE_HOME_BUTTON = 8;
    private static final int IS_SNOTE_SECRET_HOME_BUTTON = 64;
    private static final int IS_SNOTE_LAST_FOLDER_BUTTON = 1000;   
    
    public void setOnFolderNaviItemListener(OnFolderNaviItemListener listener)
    {
        this.mFolderNaviItemListener = listener;
    }
    
    /**
     * Inflates the navigation layout into an inner FrameLayout and keeps the divider, scroll view
     * and button container, which every other method works on.
     */
    public MainHomeFolderNaviLayout(final Context context)
    {
        super(context);
        mContext = context;
        
        mLayout = new FrameLayout(mContext);
        mLayout.setVisibility(View.VISIBLE);
        
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with mLayout as root attaches the content and returns mLayout, so the lookups
        // below search the inflated views.
        View mView = mLayoutInflater.inflate(R.layout.filemanager_home_library_foldernavilayout, mLayout);
        
        mLibraryDivider = (ImageView)mView.findViewById(R.id.filemanager_library_divider);
              
        mFoldernavigationScrollView = (HorizontalScrollView)mView.findViewById(R.id.foldernavigation_scrollview);
        
        mCurrentFolderPathLinearLayout = (RelativeLayout)mView.findViewById(R.id.currentFolderPathLayout);
        
        addView(mLayout);
        
    }
    
    public MainHomeFolderNaviLayout(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /**
     * Shows the given path, rebuilding the buttons only when they no longer spell that path.
     */
    public void displayCurrentFolderPathInView(final String currentFolderPath)
    { 
        // The bare root path hides the whole row; the divider is hidden only in portrait, and
        // landscape leaves it as it was.
        if (currentFolderPath.equals(Common.PATH_FULL_ROOT_NAME)) {
            
            // case of Home
            mFoldernavigationScrollView.setVisibility(View.GONE);

            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                // do nothing
            } else {
                // portrait
                mLibraryDivider.setVisibility(View.GONE);
            }
            
        } else {
            
            // Refreshed on every call so the divider rule and the tap handling follow the
            // listener's current mode.
            if (mFolderNaviItemListener != null) {
                mFileManagerMode = mFolderNaviItemListener.getFileManagerMode();
            }
            
            // case of Library
            mFoldernavigationScrollView.setVisibility(View.VISIBLE);
            
            // numFolderNameInPath is the id offset for the next button (0, 4, 8, ...), and
            // leftLocatedViewId is the root id of the item placed just before it.
            int numFolderNameInPath = 0;
            int leftLocatedViewId = 0;
            int folderStatus = IS_SNOTE_FOLDER_BUTTON; // Status for intermediate folders.
            
            // Local variables
            String pathSubString = "";
            View mView = null;
            View mViewHome = null;
            View mViewSecretHome = null;
            
            // The divider shows only in portrait with operation mode 0; landscape always hides it.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // landscape
                mLibraryDivider.setVisibility(View.GONE);
            } else {
                // portrait
                if(mFileManagerMode.getOperationMode() == 0) {
                    mLibraryDivider.setVisibility(View.VISIBLE);
                } else {
                    mLibraryDivider.setVisibility(View.GONE);
                }
            }
            
            // Rebuild when the container is empty or the path read back from the existing buttons
            // differs; otherwise the row is kept and only scrolled. The read-back takes the last
            // button's id from the child count, so it relies on one child per button.
            if (( mCurrentFolderPathLinearLayout.getChildCount() == 0 ) || 
                (! checkCurrentfolderPathString(mCurrentFolderPathLinearLayout.getChildCount()).equals(currentFolderPath))) {
                
                // Code for adding new folder path string
                mCurrentFolderPathLinearLayout.removeAllViewsInLayout();
                
                /**
                 * Home Clicking in the first
                 * OR
                 * Secret Home Clicking at the first
                 * OR
                 * Pure Clicking at the first
                 */
                if (currentFolderPath.indexOf(Common.PATH_FULL_ROOT_NAME, 0) != -1) {
                
                    // Example: the root followed by "/A/B" leaves "/A/B"; the home item takes
                    // offset 0 (text id DYNAMIC_VIEW_ID, root id DYNAMIC_VIEW_ID + 1), then A
                    // takes 4 and B takes 8 as the last folder.
                    pathSubString = currentFolderPath.replaceFirst(Common.PATH_FULL_ROOT_NAME, "");
                    
                    mViewHome = addCurrentFolderPathButton(numFolderNameInPath, Common.PATH_FULL_ROOT_NAME, IS_SNOTE_HOME_BUTTON);
                    mCurrentFolderPathLinearLayout.addView(mViewHome);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mViewHome.getId();
                                        
                }
                else if (currentFolderPath.indexOf(SecretService.getSecretBoxDir(), 0) != -1) {
                    
                    // A secret box path gets a home item and then a secret home item chained to
                    // its right, before any folder tokens.
                    pathSubString = currentFolderPath.replaceFirst(SecretService.getSecretBoxDir(), "");
                    
                    mViewHome = addCurrentFolderPathButton(numFolderNameInPath, Common.PATH_FULL_ROOT_NAME, IS_SNOTE_HOME_BUTTON);
                    mCurrentFolderPathLinearLayout.addView(mViewHome);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mViewHome.getId();
                    
                    mViewSecretHome = addCurrentFolderPathButton(numFolderNameInPath, SecretService.getSecretBoxDir(), IS_SNOTE_SECRET_HOME_BUTTON);
                    mCurrentFolderPathLinearLayout.addView(mViewSecretHome);
                    locateViewInLayout(mViewSecretHome, leftLocatedViewId);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mViewSecretHome.getId();                    
                   
                }
                else {
                    // Without a known prefix the first token is placed while leftLocatedViewId is
                    // still 0.
                    pathSubString = currentFolderPath;
                }
                
                StringTokenizer st = new StringTokenizer(pathSubString, "/");
                while (st.hasMoreTokens()) {
                    
                    String tokenString = st.nextToken();
                    
                    // sets folderStatus for the last folder.
                    if (! st.hasMoreTokens()){
                        // Only the final token is styled as the last folder; earlier tokens keep
                        // IS_SNOTE_FOLDER_BUTTON.
                        folderStatus = IS_SNOTE_LAST_FOLDER_BUTTON;
                    }
                    
                    mView = addCurrentFolderPathButton(numFolderNameInPath, tokenString, folderStatus);
                    mCurrentFolderPathLinearLayout.addView(mView);
                    locateViewInLayout(mView, leftLocatedViewId);
                    numFolderNameInPath = numFolderNameInPath + GAP_OF_FOLDERITEM_ID;
                    leftLocatedViewId = mView.getId();
                    
                }
                
                // Walks root ids from the last item back to the first, bringing each to the front;
                // with roots at +9, +5 and +1 the +1 item ends on top, so each item is drawn over
                // its right neighbour where the negative margins make them overlap.
                do {
                    mView = mCurrentFolderPathLinearLayout.findViewById(leftLocatedViewId);
                    if (mView != null ) {
                        mView.bringToFront();
                    }
                    leftLocatedViewId = leftLocatedViewId - GAP_OF_FOLDERITEM_ID;
                    
                } while (leftLocatedViewId >= DYNAMIC_VIEW_ID + 1);
                
                // Posted so the scroll runs after the new buttons are laid out, keeping the
                // deepest folder in view.
                mFoldernavigationScrollView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        mFoldernavigationScrollView.fullScroll(FrameLayout.FOCUS_RIGHT);
                        
                    }
                });
            } else {
                mFoldernavigationScrollView.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        mFoldernavigationScrollView.fullScroll(FrameLayout.FOCUS_RIGHT);
                        
                    }
                });
            }
        }
 
    }
    
    /**
     * Inflates one path item, gives its text view the id DYNAMIC_VIEW_ID + buttonNumberInView and
     * its root that id + 1, and styles it by mFolderStatus; the caller adds and positions it.
     */
    private View addCurrentFolderPathButton(final int buttonNumberInView, String currentAbsolutePath, int mFolderStatus) { 
        View currentFolderPathViewItem = ((LayoutInflater)mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filemanager_home_recent_foldernavigation_item, null);
        
        // Extracting View item of the layout
        TextView dynamicButtonViewText = (TextView)currentFolderPathViewItem.findViewById(R.id.home_recent_foldernavigation_text);
        ImageView homeIconImage = (ImageView)currentFolderPathViewItem.findViewById(R.id.home_recent_foldernavigation_home_icon);
        ImageView dynamicImageClamp = (ImageView)currentFolderPathViewItem.findViewById(R.id.home_recent_foldernavigation_clamp);
        
        dynamicButtonViewText.setId(DYNAMIC_VIEW_ID + buttonNumberInView);
        currentFolderPathViewItem.setId(dynamicButtonViewText.getId() + 1);
        // The click listener sits on the text view, so a tap reports the text id that the path
        // walk-back starts from.
        dynamicButtonViewText.setOnClickListener(movePathButtonClickListener);
        dynamicButtonViewText.setText(currentAbsolutePath);
        
        // Tablets drop the clamp image and use a selector background; other devices show the clamp
        // with an arrow background.
        if (mContext.getResources().getBoolean(R.bool.tablet_config)) { 
            dynamicImageClamp.setVisibility(View.GONE);
            dynamicButtonViewText.setBackgroundResource(R.drawable.selector_folderpath_item);
        } else {
            dynamicImageClamp.setVisibility(View.VISIBLE);
            dynamicButtonViewText.setBackgroundResource(R.drawable.snote_folder_navi_arrow);
        }
        
        // retrieving dimens for changing padding value of dynamicButtonView
        int dynamicButtonLeftPadding = mContext.getResources().
                getDimensionPixelSize(R.dimen.filemanager_main_foldernavi_imagebutton_text_leftmargin);
        int dynamicButtonRightPadding = mContext.getResources().
                getDimensionPixelSize(R.dimen.filemanager_main_foldernavi_imagebutton_text_rightmargin);
        
        dynamicButtonViewText.setPadding( dynamicButtonLeftPadding, 0, dynamicButtonRightPadding, 0);
        
        // Settings for each folder status
        switch(mFolderStatus) {
            case IS_SNOTE_FOLDER_BUTTON:
                break;
            case IS_SNOTE_HOME_BUTTON:
                // The home button shows only its icon and a fixed width; its empty text also means
                // the path rebuild adds nothing for it.
                dynamicButtonViewText.setText(new String(""));
                homeIconImage.setVisibility(View.VISIBLE);
                
                FrameLayout.LayoutParams floParamsHome = (FrameLayout.LayoutParams)dynamicButtonViewText.getLayoutParams();
                floParamsHome.width = (int)mContext.getResources().getDimension(R.dimen.filemanager_main_foldernavi_homebtn_bgimg_width);
                
                dynamicButtonViewText.setLayoutParams(floParamsHome);
                break;            
            case IS_SNOTE_SECRET_HOME_BUTTON:
                // The label is the secret box name, while the content description keeps the full
                // secret box directory, which the click handler compares to spot a secret box
                // path.
                dynamicButtonViewText.setText(SecretService.getSecretBoxDirName());
                dynamicButtonViewText.setContentDescription(SecretService.getSecretBoxDir());
                dynamicButtonViewText.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case IS_SNOTE_LAST_FOLDER_BUTTON:
                // The current folder stays focusable but does not respond to clicks, is shown bold
                // and has no clamp.
                dynamicButtonViewText.setFocusable(true);
                dynamicButtonViewText.setClickable(false);
                dynamicButtonViewText.setTypeface(Typeface.DEFAULT_BOLD);
                dynamicImageClamp.setVisibility(View.GONE);
                break;            
        }
        
        return currentFolderPathViewItem;
    }
    
    // Method for folder path of current folder
    View.OnClickListener movePathButtonClickListener= new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            
            // Taps are ignored in operation mode 6 and in picker mode.
            if (mFileManagerMode.getOperationMode() != 6
                    && !mFileManagerMode.isPickerMode()) {
                
                int buttonID = v.getId();
                String mSelectedFolderPath = "";
                String mSelectedFoldername = "";
                boolean isSecretBoxPath = false;

                /**
                 * From the button id,
                 * this will add their parent for the full path.
                 */
                do {
                    TextView mButtonTextView = 
                            (TextView)mCurrentFolderPathLinearLayout.findViewById(buttonID);
                    mSelectedFoldername = mButtonTextView.getText().toString();
                    String mContentDescription = ""; 
                    if (mButtonTextView.getContentDescription() != null) {
                        mContentDescription = mButtonTextView.getContentDescription().toString();
                    }

                    // The secret home item always sits at offset 4, and its content description
                    // marks the path; its label is not added to the path.
                    if ((buttonID) == (DYNAMIC_VIEW_ID + GAP_OF_FOLDERITEM_ID) 
                            && mContentDescription.equals(SecretService.getSecretBoxDir())) {
                        isSecretBoxPath = true;
                    } else if (buttonID > DYNAMIC_VIEW_ID) {

                        if (!mSelectedFoldername.equalsIgnoreCase("")) {
                            mSelectedFolderPath = mSelectedFoldername + mSelectedFolderPath;
                            mSelectedFolderPath = "/" + mSelectedFolderPath;
                        }
                    }
                    buttonID = buttonID - GAP_OF_FOLDERITEM_ID;

                } while (buttonID >= DYNAMIC_VIEW_ID);

                // The prefix replaces the home or secret home items, which add no text of their
                // own.
                if (isSecretBoxPath) {
                    mSelectedFolderPath = SecretService.getSecretBoxDir() + mSelectedFolderPath;
                } else {
                    mSelectedFolderPath = Common.PATH_FULL_ROOT_NAME + mSelectedFolderPath;
                }

                // The listener is expected to reload the folder and redisplay it, which rebuilds
                // the row.
                if (mFolderNaviItemListener != null) {
                    mFolderNaviItemListener.refreshCurrentFolderForFolderNavi(mSelectedFolderPath);
                }
                
                mFoldernavigationScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mFoldernavigationScrollView.fullScroll(FrameLayout.FOCUS_RIGHT);

                    }
                });
            }
        }
    };
    
    /**
     * Positions an item to the right of the view with id mLeftLocatedViewId, using a negative left
     * margin so it overlaps that neighbour.
     */
    private void locateViewInLayout(View mView, final int mLeftLocatedViewId) {
        
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int imagebuttonLeftmargin = (int) mContext.getResources().
                getDimension(R.dimen.filemanager_main_foldernavi_imagebutton_leftmovementvalue);
        
        rlParams.addRule(RelativeLayout.RIGHT_OF, mLeftLocatedViewId);
        rlParams.setMargins(-imagebuttonLeftmargin, 0, 0, 0);
        mView.setLayoutParams(rlParams);
        
    }
    
    /**
     * Rebuilds the path the current buttons spell, starting from the last text id derived from
     * childFolderCount and moving left by GAP_OF_FOLDERITEM_ID.
     */
    private String checkCurrentfolderPathString(final int childFolderCount) {
        
        String mSelectedFolderPath = "";
        String mSelectedFoldername = "";
        boolean isSecretBoxPath = false;
        
        // Example: 3 children give DYNAMIC_VIEW_ID + 8, then + 4, then DYNAMIC_VIEW_ID itself.
        int buttonID = DYNAMIC_VIEW_ID + GAP_OF_FOLDERITEM_ID*(childFolderCount - 1);
        
        do {
            TextView mButtonTextView = 
                    (TextView)mCurrentFolderPathLinearLayout.findViewById(buttonID);
            mSelectedFoldername = mButtonTextView.getText().toString();
            mSelectedFolderPath = mSelectedFoldername + mSelectedFolderPath;
            
            // Every non-empty label after the first slot gets a leading "/"; an empty label at
            // offset 4 selects the secret box prefix instead of the root.
            if (buttonID > DYNAMIC_VIEW_ID && !mSelectedFoldername.equalsIgnoreCase("")) { 
                mSelectedFolderPath = "/" + mSelectedFolderPath;
            } else if (buttonID == DYNAMIC_VIEW_ID + GAP_OF_FOLDERITEM_ID 
                    && mSelectedFoldername.equalsIgnoreCase("")) {
                isSecretBoxPath = true;
            }
            buttonID = buttonID - GAP_OF_FOLDERITEM_ID;
            
        } while (buttonID >= DYNAMIC_VIEW_ID);
        
        if (isSecretBoxPath) {
            mSelectedFolderPath = SecretService.getSecretBoxDir() + mSelectedFolderPath;
        } else {
            mSelectedFolderPath 
            = Common.PATH_FULL_ROOT_NAME + mSelectedFolderPath;
        }
        
        return mSelectedFolderPath;
    }

    /**
     * Clears all buttons, so the next display call rebuilds the row because the container is
     * empty.
     */
    public void removeFolderNaviViewsInLayout() {
        
        mCurrentFolderPathLinearLayout.removeAllViewsInLayout();
    }

    /**
     * While disabled, the path buttons shown take no taps; the row built for the next folder
     * starts enabled again.
     */
    public void setDisable(boolean disable) {
        for (int i = 0; i < mCurrentFolderPathLinearLayout.getChildCount(); i++) {
            View item = mCurrentFolderPathLinearLayout.getChildAt(i);
            item.setEnabled(!disable);
            View itemText = item.findViewById(item.getId() - 1);
            if (itemText != null) {
                itemText.setEnabled(!disable);
            }
        }
    }

}
