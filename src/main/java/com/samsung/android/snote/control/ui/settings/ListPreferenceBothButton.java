/*
 * Shows a four-option image size dialog whose choice is stored through ObjectUtil's image resize
 * rate rather than as the ListPreference's own value. onPrepareDialogBuilder maps the stored
 * percentage to a checked row. Tapping a row maps it back, saves it, notifies the
 * ImageSizeListener and closes the dialog; there is no OK button.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.object.ObjectUtil;

/**
 * ListPreferenceBothButton Class for image size UI
 */
public class ListPreferenceBothButton extends ListPreference {
	private final Context mContext;
	private static final int ORIGINAL_SIZE = 100;
	private static final int LARGE_SIZE = 70;
	private static final int MEDIUM_SIZE = 30;
	private static final int SMALL_SIZE = 10;

	/**
	 * Index of the last tapped row, or -1 before any tap.
	 */
	private int mSelectItemPosition = -1;
	private ImageSizeListener mImageSizeListener = null;

	public ListPreferenceBothButton(Context context) {
		super(context);
		mContext = context;
	}

	public ListPreferenceBothButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		int mCurrentImageSize;
		// Stored percentage to row: 100 gives 0, 70 gives 1, 30 gives 2, and 10 or any other value
		// gives 3 (Small). Super is not called, so the preference's own entries are not used.
		int mCurrentSettingImageSize = ObjectUtil.getImageResizeRate(mContext);
		if(mCurrentSettingImageSize == ORIGINAL_SIZE) {
			mCurrentImageSize = 0;
		} else if(mCurrentSettingImageSize == LARGE_SIZE) {
			mCurrentImageSize = 1;
		} else if(mCurrentSettingImageSize == MEDIUM_SIZE) {
			mCurrentImageSize = 2;
		} else {
			mCurrentImageSize = 3;
		}

		// Passing null drops the positive button, so a tap applies the choice at once and Cancel
		// closes without saving.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(R.string.string_cancel, null);
		CharSequence[] options = {mContext.getString(R.string.string_original),
				mContext.getString(R.string.string_large_pdp, LARGE_SIZE),
				mContext.getString(R.string.string_medium_pdp, MEDIUM_SIZE),
				mContext.getString(R.string.string_small_pdp, SMALL_SIZE)};

		builder.setSingleChoiceItems(options, mCurrentImageSize, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSelectItemPosition = which;
				int mCurrentImageSize;
				// Row back to percentage, e.g. tapping row 2 stores 30; an index outside 0 to 3
				// falls back to 100.
				if(mSelectItemPosition == 0) {
					mCurrentImageSize = ORIGINAL_SIZE;
				} else if(mSelectItemPosition == 1) {
					mCurrentImageSize = LARGE_SIZE;
				} else if(mSelectItemPosition == 2) {
					mCurrentImageSize = MEDIUM_SIZE;
				} else if(mSelectItemPosition == 3) {
					mCurrentImageSize = SMALL_SIZE;
				} else {
					mCurrentImageSize = ORIGINAL_SIZE;
				}

				ObjectUtil.setImageResizeRate(mContext, mCurrentImageSize);
				// setImageSizeListener must have been called before a row is tapped, since the
				// listener is called here with no null check.
				mImageSizeListener.onChanged();
				dialog.dismiss();
			}
		});
	}

	/**
	 * The summary is plain text with a percent sign, such as "Medium (30%)"; newer Android versions
	 * read a ListPreference's summary as a format even with no entry chosen, so the sign is escaped.
	 */
	@Override
	public void setSummary(CharSequence summary) {
		super.setSummary(summary == null ? null : summary.toString().replace("%", "%%"));
	}

	public void setImageSizeListener(ImageSizeListener ImageSizeChangeListener) {
		mImageSizeListener = ImageSizeChangeListener;
	}

	/**
	 * ListPreferenceBothButton image size change listener.
	 */
	public interface ImageSizeListener {
		public void onChanged();
	}
}
