/*
 * Backs a settings grid in one of two modes fixed at construction. In cover mode the rows are
 * cover drawable resources, each with a selected flag. In template mode the rows are TemplateItem
 * entries built from the preloaded and downloaded portrait and landscape template lists. The
 * constructor reads the saved choice from the setupWizard preferences so the grid opens with
 * earlier selections marked, and getView draws each row from those arrays. In template mode a
 * per-row search icon opens a preview dialog that steps through every item and, on select, moves
 * the marked row and refreshes the grid; callers read the public selection fields back to persist
 * the choice.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ScreenCodecDecoderWrapper;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.filemanager.CoverInfo;

public class ChangeDefaultAdapter extends BaseAdapter {

	/** for distinguish between cover and templates */
	public static final int CHANGE_DEFALUT_COVER = 1;
	public static final int CHANGE_DEFAULT_TEMPLATE = 2;
	/**
	 * Values stored in TemplateItem.type: PRELOAD rows draw a bundled drawable thumbnail, while
	 * DOWNLOAD rows decode a thumbnail file from storage.
	 */
	private static int PRELOAD = 0;
	private static int DOWNLOAD = 1;

	/** Stores current position in order to restore it on configuration change */
	private int configChangeFocus = 0;
	/** Specifies current change target and change between cover and templates */
	private final int mChangeType;

	/** For cover enumeration */
	private ImageView mCover;
	/** Whether selected or not */
	private CheckBox mCoverCheckBox;
	/** Focus frame */
	private ImageView mGridItemFocus;
	/**
	 * Like mCover, mCoverCheckBox and mGridItemFocus, this is reassigned on every getView call, so
	 * it only refers to the most recently built row and never to a fixed position.
	 */
	private TextView mCoverTitle;

	/** For template enumeration */
	private ImageView mTemplateSelect;
	private TextView mTemplateName;

	/** Provides cover title colors */
	private CoverInfo mCoverInfo;
	/** The caller's context */
	private final Context mContext;

	/**
	 * Color resource looked up from CoverInfo for the cover being drawn; it is only meaningful
	 * between the lookup and its use inside getView.
	 */
	private int titleColorResId;

	/**
	 * true: selected (only for cover)<br/>
	 * false: others
	 */
	public boolean[] mBeforCoverPosition;
	/**
	 * Cover drawable resource IDs in the order of R.array.cover_item_image. Index i here matches
	 * mBeforCoverPosition[i], and the value saved in preferences for a cover is i plus one.
	 */
	private int[] mSettingCoverImage;

	/** Helps reading templates */
	private Template mTemplateMgr;
	/**
	 * Name lists fetched from Template by list type: 0 and 1 fill the portrait preload and
	 * download arrays, and 5 and 6 fill the landscape ones.
	 */
	private String[] mPreloadTemplateFilename;
	private String[] mDownTemplateFilename;
	private String[] mPreloadLandscapeTemplateFilename;
	private String[] mDownLandscapeTemplateFilename;
	/**
	 * Thumbnail file names for downloaded templates, read by the same position as the downloaded
	 * name lists.
	 */
	private String[] mThumbnailFilename;

	/**
	 * All template rows in a fixed order: portrait preloads, portrait downloads, landscape
	 * preloads, then landscape downloads. Grid positions index this array directly.
	 */
	public TemplateItem[] mSettingTemplateItems;
	/**
	 * Index into mSettingTemplateItems of the marked template. It stays 0 when no saved template
	 * matches, and the preview dialog's select button moves it.
	 */
	public int mBeforPosition;

	/**
	 * One template row. fullpath is a directory prefix that is joined with name to form the saved
	 * template path, and the thumbnail is either a drawable resource ID or the file at
	 * thumbnailFullpath plus thumbnailName.
	 */
	public static class TemplateItem {
		public int type;
		public String name;
		public String fullpath;

		public int thumbnailDrawableId;
		public String thumbnailName;
		public String thumbnailFullpath;

		/**
		 * The argument order puts thumbnailName before thumbnailDrawableId, which differs from the
		 * field order, so callers must pass them in that order.
		 */
		public TemplateItem(int type, String name, String fullpath, String thumbnailName,
				int thumbnailDrawableId, String thumbnailFullpath) {
			this.type = type;
			this.name = name;
			this.fullpath = fullpath;
			this.thumbnailDrawableId = thumbnailDrawableId;
			this.thumbnailName = thumbnailName;
			this.thumbnailFullpath = thumbnailFullpath;
		}
	}

	/**
	 * Preference file that holds the saved default cover and template; the keys below come from
	 * FileInfo, the same keys ChangeDefaultCoverActivity writes.
	 */
	private static String SETUPWIZARD_PREF = "setupWizard";
	private static final String ISCOVER = FileInfo.ISCOVER;
	private static final String ISSELNUM = FileInfo.ISSELNUM;
	private static final String ISTEMPLATE = FileInfo.ISTEMPLATE;
	private static final String ISTEMPLATETYPE = FileInfo.ISTEMPLATETYPE;

	/**
	 * Builds only the arrays for the chosen mode and leaves the other mode's fields null, so
	 * getCount, getItem and getView rely on the same type passed here. Any other type leaves
	 * everything null and the grid empty.
	 */
	public ChangeDefaultAdapter(Context context, int ChangeType) {

		mContext = context;
		mChangeType = ChangeType;
		SharedPreferences setupWiz_pref = mContext.getSharedPreferences(SETUPWIZARD_PREF,
				Context.MODE_PRIVATE);

		if (mChangeType == CHANGE_DEFALUT_COVER) {
			mCoverInfo = CoverInfo.getInstance();
			TypedArray coverImageArr = mContext.getResources().obtainTypedArray(
					R.array.cover_item_image);
			// ISSELNUM holds how many covers were saved, and keys ISCOVER followed by 0 to n-1
			// each hold a cover index plus one; for example a saved value 3 marks
			// mBeforCoverPosition[2].
			int coverTotalNum = setupWiz_pref.getInt(ISSELNUM, 0);
			// Sized from the resource array, so the flag array always has the same length as
			// mSettingCoverImage.
			mBeforCoverPosition = new boolean[coverImageArr.length()];
			for (int index = 0; index < coverTotalNum; index++) {
				int coverIdx = setupWiz_pref.getInt(ISCOVER + index, 0) - 1;
				mBeforCoverPosition[coverIdx] = true;
			}
			mSettingCoverImage = new int[coverImageArr.length()];
			for (int index = 0; index < coverImageArr.length(); index++) {
				mSettingCoverImage[index] = coverImageArr.getResourceId(index, 0);
			}
			// Recycled only after every resource ID has been copied into mSettingCoverImage.
			coverImageArr.recycle();

		} else if (mChangeType == CHANGE_DEFAULT_TEMPLATE) {

			mTemplateMgr = new Template();
			TypedArray templateImgArr = null;
			// JPN models use a different thumbnail array. Portrait preload rows take their
			// drawable from it by position.
			if (Common.IsJPNCModel()) {
				templateImgArr = mContext.getResources().obtainTypedArray(
						R.array.template_item_images_thumb_jpn);
			} else {
				templateImgArr = mContext.getResources().obtainTypedArray(
						R.array.template_item_images_thumb);
			}
			mPreloadTemplateFilename = mTemplateMgr.getTemplateList(0);
			mDownTemplateFilename = mTemplateMgr.getTemplateList(1);
			mPreloadLandscapeTemplateFilename = mTemplateMgr
					.getTemplateList(5);
			mDownLandscapeTemplateFilename = mTemplateMgr
					.getTemplateList(6);
			mThumbnailFilename = mTemplateMgr.getThumbnailList();

			// Total row count is the sum of the four lists, and each loop below writes at a
			// running offset preLoadCnt; with 3 portrait preloads and 2 portrait downloads,
			// landscape preloads start at index 5.
			mSettingTemplateItems = new TemplateItem[mPreloadTemplateFilename.length
					+ mDownTemplateFilename.length + mPreloadLandscapeTemplateFilename.length
					+ mDownLandscapeTemplateFilename.length];
			for (int index = 0; index < mPreloadTemplateFilename.length; index++) {
				mSettingTemplateItems[index] = new TemplateItem(PRELOAD,
						mPreloadTemplateFilename[index], Template.INTERNAL_ASSETS_PORTRAIT_PATH,
						null, templateImgArr.getResourceId(index, 0), null);
			}
			int preLoadCnt = mPreloadTemplateFilename.length;
			for (int index = 0; index < mDownTemplateFilename.length; index++) {
				mSettingTemplateItems[preLoadCnt + index] = new TemplateItem(DOWNLOAD,
						mDownTemplateFilename[index], Template.getInternalDownloadPortraitPath(),
						mThumbnailFilename[index], 0, Template.getInternalThumbnailPath());
			}
			preLoadCnt += mDownTemplateFilename.length;
			// Every landscape preload row uses the first drawable of the thumbnail array rather
			// than one chosen by position.
			for (int index = 0; index < mPreloadLandscapeTemplateFilename.length; index++) {
				mSettingTemplateItems[preLoadCnt + index] = new TemplateItem(PRELOAD,
						mPreloadLandscapeTemplateFilename[index],
						Template.INTERNAL_ASSETS_LANDSCAPE_PATH, null,
						templateImgArr.getResourceId(0, 0), null);
			}
			preLoadCnt += mPreloadLandscapeTemplateFilename.length;
			for (int index = 0; index < mDownLandscapeTemplateFilename.length; index++) {
				mSettingTemplateItems[preLoadCnt + index] = new TemplateItem(DOWNLOAD,
						mDownLandscapeTemplateFilename[index],
						Template.getInternalDownloadLandscapePath(), mThumbnailFilename[index], 0,
						Template.getInternalThumbnailPath());
			}

			// Restores the saved default: a row matches when its type equals the saved type and
			// fullpath plus name equals the saved path. If several rows match, the last one wins.
			String mTemplatePath = setupWiz_pref.getString(ISTEMPLATE, null);
			int mTemplateType = setupWiz_pref.getInt(ISTEMPLATETYPE, 0);

			for (int index = 0; index < mSettingTemplateItems.length; index++) {
				String path = mSettingTemplateItems[index].fullpath
						+ mSettingTemplateItems[index].name;
				if (mSettingTemplateItems[index].type == mTemplateType && path.equals(mTemplatePath)) {
					mBeforPosition = index;
				}
			}
			// Recycled only after all thumbnail IDs have been read in the loops above.
			templateImgArr.recycle();
		}
	}

	/**
	 * Preview dialog state, created on first use and then reused. mSelectPos is the row shown in
	 * the preview and only becomes mBeforPosition when select is pressed.
	 */
	Dialog mPreviewDialog = null;
	ImageView mPreviewImage = null;
	TextView mPreviewText = null;
	int mSelectPos = 0;

	/**
	 * Shows the preview for a row. The dialog and its views are inflated once and later calls only
	 * redraw, so mPreviewImage and mPreviewText are always set when DrawPreviewImage runs from
	 * here.
	 */
	public void CreatePreviewDialog(int position) {

		mSelectPos = position;
		if (mPreviewDialog == null) {
			mPreviewDialog = new Dialog(mContext);
			mPreviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Transparent window background, so only the inflated layout is visible.
			mPreviewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			LayoutInflater inflater = LayoutInflater.from(mContext);

			View dialogLayout = inflater.inflate(R.layout.template_preview_dialog, null);

			Button btnCancel = (Button) dialogLayout.findViewById(R.id.select_btn_cancel);
			btnCancel.setOnClickListener(mPreviewDialogListener);
			Button btnSelect = (Button) dialogLayout.findViewById(R.id.select_btn_select);
			btnSelect.setOnClickListener(mPreviewDialogListener);
			Button btnLeft = (Button) dialogLayout.findViewById(R.id.select_btn_left);
			btnLeft.setOnClickListener(mPreviewDialogListener);
			Button btnRight = (Button) dialogLayout.findViewById(R.id.select_btn_right);
			btnRight.setOnClickListener(mPreviewDialogListener);
			mPreviewImage = (ImageView) dialogLayout.findViewById(R.id.template_preview_image);
			mPreviewText = (TextView) dialogLayout.findViewById(R.id.template_preview_text);
			DrawPreviewImage();

			mPreviewDialog.setContentView(dialogLayout);
		} else {
			DrawPreviewImage();
		}
		mPreviewDialog.show();
	}

	/**
	 * Draws the preview for mSelectPos. A downloaded row shows its thumbnail file; a preloaded row
	 * shows the preview resource at the same position, or its own thumbnail where the array has no
	 * entry there. The name is cut at ".spd", so "Memo.spd" shows as "Memo". The dialog views must
	 * already exist.
	 */
	public void DrawPreviewImage() {
		TypedArray previewArray = null;
		if (Common.IsJPNCModel()) {
			previewArray = mContext.getResources().obtainTypedArray(
					R.array.template_item_images_prev_jpn);
		} else {
			previewArray = mContext.getResources().obtainTypedArray(R.array.template_item_images_prev);
		}

		TemplateItem item = mSettingTemplateItems[mSelectPos];
		if (item.type == DOWNLOAD) {
			mPreviewImage.setBackground(new BitmapDrawable(mContext.getResources(), BitmapFactory
					.decodeFile(item.thumbnailFullpath + item.thumbnailName)));
		} else {
			int previewId = 0;
			if (mSelectPos < previewArray.length())
				previewId = previewArray.getResourceId(mSelectPos, 0);
			mPreviewImage.setBackground(ScreenCodecDecoderWrapper.getDrawable(mContext.getResources(),
					previewId != 0 ? previewId : item.thumbnailDrawableId));
		}
		mPreviewText.setText(mSettingTemplateItems[mSelectPos].name.substring(0,
				mSettingTemplateItems[mSelectPos].name.indexOf(".spd")));
		previewArray.recycle();
	}

	/**
	 * One listener serves all four dialog buttons, which are told apart by view ID.
	 */
	private final View.OnClickListener mPreviewDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.select_btn_cancel:
				mPreviewDialog.dismiss();
				break;

			case R.id.select_btn_select:
				// Commits the previewed row as the marked template; notifyDataSetChanged redraws
				// the grid so the select marker moves to it.
				mBeforPosition = mSelectPos;
				ChangeDefaultAdapter.this.notifyDataSetChanged();

				mPreviewDialog.dismiss();
				break;

			// Left and right wrap around: left from 0 goes to the last item, and right from the
			// last item goes to 0.
			case R.id.select_btn_left:
				mSelectPos--;
				if (mSelectPos < 0) {
					mSelectPos = mSettingTemplateItems.length - 1;
				}
				DrawPreviewImage();
				break;

			case R.id.select_btn_right:
				mSelectPos++;
				if (mSelectPos >= mSettingTemplateItems.length) {
					mSelectPos = 0;
				}
				DrawPreviewImage();
				break;
			}
		}
	};

	@Override
	public int getCount() {
		// Row count follows the mode chosen at construction; an unknown mode yields an empty grid.
		if (mChangeType == CHANGE_DEFALUT_COVER) {
			return mSettingCoverImage.length;
		} else if (mChangeType == CHANGE_DEFAULT_TEMPLATE) {
			return mSettingTemplateItems.length;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int pos) {
		// Cover mode returns the drawable resource ID boxed as an Integer; template mode returns
		// the TemplateItem itself.
		if (mChangeType == CHANGE_DEFALUT_COVER) {
			return mSettingCoverImage[pos];
		} else if (mChangeType == CHANGE_DEFAULT_TEMPLATE) {
			return mSettingTemplateItems[pos];
		} else {
			return 0;
		}
	}

	/** Stores current view's focus in order to handle configuration change */
	@Override
	public long getItemId(int pos) {
		// Side effect: remembers the last position the framework asked an ID for, which
		// setGridViewLayout later passes to setSelection after a layout change.
		configChangeFocus = pos;
		return pos;
	}

	/**
	 * Returns the position last recorded by getItemId, or 0 before any call.
	 */
	public int getCurrentPosition() {
		return configChangeFocus;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is never reused. Both modes also
		// overwrite the shared view fields.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mChangeType == CHANGE_DEFALUT_COVER) {

			convertView = inflater.inflate(R.layout.activity_setting_change_default_item, null);
			if (convertView != null) {
				mCover = (ImageView) convertView.findViewById(R.id.setting_change_default_cover);
				mCoverCheckBox = (CheckBox) convertView
						.findViewById(R.id.setting_change_default_cover_checkbox);
				mGridItemFocus = (ImageView) convertView
						.findViewById(R.id.setting_change_default_cover_focus);
				mCoverTitle = (TextView) convertView
						.findViewById(R.id.setting_change_default_cover_title);

				// Title color depends on which cover image is shown and is looked up through
				// CoverInfo.
				titleColorResId = mCoverInfo.getTitleColor(mSettingCoverImage[pos]);
				mCoverTitle.setTextColor(mContext.getResources().getColor(titleColorResId));
				mCover.setImageResource(mSettingCoverImage[pos]);

				// In selection mode the checkbox is hidden but still holds the checked state, and
				// the focus frame shows the selection. Otherwise the checkbox is shown and the
				// frame is removed. The activity reads this checkbox state on tap.
				if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) 
				{
					mCoverCheckBox.setVisibility(View.GONE);
					if (mBeforCoverPosition[pos]) {
						mCoverCheckBox.setChecked(true);
						mGridItemFocus.setVisibility(View.VISIBLE);
					} else {
						mGridItemFocus.setVisibility(View.INVISIBLE);
					}
				} else { 
					mCoverCheckBox.setVisibility(View.VISIBLE);
					mGridItemFocus.setVisibility(View.GONE);
					if (mBeforCoverPosition[pos]) {
						mCoverCheckBox.setChecked(true);
					}
				}

			}

		} else if (mChangeType == CHANGE_DEFAULT_TEMPLATE) {

			convertView = inflater.inflate(R.layout.activity_setting_change_default_template_item,
					null);

			if (convertView != null) {

				mCover = (ImageView) convertView.findViewById(R.id.setting_change_default_template);
				TemplateItem item = mSettingTemplateItems[pos];
				mTemplateName = (TextView) convertView
						.findViewById(R.id.setting_change_default_template_name);

				mTemplateName.setVisibility(View.VISIBLE);
				// Shows the name with the string_spd_extension text removed.
				mTemplateName.setText(item.name.replace(
						mContext.getString(R.string.string_spd_extension), ""));

				// Copy of pos captured by the click listener, so the preview opens at this row.
				final int selectPosition = pos;
				ImageView searchSelect = (ImageView) convertView
						.findViewById(R.id.setting_change_default_template_search);
				searchSelect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CreatePreviewDialog(selectPosition);
					}
				});

				mGridItemFocus = (ImageView) convertView
						.findViewById(R.id.setting_change_default_template_focus);
				mGridItemFocus.setVisibility(View.VISIBLE);

				// Preloaded rows use a drawable resource. Downloaded rows decode their thumbnail
				// file on the calling thread every time the row is drawn.
				if (item.type == PRELOAD) {
					mCover.setImageResource(item.thumbnailDrawableId);
				} else {
					Bitmap thumbnail = BitmapFactory.decodeFile(item.thumbnailFullpath
							+ item.thumbnailName);
					mCover.setImageBitmap(thumbnail);
				}

				// Only the row equal to mBeforPosition shows the select marker; other rows keep
				// the layout's default visibility for it.
				if (mBeforPosition == pos) {
					mTemplateSelect = (ImageView) convertView
							.findViewById(R.id.setting_change_default_template_select);
					mTemplateSelect.setVisibility(View.VISIBLE);
				}

			}
		}
		return convertView;
	}
}
