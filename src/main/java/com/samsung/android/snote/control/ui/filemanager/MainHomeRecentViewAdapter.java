/*
 * Supplies the ViewPager pages that show recent notes as book covers. The caller sets the page
 * count and the list of SpdInfoItem entries. instantiateItem maps each page position to a list
 * index in reverse, inflates a fresh item layout and fills it from that entry. Filling works
 * through shared member fields: createRecentItemLayout stores the new view's children,
 * initRecentItem reads mDisplayData and mIndexTag and picks a cover into mCoverId, and
 * setNoteInfoColor then colors text and icons from mCoverId. These steps must therefore run in
 * that order for one item at a time. Every inflated view is held by weak reference so recyle can
 * release it later.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.RecentNotesCache;
import com.samsung.android.snote.control.core.common.RecycleUtils;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.UniversalImageLoader;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * PagerAdapter supplying the cover views of the recent notes.
 */
public class MainHomeRecentViewAdapter extends PagerAdapter {
	private final Context mContext;
	private final CoverInfo mCoverInfo;
	private final LayoutInflater mInflater;
	
	/**
	 * Page count reported to the pager; it is set separately from the list, and positions that map
	 * past the list's end get no view.
	 */
	private int mMaxCount;
	/**
	 * Entry bound by the current instantiateItem call; initRecentItem reads it and may rewrite its
	 * cover type.
	 */
	private SpdInfoItem mDisplayData;
	/**
	 * Page position of the item being bound, stored as the tag of both the item view and its cover
	 * image.
	 */
	private Integer mIndexTag = null;

	private ArrayList<SpdInfoItem> mRecentList = null;

	private ImageView mNoteItemCustom;	// Note - Thumbnail / Custom Cover
	private ImageView mImageRecord;
	private ImageView mImageFavorite;
	private ImageView mImageIsPersonal;
	private TextView mNoteTitle;
	private TextView mNoteDate;
	private TextView mNotePages;
	
	private ImageView mNoteItem; // Note - Background Cover
	private int mCoverId; // Variable for Cover ResourceId
	/**
	 * Weak references let inflated pages be garbage collected while recyle can still reach those
	 * that remain.
	 */
	private final List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	/*
	 * Locked Note Cover
	 */
	private FrameLayout mLayoutLock;		// Lock BG
	private ImageView mImageLock1;
	private ImageView mImageLock2;
	private ImageView mImageLock3;
	
	private final UniversalImageLoader mUniversalImageLoader;

