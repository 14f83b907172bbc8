/*
 * Groups the callback interfaces through which the object layer reports panel, visibility, runtime
 * status, ratio, colour, event and toolbar-mode changes to its listeners.
 */
package com.samsung.android.snote.control.core.object;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;

import java.util.ArrayList;

public class ObjectListener
{

	public interface OnPanelListener
	{
		public void clearPanel(boolean m);

		public void fitPanel();

		public void fitPanel(boolean m);
		
		public void onPanelRefresh();
	}

	public interface ObjectPanelListener
	{
		/**
		 * ObjectControlListener passes the types in selection order, or a single TYPE_NONE when
		 * any object is unknown, and returns this result as its own.
		 */
		public boolean onCreatePanel(ArrayList<ObjectConfigSpec.ObjectType> objType, ArrayList<Rect> selectRectList, Object objectManager);

		public void onClosePanel();

		public void onDestroyPanel();
	}

	public interface OnControlVisible
	{
		public void onControlVisible(boolean isVisible);
	}

	public interface OnChangeSorRunStatus
	{
		public void onChangeSorRunStatus(boolean isAppBin);
	}

	public interface OnContextMenuVisible
	{
		public void onContextMenuVisible(boolean isVisible);
	}

	public interface OnAutoRatioChangeListener
	{
		public void onAutoRatioChanged(float changedWidthRatio, float changedHeightRatio);
	}

	public interface OnColorPickerListener
	{
		public void onPickedColor(int color);
	}

	public interface OnEventMessageListener
	{
		public void onEventMessage(int i, Object m);
	}
	
	public interface OnChangeToolbarMode
	{
		public void onChangeToolbarMode(CanvasConfigSpec.CanvasMode mode);
	}

}
