package com.samsung.android.snote.control.ui.object.panel;

/**
 * What the eraser tool bar's controls ask of the view they serve.
 */
public interface EraserListener
{
	/** @param progress line thickness */
	void setEraserConfig(int progress);

	void clearEraser();

	void undo();

	void redo();
}