	public MainHomeRecentViewAdapter(Context context, FragmentActivity fragact) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mCoverInfo = CoverInfo.getInstance();
		// The decode size for custom cover images is the pager page size minus the custom image's
		// left and right margins for width, and its top and bottom margins for height.
		mUniversalImageLoader = new UniversalImageLoader(mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_viewpager_width) - mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_custom_margin_left) - mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_custom_margin_right),
								  mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_viewpager_height) - mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_custom_margin_top) - mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_recentlist_item_cover_custom_margin_bottom));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		
		// pages are shown in reverse order of the list
		int index = mMaxCount - position - 1;
		
		// Example: with mMaxCount 5, position 0 shows index 4 and position 4 shows index 0. If
		// mMaxCount exceeds the list size, early positions map past the end and return null, with
		// nothing added to the container.
		if (mRecentList != null && mRecentList.size() > index) {
			mDisplayData = mRecentList.get(index);
			mIndexTag = position;
			
			if (mDisplayData != null) {
				v = createRecentItemLayout();
				initRecentItem(v);		
				
				((ViewPager) container).addView(v, 0);
			}
			
		}

		return v;
	}

	@Override
	public int getCount() {
		return mMaxCount;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
		// so a new list or count is always rebound.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View)object;
	}
	
	public void setMaxCount(int count) {
		mMaxCount = count;
	}
	
	public void setRecentList(ArrayList<SpdInfoItem> list) {
		mRecentList = list;
	}
	
	/**
	 * to create the view of the recent note's according to the format in xml	<br>
	 * @return View
	 */
	private View createRecentItemLayout() {
		// A new view is inflated for every page; the member fields point at this view's children
		// until the next call.
		View v = mInflater.inflate(R.layout.filemanager_home_recent_item, null);
		
		mNoteItem = (ImageView) v
				.findViewById(R.id.imageview_recent_viewpager_cover);
		mNoteItemCustom = (ImageView) v.findViewById(R.id.imageview_recent_viewpager_cover_custom_image);
		
		mNoteTitle = (TextView)  v.findViewById(R.id.textview_recentitem_title);
		mNoteTitle.setSelected(true);
		mNoteDate = (TextView)  v.findViewById(R.id.textview_recentitem_date);
		mNotePages = (TextView)  v.findViewById(R.id.textview_recentitem_pages);

		
		mRecycleList.add(new WeakReference<View>(v));
		
		
		return v;
	}
	
	/**
	 * in case of locked note,add image of the lock<br>
	 * @param v View
	 */
	private void createImageLock(View v) {
		mLayoutLock = (FrameLayout) v.findViewById(R.id.layout_recent_lock);
		mImageLock1 = (ImageView) v.findViewById(R.id.image_recent_lock1);
		mImageLock2 = (ImageView) v.findViewById(R.id.image_recent_lock2);
		mImageLock3 = (ImageView) v.findViewById(R.id.image_recent_lock3);
	}
	/**
	 * load the cover view<br>
	 * @param v Imageview
	 * @param resID cover id
	 */
	private void setCoverImage(ImageView v, int resID) {
		// Prefers the drawable cached by RecentNotesCache and loads the resource directly only
		// when the cache returns null.
		final Drawable d = RecentNotesCache.getInstance(mContext).getCoverDrawable(resID);
		if (d != null) {
			v.setImageDrawable(d);
		} else {
			v.setImageResource(resID);
		}
	}
	
	/**
	 * to init the recent item<br>
	 * @param v View
	 */
	private void initRecentItem(View v) {
		String notePath = mDisplayData.m_strFilePath;
		v.setTag(mIndexTag);
		mNoteItem.setTag(mIndexTag);
		
		File file = new File(notePath);
		// If the note file is missing, the item keeps the inflated layout's defaults; only the
		// tags have been set.
		if (file.exists()) {
			
			int lastIndexDot = mDisplayData.m_strName.lastIndexOf(".");
			String talkbackNoteName = "";
			String lockStr = "";
			String favStr = "";
			String syncStr = "";

   			talkbackNoteName = mDisplayData.m_strName.substring(0, lastIndexDot);

			if (mDisplayData.m_bIsLocked) {
				lockStr = mContext.getString(R.string.string_lock);
			}
			if (mDisplayData.m_bIsFavorite) {
				favStr = mContext.getString(R.string.string_favourite);
			}
			if (mDisplayData.m_strSCloudSyncName != null) {
				syncStr = mContext.getString(R.string.string_sync);
			}
			// The spoken description is the name without its extension, followed by the lock,
			// favourite and sync words where they apply, and then the tap-to-open hint.
			talkbackNoteName += lockStr + favStr + syncStr + mContext.getString(R.string.string_talkback_tap_to_open);
			mNoteItem.setContentDescription(talkbackNoteName);

			// Cover types from 10 upward index the large cover array at type minus 10, and a type
			// past the array's end is written back as 10, the first entry. For example, with 8
			// covers, type 12 uses entry 2, and type 20 becomes type 10 and uses entry 0.
			if (mDisplayData.m_nCoverType >= 10) {
				TypedArray resArr = null;
				
	            resArr = mContext.getResources().obtainTypedArray(R.array.cover_item_image_large); 					
				
				if (mDisplayData.m_nCoverType >= 10 + resArr.length()) {
					mDisplayData.m_nCoverType = 10;
				}

				mCoverId = resArr.getResourceId(mDisplayData.m_nCoverType - 10, 0);

				setCoverImage(mNoteItem, mCoverId);
				setCustomCoverViewEnable(false);
				
				// The TypedArray is recycled once the resource id has been read.
				resArr.recycle();
			} else if (mDisplayData.m_nCoverType == 9) {
				mCoverId = R.drawable.book_schedule_01;
				setCoverImage(mNoteItem, mCoverId);
				setCustomCoverViewEnable(false);
				
				// Hide Note Title / Date when Cover type is Calendar
				if( mNoteTitle != null && mNoteDate != null){
					mNoteTitle.setVisibility(View.GONE);
					mNoteDate.setVisibility(View.GONE);
				}
			} else if (mDisplayData.m_nCoverType == 1) {			
				// Type 1 shows an image over the white cover. If ThumbDbManager has a thumbnail
				// path, the image comes from that file through the image loader. Otherwise an
				// unlocked note's cover bitmap is read from the note itself. A null bitmap falls
				// back to the default drawing cover with the custom image hidden.
				String path = ThumbDbManager.loadThumbnailPath(mContext, notePath, -1);
				
				if(path == null && FileInfo.getInstance().isLocked(notePath) == false){
					Bitmap bmp = FileInfo.getInstance().getNoteCoverImage(mContext, notePath);
					
					if(bmp==null){
						mCoverId = R.drawable.book_drawing_01;					
						setCoverImage(mNoteItem, mCoverId);
						setCustomCoverViewEnable(false);
					}
					else{
						mCoverId = R.drawable.book_user_edit_cover_white;
						setCoverImage(mNoteItem, mCoverId);									
						mNoteItemCustom.setImageBitmap(bmp);	
						
						setCustomCoverViewEnable(true);
					}
				}
				else {
					if(path == null){
						mCoverId = R.drawable.book_drawing_01;
						setCoverImage(mNoteItem, mCoverId);
						setCustomCoverViewEnable(false);
					}
					else if(mUniversalImageLoader != null){
						mCoverId = R.drawable.book_user_edit_cover_white;
						setCoverImage(mNoteItem, mCoverId);									
						mUniversalImageLoader.getImageLoaderInstance().displayImage("file://"+ThumbDbManager.loadThumbnailPath(mContext, notePath, -1), mNoteItemCustom, mUniversalImageLoader.getDisOptions());							
						
						setCustomCoverViewEnable(true);
					}
					else{
						Bitmap bmp = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, notePath, -1));
						if(bmp==null){
							mCoverId = R.drawable.book_drawing_01;					
							setCoverImage(mNoteItem, mCoverId);
							setCustomCoverViewEnable(false);
						}
						else{
							mCoverId = R.drawable.book_user_edit_cover_white;
							setCoverImage(mNoteItem, mCoverId);									
							mNoteItemCustom.setImageBitmap(bmp);	
							
							setCustomCoverViewEnable(true);
						}						
					}
				}
			} else {
				// Any other cover type gets the default drawing cover with the custom image
				// hidden.
				mCoverId = R.drawable.book_drawing_01;
				setCoverImage(mNoteItem, mCoverId);
				setCustomCoverViewEnable(false);
			}

			String Modify = null;
			long mNoteDateTime;

			mNoteDateTime = mDisplayData.m_nModifiedTime;

			// The modified time is used as epoch milliseconds and formatted with the device's
			// locale date format.
			Date date = new Date(mNoteDateTime);
			SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat
					.getDateFormat(mContext);
			int nSubCategory = 0;
			int nWrLength = 0;
			nSubCategory = mDisplayData.m_strName.lastIndexOf (".");
			
			if (mNoteTitle != null) {

				
				nWrLength = nSubCategory;
				Modify = mDisplayData.m_strName.substring(0, nWrLength);
				mNoteTitle.setText(Modify);
				mNoteTitle.setSelected(true);

			}
			if (mNoteDate != null) {
				Modify = simpleDateFormat.format(date);
				mNoteDate.setText(Modify);
				
			}
			// Locked notes hide the page count. Otherwise a count of 1 uses the singular string,
			// and any other count, including 0, goes into the plural format.
			if (mDisplayData.m_bIsLocked) {
				mNotePages.setVisibility(View.GONE);			
			} else {
				int iPageCount = mDisplayData.m_nInnerItemCount;
				if (iPageCount == 1) {
						mNotePages.setText(R.string.string_1_page);
				} else {
					Modify = String.format(mContext.getString(R.string.string_pd_pages),iPageCount);
					mNotePages.setText(Modify);
				}

			}

			/*
			 * Lock ViewStub
			 */
			if (FileInfo.getInstance().isLocked(notePath)) {
				// The lock overlay is a ViewStub inflated on demand; once inflated, the stub
				// leaves the hierarchy and findViewById returns null, which the check guards
				// against.
				ViewStub vstubLock = (ViewStub) v.findViewById(R.id.viewstub_recentitem_lock);
				
				if (vstubLock != null) {
					FrameLayout cl = (FrameLayout) vstubLock.inflate();
					cl.setVisibility(View.VISIBLE);
					createImageLock(v);
					mLayoutLock.setVisibility(View.VISIBLE);
					mImageLock1.setVisibility(View.VISIBLE);
					mImageLock2.setVisibility(View.VISIBLE);
					mImageLock3.setVisibility(View.VISIBLE);
				}
			}

			// Each badge field is set to null when its badge is absent, so setNoteInfoColor tints
			// only the badges shown on this item and not ones left over from an earlier page.
			if(SecretService.isSecretDir(mContext, notePath)) {
				mImageIsPersonal = (ImageView) v.findViewById(R.id.image_is_personal);
				mImageIsPersonal.setVisibility(View.VISIBLE);
			} else {
				mImageIsPersonal = null;
			}
			
			if (FileInfo.getInstance().isFavorited(notePath)) {
				mImageFavorite = (ImageView) v.findViewById(R.id.image_recent_favorite);
				mImageFavorite.setVisibility(View.VISIBLE);
			} else {
				mImageFavorite = null;
			}
			
			if (mDisplayData.m_bHasVoiceRecord) {
				mImageRecord = (ImageView) v.findViewById(R.id.image_recent_record);
				mImageRecord.setVisibility(View.VISIBLE);
				
			} else {
				mImageRecord = null;
			}
			
			setNoteInfoColor();
		}
	}

	private void setNoteInfoColor() {
		// Text colors and badge icons are looked up by cover resource, so this must run after
		// initRecentItem has chosen mCoverId.
		int titleColor = mCoverInfo.getTitleColor(mCoverId);
		int pageColor = mCoverInfo.getPageColor(mCoverId);
		
		if (mNoteTitle != null && mNoteDate != null && mNotePages != null) {
			mNoteTitle.setTextColor(mContext.getResources().getColor(titleColor));
			mNoteDate.setTextColor(mContext.getResources().getColor(titleColor));
			mNotePages.setTextColor(mContext.getResources().getColor(pageColor));
			
			// Only the default drawing cover gets a soft dark shadow; every other cover clears the
			// shadows explicitly, overriding anything set in the layout.
			if (mCoverId == R.drawable.book_drawing_01) {
				final int outlineColor = mContext.getResources().getColor(R.color.filemanager_text_shadow_black_30);
				mNoteTitle.setShadowLayer(2, 0, -1, outlineColor); 
				mNoteDate.setShadowLayer(2, 0, -1, outlineColor); 
				mNotePages.setShadowLayer(1.5f, 0, -1, outlineColor); 
				
			} else {
				mNoteTitle.setShadowLayer(0, 0, 0, 0); 
				mNoteDate.setShadowLayer(0, 0, 0, 0); 
				mNotePages.setShadowLayer(0, 0, 0, 0);				
			}
			// addInnerShadowTextEffect is not part of the standard TextView API, so any Throwable,
			// including a missing method, is caught and logged and the item still shows.
			if (titleColor == R.color.colorlist_fafafa
					|| titleColor == R.color.colorlist_dcb149) {
				try {
					TextView.class.getMethod("addInnerShadowTextEffect", int.class, int.class, int.class, int.class, float.class)
							.invoke(mNoteTitle, 90, 2, 2, Color.BLACK, 0.5f);
				} catch (Throwable tr) {
					tr.printStackTrace();
				}
			} 

		}

		if (mImageFavorite != null && mImageFavorite.getVisibility() == View.VISIBLE) {
			int iconId = mCoverInfo.getFavoriteIconResId(mCoverId);
			mImageFavorite.setImageResource(iconId);
		}
		
		if (mImageRecord != null && mImageRecord.getVisibility() == View.VISIBLE) {
			int iconId = mCoverInfo.getRecordIconResId(mCoverId);
			mImageRecord.setImageResource(iconId);
		}
		
		if (mImageIsPersonal != null && mImageIsPersonal.getVisibility() == View.VISIBLE) {
			int iconId = mCoverInfo.getPersonalIconResId(mCoverId);
			mImageIsPersonal.setImageResource(iconId);
		}		
	}
	
		private void setCustomCoverViewEnable(boolean isCustomCover){
			
			// The custom image view is set to GONE rather than left empty, so a plain cover never
			// shows a blank layer.
			if(isCustomCover)
				mNoteItemCustom.setVisibility(View.VISIBLE);
			else
				mNoteItemCustom.setVisibility(View.GONE);
		}
	
	/**
	 * Recycles every inflated page that is still reachable; for a view already collected,
	 * view.get() yields null and that null is passed to RecycleUtils.
	 */
	public void recyle() {
		for (WeakReference<View> view : mRecycleList) {
			RecycleUtils.recursiveRecycle(view.get());
		}
	}
}
