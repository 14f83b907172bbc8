/*
 * Stacks a full-size EraserView under an EraserToolBar and acts as the toolbar's EraserListener,
 * so the toolbar's thickness, clear, undo and redo actions are applied to the view here. Undo
 * moves the last stroke onto the view's redo stack and rebuilds the canvas. Redo moves the top of
 * that stack back and draws only that stroke. Both then refresh the toolbar's controls.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p>
 * Overlay layout with eraser view and tool bar.
 * </p>
 *
 */
public class EraserViewGroup extends FrameLayout implements EraserListener
{
	private EraserToolBar eraserToolBar;
	public EraserView eraserView;

	/**
	 * Initialises eraser view and its tool bar.
	 *
	 * @param context context
	 */
	public EraserViewGroup(Context context)
	{
		super(context);
		initViews(context);
	}

	/**
	 * Initialises eraser view and its tool bar.
	 *
	 * @param context context
	 * @param attributes AttributeSet from attrs.xml XML configuration
	 */
	public EraserViewGroup(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		initViews(context);
	}

	/**
	 * Initialises eraser view and its tool bar with listener
	 *
	 * @param context context
	 */
	private void initViews(Context context)
	{
		// Eraser view contains actual view with drawings.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
		eraserView = new EraserView(context);
		eraserView.setConfig(10);
		// Added before the toolbar, so FrameLayout draws the toolbar on top of the drawing.
		addView(eraserView, params);

		// Eraser tool bar.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
		eraserToolBar = new EraserToolBar(context);
		addView(eraserToolBar, params);

		// Progress is one less than thickness: progress 9 gives thickness 10, matching the
		// setConfig(10) above.
		eraserToolBar.seekBar.setProgress(9);
		eraserToolBar.updateThickness(eraserToolBar.seekBar.getProgress() + 1);

		// Set listener and view.
		eraserToolBar.eraserListener = this;
		eraserToolBar.eraserView = eraserView;

		// Sets the undo and redo controls from the new view's state.
		updateButtons();
	}

	/**
	 * @return eraser tool bar
	 */
	public EraserToolBar getEraserToolBar()
	{
		return eraserToolBar;
	}

	/**
	 * @return eraser view
	 */
	public EraserView getEraserView()
	{
		return eraserView;
	}

    /**
     * to set the eraser draw stroke
     *
     * @param progress line thickness
     */
    @Override
    public final void setEraserConfig(int progress)
    {
        eraserView.setConfig(progress);
    }

    @Override
    public final void clearEraser()
    {
        // To clear the drawings in eraser view.
        eraserView.clear();
    }

    @Override
    public final void undo()
    {
        // Redraw the original bitmap and every stroke but the last one.
        EraserView view = eraserView;
        // The canvas is reset to transparent and redrawn from originalBitmap with bitmapMatrix, so
        // the kept strokes can be replayed onto an untouched image.
        view.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        view.canvas.drawBitmap(view.originalBitmap, view.bitmapMatrix, null);
        if (view.canUndo())
        {
            // For example, strokes A, B, C become A, B with C pushed on redoStack; A and B are
            // then replayed, each with its own blur radius and circle radius.
            view.redoStack.push(view.strokes.remove(view.strokes.size() - 1));
            for (EraserStroke stroke : view.strokes)
            {
                view.eraserPaint.setMaskFilter(new BlurMaskFilter(stroke.blurRadius, BlurMaskFilter.Blur.NORMAL));
                for (PointF point : stroke.points)
                {
                    view.canvas.drawCircle(point.x, point.y, stroke.radius, view.eraserPaint);
                }
            }
            view.invalidate();
        }
        updateButtons();
    }

    @Override
    public final void redo()
    {
        EraserView view = eraserView;
        if (view.canRedo())
        {
            // Only the restored stroke is drawn over the current canvas, so no rebuild is needed;
            // continuing the example, C is popped, drawn and appended to give A, B, C again.
            EraserStroke stroke = view.redoStack.pop();
            for (PointF point : stroke.points)
            {
                view.eraserPaint.setMaskFilter(new BlurMaskFilter(stroke.blurRadius, BlurMaskFilter.Blur.NORMAL));
                view.canvas.drawCircle(point.x, point.y, stroke.radius, view.eraserPaint);
            }
            view.strokes.add(stroke);
            view.invalidate();
        }
        updateButtons();
    }

    /**
     * Called after every undo and redo, whether or not anything changed, so the toolbar always
     * follows the view's undo and redo state.
     */
    public final void updateButtons()
    {
        // Update buttons according to the status of paths for undo and redo.
        EraserToolBar toolBar = eraserToolBar;
        boolean canUndo = eraserView.canUndo();
        boolean canRedo = eraserView.canRedo();
        toolBar.undoButton.setEnabled(canUndo);
        toolBar.undoLabel.setEnabled(canUndo);
        toolBar.redoButton.setEnabled(canRedo);
        toolBar.redoLabel.setEnabled(canRedo);
    }
}
