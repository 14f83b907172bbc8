/*
 * A ViewFlipper that shows one list row's contents as pages of small thumbnails: the page images
 * of a note, or the covers of the notes inside a folder. initializeView computes how many pages
 * are needed, with 9 slots per page on tablet configurations and 5 otherwise, creates page layouts
 * as they are needed and fills the shown page through loadThumbnail. onTouchEvent turns a short
 * tap into an item click and a long horizontal drag into a page flip, filling the neighbouring
 * page before it slides in, and reports both to the FlingDetectorListener. setView, setItem,
 * setListener, setCoverimageArray and setCoverinfo must be called before initializeView, because
 * the paging code uses those fields without null checks. The paging code works on the flipper
 * found by setView, while the touch code flips this view itself.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.SnbUnzip;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;
import com.samsung.android.snote.control.ui.filemanager.airview.FlipperViewPopup;

import java.util.ArrayList;

public class ThumbnailViewFlipper extends ViewFlipper {
	private static final String TAG = "ThumbnailViewFlipper";

	/**
	 * Flipper whose children are the thumbnail pages. It is set by setView, and initializeView and
	 * loadThumbnail add children to it and read children from it.
	 */
	private ThumbnailViewFlipper mViewFlipper;
	private final LayoutInflater mLayoutInflater;
	private final Context mContext;
	/**
	 * Slots per page, either 9 or 5. The holder arrays have 9 entries, so this value must not
	 * exceed 9.
	 */
	private final int mItemCount;
	private final int mItemWidth;
	private final int mItemHeight;
	/**
	 * Icon types passed to PointerIcon.setHoveringSpenIcon: the default icon on hover exit, and
	 * the "more" icon while a thumbnail is hovered.
	 */
	private static final int HOVER_ICON_DEFAULT = 1;
	private static final int HOVER_ICON_MORE = 10;

	/**
	 * Item that is currently scaled by the press animation. It is cleared when the finger leaves
	 * that item or lifts, so the release animation runs only once.
	 */
	View mClickedView;
	/**
	 * Slot under the ACTION_DOWN position, or -1 when the down landed on a missing or hidden slot.
	 */
	private int mPressedIndex;
	private Folder.DisplayListItem mDisplayItem;
	private int mTotalPage;

	/**
	 * One loader for page thumbnails and one each for the custom cover and the snb custom cover,
	 * each built with the pixel size of its target image.
	 */
	private final UniversalImageLoader mUniversalImageLoader;
	private final UniversalImageLoader mCustomCoverImageLoader;
	private final UniversalImageLoader mSnbCustomCoverImageLoader;

	/**
	 * Views of one page, one entry per slot. Only the first mItemCount entries are filled, and the
	 * holder is stored as the page layout's tag so that later visits reuse its views.
	 */
	private static class ViewFlipperHolder {
		public FrameLayout [] item = new FrameLayout[9];
		public ImageView [] blank = new ImageView[9];
		public ImageView [] shadow = new ImageView[9];
		public ImageView [] thumbnail = new ImageView[9];
		public ImageView [] pageIndex = new ImageView[9];
		public FrameLayout [] noteCover = new FrameLayout[9];

		public ViewFlipperHolder() {
		}
	}

	/**
	 * Holder of the page that was most recently created or looked up. hasView, createChildView and
	 * loadThumbnail replace it, and onTouchEvent reads its slots, so it must belong to the page
	 * that is on screen when a touch arrives.
	 */
	ViewFlipperHolder mViewHolder;

	public interface OnThumbnailPathListener {
		String getThumbnailPath(String baseFilePath, int pageIndex);
	}

	private CoverInfo mCoverInfo;
	private TypedArray mCoverImageArray;
	/**
	 * Row position of this flipper in the list, passed back in every listener callback.
	 */
	private int mListViewPosition;
	private OperationMode mFileManagerMode;

	//Popup shown after hovering over a thumbnail for a while
	private FlipperViewPopup mAirPopup;
	/**
	 * Number of hover-move events since the last hover enter or exit.
	 */
	private int mDelayTime;
	private final View.OnHoverListener mFlipperViewHoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_HOVER_ENTER:
					updateHoveringIcon(HOVER_ICON_MORE);
					mDelayTime = 0;
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					updateHoveringIcon(HOVER_ICON_DEFAULT);
					mDelayTime = 0;
					break;
				case MotionEvent.ACTION_HOVER_MOVE:
					updateHoveringIcon(HOVER_ICON_MORE);
					// Enter and exit reset the counter to 0, and each move below 31 increments it.
					// The popup is therefore built on the 31st move event, when the counter reads
					// 30. The counter then becomes 31 and stays there, so no further popup is
					// built until the pointer leaves or re-enters.
					if (mDelayTime == 30) {
						// Any earlier popup reference is dropped, so a new popup is built for the
						// view being hovered, with the current item and listener.
						if(mAirPopup != null) {
							mAirPopup = null;
						}
						if (mAirPopup == null) {
							mAirPopup = new FlipperViewPopup(mContext, v, mDisplayItem, mFlingListener, mListViewPosition);
							if(!mAirPopup.isShowing()) {
								mAirPopup.displayFlipperViewPopup();
							}
						}

					}
					if (mDelayTime <= 30) {
						mDelayTime = mDelayTime + 1;
					}
					break;
				default:
					break;
			}
			// Every hover event is consumed, including actions this listener ignores.
			return true;
		}
	};

	/**
	 * The position argument is the list row. In onItemClick, the index is the absolute note or
	 * page number, which is the page number times mItemCount plus the slot number.
	 */
	public static interface FlingDetectorListener {
		void onFlingRightToLeft(int pos);
		void onFlingLeftToRight(int pos);
		void onItemClick(int pos, int index);
	}

	/**
	 * Horizontal travel in pixels that counts as a swipe. A travel below 20 is a click, and a
	 * travel from 20 to 99 triggers neither a click nor a swipe.
	 */
	private static final int HORIZONTAL_MIN_DISTANCE = 100;
	private float mDownX, mUpX;
	private ThumbnailViewFlipper.FlingDetectorListener mFlingListener;

	public ThumbnailViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);


		mContext = context;
		mListViewPosition = 0;

		mItemWidth = (int) mContext.getResources().getDimension(R.dimen.filemanager_listview_flipper_item_width);
		mItemHeight = (int) mContext.getResources().getDimension(R.dimen.filemanager_listview_flipper_item_height);

		// The slot count comes from a boolean resource, so the same layout gives 9 thumbnails per
		// page on tablet configurations and 5 on others.
		if(getResources().getBoolean(R.bool.tablet_config)) {
			mItemCount = 9;
		} else {
			mItemCount = 5;
		}

		mUniversalImageLoader = new UniversalImageLoader(mItemWidth, mItemHeight);
		mCustomCoverImageLoader = new UniversalImageLoader(
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_listview_flipper_item_custom_cover_width),
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_listview_flipper_item_custom_cover_height));
		mSnbCustomCoverImageLoader = new UniversalImageLoader(
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_listview_flipper_item_custom_cover_width),
				mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_listview_flipper_item_snb_custom_cover_height));

		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(FlingDetectorListener listener) {
		mFlingListener = listener;
	}

	/**
	 * Cover drawables, indexed by cover type minus 10 in loadThumbnail.
	 */
	public void setCoverimageArray(TypedArray arr) {
		mCoverImageArray = arr;
	}

	public void setCoverinfo(CoverInfo info) {
		mCoverInfo = info;
	}

	/**
	 * Looks up the flipper by R.id.viewFlipper under root. It must be called before
	 * initializeView, because mViewFlipper is used without a null check.
	 */
	public void setView(View root) {
		mViewFlipper = (ThumbnailViewFlipper) root.findViewById(R.id.viewFlipper);
	}

	public void setItem(Folder.DisplayListItem item) {
		mDisplayItem = item;
	}

	public void setOperationMode(OperationMode opMode) {
		mFileManagerMode = opMode;
	}

	public void initializeView(int listPosition, int viewFlipperPage) {
		// An empty folder, a note with no pages, or a locked note hides the flipper and skips all
		// loading. INVISIBLE keeps the row's layout space.
		if (mDisplayItem.isFolder) {
			if (mDisplayItem.noteCount == 0) {
				mViewFlipper.setVisibility(View.INVISIBLE);
				return;
			}else {
				mViewFlipper.setVisibility(View.VISIBLE);
			}
		}else {
			if (mDisplayItem.pageCountInNote == 0 || mDisplayItem.isLocked) {
				mViewFlipper.setVisibility(View.INVISIBLE);
				return;
			}else {
				mViewFlipper.setVisibility(View.VISIBLE);
			}
		}

		if (mDisplayItem.isFolder) {
			// This is ceiling division. For example, 12 notes with 5 per page gives (12 - 1) / 5 +
			// 1 = 3 pages, and 10 notes gives (10 - 1) / 5 + 1 = 2 pages.
			mTotalPage =  (mDisplayItem.noteCount - 1 ) / mItemCount + 1;
		}else {
			mTotalPage = (mDisplayItem.pageCountInNote - 1) / mItemCount + 1;
		}
		mListViewPosition = listPosition;
		// The page is stored on the item rather than in this view, so swipes continue from the
		// page the row showed before it was rebound.
		mDisplayItem.mCurViewFliiperPage = viewFlipperPage;

		// Clears the in and out animations so that setDisplayedChild restores the page without a
		// slide.
		clearAnimation();

		// hasView also points mViewHolder at the existing page when it finds one. If the page is
		// missing, a single page is appended, and loadThumbnail appends any further pages it still
		// needs.
		if(hasView(mDisplayItem.mCurViewFliiperPage) == null) {
			createChildView();
		}

		loadThumbnail(viewFlipperPage);
		mViewFlipper.setDisplayedChild(viewFlipperPage);
	}

	private void loadThumbnail(int page) {

		//Number of items shown on this page; fewer on the last page
		int startIndex = page * mItemCount;
		// startIndex and endIndex are absolute note or page numbers for this page's slots. For
		// example, page 2 with 5 slots per page covers numbers 10 to 14.
		int endIndex = startIndex + mItemCount;

		int numOfNoteOrPage;
		if (isLastPage(page)) {
			if (mDisplayItem.isFolder) {
				// A remainder of 0 means the last page is full. For example, with 5 per page, 12
				// notes leave 2 slots on the last page, and 10 notes leave 5.
				numOfNoteOrPage = mDisplayItem.noteCount % mItemCount;
				if (mDisplayItem.noteCount > 0 && numOfNoteOrPage == 0) {
					numOfNoteOrPage = mItemCount;
				}
			}else {
				numOfNoteOrPage = mDisplayItem.pageCountInNote % mItemCount;
				if (mDisplayItem.pageCountInNote > 0 && numOfNoteOrPage == 0) {
					numOfNoteOrPage = mItemCount;
				}
			}
		}else {
			numOfNoteOrPage = mItemCount;
		}

		LinearLayout viewGroup = null;
		// Each createChildView call appends one page at the end. The loop therefore keeps
		// appending until a child exists at index page, and then adopts that page's holder.
		while(viewGroup == null) {
			viewGroup = (LinearLayout) mViewFlipper.getChildAt(page);
			if(viewGroup == null) {
				createChildView();
			} else {
				mViewHolder = (ViewFlipperHolder) viewGroup.getTag();
			}
		}

		if(viewGroup != null) {
			// The note branch shows page images. The folder branch below shows the covers of
			// sub-items.
			if (!mDisplayItem.isFolder) {
				ArrayList<ImageView> loadImageList = new ArrayList<ImageView>();
				ArrayList<Integer> pageIndex = new ArrayList<Integer>();
				ArrayList<ImageView> pageIndexImageList = new ArrayList<ImageView>();
				for(int nItemIndex = startIndex, i =0; nItemIndex < endIndex; nItemIndex++, i++) {
					// Hover popups are attached only for non-snb files.
					if (!Common.isSnbFile(mDisplayItem.paths)) {
						mViewHolder.thumbnail[i].setOnHoverListener(mFlipperViewHoverListener);
					} else {
						mViewHolder.thumbnail[i].setOnHoverListener(null);
					}
					// The tag stores the absolute page number of the slot.
					mViewHolder.thumbnail[i].setTag(nItemIndex);
					setViewVisibility(mViewHolder.noteCover[i], View.GONE);
					setViewVisibility(mViewHolder.blank[i], View.VISIBLE);

					// Slots past the last real page on this page are made INVISIBLE so that the
					// remaining slots keep their positions.
					if(nItemIndex >= startIndex + numOfNoteOrPage) {
						mViewHolder.item[i].setVisibility(View.INVISIBLE);
					}
					else {
						setViewVisibility(mViewHolder.item[i], View.VISIBLE);
						setViewVisibility(mViewHolder.shadow[i], View.VISIBLE);
						setViewVisibility(mViewHolder.thumbnail[i], View.VISIBLE);
						setViewVisibility(mViewHolder.pageIndex[i], View.GONE);
						loadImageList.add(mViewHolder.thumbnail[i]);
						pageIndexImageList.add(mViewHolder.pageIndex[i]);
						pageIndex.add(nItemIndex);
						// The thumbnail file is located by the note's thumbnail base name and the
						// page number, and is handed to the loader as a file URI.
						mUniversalImageLoader.getImageLoaderInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(mDisplayItem.mThumbnailBaseName, nItemIndex), mViewHolder.thumbnail[i], mUniversalImageLoader.getDisOptions());
						// Colour map keys are page numbers as strings. A page with no entry, or a
						// note with no map, gets an invisible colour bar.
						if(mDisplayItem.mPageIndexColorMap != null) {
							String pageIndexColor = mDisplayItem.mPageIndexColorMap.get(Integer.toString(nItemIndex));
							if(pageIndexColor != null) {
								setViewVisibility(mViewHolder.pageIndex[i], View.VISIBLE);
								mViewHolder.pageIndex[i].setImageResource(convertStrToColorBarId(pageIndexColor));
							} else {
								setViewVisibility(mViewHolder.pageIndex[i], View.INVISIBLE);
							}
						} else {
							setViewVisibility(mViewHolder.pageIndex[i], View.INVISIBLE);
						}
					}
				}
			} else {
				// Every slot first hides its page-thumbnail views. Slots in range then show the
				// cover of the sub-item at that index in mSubFolderDisplayList.
				for(int nItemIndex = startIndex, i = 0; nItemIndex < endIndex; nItemIndex++, i++) {
					boolean hasDisplayList = true; //Always true.
					TextView titleView = (TextView)mViewHolder.noteCover[i].findViewById(R.id.flipper_view_cover_title);
					ImageView imageView = (ImageView)mViewHolder.noteCover[i].findViewById(R.id.flipper_view_cover_image);
					ImageView imageCustomCover = (ImageView)mViewHolder.noteCover[i].findViewById(R.id.flipper_view_custom_cover_image);
					ImageView imageSnbCustomCover = (ImageView) mViewHolder.noteCover[i].findViewById(R.id.flipper_view_snb_custom_cover_image);
					ImageView imageLock = (ImageView)mViewHolder.noteCover[i].findViewById(R.id.flipper_view_image_lock);

					setViewVisibility(mViewHolder.shadow[i], View.GONE);
					setViewVisibility(mViewHolder.thumbnail[i], View.GONE);
					setViewVisibility(mViewHolder.blank[i], View.VISIBLE);
					setViewVisibility(mViewHolder.pageIndex[i], View.GONE);

					if(nItemIndex >= startIndex + numOfNoteOrPage) {
						mViewHolder.item[i].setVisibility(View.INVISIBLE);
					}else {
						mViewHolder.item[i].setVisibility(View.VISIBLE);
						if (!Common.isSnbFile(mDisplayItem.mSubFolderDisplayList.get(nItemIndex).paths)) {
							// The tag stores the sub-item index, the same way the note branch
							// stores the page number.
							imageView.setOnHoverListener(mFlipperViewHoverListener);
						} else {
							imageView.setOnHoverListener(null);
						}
						imageView.setTag(nItemIndex);
						setViewVisibility(mViewHolder.noteCover[i], View.VISIBLE);
						setViewVisibility(mViewHolder.blank[i], View.GONE);
						if(hasDisplayList) {
							Folder.DisplayListItem item = mDisplayItem.mSubFolderDisplayList.get(nItemIndex);

							final boolean isLocked = FileInfo.getInstance().isLocked(item);
							final String folderName = item.name;
							// The cover type selects the cover. A value of 10 or more picks entry
							// nTheme - 10 from the cover array, so 12 picks entry 2. A value of 9
							// picks the schedule cover, and 8 picks the snb custom cover. Any
							// other value picks the user-edited cover, drawn over a white base.
							final int nTheme = CoverInfo.getCoverType(item, isLocked);

							final int customCoverSrc = R.drawable.thumbnail_user_edit_cover_white; //Custom cover source
							int coverSrc;

							//////////////////Set cover
							if(isLocked) {
								setViewVisibility(imageLock, View.VISIBLE);
							}else {
								setViewVisibility(imageLock, View.GONE);
							}

							if(nTheme >= 10) {

								coverSrc = mCoverImageArray.getResourceId(nTheme - 10, 0);
								imageView.setImageResource(mCoverImageArray.getResourceId(nTheme - 10, 0));
								setViewVisibility(imageCustomCover, View.GONE);
								setViewVisibility(imageSnbCustomCover, View.GONE);

							}
							else if(nTheme == 9) {
								coverSrc = R.drawable.thumbnail_schedule_01;
								imageView.setImageResource(coverSrc);
								setViewVisibility(imageCustomCover, View.GONE);
								setViewVisibility(imageSnbCustomCover, View.GONE);
							}
							else {
								coverSrc = customCoverSrc;
								imageView.setImageResource(customCoverSrc);

								if (nTheme == 8) { // Snb cover
									setViewVisibility(imageCustomCover, View.GONE);
									setViewVisibility(imageSnbCustomCover, View.VISIBLE);

									// The snb cover image file is named by SnbUnzip from the
									// note's path, and that loader is given its snb unzip listener
									// along with the display options.
									mSnbCustomCoverImageLoader.getImageLoaderInstance().displayImage(
											"file://" + SnbUnzip.getSnbThumbnailName(item.paths), imageSnbCustomCover,
											mSnbCustomCoverImageLoader.getDisOptions(), mSnbCustomCoverImageLoader.getSnbUnzipListener());
								} else {
									setViewVisibility(imageCustomCover, View.VISIBLE);
									setViewVisibility(imageSnbCustomCover, View.GONE);
									// A page number of -1 requests the note's cover thumbnail
									// rather than one of its pages.
									mCustomCoverImageLoader.getImageLoaderInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(item.mThumbnailBaseName, -1), imageCustomCover, mCustomCoverImageLoader.getDisOptions());
								}
							}

							// The title colour is looked up from the cover resource. For both
							// custom covers, that resource is the white base.
							final int titleColor = mCoverInfo.getTitleColor(coverSrc);
							if(titleView != null) {
								titleView.setText(folderName);
								titleView.setTextColor(mContext.getResources().getColor(titleColor));
								titleView.setVisibility(nTheme == 9 ? View.GONE : View.VISIBLE);
							} else {
								Log.e(TAG, "loadThumbnail : coverTitleView is null!!");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Null-tolerant. It calls setVisibility only when the visibility would change, and skips a
	 * slot view that the item layout does not contain.
	 */
	private void setViewVisibility(View view, int visible) {
		if(view != null) {
			if(view.getVisibility() != visible) {
				view.setVisibility(visible);
			}
		}
	}

	/**
	 * Returns the page layout at that index, or null when the page does not exist yet. When the
	 * page exists, it also sets mViewHolder to that page's holder.
	 */
	private LinearLayout hasView(int page) {
		LinearLayout ll = (LinearLayout) mViewFlipper.getChildAt(page);
		if(ll != null) {
			mViewHolder = (ViewFlipperHolder) ll.getTag();
		}
		return ll;
	}

	/**
	 * Appends one page with mItemCount slot items to the end of the flipper. It makes this page's
	 * holder the current mViewHolder and stores the holder as the page's tag.
	 */
	private void createChildView() {
		LinearLayout pageItemLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.filemanager_list_view_thumbnail_items, null);
		mViewFlipper.addView(pageItemLayout);
		mViewHolder = new ViewFlipperHolder();
		for(int i=0; i<mItemCount; i++){
			mViewHolder.item[i] = (FrameLayout)mLayoutInflater.inflate(R.layout.filemanager_list_view_thumbnail_item, null);
			mViewHolder.blank[i] = (ImageView)mViewHolder.item[i].findViewById(R.id.flipper_view_blank);
			mViewHolder.shadow[i] = (ImageView)mViewHolder.item[i].findViewById(R.id.flipper_view_image_shadow);
			mViewHolder.thumbnail[i] = (ImageView)mViewHolder.item[i].findViewById(R.id.flipper_view_image);
			mViewHolder.pageIndex[i] = (ImageView)mViewHolder.item[i].findViewById(R.id.flipper_view_page_index);
			mViewHolder.noteCover[i] = (FrameLayout)mViewHolder.item[i].findViewById(R.id.flipper_view_note_layout);

			pageItemLayout.addView(mViewHolder.item[i]);
			// The layout params are read only after addView. The item was inflated without a
			// parent, so its params exist only once the LinearLayout has assigned them.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mViewHolder.item[i].getLayoutParams();
			// Every slot except the first gets the horizontal spacing as a left margin, which
			// matches the spacing that getItemIndex assumes.
			if(i != 0) {
				lp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.filemanager_listview_flipper_horizontal_spacing);
			}
		}
		pageItemLayout.setTag(mViewHolder);
	}


	/**
	 * In operation modes 16 and 17, returns false so that touches are not handled here. The press
	 * and release animations are loaded anew for every event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mFileManagerMode != null) {
			if (mFileManagerMode.getOperationMode() == 16 || mFileManagerMode.getOperationMode() == 17) {
				return false;
			}
		}
		final Animation mNoteEditPageAnimationOnPress = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_in);
		final Animation mNoteEditPageAnimationOnRelease = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_out);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "ACTION_DOWN");
			mDownX = event.getX();
			// getItemIndex can return any slot up to 8. On a 5-slot page, slots 5 to 8 are null in
			// the holder, so the down is refused below.
			mPressedIndex = getItemIndex(mDownX);

			LinearLayout viewGroup = (LinearLayout)getCurrentView();
			if(viewGroup != null) {
				FrameLayout item = mViewHolder.item[mPressedIndex];
				if(item == null) {
					mPressedIndex = -1;
					return false;
				}

				if(item.getVisibility() != View.VISIBLE) {
					mPressedIndex = -1;
					return false;
				}

				//Generally, a view which is pressed is clicked view. If not, set mPressedIndex as 0
				mClickedView = item;
				mClickedView.playSoundEffect(SoundEffectConstants.CLICK); //playSoundEffect(SoundEffectConstants.CLICK) : Play a sound effect for this type of user interaction.
				// Stops the list from intercepting the gesture while a thumbnail is pressed.
				// ACTION_UP lets the list intercept again.
				getParent().requestDisallowInterceptTouchEvent(true);
				// fillAfter keeps the pressed scale after the animation ends, until the release
				// animation replaces it.
				mNoteEditPageAnimationOnPress.setFillAfter(true);
				mNoteEditPageAnimationOnRelease.setFillAfter(true);
				mClickedView.startAnimation(mNoteEditPageAnimationOnPress);
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			// Moving onto another slot, or above or below the item height, releases the press.
			// Whether a click fires at ACTION_UP still depends only on horizontal travel.
			if(mClickedView != null) {
				int pressedIndex = getItemIndex(moveX);
				if(pressedIndex != mPressedIndex) {
					mClickedView.startAnimation(mNoteEditPageAnimationOnRelease);
					mClickedView = null;
				}
			}

			//stop animation if the out of range.
			if(mClickedView != null) {
				if(event.getY()  > mItemHeight || event.getY() < 0) {
					mClickedView.startAnimation(mNoteEditPageAnimationOnRelease);
					mClickedView = null;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.d(TAG, "ACTION_CANCEL");
			break;			
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			mUpX = event.getX();

			if(mClickedView != null) {
				// The listener removes itself when the release animation ends.
				mNoteEditPageAnimationOnRelease.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						mNoteEditPageAnimationOnRelease.setAnimationListener(null);
					}
				});
				mClickedView.startAnimation(mNoteEditPageAnimationOnRelease);
				mClickedView = null;
			}
			// For example, a down at x = 150 and an up at x = 160 is a 10-pixel travel, which
			// counts as a click. On page 1 with 5 slots per page and slot 3 pressed, the reported
			// index is 1 * 5 + 3 = 8.
			if (Math.abs(mUpX - mDownX) < HORIZONTAL_MIN_DISTANCE) {
				if (Math.abs(mUpX - mDownX) < 20) {
					// When the down landed on no visible item, the index is reset to 0 and no
					// click is reported.
					if(mPressedIndex == -1) {
						mPressedIndex = 0;
						return true;
					}
					mFlingListener.onItemClick(mListViewPosition, mDisplayItem.mCurViewFliiperPage * mItemCount + mPressedIndex);
				}
			} else if (mUpX < mDownX) { //Right to left - Swipe!
				// A swipe on the last page is ignored. Otherwise the next page is filled before
				// showNext so its slots are ready when it slides in.
				if (mDisplayItem.mCurViewFliiperPage+1 == mTotalPage) {
					return true;
				}
				setInAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_in));
				setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_out));
				loadThumbnail(mDisplayItem.mCurViewFliiperPage+1);
				this.showNext();
				// The listener is called before the stored page changes, so it still sees the old
				// page in mCurViewFliiperPage.
				mFlingListener.onFlingLeftToRight(mListViewPosition);
				mDisplayItem.mCurViewFliiperPage++;
			} else if (mUpX > mDownX) { //Left to right  - Swipe!
				// A swipe on the first page is ignored. Otherwise the previous page is filled
				// before showPrevious.
				if (mDisplayItem.mCurViewFliiperPage == 0) {
					return true;
				}
				setInAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_right_in));
				setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.push_right_out));
				loadThumbnail(mDisplayItem.mCurViewFliiperPage-1);
				this.showPrevious();
				mFlingListener.onFlingRightToLeft(mListViewPosition);
				mDisplayItem.mCurViewFliiperPage--;
			}

			//hide
			if ( mAirPopup != null) {
				if ( mAirPopup.isShowing()) {
					mAirPopup.dismiss();
					mAirPopup = null;
				}
			}
			break;
		}

		return true;
	}

	/**
	 * Converts an x position into a slot number using fixed boundaries. Slot k, for k of 1 or
	 * more, starts at k * (width + spacing) + paddingLeft. For example, with width 100,
	 * paddingLeft 10 and spacing 5, the boundaries are 115, 220, 325 and so on, so x = 230 gives
	 * slot 2. Nine slots are always assumed, and positions past lastXPos keep the default 0.
	 */
	private int getItemIndex(float xPos) {
		int itemIndex = 0;
		int paddingLeft = (int) mContext.getResources().getDimension(R.dimen.filemanager_listview_flipper_padding_left);
		int paddingRight = (int) mContext.getResources().getDimension(R.dimen.filemanager_listview_flipper_padding_right);
		int horizontalSpacing = (int) mContext.getResources().getDimension(R.dimen.filemanager_listview_flipper_horizontal_spacing);


		final int item1XPos = 0;
		final int item2XPos = mItemWidth + paddingLeft  + horizontalSpacing;
		final int item3XPos = mItemWidth * 2 + paddingLeft + horizontalSpacing * 2;
		final int item4XPos = mItemWidth * 3 + paddingLeft + horizontalSpacing * 3;
		final int item5XPos = mItemWidth * 4 + paddingLeft + horizontalSpacing * 4;
		final int item6XPos = mItemWidth * 5 + paddingLeft + horizontalSpacing * 5;
		final int item7XPos = mItemWidth * 6 + paddingLeft + horizontalSpacing * 6;
		final int item8XPos = mItemWidth * 7 + paddingLeft + horizontalSpacing * 7;
		final int item9XPos = mItemWidth * 8 + paddingLeft + horizontalSpacing * 8;
		final int lastXPos = mItemWidth * 9 + paddingLeft + horizontalSpacing * 9 + paddingRight;

		if(xPos > item1XPos && xPos < item2XPos) {
			itemIndex = 0;
		}
		else if(xPos < item3XPos) {
			itemIndex = 1;
		}
		else if(xPos < item4XPos) {
			itemIndex = 2;
		}
		else if(xPos < item5XPos) {
			itemIndex = 3;
		}
		else if(xPos < item6XPos) {
			itemIndex = 4;
		}
		else if(xPos < item7XPos) {
			itemIndex = 5;
		}
		else if(xPos < item8XPos) {
			itemIndex = 6;
		}
		else if(xPos < item9XPos) {
			itemIndex = 7;
		}
		else if(xPos < lastXPos) {
			itemIndex = 8;
		}
		return itemIndex;
	}

	/**
	 * Page numbers start at 0, so the last page is mTotalPage - 1.
	 */
	private boolean isLastPage(int page) {
		boolean ret = false;
		if (page+1 == mTotalPage) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Replaces the inherited clearAnimation: it drops this view's animation and also the flipper's
	 * in and out animations, so the next child change happens without a slide.
	 */
	@Override
	public void clearAnimation() {
		this.setAnimation(null);
		this.setOutAnimation(null);
		this.setInAnimation(null);
		this.setOutAnimation(null);
	}

	/**
	 * Maps a stored colour string to a colour bar drawable by its position in
	 * PageIndexManager.INDEXCOLOR, with entries 0 to 11 giving bars 01 to 12. A null, empty or
	 * unmatched string returns the transparent colour resource.
	 */
	private int convertStrToColorBarId(String pageIndexColor) {
		int ret = R.color.color_transparent;
		if(pageIndexColor == null || pageIndexColor.isEmpty()) {
			ret = R.color.color_transparent;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[0])) {
			ret = R.drawable.snote_colorbar_01;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[1])) {
			ret = R.drawable.snote_colorbar_02;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[2])) {
			ret = R.drawable.snote_colorbar_03;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[3])) {
			ret = R.drawable.snote_colorbar_04;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[4])) {
			ret = R.drawable.snote_colorbar_05;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[5])) {
			ret = R.drawable.snote_colorbar_06;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[6])) {
			ret = R.drawable.snote_colorbar_07;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[7])) {
			ret = R.drawable.snote_colorbar_08;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[8])) {
			ret = R.drawable.snote_colorbar_09;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[9])) {
			ret = R.drawable.snote_colorbar_10;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[10])) {
			ret = R.drawable.snote_colorbar_11;
		} else if(pageIndexColor.equals(PageIndexManager.INDEXCOLOR[11])) {
			ret = R.drawable.snote_colorbar_12;
		}
		return ret;
	}


	// HOVER ICON
	private void updateHoveringIcon(int type) {
		// A failure of the icon call, as where the device lacks it, is printed, and the icon is left unchanged.
		Log.d(TAG, "updateHoveringIcon type : " + type);
		try {
			// The pen hover icon is a device extension of PointerIcon, so it is looked up by name.
			PointerIcon.class.getMethod("setHoveringSpenIcon", int.class, int.class).invoke(null, type, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
