/*
 * Shows a small floating, non-modal strip of thumbnails next to the selected object and sends the
 * chosen full-size image to the PanelManager. The object's "ListType" int picks both the thumbnail
 * array and the matching full-image array, and a button's tag index links the two. While the strip
 * is shown the panel is hidden; hide and dismiss bring the panel back or close it, depending on
 * flags set by outside touches. The PanelManager reports object movement through a registered
 * rect-change listener, which re-runs show(Rect) to reposition the window. show(Rect) relies on
 * mListWidth and mListHeight, which exist only after onCreate has run.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.object.panel.PanelImageList;
import com.samsung.android.snote.control.core.object.panel.PanelManager;

import java.util.ArrayList;

public class PanelImageListDialog extends Dialog {
	/**
	 * Compared against the object's "ListType" extra to pick the thumbnail and full-image resource
	 * arrays.
	 */
	public static final int TYPE_MESSAGE = 0;
	public static final int TYPE_WEATHER = 1;
	public static final int TYPE_CHECK_LIST = 2;
	public static final int TYPE_CHECK_IMAGE = 3;
	/**
	 * Whether hide or dismiss should bring the panel back; set on every show and cleared by a
	 * touch outside the panel.
	 */
	private boolean isShowPanel = true;
	/**
	 * When set, dismiss closes the panel instead of only re-showing it.
	 */
	private boolean isDeselectObject = false;
	private final Activity mContext;
	private final ObjectManager mObjectManager;
	private final int mImageType;
	private LinearLayout mImageListView;
	private TypedArray mListItemImages;
	private int mCurrentImageIndex;
	/**
	 * Total pixel size of the strip including padding, computed in addListItem and used by
	 * show(Rect) as the popup size.
	 */
	private int mListWidth;
	private int mListHeight;
	private LinearLayout mImageListBackgroundLayout;
	private ImageView mImageListBackgroundCenter;
	private ImageView mimageListBackgroundLeft;
	private ArrayList<ImageButton> mImageListItemViews;
	private final PanelManager mPanelManager;

	public PanelImageListDialog(final Activity context, final ObjectManager objectManager, final PanelManager panelManager) {
		super(context);

		// Must be requested before any content is set; the constructor runs before onCreate calls
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Not-touch-modal lets touches outside the dialog go to the activity underneath;
		// watch-outside-touch still tells the dialog about them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setCancelable(true);

		mContext = context;
		mPanelManager = panelManager;
		mObjectManager = objectManager;
		// Fixed for the dialog's lifetime; both the thumbnail array and the full-image array are
		// chosen from it.
		mImageType = mObjectManager.getObjectExtraDataInt("ListType");

		// Registers the reposition callback, then hides the panel, so the strip replaces the panel
		// on screen.
		mPanelManager.setImageListRectChangeListner(mRectChangeListner);
		mPanelManager.hidePanel();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_object_image_list_dialog);

		setView();
		addListItem();
	}

	private void setView() {
		mImageListView = (LinearLayout) findViewById(R.id.insert_object_image_dialog_list);
		mImageListBackgroundCenter = (ImageView) findViewById(R.id.insert_object_image_dialog_list_background_center);
		mimageListBackgroundLeft = (ImageView) findViewById(R.id.insert_object_image_dialog_list_background_left);
		mImageListBackgroundLayout = (LinearLayout) findViewById(R.id.insert_object_image_dialog_list_background);
	}

	private void addListItem() {
		mImageListItemViews = new ArrayList<ImageButton>();

		switch (mImageType) {
			case TYPE_MESSAGE:
				mListItemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_message_thumbnail_image);
				break;
			case TYPE_WEATHER:
				mListItemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_weather_thumbnail_image);
				break;
			case TYPE_CHECK_LIST:
				mListItemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_check_list_thumbnail_image);
				break;
			case TYPE_CHECK_IMAGE:
				mListItemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_check_thumbnail_image);
				break;
		}

		// Width starts at the horizontal padding. Height is the vertical padding plus one
		// thumbnail height, because all items sit in a single row.
		mListWidth = mImageListView.getPaddingLeft() + mImageListView.getPaddingRight();
		mListHeight = mImageListView.getPaddingTop() + mImageListView.getPaddingBottom();
		mListHeight += (int) mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_height);
		for (int i = 0; i < mListItemImages.length(); i++) {
			ImageButton btn = new ImageButton(mContext);
			btn.setImageDrawable(mListItemImages.getDrawable(i));
			btn.setBackgroundResource(R.drawable.selector_insert_image_list_btn);
			// The index tag is what the click listener uses to pick the same position in the
			// full-size array.
			btn.setTag(Integer.valueOf(i));
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					(int) mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_width), (int) mContext
							.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_height));
			mListWidth += (int) mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_width);
			// A margin goes only between items. For example, 3 items of width 60, margin 8 and
			// padding 10 give a width of 10 + 180 + 16 = 206.
			if (i != 0) {
				param.setMargins((int) mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_margin),
						0, 0, 0);
				mListWidth += (int) mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_margin);
			}
			btn.setLayoutParams(param);
			btn.setOnClickListener(mImageClickListner);
			mImageListView.addView(btn);
			mImageListItemViews.add(btn);
		}

		// The drawables have already been taken from the array, so it can be recycled once the
		// loop ends.
		mListItemImages.recycle();
		// Sizes the background exactly to the computed strip, so show(Rect) can position by these
		// numbers.
		mImageListBackgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(mListWidth, mListHeight));
	}

	private final View.OnClickListener mImageClickListner = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (v.getTag() != null) {
				mCurrentImageIndex = ((Integer) v.getTag()).intValue();
				TypedArray itemImages;
				// Full-size arrays mirror the thumbnail arrays; any type other than message, check
				// list or check image falls through to the weather array.
				if (mImageType == TYPE_MESSAGE) {
					itemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_message_image);
				} else if (mImageType == TYPE_CHECK_LIST) {
					itemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_check_list_image);
				} else if (mImageType == TYPE_CHECK_IMAGE) {
					itemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_check_image);
				} else {
					itemImages = mContext.getResources().obtainTypedArray(R.array.condtion_popup_weather_image);
				}

				// A missing entry yields -1, and the click is then ignored.
				int imageRes = itemImages.getResourceId(mCurrentImageIndex, -1);
				itemImages.recycle();
				if (imageRes != -1) {
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageRes);
					try {
						if (mImageType == TYPE_CHECK_LIST) {

							// Check-list items also pass the label at the same index from a
							// parallel string array.
							String[] names = mContext.getResources().getStringArray(R.array.object_imagelist_checklist_item);
							mPanelManager.setImageList(bitmap, names[mCurrentImageIndex]);
						} else if (mImageType == TYPE_CHECK_IMAGE) {

							// In check-image mode, index 2 removes the selected object and
							// dismisses instead of setting an image.
							if (mCurrentImageIndex == 2) {
								mObjectManager.removeSelectObject();
								dismiss();
							} else {
								mPanelManager.setImageList(bitmap, null);
							}
						} else {
							mPanelManager.setImageList(bitmap, null);
						}
					} catch (Exception e) {

					}
				}
			}
		}
	};

	@Override
	public void show() {
		// Resetting here means a later hide brings the panel back even after an earlier outside
		// touch.
		isShowPanel = true;
		super.show();
	}

	@Override
	public void hide() {
		// Brings the panel back unless an outside touch cleared the flag.
		if (isShowPanel) {
			mPanelManager.showPanel();
		}
		super.hide();
	}

	/**
	 * Calls show() first so onCreate has built the list and mListWidth and mListHeight are known.
	 * It then computes the window x (left), the window y (screenTopMargin) and the left spacer
	 * width (rectLeft) that places the pointer image.
	 */
	public void show(Rect objectRectF) {
		this.show();

		// A null rect is treated as an empty rect at the origin.
		if (objectRectF == null) {
			objectRectF = new Rect();
			objectRectF.left = 0;
			objectRectF.top = 0;
		}
		int screenW, screenH, screenTopMargin, rectLeft, rectTop, mRectWidth, mRectHeight;
		rectLeft = 0;
		rectTop = 0;
		int left = 0;
		Rect windowRect = ObjectUtil.getWindowRect(mContext);

		screenW = windowRect.width();
		screenH = windowRect.height();

		mRectWidth = mListWidth;
		mRectHeight = mListHeight;

		screenTopMargin = 0;

		// Centres the popup horizontally on the object. For example, object left 100 and width 200
		// give rectLeft 200; with a popup width of 300 that gives left 50 and testLeft 350.
		rectLeft = objectRectF.left + objectRectF.width() / 2;

		left = rectLeft - mRectWidth / 2;

		int testLeft = left + mRectWidth;

		// Window mode and zone decide which horizontal clamp runs first and how the vertical space
		// is judged.
		final SMultiWindowActivity multiWindowActivity = new SMultiWindowActivity(mContext);
		if (multiWindowActivity.isMultiWindow()) {
			if (multiWindowActivity.getZoneInfo() == SMultiWindowActivity.ZONE_A) {
				// Off the left edge, the popup is pinned to x 0 and the offset shifts to keep
				// pointing at the object. For example, left -50 and width 300 give offset 100 and
				// left 0.
				if (left < 0) {
					rectLeft = left + mRectWidth / 2;
					left = 0;
					if (rectLeft < 0) {
						rectLeft = 0;
					}
				} else if (testLeft > screenW) {

					rectLeft = mRectWidth / 2 + (testLeft - screenW);

					left = screenW - mRectWidth;
					if (rectLeft > mRectWidth) {
						rectLeft = (int) (mRectWidth - mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));
					}
				} else {
					rectLeft = mRectWidth / 2;
				}

				Rect outRect = new Rect();
				Window window = mContext.getWindow();
				View view = window.getDecorView();
				view.getWindowVisibleDisplayFrame(outRect);

				// The offset is reduced by the image_width dimension before it becomes the width
				// of the left background piece.
				rectLeft = (int) (rectLeft - mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));

				// Prefers placing the strip below the object. If it overflows the bottom, it goes
				// above, unless that would pass the window top, in which case it stays below.
				// center_1 marks the below layout and center_2 the above layout.
				if (objectRectF.bottom + mRectHeight > screenH) {
					if (objectRectF.top - mRectHeight + windowRect.top < 0) {
						screenTopMargin = objectRectF.bottom;
						mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_1);
					} else {
						// screenTopMargin is still 0 here, so this is simply the object's top
						// minus the popup height.
						screenTopMargin = objectRectF.top - screenTopMargin - mRectHeight;
						mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_2);
					}
				} else if (objectRectF.bottom + mRectHeight + windowRect.top > (windowRect.bottom)) {
					screenTopMargin = objectRectF.top - screenTopMargin - mRectHeight;
					mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_2);
				} else {
					screenTopMargin = objectRectF.bottom;
					mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_1);
				}
			} else {
				// In the other multi-window zone, the overflow past the right edge is checked
				// before the left-edge clamp.
				if (mRectWidth > screenW || testLeft > screenW) {

					rectLeft = mRectWidth / 2 + (testLeft - screenW);

					left = screenW - mRectWidth;
					if (rectLeft > mRectWidth) {
						rectLeft = (int) (mRectWidth - mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));
					}
				} else if (left < 0) {
					rectLeft = left + mRectWidth / 2;
					left = 0;
					if (rectLeft < 0) {
						rectLeft = 0;
					}
				} else {
					rectLeft = mRectWidth / 2;
				}

				Rect outRect = new Rect();
				Window window = mContext.getWindow();
				View view = window.getDecorView();
				view.getWindowVisibleDisplayFrame(outRect);

				rectLeft = (int) (rectLeft - mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));

				rectTop = objectRectF.bottom;
				// Here the only test is bottom plus height against the window height (inclusive);
				// if there is no room, the strip always goes above.
				if (objectRectF.bottom + mRectHeight >= (screenH)) {
					screenTopMargin = objectRectF.top - screenTopMargin - mRectHeight;
					mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_2);
				} else {
					screenTopMargin = rectTop;
					mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_1);
				}
			}
		} else {
			if (left < 0) {
				rectLeft = left + mRectWidth / 2;
				left = 0;
				if (rectLeft < 0) {
					rectLeft = 0;
				}
			} else if (testLeft > screenW) {

				rectLeft = mRectWidth / 2 + (testLeft - screenW);

				left = screenW - mRectWidth;
				if (rectLeft > mRectWidth) {
					rectLeft = (int) (mRectWidth - mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));
				}
			} else {
				rectLeft = mRectWidth / 2;
			}

			Rect outRect = new Rect();
			Window window = mContext.getWindow();
			View view = window.getDecorView();
			view.getWindowVisibleDisplayFrame(outRect);

			rectLeft = (int) (rectLeft - mContext.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));

			if (objectRectF.bottom + mRectHeight > screenH) {
				if (objectRectF.top - mRectHeight + windowRect.top < 0) {
					screenTopMargin = objectRectF.bottom;
					mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_1);
				} else {
					screenTopMargin = objectRectF.top - screenTopMargin - mRectHeight;
					mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_2);
				}
			} else if (objectRectF.bottom + mRectHeight + windowRect.top > (windowRect.bottom)) {
				screenTopMargin = objectRectF.top - screenTopMargin - mRectHeight;
				mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_2);
			} else {
				screenTopMargin = objectRectF.bottom;
				mImageListBackgroundCenter.setImageResource(R.drawable.template_popup_bg_center_1);
			}
		}
		mimageListBackgroundLeft.setLayoutParams(new LinearLayout.LayoutParams(rectLeft, LinearLayout.LayoutParams.MATCH_PARENT));
		WindowManager.LayoutParams param = getWindow().getAttributes();
		// With the LEFT|TOP gravity set in the constructor, x and y are offsets from the top-left
		// corner.
		param.x = left;
		param.y = screenTopMargin;
		getWindow().setAttributes(param);
	}

	/**
	 * Listener for touch outside list dialog
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		boolean ret = true;

		// Any ACTION_DOWN that reaches the dialog dismisses it. When the raw screen point lies
		// outside the panel rect, the panel stays hidden and is closed instead of re-shown.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final Rect mObjectRect = mPanelManager.getPanelRect();
			if (mObjectRect != null && !mObjectRect.contains((int) event.getRawX(), (int) event.getRawY())) {
				isShowPanel = false;
				isDeselectObject = true;
			}

			dismiss();

		} else {
			return super.onTouchEvent(event);
		}
		return ret;
	}

	@Override
	public void dismiss() {

		// In check-image mode, dismissing always closes the panel, whatever the flags say.
		if (mImageType == TYPE_CHECK_IMAGE) {
			mPanelManager.closePanel();
		} else {
			if (isShowPanel) {
				mPanelManager.showPanel();
			}
			if (isDeselectObject) {
				mPanelManager.closePanel();
			}
		}
		super.dismiss();
	}

	/**
	 * Records the flag and dismisses without running the panel show or close steps of dismiss().
	 */
	public void dismiss(final boolean isClose) {
		isDeselectObject = isClose;
		super.dismiss();
	}

	/**
	 * Called by PanelManager when the object rect changes, and only while the dialog is showing.
	 * isMulti true repositions and shows the strip; false repositions the window but keeps the
	 * strip invisible.
	 */
	private final PanelImageList.imageListDialogRectChange mRectChangeListner = new PanelImageList.imageListDialogRectChange() {

		@Override
		public void onRectChange(RectF rectF, boolean isMulti) {
			if (PanelImageListDialog.this.isShowing()) {
				if (isMulti) {
					Rect objectRect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
					PanelImageListDialog.this.show(objectRect);
					mImageListBackgroundLayout.setVisibility(View.VISIBLE);
					mImageListView.setVisibility(View.VISIBLE);
				} else {
					mImageListBackgroundLayout.setVisibility(View.INVISIBLE);
					mImageListView.setVisibility(View.INVISIBLE);
					Rect objectRect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
					PanelImageListDialog.this.show(objectRect);
				}
			}
		}
	};

	/**
	 * Repositions to the given rect without touching the strip's visibility.
	 */
	public void onRectChange(RectF rectF) {
		Rect objectRect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
		PanelImageListDialog.this.show(objectRect);
	}
}
