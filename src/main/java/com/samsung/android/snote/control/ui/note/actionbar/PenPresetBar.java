/*
 * Builds and drives a horizontal bar of pen-preset buttons. populatePresets reads the preset list
 * from the note's pen setting layout and creates one ImageButton per preset. Each button's image
 * layers a pen-type icon under the preset bitmap, and each button gets a click listener carrying
 * its preset. The preset matching the canvas's current pen settings is highlighted.
 * getPenIconBitmap also sets previewResId, which the magic-pen preview reads right after. Button
 * positions match preset positions, and selectedIndex tracks the focused one. The bar hides
 * directly or with a 250 ms slide-and-fade.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.SpenPenPresetInfo;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.util.ArrayList;

public final class PenPresetBar
{
	public final Activity activity;
	public final NoteHelper noteController;
	/**
	 * Must be set before hide runs, because hide calls it without a null check.
	 */
	public ActionBarStateListener listener;
//	 ------------------------------------------------------------------------------
//	 Pen preset parameters
//	 ------------------------------------------------------------------------------
	private int selectedIndex;
	public View presetView;
	public FrameLayout presetContainerAni;
	public LinearLayout presetContainer;
	public HorizontalScrollView presetScroll;
	private LinearLayout.LayoutParams buttonParams;
	public AnimationSet presetShowAnimation;
	public AnimationSet presetHideAnimation;
	private ArrayList<ActionBarEntry> presetItems;
	private ArrayList<ImageButton> presetButtons;
	/**
	 * Drawable id of the mini preview for the last pen name passed to getPenIconBitmap. Unknown
	 * names leave it unchanged.
	 */
	private int previewResId;

	/**
	 * Inflates the preset stub once and caches its scroll, row and animation containers. If the
	 * stub is not found, presetView stays null and the containers stay unset, so populatePresets
	 * does nothing. In that case hide, hideAnimated and isVisible, which read presetView directly,
	 * must not be called.
	 */
	public PenPresetBar(final Activity activity, final NoteHelper noteHelper)
	{
		//	 ------------------------------------------------------------------------------
		//	 Pen preset parameters
		//	 ------------------------------------------------------------------------------
		this.selectedIndex = -1;
		this.presetView = null;
		this.previewResId = 0;
		this.presetItems = new ArrayList<ActionBarEntry>();
		this.activity = activity;
		this.noteController = noteHelper;
		
		final ViewStub stub = (ViewStub)this.activity.findViewById(R.id.note_preset_view);
		if (stub != null)
		{
			this.presetView = stub.inflate();
			this.presetView.setVisibility(View.GONE);
		}
		final int canvasWidth;
		if (this.presetView != null)
		{
			this.presetScroll = (HorizontalScrollView)this.presetView.findViewById(R.id.PresetScroll);
			this.presetContainer = (LinearLayout)this.presetView.findViewById(R.id.presetContainer);
			this.presetContainerAni = (FrameLayout)this.presetView.findViewById(R.id.presetContainerAni);
			this.presetView.getLayoutParams();
		}

		// Without a note controller the width is 0. createSlideAnimation then builds the outgoing
		// kind of set for both show and hide, since only a positive width gives the incoming one.
		if (this.noteController != null)
		{
			canvasWidth = this.noteController.getCanvasWidth();
		}
		else
		{
			canvasWidth = 0;
		}
		
		final int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.preset_pens_image_width);
		final int dimensionPixelSize2 = this.activity.getResources().getDimensionPixelSize(R.dimen.preset_pens_image_height);
		this.presetButtons = new ArrayList<ImageButton>();
		// One LayoutParams object, sized by the preset image dimensions, is shared by every
		// button.
		this.buttonParams = new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize2);
		this.presetShowAnimation = this.createSlideAnimation(canvasWidth, 250);
		this.presetHideAnimation = this.createSlideAnimation(-canvasWidth, 250);
	}
	
	/**
	 * Rebuilds the row from scratch: the lists and selection are reset and old views removed
	 * before any button is made, so repeated calls leave no stale buttons or selection. Nothing
	 * happens unless all three containers were found in the constructor.
	 */
	public final void populatePresets()
	{
		this.presetItems.clear();
		this.presetButtons.clear();
		this.selectedIndex = -1;
		if (this.presetContainer != null && this.presetScroll != null && this.presetContainerAni != null)
		{
			if (this.presetContainer.getChildCount() > 0)
			{
				this.presetContainer.removeAllViews();
			}
			int n = 0;
			if (this.noteController != null && this.noteController.settingView.getSpenSettingPenLayout().getPenPresetInfoList() != null)
			{
				n = this.noteController.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size();
				// In portrait with more than six presets, the row is as wide as all images
				// together (8 presets at 60 px gives 480 px) and over-scrolls only when content
				// scrolls (mode 1). Otherwise it spans the canvas width and never over-scrolls
				// (mode 2).
				if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					final int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.preset_pens_image_width);
					if (n > 6)
					{
						this.presetContainer.setMinimumWidth(dimensionPixelSize * n);
						this.presetScroll.setOverScrollMode(1);
						this.presetContainer.setOverScrollMode(1);
						this.presetContainerAni.setOverScrollMode(1);
					}
					else
					{
						final int canvasWidth = this.noteController.getCanvasWidth();
						this.presetContainer.setMinimumWidth(canvasWidth);
						this.presetScroll.setOverScrollMode(2);
						this.presetContainer.setOverScrollMode(2);
						this.presetContainerAni.setOverScrollMode(2);
					}
				}
				else
				{
					final int canvasWidth = this.noteController.getCanvasWidth();
					this.presetContainer.setMinimumWidth(canvasWidth);
					this.presetScroll.setOverScrollMode(2);
					this.presetContainer.setOverScrollMode(2);
					this.presetContainerAni.setOverScrollMode(2);
				}
			}
			if (n != 0)
			{
				// Creates n+1 buttons while only indices 0..n-1 are filled below. presetButtons
				// is cleared at the start of each call, so index i reaches this call's buttons.
				for (int n2 = 0; n2 < n + 1; ++n2)
				{
					final ImageButton penIconBackgroundButton = new ImageButton(this.activity);
					penIconBackgroundButton.setLayoutParams(this.buttonParams);
					this.presetButtons.add(n2, penIconBackgroundButton);
				}
				final SpenSettingPenInfo penSettingInfo = this.noteController.canvasView.getPenSettingInfo();
				for (int i = 0; i < n; ++i)
				{
					final SpenPenPresetInfo penPresetInfo = this.noteController.settingView.getSpenSettingPenLayout().getPenPresetInfoList().get(i);
					final String penName = penPresetInfo.getPenName();
					// The Montblanc fountain pen is skipped on devices without Montblanc support.
					// Its button stays unused and out of the row, but later presets keep their own
					// index, so button i still matches preset i.
					if (MontblancHelper.isMontblancSupported(this.activity) || !penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen"))
					{
						final int color = penPresetInfo.getColor();
						this.presetItems.add(new ActionBarEntry(penName, color));
						// Updates previewResId for the pen, used by the magic pen preview below
						this.getPenIconBitmap(penName);
						Bitmap bitmap = penPresetInfo.getBitmap();
						// For the magic pen, the preset bitmap is replaced by a blank one of the
						// same size. The preview drawable is painted on it in a band whose alpha
						// is the color's top byte and whose height is the pen size divided by the
						// display density, centered on the top margin. With size 20 at density 2.0
						// and a 30 px margin, n3 = 10 and the band runs from 25 to 35.
						if (penName.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
						{
						    final int width = bitmap.getWidth();
						    final int height = bitmap.getHeight();
						    final int dimensionPixelSize2 = this.activity.getResources().getDimensionPixelSize(R.dimen.spen_preset_preview_color_width);
						    final int dimensionPixelSize3 = this.activity.getResources().getDimensionPixelSize(R.dimen.spen_preset_preview_color_margin_left);
						    final int dimensionPixelSize4 = this.activity.getResources().getDimensionPixelSize(R.dimen.spen_preset_preview_color_margin_top);

						    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
						    final Canvas canvas = new Canvas(bitmap);
						    final Drawable drawable = this.activity.getResources().getDrawable(this.previewResId);
						    drawable.setAlpha(penPresetInfo.getColor() >> 24 & 0xFF);
						    final int n3 = (int)(penPresetInfo.getPenSize() / CommonUtils.getDisplayDensity(this.activity));
						    final int n4 = dimensionPixelSize4 - n3 / 2;
						    drawable.setBounds(dimensionPixelSize3, n4, dimensionPixelSize2 + dimensionPixelSize3, n3 + n4);
						    drawable.draw(canvas);
						}
						// The default background is set before the match check so that
						// setSelectedIndex can replace it with the focus background. Swapping the
						// two steps would lose the highlight.
						this.presetButtons.get(i).setBackground(this.activity.getResources().getDrawable(R.drawable.selector_snote_preset_icon_2));
						// A preset counts as the current pen only when its name, color, size and
						// advanced setting all equal those of the canvas's pen settings.
						if (penSettingInfo != null && penSettingInfo.name.equals(penPresetInfo.getPenName()) && penSettingInfo.color == penPresetInfo.getColor() && penSettingInfo.size == penPresetInfo.getPenSize() && penSettingInfo.advancedSetting.equals(penPresetInfo.getAdvancedSetting()))
						{
							this.setSelectedIndex(i);
						}
						final ImageButton imageButton2 = this.presetButtons.get(i);
						final Bitmap penIconBitmap2 = this.getPenIconBitmap(penName);
						// The button image is a new bitmap of the preset image size. The pen-type
						// icon is drawn first at the origin, then the preset or magic-pen bitmap
						// is drawn over it, also at the origin.
						final Bitmap bitmap6 = Bitmap.createBitmap(Math.round(this.activity.getResources().getDimension(R.dimen.preset_pens_image_width)), Math.round(this.activity.getResources().getDimension(R.dimen.preset_pens_image_height)), Bitmap.Config.ARGB_8888);
						final Matrix matrix = new Matrix();
						matrix.postTranslate(0.0f, 0.0f);
						final Canvas canvas2 = new Canvas(bitmap6);
						canvas2.drawBitmap(penIconBitmap2, new Matrix(), null);
						canvas2.drawBitmap(bitmap, matrix, null);
						canvas2.save();
						canvas2.restore();
						imageButton2.setImageBitmap(bitmap6);
						this.presetButtons.get(i).setId(i);
						this.presetButtons.get(i).setContentDescription(this.activity.getString(R.string.string_preset) + " " + (i + 1));
						// The hover popup is reached by method name through DeviceExtras. Only
						// when that call returns an object is the popup given the padding offset
						// and gravity.
						final Object hoverPopup = DeviceExtras.call(this.presetButtons.get(i), "getHoverPopupWindow", new Class<?>[0]);
						if (hoverPopup != null)
						{
							DeviceExtras.call(hoverPopup, "setPopupPosOffset", new Class<?>[]{int.class, int.class}, (int)this.activity.getResources().getDimension(R.dimen.spen_preset_icons_hover_popup_padding), 0);
							DeviceExtras.call(hoverPopup, "setPopupGravity", new Class<?>[]{int.class}, 12341);
						}
						// Each listener receives this bar and the preset its button represents.
						this.presetButtons.get(i).setOnClickListener(new PenPresetClickListener(this, penPresetInfo));
						this.presetContainer.addView(this.presetButtons.get(i));
					}
				}
			}
		}
	}

	/**
	 * Gives the focus background to the new index and restores the default background on the
	 * previous index when it differs. For example, moving from 2 to 5 highlights 5 and resets 2,
	 * while passing -1 only resets the previous one. Non-negative indices must be within
	 * presetButtons.
	 */
	public final void setSelectedIndex(final int selectedIndex) {
		if (selectedIndex >= 0) {
			this.presetButtons.get(selectedIndex).setBackground(this.activity.getResources().getDrawable(R.drawable.pen_preset_bg_focus_2));
		}
		if (this.selectedIndex >= 0 && this.selectedIndex != selectedIndex) {
			this.presetButtons.get(this.selectedIndex).setBackground(this.activity.getResources().getDrawable(R.drawable.selector_snote_preset_icon_2));
		}
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Unlike isVisible, tolerates a missing presetView and returns false for it.
	 */
	public final boolean isShown() {
		return this.presetView != null && this.presetView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Maps a pen class name, ignoring case, to its preset icon and records the matching mini
	 * preview in previewResId. Pencil, ink pen and marker use their Montblanc variants when the
	 * device supports them. Any other name gets the alpha icon and keeps the previous
	 * previewResId. Each call decodes a fresh bitmap.
	 */
	private Bitmap getPenIconBitmap(final String s) {
		int n;
		if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Pencil")) {
			n = (MontblancHelper.isMontblancSupported(this.activity) ? R.drawable.pen_preset_montblanc_pencil_2 : R.drawable.pen_preset_pencil_2);
			this.previewResId = R.drawable.mini_toolbar_preview_pencil;
		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
			n = (MontblancHelper.isMontblancSupported(this.activity) ? R.drawable.pen_preset_montblanc_pen_2 : R.drawable.pen_preset_pen_2);
			this.previewResId = R.drawable.mini_toolbar_preview_pen;

		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
			n = (MontblancHelper.isMontblancSupported(this.activity) ? R.drawable.pen_preset_montblanc_marker_2 : R.drawable.pen_preset_marker_2);
			this.previewResId = R.drawable.mini_toolbar_preview_marker;

		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") || s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
			n = R.drawable.pen_preset_chinabrush_2;
			this.previewResId = R.drawable.mini_toolbar_preview_chinabrush;

		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Brush")) {
			n = R.drawable.pen_preset_brush_2;
			this.previewResId = R.drawable.mini_toolbar_preview_brush;

		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
			n = R.drawable.pen_preset_alpha_2;
			this.previewResId = R.drawable.preview_alpha;
		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.FountainPen")) {
			n = R.drawable.pen_preset_fountainpen_2;
			this.previewResId = R.drawable.mini_toolbar_preview_fountainpen;

		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ObliquePen")) {
			n = R.drawable.pen_preset_calligraphypen_2;
			this.previewResId = R.drawable.mini_toolbar_preview_caligraphypen;

		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
			n = R.drawable.pen_preset_montblanc_fountainpen_2;
			this.previewResId = R.drawable.mini_toolbar_preview_fountainpen;

		}
		else if (s.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
			n = R.drawable.pen_preset_montblanc_calligraphypen_2;
			this.previewResId = R.drawable.mini_toolbar_preview_caligraphypen;

		}
		else {
			n = R.drawable.pen_preset_alpha_2;
		}
		return BitmapFactory.decodeResource(this.activity.getResources(), n);
	}
	
	/**
	 * Only the sign of n matters. Positive n gives a set that slides in from 228 px to the right
	 * while fading in. Otherwise the set slides out to 228 px while fading out, with
	 * ActionBarHideAnimationListener attached. Durations are fixed at 250 ms whatever n2 is.
	 */
	private AnimationSet createSlideAnimation(final int n, final int n2)
	{
		AnimationSet set;
		if (n > 0)
		{
			set = new AnimationSet(true);
			final TranslateAnimation animation = new TranslateAnimation(228.0f, 0.0f, 0.0f, 0.0f);
			animation.setDuration(250L);
			animation.setFillBefore(true);
			set.addAnimation(animation);
			final AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
			animation2.setDuration(250L);
			set.addAnimation(animation2);
		}
		else
		{
			set = new AnimationSet(true);
			final TranslateAnimation animation3 = new TranslateAnimation(0.0f, 228.0f, 0.0f, 0.0f);
			animation3.setDuration(250L);
			animation3.setFillBefore(true);
			set.addAnimation(animation3);
			final AlphaAnimation animation4 = new AlphaAnimation(1.0f, 0.0f);
			animation4.setDuration(250L);
			set.addAnimation(animation4);
			set.setAnimationListener(new ActionBarHideAnimationListener(this));
		}
		return set;
	}

	/**
	 * Hides the bar at once and calls listener.setShown(true). Does nothing if the bar is not
	 * visible.
	 */
	public final void hide()
	{
		if (this.presetView.getVisibility() == View.VISIBLE)
		{
			this.presetView.setVisibility(View.GONE);
			this.listener.setShown(true);
		}
	}

	/**
	 * Starts a fresh 250 ms slide-out and fade on the visible bar. Changing the bar's visibility
	 * is left to ActionBarFadeOutListener.
	 */
	public final void hideAnimated()
	{
		if (this.presetView.getVisibility() == View.VISIBLE)
		{
			final AnimationSet set = new AnimationSet(true);
			final Animation animation = new TranslateAnimation(0.0f, 228.0f, 0.0f, 0.0f);
			animation.setDuration(250L);
			final Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
			animation2.setDuration(250L);
			set.addAnimation(animation);
			set.addAnimation(animation2);
			set.setAnimationListener(new ActionBarFadeOutListener(this));
			this.presetView.startAnimation(set);
		}
	}
	
	public final boolean isVisible()
	{
		return this.presetView.getVisibility() == View.VISIBLE;
	}

	/** Marks the preset at index as the chosen one; the others lose the mark. */
	public final void select(final int index)
	{
		// Marks the choice through the buttons' selected state rather than the backgrounds that
		// setSelectedIndex swaps, though both share selectedIndex. An index outside the list
		// leaves every button unselected.
		this.selectedIndex = index;
		for (int i = 0; i < this.presetButtons.size(); ++i)
		{
			this.presetButtons.get(i).setSelected(i == index);
		}
	}
}
