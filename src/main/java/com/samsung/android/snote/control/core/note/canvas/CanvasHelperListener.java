/*
 * Groups, as nested interfaces, the callbacks a canvas helper reports through: touch, hover, drag
 * and flick input, drawing, zoom, mode, pen, text, selection, replay, color picking and clear
 * events. The types hold no state and no code; each interface has one or a few methods an
 * implementer supplies.
 */
package com.samsung.android.snote.control.core.note.canvas;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

/**
 * Class definition of CanvasHelper requiredListener
 *
 */
public class CanvasHelperListener {

	/**
	 * Unlike most interfaces here, this one also asks the implementer for values:
	 * getCurrentTextButtonColor() returns a color int and onSelectionChange() returns a boolean.
	 */
	public interface CanvasHelperTextChangeListener {
		/**
		 * This method is called when text tool button is pressed in setingview of CanvasHelper.
		 * @param buttonName string name of the button that pressed.
		 */
		public void onMoreButtonDown(String buttonName);
		
		/**
		 * This method is called one or more text mode settings are changed in CanvasHelper.
		 * @param status TextTool mode status.
		 */
		public void onChanged(final int status);
		
		/**
		 * This method is called if selecting text range is changed on Editor.
		 * @param start start of the selected range.
		 * @param end end of the selected range.
		 */
		public boolean onSelectionChange(int start, int end);
		
		/**
		 * This method is called if text box has focus.
		 * @param hasFocus has focus or not.
		 */
		public void onFocusChanged(boolean hasFocus);
		
		/**
		 * This method returns current text color of a text box.
		 * @return If selecting text, text box is editable, returns text box color.<br>If text box is not editable, returns color of text box. 
		 */
		public int getCurrentTextButtonColor();
	}
	
	public interface CanvasHelperSettingViewListener {
		public void setObjectContextMenu(boolean isSelected);
	}
	
	/**
	 * This and CanvasHelperPreTouchListener share the onTouch(View, MotionEvent) signature, so a
	 * single class can implement both with one method.
	 */
	public interface CanvasHelperTouchListener {
		public boolean onTouch(View view, MotionEvent event);
	}
	
	public interface CanvasHelperPreTouchListener {
		public boolean onTouch(View view, MotionEvent event);
	}
	
	public interface CanvasHelperDragListener {
		public boolean onDrag(View view, DragEvent event);
	}
	
	public interface CanvasHelperDrawListener {
		/**
		 * onPostDraw passes the same values, in the same order, that
		 * CanvasObjectGuideDrawer.updateDrawValues() stores, with visibleRect in the place of
		 * updateRect.
		 */
		public void onPostDraw(Canvas canvas, float deltaX, float deltaY, float ratio, float screenStartX, float screenStartY, RectF visibleRect);
	}
	
	public interface CanvasHelperModeListener {
		/**
		 * The mode is passed as a CanvasConfigSpec.CanvasMode value.
		 */
		public void onChanged(CanvasConfigSpec.CanvasMode mode);
	}
	
	public interface CanvasHelperPenChangeListener {
		public void changePenModeForced();
		public void onChangedPenStyle(String penName);
		public void onChangedPenSize(float penSize);
		public void onChangedPenColor(int penColor);
	}

	public interface CanvasHelperFlickListener {
		public boolean onFlick(int direction);
	}
	
	/**
	 * onProgressChanged reports a position together with the total duration, both as ints.
	 */
	public interface CanvasHelperReplayListener {
		public void onProgressChanged(int pos, int duration);
		public void onStop();
		public void onCompleted();
	}
	
	public interface CanvasHelperSelectionChangeListener {
		public void onChanged(int selectionType);
	}
	
	public interface CanvasHelperPenDetachListener {
		public void onDetached(boolean isAttached);
	}
	
	/**
	 * This and CanvasHelperOnHoverListener declare the same onHover(View, MotionEvent) method, so
	 * one class can implement both with one method.
	 */
	public interface CanvasHelperHoverListener {
		public boolean onHover(View view, MotionEvent event);
	}
	
	public interface CanvasHelperObjectColorPickerListener {
		public void onChanged(int color);
	}
	
	public interface CanvasHelperZoomListener {
		public void onZoom(float ratio, float screenStartX, float screenStartY);
	}
	
	public interface CanvasHelperClearAllListener {
		public void onClearedAll();
	}	

	public interface CanvasHelperZoomPadListener {
		public void onStop();
	}
	
	public interface CanvasHelperHyperTextListener {
		/**
		 * Passes the url, an int type and the text box object it came from.
		 */
		public void onSelected(String url, int type, SpenObjectTextBox object);
	}
	
	public interface CanvasHelperOnHoverListener {
		public boolean onHover(View view, MotionEvent event);
	}
}
