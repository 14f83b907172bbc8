/*
 * Inflates the flipper variant of the note-cover layout and scales its parts in place, much like
 * the grid cover view. Two things differ here: the factor passed to setLayoutSize is used exactly
 * as given, and the transparent title's end margin is taken from a fixed dimension resource.
 * Sizes, margins, paddings, text sizes and the title shadow are multiplied from their current
 * values, so repeated calls compound. The lock icon is recomputed from dimension resources on each
 * call instead.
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

public class NoteCoverViewFlipper extends FrameLayout {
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
	 * No member of this class reads these constants; callers pass a value to setLayoutSize, which
	 * uses whatever arrives.
	 */
	public static float scaleDefault = .58f;
	public static float scaleLarge = 1.5f;
	public static float scaleMedium = 1.2f;
	public static float scaleSmall = .8f;
	public static float scaleMinimum = .8f;

	public NoteCoverViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater =
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.filemanager_note_cover_flipper, this);
		this.coverTitleLayout = (LinearLayout)view.findViewById(R.id.layout_cover_title);
		this.coverImage = ((ImageView)view.findViewById(R.id.imageView_cover));
		this.coverBgImage = ((ImageView)view.findViewById(R.id.imageView_cover_bg));
		this.customCoverImage = ((ImageView)view.findViewById(R.id.imageView_cover_custom_image));
		this.coverTitle = ((TextView)view.findViewById(R.id.textView_cover_title));
		this.transparentCoverTitle = ((TextView)view.findViewById(R.id.textView_transparent_cover_title));
		this.lockIcon = ((ImageView)view.findViewById(R.id.imageView_lock_icon));
	}

	public void setLayoutSize(float scaleFactor) {
		// 0.58 is applied literally here, with no resource lookup, so a 50px height becomes 29px.
		this.scale = scaleFactor;
		if (scaleFactor != 1.0f)
		{
			setCoverLayout(this.coverImage);
			setCoverBgLayout(this.coverBgImage);
			setCustomCoverLayout(this.customCoverImage);

			FrameLayout.LayoutParams coverTitleLayoutParams = (FrameLayout.LayoutParams)this.coverTitleLayout.getLayoutParams();
			// A 40px height at 1.5 becomes 60; fractional results are truncated toward zero.
			coverTitleLayoutParams.height = ((int)(coverTitleLayoutParams.height * this.scale));
			coverTitleLayoutParams.setMarginStart((int)(coverTitleLayoutParams.getMarginStart() * this.scale));
			coverTitleLayoutParams.setMarginEnd((int)(coverTitleLayoutParams.getMarginEnd() * this.scale));

			LinearLayout.LayoutParams coverTitleParams = (LinearLayout.LayoutParams)this.coverTitle.getLayoutParams();
			coverTitleParams.setMargins(0, (int)(coverTitleParams.topMargin * this.scale), 0, 0);

			this.coverTitle.setMinWidth((int)(this.coverTitle.getMinWidth() * this.scale));
			// Pixel-based text sizing, so a 20px title at 1.2 becomes 24px.
			this.coverTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.coverTitle.getTextSize() * this.scale);

			FrameLayout.LayoutParams transparentTitleParams = (FrameLayout.LayoutParams)this.transparentCoverTitle.getLayoutParams();
			// The arguments are start, top, end and bottom. Start, top and bottom are scaled from
			// their current values, while the end margin is replaced by the unscaled dimension,
			// truncated to int.
			transparentTitleParams.setMarginsRelative(
			(int)(transparentTitleParams.getMarginStart() * this.scale),	(int)(transparentTitleParams.topMargin * this.scale),
			(int)context.getResources().getDimension(R.dimen.filemanager_flipper_covertitle_margin_right), (int)(transparentTitleParams.bottomMargin * this.scale));

			this.transparentCoverTitle.setLayoutParams(transparentTitleParams);
			this.transparentCoverTitle.setPadding(
			(int)(this.transparentCoverTitle.getPaddingLeft() * this.scale),
			(int)(this.transparentCoverTitle.getPaddingTop() * this.scale),
			(int)(this.transparentCoverTitle.getPaddingRight() * this.scale),
			(int)(this.transparentCoverTitle.getPaddingBottom() * this.scale));
			this.transparentCoverTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.transparentCoverTitle.getTextSize() * this.scale);
			// The shadow radius and offsets scale with the text, and the color is kept.
			this.transparentCoverTitle.setShadowLayer(
				this.transparentCoverTitle.getShadowRadius() * this.scale,
				this.transparentCoverTitle.getShadowDx() * this.scale,
				this.transparentCoverTitle.getShadowDy() * this.scale,
				this.transparentCoverTitle.getShadowColor());

			FrameLayout.LayoutParams lockIconParams = (FrameLayout.LayoutParams)this.lockIcon.getLayoutParams();
			// The size comes from the dimension resources times the scale, not from the current
			// params, so repeated calls do not compound for the icon.
			lockIconParams.width = ((int)((int)context.getResources().getDimension(R.dimen.filemanager_gridview_lockicon_width) * this.scale));
			lockIconParams.height = ((int)((int)context.getResources().getDimension(R.dimen.filemanager_gridview_lockicon_height) * this.scale));
			lockIconParams.topMargin = ((int)((int)context.getResources().getDimension(R.dimen.filemanager_gridview_lockicon_margin_Top) * this.scale));
			this.lockIcon.setLayoutParams(lockIconParams);
		}
	}

	/**
	 * Top padding is forced to 0; the other paddings and the size are scaled.
	 */
	private void setCoverLayout(ImageView v) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)v.getLayoutParams();
		params.width = ((int)(params.width * this.scale));
		params.height = ((int)(params.height * this.scale));
		v.setPadding((int)(v.getPaddingLeft() * this.scale), 0,
			(int)(v.getPaddingRight() * this.scale), (int)(v.getPaddingBottom() * this.scale));
	}

	/**
	 * Only the horizontal padding is kept, scaled; top and bottom become 0.
	 */
	private void setCoverBgLayout(ImageView v) {
		v.setPadding((int)(v.getPaddingLeft() * this.scale), 0,
			(int)(v.getPaddingRight() * this.scale), 0);
	}

	/**
	 * Size, top margin and all four paddings scale together.
	 */
	private void setCustomCoverLayout(ImageView v) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)v.getLayoutParams();
		params.width = ((int)(params.width * this.scale));
		params.height = ((int)(params.height * this.scale));
		params.topMargin = ((int)(params.topMargin * this.scale));
		v.setPadding((int)(v.getPaddingLeft() * this.scale), (int)(v.getPaddingTop() * this.scale),
			(int)(v.getPaddingRight() * this.scale), (int)(v.getPaddingBottom() * this.scale));
	}
}
