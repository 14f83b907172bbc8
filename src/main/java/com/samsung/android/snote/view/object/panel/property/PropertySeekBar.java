/*
 * Seek bar styled for property panels. setMode builds the thumb, the track and a pressed-state
 * ripple, and setColor tints the thumb and the progress fill in one color. setMode creates
 * thumbDrawable and progressGradient, so it has to run before setColor. onLayout stores the track
 * width that getThumbCentralX uses to find the thumb position in pixels.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.DeviceUtils;
import com.samsung.android.snote.library.utils.DimenUtils;

import java.lang.reflect.Field;

public class PropertySeekBar extends SeekBar {
	private Context context;
	private Resources resources;
	
	private GradientDrawable progressGradient;
	private Drawable progressBackground;
	private InsetDrawable thumbDrawable;
	private int color = 0;
	private int trackWidth = 0;

	public PropertySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resources = this.context.getResources();
	}
	/**
	 * Returns the central x value of the drawable of the thumb.
	 *
	 * @return central x value of the drawable of the thumb.
	 */
	public int getThumbCentralX() {
		// The integer division happens before Math.round, so the result is floored. Track width
		// 300, progress 50, max 100 and left padding 20 give 170. Before the first layout the
		// result is the left padding alone, and a max of 0 throws ArithmeticException.
		return getPaddingLeft() + Math.round(trackWidth * getProgress() / getMax());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Width left for the track between the paddings.
		trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void drawableStateChanged() {
		if (isEnabled()) {
			thumbDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		} else {
			// A disabled thumb keeps its hue but only 40% of its alpha; for example, 255 becomes
			// 102.
			int disabledColor = Color.argb(Math.round(0.4f * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
			thumbDrawable.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
		}
		super.drawableStateChanged();
	}
	
	public void setColor(int color) {
		thumbDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		progressGradient.setColor(color);
		// Kept for drawableStateChanged, which reapplies the tint on each state change.
		this.color = color;
	}
	
	public final void setMode(PropertySeekBarMode mode) {
		Drawable handlerBase = DimenUtils.getDrawable(R.drawable.snote_popup_progress_handler);
		thumbDrawable = new InsetDrawable(handlerBase, 0, 0, 0, 0);

		Drawable handlerLine = DimenUtils.getDrawable(R.drawable.snote_popup_progress_handler_line);
		// The line layer and the base layer use the same inset, so both sit 10 px inside the thumb
		// bounds.
		int padding = 10;
		InsetDrawable lineBase = new InsetDrawable(handlerLine, padding, padding, padding, padding);

		Drawable[] layers = new Drawable[] { thumbDrawable, lineBase };
		LayerDrawable thumb = new LayerDrawable(layers);
		thumb.setLayerInset(0, padding, padding, padding, padding);
		this.setThumb(thumb);

		this.progressGradient = new GradientDrawable();
		// The fill stays transparent until setColor gives it a color.
		this.progressGradient.setColor(Color.TRANSPARENT);
		this.progressGradient.setStroke(
				this.resources.getDimensionPixelSize(
						R.dimen.insert_object_property_colorPalette_progress_bar_stroke_size), 
				Color.TRANSPARENT);
		
		if (mode == PropertySeekBarMode.MODE_FILL) {
			progressBackground = DimenUtils.getDrawable(R.drawable.progress_bg_alpha_sdk4);
		} else {
			progressBackground = DimenUtils.getDrawable(R.drawable.insert_object_seekbar_bg_shape);	
		}

		ClipDrawable progressClip;
		// In right-to-left layouts the clip grows from the end side, so the fill follows the
		// reading direction.
		if (this.context != null && DeviceUtils.isRtl(this.context)) {
			progressClip = new ClipDrawable(progressGradient, Gravity.END,
					ClipDrawable.HORIZONTAL);
		} else {
			progressClip = new ClipDrawable(progressGradient, Gravity.START,
					ClipDrawable.HORIZONTAL);
		}
		
		InsetDrawable progressBG = new InsetDrawable(progressBackground, 0, 0, 0, 0);
		
		// HACK
		// resize min/max height of progress bar.
		try {
			Field mMinHeight = ProgressBar.class.getDeclaredField("mMinHeight");
			mMinHeight.setAccessible(true);
			Field mMaxHeight = ProgressBar.class.getDeclaredField("mMaxHeight");
			mMaxHeight.setAccessible(true);
			int minHeight = this.resources.getDimensionPixelOffset(R.dimen.insert_object_property_colorPalette_seekbar_minmax_height);
			try {
				mMinHeight.setInt(this, minHeight);
				mMaxHeight.setInt(this, minHeight);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// Track background is drawn below and the clipped fill on top, and the fill is clipped to
		// the progress level.
		layers = new Drawable[] { progressBG, progressClip };
		this.setProgressDrawable(new LayerDrawable(layers));

		// Black at alpha 64 of 255 (about 25%) is used for both the pressed and unpressed states,
		// so the ripple color does not change on press.
		int hlcolor = Color.argb(64, 0, 0, 0);

		int[][] states = new int[][] { new int[] { -android.R.attr.state_pressed },
				new int[] { android.R.attr.state_pressed } };

		int[] colors = new int[] { hlcolor, hlcolor };

		ColorStateList rippleColor = new ColorStateList(states, colors);
		// With neither content nor mask, the ripple is unbounded and can spread past the view's
		// edges.
		Drawable mDrawable = new RippleDrawable(rippleColor, null, null);
		this.setBackground(mDrawable);

		this.setOnTouchListener(new SeekBarTouchListener(this));
		// Triggers drawableStateChanged, so the thumb gets its tint from the stored color right
		// away.
		this.refreshDrawableState();
	}
}
