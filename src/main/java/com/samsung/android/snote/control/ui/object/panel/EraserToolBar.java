/*
 * Builds its controls in code, in one horizontal row: a weighted seek bar that takes the spare
 * width, the thickness label, the clear button, then the undo and redo icons, each followed by a
 * text label. The toolbar itself listens to the bar and to all five clickable views. Actions go
 * only to eraserListener; eraserView is read just to refresh the undo and redo states after a
 * clear. Until eraserListener is set, the controls only update the thickness label.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.snote.R;

/**
 * A row of eraser controls: a thickness bar with its value, clear all, undo and redo. Each action
 * goes to eraserListener; eraserView is the view they act on.
 */
public class EraserToolBar extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/** Progress is one less than the thickness, so thickness runs from 1 to 50. */
	public final SeekBar seekBar;
	public final ImageButton undoButton;
	public final TextView undoLabel;
	public final ImageButton redoButton;
	public final TextView redoLabel;
	public EraserListener eraserListener;
	public EraserView eraserView;
	private final TextView thicknessText;
	private final Button clearButton;

	public EraserToolBar(Context context)
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);

		seekBar = new SeekBar(context);
		// With max 49, progress 0 to 49 maps to thickness 1 to 50.
		seekBar.setMax(49);
		seekBar.setOnSeekBarChangeListener(this);
		addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		thicknessText = new TextView(context);
		addView(thicknessText);

		clearButton = new Button(context);
		clearButton.setText(R.string.string_clear_all);
		clearButton.setOnClickListener(this);
		addView(clearButton);

		undoButton = new ImageButton(context);
		undoButton.setImageResource(R.drawable.eraser_toolbar_undo);
		undoButton.setContentDescription(context.getString(R.string.string_undo));
		undoLabel = new TextView(context);
		undoLabel.setText(R.string.string_undo);
		redoButton = new ImageButton(context);
		redoButton.setImageResource(R.drawable.eraser_toolbar_redo);
		redoButton.setContentDescription(context.getString(R.string.string_redo));
		redoLabel = new TextView(context);
		redoLabel.setText(R.string.string_redo);
		// The text labels share the click handling, so tapping a word works like tapping its icon.
		for (View view : new View[] {undoButton, undoLabel, redoButton, redoLabel})
		{
			view.setOnClickListener(this);
			addView(view);
		}
	}

	/** Shows the thickness and hands it to the listener, once one is set. */
	public final void updateThickness(int thickness)
	{
		thicknessText.setText(String.valueOf(thickness));
		if (eraserListener != null)
		{
			eraserListener.setEraserConfig(thickness);
		}
	}

	@Override
	public void onClick(View view)
	{
		// With no listener, every tap is ignored, including the state refresh after clear.
		if (eraserListener == null)
		{
			return;
		}
		if (view == clearButton)
		{
			eraserListener.clearEraser();
			// After a clear, the enabled states come from eraserView's stroke list and redo stack;
			// the undo and redo branches leave them as they are.
			if (eraserView != null)
			{
				undoButton.setEnabled(eraserView.canUndo());
				undoLabel.setEnabled(eraserView.canUndo());
				redoButton.setEnabled(eraserView.canRedo());
				redoLabel.setEnabled(eraserView.canRedo());
			}
		}
		else if (view == undoButton || view == undoLabel)
		{
			eraserListener.undo();
		}
		else if (view == redoButton || view == redoLabel)
		{
			eraserListener.redo();
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		// Example: progress 0 gives thickness 1 and progress 49 gives 50; changes made from code
		// arrive here too, since fromUser is not checked.
		updateThickness(progress + 1);
	}

	/**
	 * Nothing happens at the start or end of a drag, because each step already arrives through
	 * onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar bar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar)
	{
	}
}
