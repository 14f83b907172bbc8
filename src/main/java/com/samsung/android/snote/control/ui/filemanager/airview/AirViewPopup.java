/*
 * Shows a floating preview of a hovered file-manager item. For a folder it shows a grid of note
 * covers; for a note it shows a grid of page thumbnails; for a locked note it shows a single
 * cover. The constructor sets the item count and screen size, starts a background thread that
 * decodes thumbnails into an index-keyed cache, and computes the grid size and the popup size and
 * position. Cross-thread and timed work goes through an inner handler. Its START message builds
 * the first page, MOVE messages flip pages, and FINISH and ONCLICK messages close the popup or
 * open the chosen note. Hover and touch listeners set the mIsLayoutOn and mIsClickProcessing
 * flags, which keep the FINISH check from closing the popup while the user is interacting with it.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.common.SNoteMultiWindow;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.SnbUnzip;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.fileconverter.ConvertToSpd;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;
import com.samsung.android.snote.control.ui.filemanager.MainHomeInterface;
import com.samsung.android.snote.control.ui.filemanager.MainHomeNoteInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AirViewPopup extends PopupWindow {

	private Context 	mContext;
	private String 		mPath;
	private int 		mPageItemMax;
	private int 		mPageColumnMax;
	private	int 		mPageCount;
	private TypedArray	mCoverImageArray;
	/**
	 * Maps an item's overall index (0..mItemCount-1) to its decoded thumbnail. The loader thread
	 * fills it, createPage reads it, and dismiss clears it.
	 */
	private final Map<Long, Bitmap> sThumbnailCache = Collections.synchronizedMap(new HashMap<Long, Bitmap>());
	
	/**
	 * These start as the hovered view's top-left corner. initDraw then replaces them with the
	 * computed popup origin, except in the exact-boundary cases it does not cover.
	 */
	private int 		mPosX;
	private int 		mPosY;
	
	private boolean 	mIsFolder;
	private boolean 	mIsGridLarge;
	private boolean 	mIsGridView;
	private int 		mPageOrientation;
	/**
	 * Zero-based index of the page the flipper is showing. movePageView keeps it within
	 * 0..mPageCount-1 before any MOVE message is sent.
	 */
	private int 		mPagePosition;
	/**
	 * True from a touch DOWN to the matching UP, and cleared on hover exit. While it is true,
	 * handlePreviewFinish does not dismiss.
	 */
	private boolean 	mIsLayoutOn = false;
	/**
	 * Set when the click scale animation starts, and cleared when the click is handled or a new
	 * DOWN arrives. While it is true, the pending FINISH check does nothing.
	 */
	private boolean		mIsClickProcessing = false;
	private int 		mScreenWidth;
	private int 		mScreenHeight; 
	/**
	 * X coordinates of the last DOWN and UP. Both touch listeners share them, and their difference
	 * decides between a tap and a page flick.
	 */
	private float 		xLayoutTouchUp =0.0f;
	private float 		xLayoutTouchDown =0.0f;
	private Rect		mHoverViewRect;
	private CoverInfo mCoverInfo;
	
	private FrameLayout 	mLayoutAirViewNote;
	private View 			mAirViewNote;
	private ViewFlipper 	mViewFlipper;
	private ImageView 		mImageViewHover;
	private ImageView 		imageViewCover;
	private ImageView 		imageViewLocked;
	private ImageView 		imageViewInsertCover;
	private ImageView 	imageViewCustomCover;
	private ImageView 		imageViewSnbCustomCover;
	private TextView 		textViewCoverTitle;
	private FrameLayout     mLayoutViewPager;
	private FrameLayout     mLayoutAirViewFolder;
	private ImageView 		imageViewDefault;
	private ImageView		imageViewPageIndex;
	
	private LayoutInflater mInflater;
	private OperationMode mFileManagerMode;
	
	private int 		mItemCount;
	/**
	 * The loader thread checks this field against itself after each item. dismiss sets it to null,
	 * which makes the running loop stop early.
	 */
	private Thread 		mImageLoadingThread;
	
	private Folder.DisplayListItem 	mItemList;
	private FileTree 			mFileTree;
	private UniversalImageLoader mCustomCoverImageLoader;
	private UniversalImageLoader mSnbCustomCoverImageLoader;
	private MainHomeInterface 	mInterface;
	private PageIndexManager	mPageIndexMgr;
	
	/**
	 * Last hover state seen by mHoverListener, compared against the public action constants below.
	 * handlePreviewFinish re-polls instead of dismissing only while it equals
	 * HOVER_ACTION_NOT_ENTERED.
	 */
	public	int 				mHoverAction;
	public 	int 				HOVER_ACTION_ENTER = 1;
	public 	int 				HOVER_ACTION_EXIT = 5;
	public 	int 				HOVER_ACTION_NOT_ENTERED = 6;
	public 	int 				HOVER_ACTION_LOADING = 7;
	private OnThumbnailCompleteListener mBitmapCompleteListener;
	private TableLayout			mTableLayout;
	
	private static final String 	CONFIG_SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	private static final int HOVER_ICON_DEFAULT = 1;
	private static final int HOVER_ICON_MORE = 10;
	/**
	 * Closes the popup when the screen turns off. It is registered in the constructor and
	 * unregistered, then set to null, in dismiss, so a second dismiss skips the unregister.
	 */
	private BroadcastReceiver 		mConfigScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(CONFIG_SCREEN_OFF)) {
				dismiss();
			}
		}
	};
	/**
	 * Created in the constructor, set to null in dismiss, and created again on the main looper by
	 * sendInnerHandlerMsg if a message is sent while it is null.
	 */
	private AirViewPopupInnerHandler 	mHandler 							= null;
	private static final int	FILEMANAGER_PREVIEW_COLUMN_PORTRAIT 		= 3;
	
	/**
	 * With more than this many items, the first page is shown once the item at this index has been
	 * decoded, rather than after the whole load finishes.
	 */
	private static final int	FILEMANAGER_PREVIEW_DISPLAY_MAX 		= 9;
	
	/**
	 * Size multipliers for the large grid. Portrait pages and locked covers use the portrait
	 * value; unlocked landscape pages use the landscape one.
	 */
	private static final float ITEM_PORTRAIT_SCALE = 1.55f;
	private static final float ITEM_LANDSCAPE_SCALE = 1.44f;
	
	/** Delay before the first dismiss check after the popup is shown */
	private static final int	FILEMANAGER_PREVIEW_ANIMATION_TIME					= 400;
	
	/** Delay before finishing the preview */
	private static final int	FILEMANAGER_PREVIEW_FINISH_TIME						= 100;
	
	/** Delay before handling a click on a preview item */
	private static final int	FILEMANAGER_PREVIEW_ONCLICK_TIME					= 70;
	
	/** Message values for the handler */
	private static final int	FILEMANAGER_PREVIEW_START 							= 1;
	private static final int	FILEMANAGER_PREVIEW_MOVE_PREVIOUS 					= 2;
	private static final int	FILEMANAGER_PREVIEW_MOVE_NEXT 						= 3;
	private static final int	FILEMANAGER_PREVIEW_FINISH 							= 4;
	private static final int	FILEMANAGER_PREVIEW_ONCLICK 						= 5;
	
	/**
	 * Called with true from handlePreviewStart once the first page has been added to the flipper.
	 */
	public interface OnThumbnailCompleteListener {
		public void onBitmapComplete(boolean isComplete);
	}
	
	enum ScreenMode {
		SCREEN_PORTRAIT,
		SCREEN_LANDSCAPE,
	}
	
	enum ScaleMode {
		SCALE_NONE,
		SCALE_ZOOM,
	}
	
	public AirViewPopup(Context context) {
		super(context);
	}
	
	/**
	 * Initialisation order matters. mItemCount, mIsGridLarge and mPath must be set before
	 * imageLoading starts the thread that reads them, and initValues must run before initDraw,
	 * which uses mPageItemMax and mPageColumnMax. The Context must be an Activity, because the
	 * multi-window check casts it.
	 */
	public AirViewPopup(Context context, String path, Rect viewRt, boolean bGridView, boolean bGridLarge, Folder.DisplayListItem itemList, OperationMode fileManagerMode) {
		this(context);
		mContext = context;
		mPath = path;
		
		mHoverViewRect = viewRt;
		mPosX = viewRt.left;
		mPosY = viewRt.top;
		mIsGridView = bGridView;
		mIsFolder = itemList.isFolder;
		mItemList = itemList;
		
		mInflater = LayoutInflater.from(mContext);
		mPageOrientation = SpenNoteFile.getOrientation(mPath);
		mFileManagerMode = fileManagerMode;
		
		// The large-cell layout applies only in grid view; list view always uses the normal sizes.
		if (mIsGridView == true && bGridLarge == true) {
			mIsGridLarge = true;
		} else {
			mIsGridLarge = false;
		}
		
		mCoverInfo = CoverInfo.getInstance();
		mCoverImageArray = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
		
		// Folders preview their notes. A locked note previews only its cover, so it counts as 1.
		// An unlocked note previews its pages and gets a PageIndexManager for the per-page colour
		// bars, which dismiss destroys.
		if (mIsFolder) {
			mItemCount = itemList.noteCount;
		} else if (!mIsFolder && mItemList.isLocked) {
			mItemCount = 1;
		} else {
			mItemCount = itemList.pageCountInNote ;
			if ( ! itemList.isLocked ) {
				mPageIndexMgr = new PageIndexManager(context, path, null);
			}
		}
		
		/* Get display size, using the multi window rect in multi window mode */
		if (SNoteMultiWindow.isMultiWindow((Activity)mContext)) {
			Rect multiwindowScreenRect = SNoteMultiWindow.getRect((Activity)mContext);
	        mScreenWidth = multiwindowScreenRect.width();
	        mScreenHeight = multiwindowScreenRect.height();
		} else {
			DisplayMetrics metrics = new DisplayMetrics();			
		    WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		    wm.getDefaultDisplay().getMetrics(metrics);
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
		}
		
		setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
		
		mFileTree = new FileTree(mContext);
		mFileTree.construct(path);
		
		// Two loaders with different target heights: one for regular custom covers and one for SNB
		// custom covers, both sized from dimension resources.
		mCustomCoverImageLoader = new UniversalImageLoader(
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_custom_cover_width),
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_custom_cover_height));
		mSnbCustomCoverImageLoader = new UniversalImageLoader(
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_custom_cover_width),
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_snb_custom_cover_height));
		
		// Thumbnail decoding starts before the layout exists. The first page is built later, when
		// the thread posts FINISH's sibling message FILEMANAGER_PREVIEW_START to the handler.
		imageLoading();
		
		initLayout();
		
		initValues();		
		initDraw();
		mHandler = new AirViewPopupInnerHandler(this);
		
		// Paired with the unregister in dismiss. The popup must be dismissed to release this
		// registration.
		IntentFilter ConfigScreenOffFilter = new IntentFilter();
		ConfigScreenOffFilter.addAction(CONFIG_SCREEN_OFF);
		mContext.registerReceiver(mConfigScreenOffReceiver, ConfigScreenOffFilter);
	}
			
	/**
	 * Folders and notes use different root layouts, but both provide a view flipper for pages, a
	 * pager frame, and an event image that receives hover events.
	 */
	private void initLayout() {
		
		if (mIsFolder) {
			mAirViewNote = View.inflate(mContext, R.layout.filemanager_airview_folder, null);
			mLayoutViewPager = (FrameLayout)mAirViewNote.findViewById(R.id.relativeLayout_folder_airview_viewPager);			
			mViewFlipper = (ViewFlipper)mAirViewNote.findViewById(R.id.folder_previewFlipper);
			mImageViewHover = (ImageView)mAirViewNote.findViewById(R.id.imageView_folder_airview_event);			
			mImageViewHover.setOnHoverListener(mHoverListener);
			setContentView(mAirViewNote);			
		} else {
			mAirViewNote = View.inflate(mContext, R.layout.filemanager_airview_note, null);
			mLayoutViewPager = (FrameLayout)mAirViewNote.findViewById(R.id.relativeLayout_note_airview_viewPager);
			mViewFlipper = (ViewFlipper)mAirViewNote.findViewById(R.id.note_previewFlipper);
			mImageViewHover = (ImageView)mAirViewNote.findViewById(R.id.imageView_note_airview_event);			
			mImageViewHover.setOnHoverListener(mHoverListener);
			setContentView(mAirViewNote);
		}		 
	}
	
	/**
	 * Chooses the grid per page: 4 cells in 2 columns when the device is portrait and either the
	 * page is landscape or the grid is large; otherwise 6 cells in 3 columns. The page count is
	 * the ceiling of mItemCount / mPageItemMax, so 7 items with 6 per page give 2 pages, and 0
	 * items give 0 pages.
	 */
	private void initValues() {
		/* For Item column max */
		if ( Configuration.ORIENTATION_PORTRAIT == mContext.getResources().getConfiguration().orientation ) {		
			if (mPageOrientation == 0) { // portrait page
				if (mIsGridLarge) {
					mPageItemMax = 4;
					mPageColumnMax = 2;
				} else {
					mPageItemMax = 6;
					mPageColumnMax = 3;
				}
			} else { // landscape
				mPageItemMax = 4;
				mPageColumnMax = 2;
			}
		} else {
			mPageItemMax = 6;
			mPageColumnMax = 3;
		}
		
		if (mItemCount % mPageItemMax == 0) {
			mPageCount = mItemCount / mPageItemMax;
		} else {
			mPageCount = (mItemCount / mPageItemMax) + 1;
		}
	}
	
	/**
	 * Sizes the popup from the cell size, margins and gaps of the first page's grid, then places
	 * it beside the hovered view. Grid view uses left, centre or right alignment based on where
	 * the view's centre falls; list view uses a fixed left margin. Vertically, the popup hugs the
	 * top, centres, or hugs the bottom.
	 */
	private void initDraw() {
		int leftRightMargin;
		int horizontalItemGap;
		int topbottomMargin;
		int verticalItemGap;
		float itemWidth;
		float itemHeight;
		
		if (mIsFolder) {
			leftRightMargin = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_folder_leftright_margin);
			horizontalItemGap = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_horizontal_folder_item_gap);
			topbottomMargin = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_folder_margin_topbottom);
			verticalItemGap = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_folder_vertical_item_gap);
			itemWidth = mContext.getResources().getDimension(
					R.dimen.filemanager_airview_cover_width);
			itemHeight = mContext.getResources().getDimension(
					R.dimen.filemanager_airview_cover_height);
			// Folder covers scale only in the large grid, always by the portrait factor.
			if (mIsGridLarge) {
				itemHeight *= ITEM_PORTRAIT_SCALE;
				itemWidth *= ITEM_PORTRAIT_SCALE;
			}
		} else {
			leftRightMargin = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_note_leftright_margin);
			horizontalItemGap = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_horizontal_note_item_gap);
			topbottomMargin = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_note_margin_topbottom);
			verticalItemGap = (int) mContext.getResources().getDimension(
					R.dimen.filemanager_airview_note_vertical_item_gap);
			if (mPageOrientation == 0) { // portrait page
				if (mItemList.isLocked) {
					itemWidth = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_locked_cover_width);
					itemHeight = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_locked_cover_height);
				} else {
					itemWidth = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_thumbnail_width);
					itemHeight = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_thumbnail_height);
				}
			} else {
				if (mItemList.isLocked) {
					itemWidth = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_locked_cover_width);
					itemHeight = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_locked_cover_height);
				} else {
					// Landscape pages swap the thumbnail width and height resources, so the cell
					// is wider than it is tall.
					itemHeight = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_thumbnail_width);
					itemWidth = mContext.getResources().getDimension(
							R.dimen.filemanager_airview_thumbnail_height);
				}
			}
			if (mIsGridLarge) {
				if (mPageOrientation == 0) { // portrait page
					itemHeight *= ITEM_PORTRAIT_SCALE;
					itemWidth *= ITEM_PORTRAIT_SCALE;
				} else {
					/* locked note cover keeps the portrait scale */
					if ( mItemList.isLocked ) {
						itemHeight *= ITEM_PORTRAIT_SCALE;
						itemWidth *= ITEM_PORTRAIT_SCALE;
					} else {
						itemHeight *= ITEM_LANDSCAPE_SCALE;
						itemWidth *= ITEM_LANDSCAPE_SCALE;						
					}
				}
			}
		}
		
		int columnCount, rowCount;
		// Fewer items than columns shrinks the grid: 2 items with 3 columns give a 2-column popup.
		if (mItemCount >= mPageColumnMax) {
			columnCount = mPageColumnMax;
		} else {
			columnCount = mItemCount;
		}		
		
		// More items than fit on one page use full page height, since later pages share the same
		// popup size. Otherwise the rows needed for mItemCount are counted.
		if (mItemCount > mPageItemMax) {//page case
			rowCount = mPageItemMax / mPageColumnMax;
		} else { // file case
			rowCount = mItemCount / mPageColumnMax;
		}		
		
		// This adds the partial last row on a single page. With 5 items, 6 per page and 3 columns,
		// 5 / 3 = 1 and 5 % 3 = 2, so there are 2 rows. With 6 items there are exactly 2 rows and
		// no increment.
		if (mItemCount < mPageItemMax && (mItemCount >= mPageItemMax || mItemCount % mPageColumnMax != 0)) {
			rowCount++;
		}
		
		int gridviewLeftRightPadding = (int) mContext.getResources().getDimension(R.dimen.filemanager_gridview_arivew_left_right_padding);
		int gridviewItemPadding_top = (int)mContext.getResources().getDimension(R.dimen.filemanager_gridview_item_padding_top);		
		int indicator_height = (int)mContext.getResources().getDimension(R.dimen.filemanager_indicator_height);
		int note_actionbar_height = 0;
		// The action bar height feeds only topPositionMarginValue, which decides whether the popup
		// is placed against the top edge of the hovered view.
		if(mFileManagerMode.getOperationMode() == 14) {
			note_actionbar_height = (int)mContext.getResources().getDimension(R.dimen.note_actionbar_view_layout_height);
		} else {
			note_actionbar_height = (int)mContext.getResources().getDimension(R.dimen.filemanager_actionbar_height);
		}
		
		// Width is margin + columns × cell + gaps between columns. For example, margin 20, 3 cells
		// of 100 and gaps of 10 give 20 + 300 + 20 = 340 px.
		float distance = leftRightMargin;		
		distance += columnCount * itemWidth + (columnCount - 1) * horizontalItemGap;		
		int popupWindowWidth = (int)distance;
		setWidth(popupWindowWidth);
		
		// Height follows the same pattern with rows, the vertical gap and the top/bottom margin.
		distance = topbottomMargin;		
		distance += rowCount * itemHeight + (rowCount - 1) * verticalItemGap;		
		int popupWindowHeight = (int)distance;
		setHeight(popupWindowHeight);
		
		int gridviewPaddingLeft;
		int gridviewPaddingRight;
		int gridviewPaddingTop;
		int airViewPopupLeftMarginByListViewMode;
		int airViewPopupTopBottomMargin;
		int leftPositionMarginValue;
		int rightPositionMarginValue;
		int topPositionMarginValue;
		int bottomPositionMarginValue;
		int parenHoverViewCenterX;
		int parenHoverViewCenterY;
		
		gridviewPaddingLeft = (int)mContext.getResources().getDimension(
				R.dimen.filemanager_gridview_padding_left);
		gridviewPaddingRight = (int)mContext.getResources().getDimension(
				R.dimen.filemanager_gridview_padding_Right);	
		gridviewPaddingTop = (int)mContext.getResources().getDimension(
				R.dimen.filemanager_gridview_padding_top);
		airViewPopupLeftMarginByListViewMode = (int)mContext.getResources().getDimension(
				R.dimen.filemanager_airview_popup_left_margin_by_listview_mode);
		airViewPopupTopBottomMargin = (int)mContext.getResources().getDimension(
					R.dimen.filemanager_airview_popup_topbottom_margin);
		// These thresholds mark the zones near the screen edges where a centred popup would not
		// fit. Each zone extends one hovered-view width or height from the edge, plus the list
		// padding and bars.
		leftPositionMarginValue = gridviewPaddingLeft + mHoverViewRect.width();
		rightPositionMarginValue = mScreenWidth - (mHoverViewRect.width()+ gridviewPaddingRight);
		topPositionMarginValue = indicator_height + note_actionbar_height + gridviewPaddingTop + mHoverViewRect.height();
		bottomPositionMarginValue = mScreenHeight - gridviewItemPadding_top - mHoverViewRect.height();

		parenHoverViewCenterX = mHoverViewRect.left + (mHoverViewRect.width()/2);
		parenHoverViewCenterY = mHoverViewRect.top + (mHoverViewRect.height()/2);
		
		// A centre exactly equal to a threshold matches no branch, so mPosX keeps the hovered
		// view's left edge. Each branch also picks the animation style that grows from the
		// matching side.
		if (mIsGridView) {
			if (mItemCount <= 1) {
				mPosX = parenHoverViewCenterX - (popupWindowWidth / 2);
				/* HoverViewAnimationCenter is to fit center of grid view item */
				setAnimationStyle(R.style.HoverViewAnimationCenter);
			} else if (parenHoverViewCenterX < leftPositionMarginValue) {
				mPosX = gridviewLeftRightPadding;
				/* HoverViewAnimationLeft is to fit left of grid view item */
				setAnimationStyle(R.style.HoverViewAnimationLeft);
			} else if (parenHoverViewCenterX > leftPositionMarginValue
					&& parenHoverViewCenterX < rightPositionMarginValue) {
				mPosX = parenHoverViewCenterX - (popupWindowWidth / 2);
				/* HoverViewAnimationCenter is to fit center of grid view item */
				setAnimationStyle(R.style.HoverViewAnimationCenter);
			} else if (parenHoverViewCenterX > rightPositionMarginValue) {
				mPosX = mScreenWidth - gridviewLeftRightPadding - popupWindowWidth;
				/* HoverViewAnimationRight is to fit right of grid view item */
				setAnimationStyle(R.style.HoverViewAnimationRight);
			}
		} else {
			mPosX = airViewPopupLeftMarginByListViewMode;
			setAnimationStyle(R.style.HoverViewAnimationLeft);
		}
		
		// Near the top, the popup's top follows the hovered view, or sits under the action bar
		// when the view is scrolled partly off-screen (negative top). Near the bottom, its bottom
		// follows the view's bottom. In between, it is centred on the view. As with X, an exact
		// threshold value leaves mPosY at the view's top.
		if (parenHoverViewCenterY < topPositionMarginValue) {
			if (mHoverViewRect.top >= 0) {
				mPosY = mHoverViewRect.top - airViewPopupTopBottomMargin;
			} else {
				mPosY = note_actionbar_height - airViewPopupTopBottomMargin;
			}
		}  else if (parenHoverViewCenterY > topPositionMarginValue && parenHoverViewCenterY < bottomPositionMarginValue) {
			mPosY = parenHoverViewCenterY - (popupWindowHeight / 2); // pos y center
		} else if (parenHoverViewCenterY	> bottomPositionMarginValue) {
			mPosY = mHoverViewRect.bottom - popupWindowHeight + airViewPopupTopBottomMargin;

		}
	}
	
	/**
	 * Left-push animations for moving forward. moveToPreviousView uses the right-push pair for
	 * moving back.
	 */
	private void moveToNextView() {
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        mViewFlipper.showNext();
	}
	
	private void moveToPreviousView() {
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
        mViewFlipper.showPrevious();
	}
	
	/**
	 * Runs off the main thread. For each item it decodes the cached thumbnail file, or the default
	 * background when there is no path or the file is missing, and stores it under the item index.
	 * Thumbnail path lookups use page 0 of each sub-note for folders and page i for notes.
	 */
	private void imageLoading() {
		mImageLoadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inPurgeable = true;
				for (int i = 0; i < mItemCount; i++) {
					Bitmap bm = null;
					String path = null;
					String filepath = null;
					if (mIsFolder) {
						filepath = mItemList.mSubFolderDisplayList.get(i).paths;						
						
						path = ThumbDbManager.loadThumbnailPath(mContext, filepath, 0);
						if (path != null) {
							bm = BitmapFactory.decodeFile(path, option);
						} else {
							bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_thumbnail_00);
						}
						setThumbnailImage(bm, i);
					} else {
						int imgViewWidth = 0;
						int imgViewHeight = 0;
						int heightCorp = 0;

						filepath = mPath;
						path = ThumbDbManager.loadThumbnailPath(mContext, filepath, i);
						if (path != null) {
							File pFile = new File(path);
							if (pFile.exists()) {
								bm = BitmapFactory.decodeFile(path, option);
							}
						}
						
						if (bm == null) {
							bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_thumbnail_00);
						}
						// Portrait thumbnails are cropped from the top to the preview cell's
						// aspect ratio, and never taller than the bitmap. Landscape thumbnails are
						// copied whole.
						boolean isLandscapeThumbnail = false;
						if (bm.getWidth() > bm.getHeight()) {
							isLandscapeThumbnail = true;
						}
						heightCorp = bm.getHeight();
						if (mIsGridLarge) {
							imgViewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_width_large);
							imgViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_height_large);
						} else {
							imgViewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_width);
							imgViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_height);
						}
						if (imgViewWidth != 0 && imgViewHeight != 0) {
							if (!isLandscapeThumbnail) {
								// For a 200×400 bitmap and a 100×150 cell, heightCorp = 200 × 150
								// / 100 = 300, so the top 200×300 is kept.
								heightCorp = bm.getWidth() * imgViewHeight / imgViewWidth;
								if (heightCorp > bm.getHeight()) {
									heightCorp = bm.getHeight();
								}
							}
						}
						if (isLandscapeThumbnail) {
							bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
						} else {
							bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), heightCorp);
						}
						
						setThumbnailImage(bm, i); //insert Cache Image						
					}
					// For long lists, START is posted right after item 9 is cached, so the first
					// page (at most 6 items) can be built while decoding continues.
					if ((mItemCount > FILEMANAGER_PREVIEW_DISPLAY_MAX) && (i == FILEMANAGER_PREVIEW_DISPLAY_MAX)) {
						sendInnerHandlerMsg(FILEMANAGER_PREVIEW_START, -1, 0, false, null);
					}
					// Stops once dismiss has cleared the thread field. The START check above still
					// runs for the current item first.
					if (mImageLoadingThread != Thread.currentThread()) {
						break;
					}
				}
				// Short lists post START only after every item has been decoded; a stopped loop
				// still reaches this post.
				if (mItemCount <= FILEMANAGER_PREVIEW_DISPLAY_MAX) {
					sendInnerHandlerMsg(FILEMANAGER_PREVIEW_START, -1, 0, false, null);
				}
			}
		}, "THREAD_AIRVIEW_GET_THUMBNAIL");		
		mImageLoadingThread.start();
	}
	
	/**
	 * Builds page index as a table of up to mPageItemMax cells, covering items index ×
	 * mPageItemMax onward. Each cell's default image is tagged with its overall item index for
	 * itemTouchListener. A locked note instead gets one cover cell.
	 */
	private View createPage(int index) {
		int j = 0;
		int pos = index * mPageItemMax;
		View convertView = null;
		boolean isNoteLock = FileInfo.getInstance().isLocked(mItemList);
		
		if ( ! mIsFolder && ! isNoteLock ) {
			convertView = mInflater.inflate(R.layout.filemanager_airview_note_grid, null);
			mTableLayout = (TableLayout)convertView.findViewById(R.id.tableLayout_note_airview);
			mTableLayout.setOnTouchListener(layoutTouchListener);
		} else {
			convertView = mInflater.inflate(R.layout.filemanager_airview_folder_grid, null);
			mTableLayout = (TableLayout)convertView.findViewById(R.id.tableLayout_folder_airview);
			mTableLayout.setOnTouchListener(layoutTouchListener);
		}
		
		int minCount;
		// Number of items on this page. With 8 items, 6 per page and page 1, pos = 6 and minCount
		// = 2.
		if ((mItemCount - pos) >= mPageItemMax) {
			minCount = mPageItemMax;
		} else {
			minCount = mItemCount - pos;
		}
		
		View itemView;
		if (mIsFolder || ! isNoteLock) {
			// Cells are filled row by row, so cell j maps to item pos + j. The method returns as
			// soon as the page's last item is placed, adding the partial row first.
			for (int row = 0; row < mPageItemMax / mPageColumnMax; row++) {
				TableRow tableRow = new TableRow(mContext);
				for (int column = 0; column < mPageColumnMax; column++) {
					j = mPageColumnMax * row + column;
					if (mIsFolder) {
						Folder.DisplayListItem subItem = mItemList.mSubFolderDisplayList.get(pos + j);
						if (mIsGridLarge) {
							itemView = mInflater.inflate(R.layout.filemanager_airview_folder_grid_row_large, null);
						} else {
							itemView = mInflater.inflate(R.layout.filemanager_airview_folder_grid_row, null);
						}
						mLayoutAirViewFolder			= (FrameLayout) itemView.findViewById(R.id.frameLayout_airview_cover);
						imageViewCover                  = (ImageView) itemView.findViewById(R.id.imageView_airview_cover_bg);
						imageViewLocked                 = (ImageView) itemView.findViewById(R.id.imageView_airview_lock_icon);
						imageViewInsertCover            = (ImageView) itemView.findViewById(R.id.imageView_airview_insert_cover_image);
						imageViewCustomCover            = (ImageView) itemView.findViewById(R.id.imageView_airview_custom_cover_image);
						imageViewSnbCustomCover			= (ImageView) itemView.findViewById(R.id.imageView_airview_snb_custom_cover_image);
						imageViewDefault                = (ImageView) itemView.findViewById(R.id.imageView_airview_default);
						textViewCoverTitle              = (TextView)  itemView.findViewById(R.id.textView_airview_cover_title);
						
						boolean isLock = FileInfo.getInstance().isLocked(subItem);
						int coverType = CoverInfo.getCoverType(subItem, isLock);
						int textColor;
						// Cover types of 10 and above select entry coverType - 10 of the
						// cover_item_image array. Lower types use a white editable cover with a
						// custom or SNB image loaded from file.
						if (coverType >= 10) {
							int resId = mCoverImageArray.getResourceId(coverType - 10, 0);

							textColor = mCoverInfo.getTitleColor(resId);
							imageViewCover.setVisibility(View.GONE);
							imageViewCustomCover.setVisibility(View.GONE);
							imageViewSnbCustomCover.setVisibility(View.GONE);
							imageViewInsertCover.setImageResource(resId);
							if ( isLock ) {
								imageViewLocked.setVisibility(View.VISIBLE);
							} else {
								imageViewLocked.setVisibility(View.GONE);
							}
						} else {
							textColor = mCoverInfo.getTitleColor(R.drawable.thumbnail_user_edit_cover_white);
							imageViewInsertCover.setVisibility(View.GONE);

							if ( coverType == 8 ) { // snb cover
								imageViewCustomCover.setVisibility(View.GONE);
								imageViewSnbCustomCover.setVisibility(View.VISIBLE);

								if ( isLock ) {
									imageViewSnbCustomCover.setImageResource(R.drawable.bg_thumbnail_00);
								} else {
									mSnbCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://" + SnbUnzip.getSnbThumbnailName(subItem.paths), 
											imageViewSnbCustomCover, mSnbCustomCoverImageLoader.getDisOptions(), mSnbCustomCoverImageLoader.getSnbUnzipListener());
								}
							} else {
								imageViewCustomCover.setVisibility(View.VISIBLE);
								imageViewSnbCustomCover.setVisibility(View.GONE);

								mCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(subItem.mThumbnailBaseName, -1), 
										imageViewCustomCover, mCustomCoverImageLoader.getDisOptions());
							}

							if ( isLock ) {
								imageViewLocked.setVisibility(View.VISIBLE);
							} else {
								imageViewLocked.setVisibility(View.GONE);
							}

							imageViewCover.setImageResource(R.drawable.thumbnail_user_edit_cover_white);
						}
						textViewCoverTitle.setText(mItemList.mSubFolderDisplayList.get(pos + j).name);
						textViewCoverTitle.setTextColor(mContext.getResources().getColor(textColor));

						LinearLayout.LayoutParams folderCoverImageParam = (LinearLayout.LayoutParams) mLayoutAirViewFolder.getLayoutParams();

						// Margins are set only on cells after the first column and first row, so
						// they act as gaps between cells, not as an outer border.
						if (column > 0) {
							int margin_time = (int) mContext.getResources().getDimension(
									R.dimen.filemanager_gridview_airview_folder_coverimage_margin);
							folderCoverImageParam.leftMargin = margin_time;
						}
						if (row > 0) {
							int margin = (int) mContext.getResources().getDimension(
									R.dimen.filemanager_airview_folder_vertical_item_gap);
							folderCoverImageParam.topMargin = margin;
						}
						mLayoutAirViewFolder.setLayoutParams(folderCoverImageParam);
					} else {		
						boolean isLock = mItemList.isLocked;
						if (mIsGridLarge) {
							itemView = mInflater.inflate(R.layout.filemanager_airview_note_grid_row_large, null);
						} else {
							itemView = mInflater.inflate(R.layout.filemanager_airview_note_grid_row, null);
						}
						mLayoutAirViewNote    = (FrameLayout) itemView.findViewById(R.id.frameLayout_airview_thumbnail);		
						imageViewInsertCover  = (ImageView)   itemView.findViewById(R.id.imageView_airview_thumbnail_image);
						imageViewDefault      = (ImageView)   itemView.findViewById(R.id.imageView_airview_thumbnail_default);
						imageViewPageIndex	  = (ImageView)   itemView.findViewById(R.id.imageView_airview_page_index);
						
						// Looks up the thumbnail decoded for item pos + j. It is null if the
						// loader has not reached that item yet.
						Bitmap bitmap = getThumbnailImage(index, j);
						
						imageViewInsertCover.setImageBitmap(bitmap);
						
						// mPageIndexMgr exists only for unlocked notes. Its colour string for the
						// page becomes a colour bar drawable, or the transparent colour when it is
						// blank or unknown.
						if(mPageIndexMgr != null) {
							String color = mPageIndexMgr.getPageIndexColor(pos + j);
							int colorBarId = convertStrToColorBarId(color);
							imageViewPageIndex.setImageResource(colorBarId);
						}
						
						LinearLayout.LayoutParams thumbnailImageParam = (LinearLayout.LayoutParams) mLayoutAirViewNote.getLayoutParams();
						
						float w;
						float h;
						if (mPageOrientation == 0) { // portrait page
							w = mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_width);
							h = mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_height);
							if (mIsGridLarge) {
								w *= ITEM_PORTRAIT_SCALE;
								h *= ITEM_PORTRAIT_SCALE;
							}
						} else { // Landscape
							h = mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_width);
							w = mContext.getResources().getDimension(R.dimen.filemanager_airview_thumbnail_height);
							if (mIsGridLarge) {
								w *= ITEM_LANDSCAPE_SCALE;
								h *= ITEM_LANDSCAPE_SCALE;
							}
						}
						if (column > 0) {
							int margin = (int) mContext.getResources().getDimension(
									R.dimen.filemanager_gridview_airview_note_coverimage_margin);
							thumbnailImageParam.leftMargin = margin;
						}
						if (row > 0) {
							int margin = (int) mContext.getResources().getDimension(
									R.dimen.filemanager_gridview_airview_folder_coverimage_margin);
							thumbnailImageParam.topMargin = margin;
						}
						thumbnailImageParam.width = (int)w;
						thumbnailImageParam.height = (int)h;
						mLayoutAirViewNote.setLayoutParams(thumbnailImageParam);			
						if (isLock) {
							mLayoutViewPager.setVisibility(View.GONE);
						}
					}
					
					imageViewDefault.setTag(Integer.valueOf(pos + j));
					imageViewDefault.setOnTouchListener(itemTouchListener);
					tableRow.addView(itemView);
					// Stops at the last item of this page. With minCount 2, this fires at j = 1,
					// after the first row's second cell.
					if (minCount - 1 <= j) {
						mTableLayout.addView(tableRow);
						return convertView;
					}
				}
				mTableLayout.addView(tableRow);
			}
			return convertView;
		}
		
		/* Locked note: show its cover only */
		int coverType = CoverInfo.getCoverType(mItemList, isNoteLock);
		if (mIsGridLarge) {
			itemView = mInflater.inflate(R.layout.filemanager_airview_folder_grid_row_large, null);
		} else {
			itemView = mInflater.inflate(R.layout.filemanager_airview_folder_grid_row, null);
		}
		mLayoutAirViewFolder			= (FrameLayout) itemView.findViewById(R.id.frameLayout_airview_cover);
		imageViewCover                  = (ImageView) itemView.findViewById(R.id.imageView_airview_cover_bg);
		imageViewLocked                 = (ImageView) itemView.findViewById(R.id.imageView_airview_lock_icon);
		imageViewInsertCover            = (ImageView) itemView.findViewById(R.id.imageView_airview_insert_cover_image);
		imageViewCustomCover            = (ImageView) itemView.findViewById(R.id.imageView_airview_custom_cover_image);
		imageViewSnbCustomCover			= (ImageView) itemView.findViewById(R.id.imageView_airview_snb_custom_cover_image);
		imageViewDefault                = (ImageView) itemView.findViewById(R.id.imageView_airview_default);
		textViewCoverTitle              = (TextView)  itemView.findViewById(R.id.textView_airview_cover_title);
		imageViewInsertCover.setScaleType(ImageView.ScaleType.FIT_XY);
		
		int textColor;
		if (coverType >= 10) {
			int resId = mCoverImageArray.getResourceId(coverType - 10, 0);
			textColor = mCoverInfo.getTitleColor(resId);
			imageViewCustomCover.setVisibility(View.GONE);
			imageViewInsertCover.setImageResource(resId);
		} else {
			textColor = mCoverInfo.getTitleColor(R.drawable.thumbnail_user_edit_cover_white);
			imageViewCustomCover.setVisibility(View.VISIBLE);
			mCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(mItemList.mThumbnailBaseName, -1), 
					imageViewCustomCover, mCustomCoverImageLoader.getDisOptions());
			imageViewInsertCover.setImageResource(R.drawable.thumbnail_user_edit_cover_white);
		}
		imageViewSnbCustomCover.setVisibility(View.GONE);
		imageViewCover.setVisibility(View.GONE);
		imageViewLocked.setVisibility(View.VISIBLE);
		textViewCoverTitle.setText(mItemList.name);
		textViewCoverTitle.setTextColor(mContext.getResources().getColor(textColor));
		
		// j is still 0 here, so the single cover is tagged with item index pos.
		imageViewDefault.setTag(Integer.valueOf(pos + j));
		imageViewDefault.setOnTouchListener(itemTouchListener);
		mTableLayout.addView(itemView);
		
		return convertView;
	}

	/**
	 * A negative move (finger moving left) requests the next page, unless it is already the last
	 * page. A zero or positive move requests the previous page, unless it is already the first.
	 * Any queued move in the opposite direction is cancelled, and a move already pending in the
	 * same direction is not queued twice.
	 */
	private void movePageView(float xLayoutTouchMove) {
		if (xLayoutTouchMove < 0) {			
			if (mPagePosition < mPageCount - 1) {
				if (mHandler != null && mHandler.hasMessages(FILEMANAGER_PREVIEW_MOVE_PREVIOUS)) {
					mHandler.removeMessages(FILEMANAGER_PREVIEW_MOVE_PREVIOUS);
				}
				if (mHandler != null && ! mHandler.hasMessages(FILEMANAGER_PREVIEW_MOVE_NEXT)) {
					sendInnerHandlerMsg(FILEMANAGER_PREVIEW_MOVE_NEXT, -1, 0, false, null);
				}
			}			
		} else { // touch previous move
			if (mPagePosition != 0) {				
				if (mHandler != null && mHandler.hasMessages(FILEMANAGER_PREVIEW_MOVE_NEXT)) {
					mHandler.removeMessages(FILEMANAGER_PREVIEW_MOVE_NEXT);
				}
				if (mHandler != null && ! mHandler.hasMessages(FILEMANAGER_PREVIEW_MOVE_PREVIOUS)) {
					sendInnerHandlerMsg(FILEMANAGER_PREVIEW_MOVE_PREVIOUS, -1, 0, false, null);
				}
			}
		}
	}
	
	/**
	 * Builds pages lazily on first visit. An existing child at that position is reused.
	 */
	private void initFolderPageView(int pos) {
		if (mViewFlipper.getChildAt(pos) == null) {
			View page = createPage(pos);
			mViewFlipper.addView(page, pos);
		}
	}

	/**
	 * Maps the twelve PageIndexManager.INDEXCOLOR strings to colour bar drawables in order. Null,
	 * empty or unmatched strings map to the transparent colour resource.
	 */
	private int convertStrToColorBarId(String color) {
		int colorBarID = R.color.color_transparent;
		
		if(color == null || color.isEmpty()) {
			return colorBarID;
		}
		
		if(color.equals(PageIndexManager.INDEXCOLOR[0])) {
			colorBarID = R.drawable.snote_colorbar_01;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[1])) {
			colorBarID = R.drawable.snote_colorbar_02;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[2])) {
			colorBarID = R.drawable.snote_colorbar_03;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[3])) {
			colorBarID = R.drawable.snote_colorbar_04;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[4])) {
			colorBarID = R.drawable.snote_colorbar_05;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[5])) {
			colorBarID = R.drawable.snote_colorbar_06;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[6])) {
			colorBarID = R.drawable.snote_colorbar_07;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[7])) {
			colorBarID = R.drawable.snote_colorbar_08;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[8])) {
			colorBarID = R.drawable.snote_colorbar_09;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[9])) {
			colorBarID = R.drawable.snote_colorbar_10;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[10])) {
			colorBarID = R.drawable.snote_colorbar_11;
		} else if(color.equals(PageIndexManager.INDEXCOLOR[11])) {
			colorBarID = R.drawable.snote_colorbar_12;
		} 
		
		return colorBarID;
	}
	
	/**
	 * The key is mPageItemMax × page + cell, matching the item index used when caching. Page 1,
	 * cell 2, with 6 per page, gives key 8.
	 */
	private Bitmap getThumbnailImage(int pos, long index) {
		long thumbImageIndex = (mPageItemMax * pos) + index;
		return sThumbnailCache.get(thumbImageIndex);
	}
	
	private void setThumbnailImage(Bitmap bitmap, long index) {
		sThumbnailCache.put(index, bitmap);
	}
	
	/**
	 * Releases only the map's references, so later lookups return null.
	 */
	private void clearThumbnailCache() {
		if (sThumbnailCache != null) {
			sThumbnailCache.clear();
		}
	}
	
	/**
	 * Shows the popup at the origin initDraw computed, anchored to its own content view's window.
	 */
	public void displayAirViewLayout() {
		showAtLocation(mAirViewNote, Gravity.NO_GRAVITY, mPosX, mPosY);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Queues the first FINISH check 400 ms after showing. The popup closes then unless a hover
		// enter has removed that message, or the state flags keep it open.
		super.showAtLocation(parent, gravity, x, y);
		/* Check for dismissing once the show animation time has passed */
		sendInnerHandlerMsg(FILEMANAGER_PREVIEW_FINISH, -1, FILEMANAGER_PREVIEW_ANIMATION_TIME, true, null);
	}
	
	@Override
	public void dismiss() {
		mImageLoadingThread = null;
		mHoverAction = HOVER_ACTION_EXIT;
		clearThumbnailCache();
		if(mConfigScreenOffReceiver != null) {
			try {				
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered. That exception is printed, and the field stays non-null.
				mContext.unregisterReceiver(mConfigScreenOffReceiver);
				mConfigScreenOffReceiver = null;
			} catch(IllegalArgumentException ie) {
				ie.printStackTrace();
			}
		}
		if(mPageIndexMgr != null) {
			mPageIndexMgr.destruct();
			mPageIndexMgr = null;
		}
		if(mCoverImageArray != null) {
			mCoverImageArray.recycle();
			mCoverImageArray = null;
		}
		
		// Closes the window only while it is showing; any exception from closing is swallowed.
		try {
			if (isShowing()) {
				super.dismiss();
			}
		} catch(Exception ex){
			
		}
		if(mHandler != null) {
			mHandler.removeMessages(FILEMANAGER_PREVIEW_MOVE_NEXT);
			mHandler.removeMessages(FILEMANAGER_PREVIEW_MOVE_PREVIOUS);
			mHandler = null;
		}
	}
	
	/**
	 * Central message sender. With arg1 == -1 and no object it sends an empty message; otherwise a
	 * Message carries arg1 and obj. A millis of 0 sends immediately; a positive millis is a delay
	 * when runFirst is true and an absolute uptime when false; a negative millis sends nothing.
	 */
	private void sendInnerHandlerMsg(int what, int arg1, long millis, boolean runFirst, Object object) {
		if (mHandler == null) {
			if (mContext != null) {
				mHandler = new AirViewPopupInnerHandler(this, 
						mContext.getMainLooper());
			}
		}
		
		if (mHandler != null) {
			if ((-1 == arg1) && (null == object)) {
				if (0 == millis) {
					mHandler.sendEmptyMessage(what);
				} else {
					if (0 < millis && runFirst) {
						mHandler.sendEmptyMessageDelayed(what, millis);
					} else if (0 < millis && !runFirst){
						mHandler.sendEmptyMessageAtTime(what, millis);
					}
				}
			} else {
				Message msg = new Message();
				msg.what = what;
				msg.arg1 = arg1;
				msg.obj = object;
				
				if (0 == millis) {
					mHandler.sendMessage(msg);
				} else {
					if (0 < millis && runFirst) {
						mHandler.sendMessageDelayed(msg, millis);
					} else if (0 < millis && !runFirst){
						mHandler.sendMessageAtTime(msg, millis);
					}
				}
			}
		}
	}
	
	public void setOnThumbnailcompleteListener(OnThumbnailCompleteListener listener) {
		mBitmapCompleteListener = listener;					
	}
	
	public void setOnFileManagerInterface(MainHomeInterface listener) {
		mInterface = listener;
	}
	
	/**
	 * Dispatches messages back to the popup obtained from getWeakRef, and drops them when that
	 * returns null. ONCLICK carries the item index in arg1 and the folder path in obj, and is
	 * ignored without a path.
	 */
	private static class AirViewPopupInnerHandler extends InnerHandler<AirViewPopup> {
		public AirViewPopupInnerHandler(AirViewPopup dialog) {
			super(dialog);
		}
		
		public AirViewPopupInnerHandler(AirViewPopup dialog, Looper looper) {
			super(dialog, looper);
		}

		@Override
		public void handleMessage(Message msg) {
			AirViewPopup activity = getWeakRef();
			if (activity != null) {
				switch (msg.what) {
				case FILEMANAGER_PREVIEW_START:
					activity.handlePreviewStart();
					break;
				case FILEMANAGER_PREVIEW_MOVE_PREVIOUS:
					activity.handlePreviewMovePrevious();
					break;
				case FILEMANAGER_PREVIEW_MOVE_NEXT:
					activity.handlePreviewMoveNext();
					break;
				case FILEMANAGER_PREVIEW_FINISH:
					activity.handlePreviewFinish();
					break;
				case FILEMANAGER_PREVIEW_ONCLICK:
					int index = msg.arg1;
					String listFolderPath = (String)msg.obj;
					if (listFolderPath != null) {
						activity.handlePreviewOnClick(index, listFolderPath);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Runs on the handler's looper, so the first page is built off the loader thread.
	 * mBitmapCompleteListener must be set before START is processed.
	 */
	private void handlePreviewStart() {
		if (mImageLoadingThread == null) {
			return;
		}
		mPagePosition = 0;
		initFolderPageView(mPagePosition);
		mBitmapCompleteListener.onBitmapComplete(true);
	}
	
	/**
	 * movePageView has already checked the bounds, so the decrement stays at 0 or above.
	 */
	private void handlePreviewMovePrevious() {
		mPagePosition--;
		initFolderPageView(mPagePosition);
		moveToPreviousView();
	}
		
	private void handlePreviewMoveNext() {
		mPagePosition++;
		initFolderPageView(mPagePosition);
		moveToNextView();
	}
	
	/**
	 * Re-polls every 100 ms while the hover is flagged as not yet entered. While a touch or click
	 * is active, it does nothing; later touch or hover events queue a new check. Otherwise it
	 * closes the popup.
	 */
	private void handlePreviewFinish() {
		if (mHoverAction == HOVER_ACTION_NOT_ENTERED) {
			sendInnerHandlerMsg(FILEMANAGER_PREVIEW_FINISH, -1, FILEMANAGER_PREVIEW_FINISH_TIME, true, null);
			return;
		}

		if (mIsLayoutOn || mIsClickProcessing) {
			return;
		}
		
		dismiss();
	}
	
	/**
	 * Closes the preview first, then opens the chosen item. For a folder, the index picks a
	 * sub-note and its name plus extension. For a note, the name gets the .spd extension and the
	 * index becomes the page to open. SNB files are converted instead of opened directly.
	 */
	private void handlePreviewOnClick(int index, String listFolderPath) {
		mIsClickProcessing = false;
		dismiss();
		
		MainHomeNoteInfo noteInfo = new MainHomeNoteInfo();
		noteInfo.path = listFolderPath;
		if (mIsFolder) {
			noteInfo.name = mItemList.mSubFolderDisplayList.get(index).name + mItemList.mSubFolderDisplayList.get(index).extension;
			noteInfo.isLocked = mItemList.mSubFolderDisplayList.get(index).isLocked;
		} else {
			noteInfo.name = mItemList.name + ".spd";
			noteInfo.isLocked = mItemList.isLocked;
			noteInfo.pageIndex = index;
		}
		
		if(Common.isSnbFile(noteInfo.path + File.separator + noteInfo.name)) {
			ConvertToSpd mConvertToSpd = new ConvertToSpd(mContext, 17, noteInfo.path + noteInfo.name, noteInfo.path, null);
			mConvertToSpd.converting();
		} else {
			mInterface.startNoteActivity(noteInfo);
		}		
	}
	
	/**
	 * Drives the pointer icon and the close timer from the event image. Enter cancels a pending
	 * close and may give sound and haptic feedback. Exit cancels queued page moves, schedules a
	 * close in 100 ms unless one is pending, and clears mIsLayoutOn. It returns false so the event
	 * is not consumed.
	 */
	View.OnHoverListener mHoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_HOVER_MOVE:	
				updateHoveringIcon(HOVER_ICON_MORE);
				break;
			case MotionEvent.ACTION_HOVER_ENTER:
				if (mHoverAction != HOVER_ACTION_ENTER) {
					mHoverAction = HOVER_ACTION_ENTER;
					updateHoveringIcon(HOVER_ICON_MORE);
				}
				
				if (mHandler != null && mHandler.hasMessages(FILEMANAGER_PREVIEW_FINISH)) {
					mHandler.removeMessages(FILEMANAGER_PREVIEW_FINISH);
				}
				
				/* Finger air view sound and haptic feedback on models without S Pen */
				if (Settings.System.getInt(mContext.getContentResolver(), "finger_air_view_sound_and_haptic_feedback", 0) == 1
						&& Common.IsHKTWModel() && !Common.hasSPenFeature(mContext)) {
					AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
					if (audioManager != null && mTableLayout != null) {
						audioManager.playSoundEffect(13);
						mTableLayout.performHapticFeedback(9);
					}
				}
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				if (mHoverAction != HOVER_ACTION_EXIT) {
					mHoverAction = HOVER_ACTION_EXIT;
					updateHoveringIcon(HOVER_ICON_DEFAULT);
				}
				
				if (mHandler != null && mHandler.hasMessages(FILEMANAGER_PREVIEW_MOVE_NEXT)) {
					mHandler.removeMessages(FILEMANAGER_PREVIEW_MOVE_NEXT);								
				}

				if (mHandler != null && mHandler.hasMessages(FILEMANAGER_PREVIEW_MOVE_PREVIOUS)) {
					mHandler.removeMessages(FILEMANAGER_PREVIEW_MOVE_PREVIOUS);
	            }

				if (mHandler != null && !mHandler.hasMessages(FILEMANAGER_PREVIEW_FINISH)) {
					sendInnerHandlerMsg(FILEMANAGER_PREVIEW_FINISH, -1, FILEMANAGER_PREVIEW_FINISH_TIME, true, null);
				}
				if(mIsLayoutOn) {				
					mIsLayoutOn = false;
				}				
				break;					
			default:
				break;
			}
			return false;
		}
	};	
	
	/**
	 * Page-level swipe handling. DOWN records x and holds the popup open; UP flips the page when
	 * the horizontal travel is at least 100 px. Touching down at 300 and lifting at 150 gives move
	 * -150, which means the next page. Each MOVE queues another FINISH check, which does nothing
	 * while mIsLayoutOn is set.
	 */
	private final View.OnTouchListener layoutTouchListener = new View.OnTouchListener (){
		@Override
		public boolean onTouch(View view, final MotionEvent event) {
			boolean bTouch = true;
			final int action = event.getAction();			
			if (action == MotionEvent.ACTION_DOWN) {
				mIsLayoutOn = true;
				xLayoutTouchDown = event.getX();
			} else if (action == MotionEvent.ACTION_UP) {
				mIsLayoutOn = false;
				xLayoutTouchUp = event.getX();
				float move = xLayoutTouchUp - xLayoutTouchDown;
				int minimumFlick = 100;				
				// A move shorter than 100 px is not a flick here, and the event is reported as not
				// consumed.
				if (minimumFlick > Math.abs(move)) {
					bTouch = false;
				} else {
					movePageView(move);
					
				}
			} else {
				if (action == MotionEvent.ACTION_MOVE) {
					sendInnerHandlerMsg(FILEMANAGER_PREVIEW_FINISH, -1, FILEMANAGER_PREVIEW_FINISH_TIME, true, null);
				}
				bTouch = false;
			}
			return bTouch;
		};
	};
	
	/**
	 * Per-cell touch handling. A short UP counts as a tap on the cell whose tag holds the item
	 * index; a long UP flips the page, as in layoutTouchListener.
	 */
	private final View.OnTouchListener itemTouchListener = new View.OnTouchListener (){
		@Override
		public boolean onTouch(final View view, final MotionEvent event) {
			boolean bTouch = true;
			final int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mIsLayoutOn = true;
				// A new DOWN clears any stale click flag, so an earlier cancelled animation cannot
				// keep the popup open for good.
				mIsClickProcessing = false;
				xLayoutTouchDown = event.getX();
				bTouch = true;
			} else if (action == MotionEvent.ACTION_UP) {
				mIsLayoutOn = false;
				xLayoutTouchUp = event.getX();
				float move = xLayoutTouchUp - xLayoutTouchDown;
				int minimumFlick = 100;
						
				if (minimumFlick > Math.abs(move)) {
					// Drops a pending click message, so only the latest tap is handled.
					mHandler.removeMessages(FILEMANAGER_PREVIEW_ONCLICK);
					view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
					int res;
					View parent = (View)view.getParent();
					if (parent != null) {
						String folderPath = null;
						if (mIsFolder) {
							// A folder passes its own path with a trailing slash. A note passes
							// its parent directory including the slash: "/a/b/n.spd" gives
							// "/a/b/".
							folderPath = mPath + "/";
						} else {
							int backslash = mPath.lastIndexOf("/");
							folderPath = mPath.substring(0, backslash+1);
						}
						res = (Integer)view.getTag();
						final String listFolderPath = folderPath; 
						final int index = res;
						// The cell shrinks to 90% over 150 ms as click feedback. The ONCLICK
						// message is sent only after the animation ends, delayed a further 70 ms.
						parent.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150L).setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								// Set at animation start so a FINISH check that lands during the
								// animation does not close the popup before the click is
								// delivered.
								mIsClickProcessing = true;
							}
							
							@Override
							public void onAnimationRepeat(Animator animation) {

							}
							
							@Override
							public void onAnimationEnd(Animator animation) {	
								view.animate().setListener(null);
								sendInnerHandlerMsg(FILEMANAGER_PREVIEW_ONCLICK, index, FILEMANAGER_PREVIEW_ONCLICK_TIME, true, listFolderPath);
							}
							
							@Override
							public void onAnimationCancel(Animator animation) {

							}
						});
					}
				} else {
					movePageView(move);
				}
			} else {
				if (action == MotionEvent.ACTION_MOVE) {
					sendInnerHandlerMsg(FILEMANAGER_PREVIEW_FINISH, -1, FILEMANAGER_PREVIEW_FINISH_TIME, true, null);
				}
				bTouch = false;
			}			
			return bTouch;
		}
	};

	/**
	 * Switches the hover pointer icon between the default and the "more" style. A failure, as where the
	 * device lacks the icon call, is printed and otherwise ignored.
	 */
	private void updateHoveringIcon(int icon_type) {
		try {
			// The pen hover icon is a device extension of PointerIcon, so it is looked up by name.
			PointerIcon.class.getMethod("setHoveringSpenIcon", int.class, int.class).invoke(null, icon_type, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
