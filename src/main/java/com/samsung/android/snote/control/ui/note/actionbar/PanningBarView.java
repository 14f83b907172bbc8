/*
 * Shows vertical and horizontal zoom guides beside the note canvas and decides from the current
 * page size and zoom whether each one appears. setInit links the view to a NoteHost, taking its
 * note model and pen settings, and builds the guides; updateVisibility, refreshGuides and the
 * margin methods then read that model. Guide images come from orientation-specific drawables and
 * are rebuilt on configuration changes unless the zoom pad is on, while bottom margins shift with
 * text mode and zoom pad mode. Touches on either bar go to PanningBarTouchListener, and a hover
 * event flushes a pending screen buffer update.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.ui.note.animation.AnimationEndEffect;
import com.samsung.android.snote.control.ui.note.NoteHost;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.math.BigDecimal;

public class PanningBarView extends LinearLayout
{
	public PanningBarView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		// The context must be an Activity, since window size and multi-window data are read from
		// it; any other context throws ClassCastException here.
		this.activity = (Activity) context;

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.note_panningbar_view, this);

		this.verticalBar = (LinearLayout) this.findViewById(R.id.VerticalPanningBar);
		this.horizontalBar = (LinearLayout) this.findViewById(R.id.HorizontalPanningBar);

		this.verticalBar.setOnTouchListener(this.panTouchListener);
		this.horizontalBar.setOnTouchListener(this.panTouchListener);
	}

	public void setInit(final NoteHost noteHost)
	{
		if (noteHost != null)
		{
			this.noteController = noteHost;
			this.displayMetrics = new DisplayMetrics();

			this.noteModel = noteHost.getNoteModel();
			this.penInfo = noteHost.getPenSettings();

			if (this.noteModel != null)
			{
				// Guides are built only when the host supplies a model, because refreshGuides
				// reads noteModel.canvasView.
				this.refreshGuides(false);
			}
		}
		else
		{
			// A null host clears model, metrics and pen settings, after which updateVisibility
			// returns early.
			this.displayMetrics = null;
			this.noteModel = null;
			this.penInfo = null;
		}
	}

	public final void updateVisibility()
	{
		// Both bars default to GONE and are shown only when the scaled page is larger than the
		// available size in that direction.
		int verti = View.GONE, horiz = View.GONE;

		if (this.noteModel == null)
		{
			return;
		}

		if (this.noteModel.canvasMode == CanvasMode.CANVAS_MODE_VIEW)
		{
			// View mode hides both bars whatever the page size.
			this.hideBars();
		}
		else
		{
			if (MultiWindowUtils.isMultiWindowOnly(this.activity))
			{
				// In multi-window the window rectangle replaces the display size; when it is null
				// the last stored width and height are used, and these start at 0.
				final Rect rect = MultiWindowUtils.getRectInfo2(this.activity);

				if (rect != null)
				{
					this.widthPx = rect.width();
					this.heightPx = rect.height();
				}

				// Example: heightPx 800, page height 1000 and zoom 1.0 give 1000 > 800, so the
				// vertical bar shows.
				if (this.heightPx < this.noteModel.getCurrentPageHeight() * this.noteModel.getZoomRatio())
				{
					verti = View.VISIBLE;
				}

				if (this.widthPx < this.noteModel.getCurrentPageWidth() * this.noteModel.getZoomRatio())
				{
					horiz = View.VISIBLE;
				}
			}
			else
			{
				if (this.displayMetrics == null)
				{
					// Without metrics both bars are hidden and the method returns before the
					// shared setVisibility calls at the end.
					this.verticalBar.setVisibility(View.GONE);
					this.horizontalBar.setVisibility(View.GONE);
					return;
				}
				else
				{
					this.activity.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

					if (CommonUtils.isTabletConfig(SNoteApp.getInstance()))
					{
						// On tablets the zoom is cut down to two decimals before comparing: zoom
						// 1.0049 becomes 1.00, so a 1280 px page on a 1280 px screen counts as
						// fitting, though 1280 × 1.0049 ≈ 1286 would not.
						final float setScale = (float) Double.parseDouble(new BigDecimal(this.noteModel.getZoomRatio()).setScale(2,
								BigDecimal.ROUND_DOWN).toString());

						if (this.displayMetrics.heightPixels < this.noteModel.getCurrentPageHeight() * setScale)
						{
							verti = View.VISIBLE;
						}

						if (this.displayMetrics.widthPixels < this.noteModel.getCurrentPageWidth() * setScale)
						{
							horiz = View.VISIBLE;
						}
					}
					else
					{
						if (this.displayMetrics.heightPixels < this.noteModel.getCurrentPageHeight() * this.noteModel.getZoomRatio())
						{
							verti = View.VISIBLE;
						}

						if (this.displayMetrics.widthPixels < this.noteModel.getCurrentPageWidth() * this.noteModel.getZoomRatio())
						{
							horiz = View.VISIBLE;
						}
					}
				}
			}

			this.verticalBar.setVisibility(verti);
			this.horizontalBar.setVisibility(horiz);
		}
	}

	public final void refreshGuides(final boolean isZoomPadMode)
	{
		// Old guides are removed first, so each call leaves one image in each bar.
		this.verticalBar.removeAllViewsInLayout();
		this.horizontalBar.removeAllViewsInLayout();

		final ImageView verticalView = new ImageView(this.getContext());
		final ImageView horizontalView = new ImageView(this.getContext());

		int verticalHeight;
		int verticalWidth;
		int horizontalHeight;
		int horizontalWidth;

		// Each image view is sized to its drawable's intrinsic size; landscape uses the _h
		// drawables.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			horizontalHeight = this.getResources().getDrawable(R.drawable.zoomin_guide_horizontal).getIntrinsicHeight();
			horizontalWidth = this.getResources().getDrawable(R.drawable.zoomin_guide_horizontal).getIntrinsicWidth();
			verticalHeight = this.getResources().getDrawable(R.drawable.zoomin_guide_vertical).getIntrinsicHeight();
			verticalWidth = this.getResources().getDrawable(R.drawable.zoomin_guide_vertical).getIntrinsicWidth();
			verticalView.setImageResource(R.drawable.zoomin_guide_vertical);
			horizontalView.setImageResource(R.drawable.zoomin_guide_horizontal);
		}
		else
		{
			horizontalHeight = this.getResources().getDrawable(R.drawable.zoomin_guide_horizontal_h).getIntrinsicHeight();
			horizontalWidth = this.getResources().getDrawable(R.drawable.zoomin_guide_horizontal_h).getIntrinsicWidth();
			verticalHeight = this.getResources().getDrawable(R.drawable.zoomin_guide_vertical_h).getIntrinsicHeight();
			verticalWidth = this.getResources().getDrawable(R.drawable.zoomin_guide_vertical_h).getIntrinsicWidth();
			verticalView.setImageResource(R.drawable.zoomin_guide_vertical_h);
			horizontalView.setImageResource(R.drawable.zoomin_guide_horizontal_h);
		}

		this.verticalBar.addView(verticalView, verticalWidth, verticalHeight);
		this.horizontalBar.addView(horizontalView, horizontalWidth, horizontalHeight);

		// Margins are set last, after the images; this step reads noteModel.canvasView, so
		// refreshGuides needs a model from setInit.
		this.setViewOnZoomPad(isZoomPadMode);
	}

	public final void hideBars()
	{
		this.verticalBar.setVisibility(View.GONE);
		this.horizontalBar.setVisibility(View.GONE);
	}

	@Override
	protected void onConfigurationChanged(final Configuration newConfig)
	{
		// Guides are not rebuilt here before setInit has supplied a model. While the zoom pad is
		// on, guides are not rebuilt here.
		if (this.noteModel != null && !this.noteModel.isZoomPadEnabled())
		{
			this.refreshGuides(false);
		}
		super.onConfigurationChanged(newConfig);
	}

	boolean pendingRefresh = false;

	final void flushPendingRefresh()
	{
		// The flag is cleared before the update, so each request yields at most one
		// updateScreenFrameBuffer call; with no model the request is dropped.
		if (this.pendingRefresh)
		{
			this.pendingRefresh = false;
			if (this.noteModel != null)
			{
				this.noteModel.updateScreenFrameBuffer();
			}
		}
	}

	public void setViewOnTextMode(final boolean isTextModeOn)
	{
		// Both bars' layout params are cast to RelativeLayout.LayoutParams, so both must sit in a
		// RelativeLayout parent.
		final RelativeLayout.LayoutParams hbLayout = (RelativeLayout.LayoutParams) this.horizontalBar.getLayoutParams();
		final RelativeLayout.LayoutParams vbLayout = (RelativeLayout.LayoutParams) this.verticalBar.getLayoutParams();

		// Text mode uses smaller fixed pixel bottom margins than normal mode, with separate values
		// for tablet and phone configurations.
		if (isTextModeOn == true)
		{
			if (this.getResources().getBoolean(R.bool.tablet_config) == false)
			{
				hbLayout.bottomMargin = 49;
				vbLayout.bottomMargin = 124;
			}
			else
			{
				hbLayout.bottomMargin = 50;
				vbLayout.bottomMargin = 130;
			}
		}
		else
		{
			if (this.getResources().getBoolean(R.bool.tablet_config) == false)
			{
				hbLayout.bottomMargin = 156;
				vbLayout.bottomMargin = 237;
			}
			else
			{
				hbLayout.bottomMargin = 144;
				vbLayout.bottomMargin = 207;
			}
		}

		this.horizontalBar.setLayoutParams(hbLayout);
		this.verticalBar.setLayoutParams(vbLayout);
	}

	/**
	 * Zero means not yet computed; once set, the value is reused by later zoom pad calls.
	 */
	private int zoomPadBottomMargin = 0;

	private void setViewOnZoomPad(final boolean isZoomPadMode)
	{
		final RelativeLayout.LayoutParams hbLayout = (RelativeLayout.LayoutParams) this.horizontalBar.getLayoutParams();
		final RelativeLayout.LayoutParams vbLayout = (RelativeLayout.LayoutParams) this.verticalBar.getLayoutParams();

		final RectF zoomPadRect = this.noteModel.canvasView != null ? this.noteModel.canvasView.getZoomPadRect() : null;

		// With no canvas view or no zoom pad rectangle, both margins stay as they are.
		if (zoomPadRect != null)
		{
			if (isZoomPadMode)
			{
				if (this.noteModel.isLandscape())
				{
					// Computed once from the page width minus a fixed offset, and only when the
					// note is landscape while the device is portrait; if the result is 0 it is
					// computed again on the next call.
					if (this.zoomPadBottomMargin == 0)
					{
						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							int xpos = 1915;
							if (this.getResources().getBoolean(R.bool.tablet_config))
							{
								xpos = 2086;
							}
							this.zoomPadBottomMargin = this.noteModel.getCurrentPageWidth() - xpos;
						}
					}
				}

				// Only the horizontal bar follows the zoom pad; the vertical bar keeps its margin.
				if (this.noteModel.isLandscape())
				{
					hbLayout.bottomMargin = this.zoomPadBottomMargin;
				}
			}
			else
			{
				if (this.getResources().getBoolean(R.bool.tablet_config) == false)
				{
					// Phone configurations with model index 3 keep their current margins when the
					// zoom pad is off.
					if (CommonUtils.getModelIndex() != 3)
					{
						hbLayout.bottomMargin = 156;
						vbLayout.bottomMargin = 237;
					}
				}
				else
				{
					hbLayout.bottomMargin = 142;
					vbLayout.bottomMargin = 207;
				}
			}

			this.horizontalBar.setLayoutParams(hbLayout);
			this.verticalBar.setLayoutParams(vbLayout);
		}
	}

	NoteHelper noteModel;
	ObjectManager penInfo;
	SpenSurfaceView spenView;
	AnimationEndEffect endEffect;

	private DisplayMetrics displayMetrics;

	int panX = -1;
	int panY = -1;
	int panZoom = -1;

	private final Activity activity;

	LinearLayout verticalBar;
	LinearLayout horizontalBar;

	NoteHost noteController;

	private final OnTouchListener panTouchListener = new PanningBarTouchListener(this);
	private final OnTouchListener hoverTouchListener = new PanningBarDragListener(this);
	float startX = 0, startY = 0;
	/**
	 * Last known multi-window size, kept when the window rectangle is unavailable.
	 */
	private int widthPx = 0;
	private int heightPx = 0;

	public void setAnimationEndEffect(final AnimationEndEffect effect)
	{
		this.endEffect = effect;
	}

	@Override
	protected boolean dispatchHoverEvent(final MotionEvent event)
	{
		// Returns false without calling super, so hover events are neither dispatched to children
		// nor handled by this view; the only effect is flushing a pending refresh.
		this.flushPendingRefresh();
		return false;
	}
}
