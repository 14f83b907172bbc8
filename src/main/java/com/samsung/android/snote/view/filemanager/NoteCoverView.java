/*
 * Inflates the note-cover layout into itself and keeps references to its image, title and
 * lock-icon parts. setLayoutSize scales their sizes, margins, paddings, text sizes and title
 * shadow in place by one factor. Most of the values are multiplied from their current settings, so
 * a second call compounds on the first: two calls with 0.8 leave 0.64 of the original. The lock
 * icon is the exception, since it is recomputed from dimension resources each time.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

public class NoteCoverView extends FrameLayout {
	protected LinearLayout coverTitleLayout;
	protected ImageView coverImage;
	protected ImageView coverBgImage;
	protected ImageView customCoverImage;
	protected TextView coverTitle;
	protected ImageView lockIcon;
	protected TextView transparentCoverTitle;
	private final Context context;
	private float scale;
	/**
	 * setLayoutSize compares against this value by exact float equality. Passing it selects a
	 * resource-defined percentage instead of 0.58 itself.
	 */
	public static float scaleDefault = .58f;
	public static float scaleLarge = 1.5f;
	public static float scaleMedium = 1.2f;
	public static float scaleSmall = .8f;
	public static float scaleMinimum = .8f;

	public NoteCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater =
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.filemanager_note_cover, this);
		this.coverTitleLayout = (LinearLayout)view.findViewById(R.id.layout_cover_title);
		this.coverImage = ((ImageView)view.findViewById(R.id.imageView_cover));
		this.coverBgImage = ((ImageView)view.findViewById(R.id.imageView_cover_bg));
		this.customCoverImage = ((ImageView)view.findViewById(R.id.imageView_cover_custom_image));
		this.coverTitle = ((TextView)view.findViewById(R.id.textView_cover_title));
		this.transparentCoverTitle = ((TextView)view.findViewById(R.id.textView_transparent_cover_title));
		this.lockIcon = ((ImageView)view.findViewById(R.id.imageView_lock_icon));
	}

	public void setLayoutSize(float scaleFactor) {
		// The default scale is replaced by the percentage from resources
		if (scaleFactor == scaleDefault)
			this.scale = (float)context.getResources().getInteger(R.integer.filemanager_notecoverview_scale_percent) / 100;
		else
			this.scale = scaleFactor;
		// The test uses the argument, not the resolved scale. Passing scaleDefault always enters
		// the block, even if the resource percentage is 100.
		if (scaleFactor != 1.0f)
		{
			setCoverLayout(this.coverImage);
			setCoverBgLayout(this.coverBgImage);
			setCustomCoverLayout(this.customCoverImage);

			LayoutParams coverTitleLayoutParams = (FrameLayout.LayoutParams)this.coverTitleLayout.getLayoutParams();
			// Casts truncate toward zero: a height of 45 at 0.58 is 26.1, which becomes 26.
			coverTitleLayoutParams.height = ((int)(coverTitleLayoutParams.height * this.scale));
			coverTitleLayoutParams.setMarginStart((int)(coverTitleLayoutParams.getMarginStart() * this.scale));
			coverTitleLayoutParams.setMarginEnd((int)(coverTitleLayoutParams.getMarginEnd() * this.scale));

			LinearLayout.LayoutParams coverTitleParams = (LinearLayout.LayoutParams)this.coverTitle.getLayoutParams();
			// setMargins zeroes the title's left, right and bottom margins, and only the scaled
			// top margin remains.
			coverTitleParams.setMargins(0, (int)(coverTitleParams.topMargin * this.scale), 0, 0);

			this.coverTitle.setMinWidth((int)(this.coverTitle.getMinWidth() * this.scale));
			// getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX to scale the
			// actual pixel size without another density conversion.
			this.coverTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.coverTitle.getTextSize() * this.scale);

			LayoutParams transparentTitleParams = (FrameLayout.LayoutParams)this.transparentCoverTitle.getLayoutParams();
			int transparentTitleMarginStart = transparentTitleParams.getMarginStart();
			int transparentTitleMarginEnd = transparentTitleParams.getMarginEnd();
			transparentTitleParams.setMargins(
			(int)(transparentTitleParams.leftMargin * this.scale),	(int)(transparentTitleParams.topMargin * this.scale),
			(int)(transparentTitleParams.rightMargin * this.scale), (int)(transparentTitleParams.bottomMargin * this.scale));

			// Start and end margins are read before setMargins and written after it, so on the start
			// and end sides the last value written is the one that holds.
			transparentTitleParams.setMarginStart((int)(transparentTitleMarginStart * this.scale));
			transparentTitleParams.setMarginEnd((int)(transparentTitleMarginEnd * this.scale));

			// Reassigning the params asks for a new layout with the changed margins.
			this.transparentCoverTitle.setLayoutParams(transparentTitleParams);
			this.transparentCoverTitle.setPadding(
				(int)(this.transparentCoverTitle.getPaddingLeft() * this.scale),
				(int)(this.transparentCoverTitle.getPaddingTop() * this.scale),
				(int)(this.transparentCoverTitle.getPaddingRight() * this.scale),
				(int)(this.transparentCoverTitle.getPaddingBottom() * this.scale));
			this.transparentCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.transparentCoverTitle.getTextSize() * this.scale);
			// The shadow radius and both offsets scale with the text, while the shadow color is
			// kept.
			this.transparentCoverTitle.setShadowLayer(
				this.transparentCoverTitle.getShadowRadius() * this.scale,
				this.transparentCoverTitle.getShadowDx() * this.scale,
				this.transparentCoverTitle.getShadowDy() * this.scale,
				this.transparentCoverTitle.getShadowColor());

			LayoutParams lockIconParams = (FrameLayout.LayoutParams)this.lockIcon.getLayoutParams();
			// The dimension is truncated to int before it is scaled: 24.5px becomes 24, and at 0.8
			// that gives 19.2, which becomes 19.
			lockIconParams.width = ((int)((int)context.getResources().getDimension(R.dimen.filemanager_gridview_lockicon_width) * this.scale));
			lockIconParams.height = ((int)((int)context.getResources().getDimension(R.dimen.filemanager_gridview_lockicon_height) * this.scale));
			lockIconParams.topMargin = ((int)((int)context.getResources().getDimension(R.dimen.filemanager_gridview_lockicon_margin_Top) * this.scale));
			this.lockIcon.setLayoutParams(lockIconParams);
		}
	}

	/**
	 * Scales the size and the left, right and bottom padding of the cover image; the top padding
	 * is forced to 0.
	 */
	private void setCoverLayout(ImageView v) {
		LayoutParams params = (FrameLayout.LayoutParams)v.getLayoutParams();
		params.width = ((int)(params.width * this.scale));
		params.height = ((int)(params.height * this.scale));
		v.setPadding((int)(v.getPaddingLeft() * this.scale), 0,
			(int)(v.getPaddingRight() * this.scale), (int)(v.getPaddingBottom() * this.scale));
	}

	/**
	 * Only the horizontal padding of the background survives, scaled; top and bottom are set to 0.
	 */
	private void setCoverBgLayout(ImageView v) {
		v.setPadding((int)(v.getPaddingLeft() * scale), 0,
			(int)(v.getPaddingRight() * scale), 0);
	}

	/**
	 * All four paddings and the top margin of the custom cover image are scaled, along with its
	 * size.
	 */
	private void setCustomCoverLayout(ImageView v) {
		LayoutParams params = (FrameLayout.LayoutParams)v.getLayoutParams();
		params.width = ((int)(params.width * this.scale));
		params.height = ((int)(params.height * this.scale));
		params.topMargin = ((int)(params.topMargin * this.scale));
		v.setPadding((int)(v.getPaddingLeft() * this.scale), (int)(v.getPaddingTop() * this.scale),
			(int)(v.getPaddingRight() * this.scale), (int)(v.getPaddingBottom() * this.scale));
	}
}
