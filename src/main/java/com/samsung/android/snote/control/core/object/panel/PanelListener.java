/*
 * Groups the callback interfaces that panel controls use to report touches, rect and size changes,
 * context-menu choices, image file path requests and menu item selections to their owners.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.graphics.RectF;

import com.samsung.android.snote.control.core.object.ObjectConfigSpec;

import java.util.ArrayList;

public class PanelListener
{
	public interface OnTouchListener
	{
		public void onTouchListener(RectF panelRect, ObjectConfigSpec.PanelTouchType touchType);
	}
	
	public interface OnRectChanged
	{
		public void onRectChanged(RectF objectRect);
	}
	
	public interface OnControlSizeChanged
	{
		public void onControlSizeChanged(RectF objecRect);
	}
	
	public interface OnSelectedContextMenu
	{
		public void onSelectedContextMenu(int menutype, boolean mode ,ArrayList<String> textList, ArrayList<Integer> checkList);
	}
	
	public interface OnImageFilePathListener
	{
		public String onImageFilePathListener(ObjectConfigSpec.ObjectType objectType);
	}
	
	/**
	 * PanelImage and PanelPaste call this only when a listener has been set.
	 */
	public interface OnMenuSelected
	{
		public void onMenuSelected(int itemId);
	}
}
