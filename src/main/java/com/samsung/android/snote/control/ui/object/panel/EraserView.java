package com.samsung.android.snote.control.ui.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Shows originalBitmap (drawn with bitmapMatrix) and erases it where it is touched, with soft
 * circles of the configured thickness. Each touch makes one stroke, kept for undo and redo.
 */
public class EraserView extends View
{
	/** The image being erased; an empty one of the view's size until one is set. */
	public Bitmap originalBitmap;
	public final Matrix bitmapMatrix = new Matrix();
	/** Draws into the erased copy that the view shows. */
	public Canvas canvas;
	public final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final ArrayList<EraserStroke> strokes = new ArrayList<EraserStroke>();
	public final Stack<EraserStroke> redoStack = new Stack<EraserStroke>();
	private Bitmap erasedBitmap;
	private EraserStroke currentStroke;
	private float radius = 5.0f;
	private float blurRadius = 1.0f;

	public EraserView(Context context)
	{
		super(context);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * @param thickness the diameter of the erasing circle; the blur grows with it
	 */
	public final void setConfig(int thickness)
	{
		radius = Math.max(1, thickness) / 2.0f;
		blurRadius = Math.max(1.0f, radius / 2.0f);
	}

	public final boolean canUndo()
	{
		return !strokes.isEmpty();
	}

	public final boolean canRedo()
	{
		return !redoStack.isEmpty();
	}

	/** Drops every stroke and shows the untouched image again. */
	public final void clear()
	{
		strokes.clear();
		redoStack.clear();
		if (canvas != null)
		{
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(originalBitmap, bitmapMatrix, null);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0)
		{
			return;
		}
		if (originalBitmap == null)
		{
			originalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		erasedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(erasedBitmap);
		canvas.drawBitmap(originalBitmap, bitmapMatrix, null);
		// The strokes are replayed so a new size keeps what was erased.
		for (EraserStroke stroke : strokes)
		{
			for (PointF point : stroke.points)
			{
				erase(stroke, point);
			}
		}
	}

	@Override
	protected void onDraw(Canvas viewCanvas)
	{
		super.onDraw(viewCanvas);
		if (erasedBitmap != null)
		{
			viewCanvas.drawBitmap(erasedBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (canvas == null)
		{
			return false;
		}
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// A new stroke ends what could be redone.
			redoStack.clear();
			currentStroke = new EraserStroke(radius, blurRadius);
			strokes.add(currentStroke);
			addPoint(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (currentStroke != null)
			{
				for (int i = 0; i < event.getHistorySize(); i++)
				{
					addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				addPoint(event.getX(), event.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			currentStroke = null;
			if (getParent() instanceof EraserViewGroup)
			{
				((EraserViewGroup) getParent()).updateButtons();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void addPoint(float x, float y)
	{
		PointF point = new PointF(x, y);
		currentStroke.points.add(point);
		erase(currentStroke, point);
		invalidate();
	}

	private void erase(EraserStroke stroke, PointF point)
	{
		eraserPaint.setMaskFilter(new BlurMaskFilter(stroke.blurRadius, BlurMaskFilter.Blur.NORMAL));
		canvas.drawCircle(point.x, point.y, stroke.radius, eraserPaint);
	}
}
