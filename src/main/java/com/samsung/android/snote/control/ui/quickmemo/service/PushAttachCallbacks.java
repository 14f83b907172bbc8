/*
 * Supplies the quick memo's drag data: an intent aimed at a widget component, a scaled snapshot of
 * the drawing surface, and two guard checks. ImageDragListener asks the guards first; each one
 * shows a toast and stops the drag when memory is low or the page holds nothing. createDragIntent
 * also marks the service as dragging and logs the feature.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.quickmemo.widget.DragDataProvider;
import com.samsung.android.snote.library.usagelog.Analytics;

final class PushAttachCallbacks
	implements DragDataProvider
{
	final QuickMemo_Service service;

	PushAttachCallbacks(QuickMemo_Service paramFloatingQuickMemoService)
	{
		this.service = paramFloatingQuickMemoService;
	}

	@Override
	public final Intent createDragIntent()
	{
		this.service.dragStarted = true;
		Analytics.logAppFeature(this.service.context, "AM00");
		// The component is built from a package/class string, so the drop goes to that widget
		// class.
		ComponentName localComponentName = ComponentName.unflattenFromString("com.samsung.android.snote/com.samsung.android.snote.control.ui.quickmemo.quickmemowidget.PushAndAttachWidget");
		Intent localIntent = new Intent();
		localIntent.putExtra("DragAndDropBinding", "DragAndDropBinding");
		localIntent.putExtra("itemType", 3);
		localIntent.setComponent(localComponentName);
		return localIntent;
	}

	@Override
	public final Bitmap createDragBitmap()
	{
		// Captures the page at scale 1.0, then scales it to the shadow width and height from
		// integer resources, with filtering on.
		Bitmap localBitmap = this.service.surfaceView.capturePage(1.0F);
		return (Bitmap.createScaledBitmap(localBitmap, this.service.context.getResources().getInteger(R.integer.pushattach_shadowwidth), this.service.context.getResources().getInteger(R.integer.pushattach_shadowheight), true));
	}

	@Override
	public final boolean isLowMemory()
	{
		// Besides returning true, this records in the service that the user has been told about
		// low memory.
		if (this.service.trimRequested)
		{
			Toast.makeText(new ContextThemeWrapper(this.service.context, android.R.style.Theme_DeviceDefault_Light), R.string.string_low_memory, Toast.LENGTH_SHORT).show();
			this.service.lowMemoryNotified = true;
			return true;
		}
		return false;
	}

	@Override
	public final boolean isNothingToSave()
	{
		// A missing page document counts as nothing to save and shows the same toast as an empty
		// page.
		if (this.service.pageDoc == null)
		{
			Toast.makeText(new ContextThemeWrapper(this.service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_SHORT).show();
			return true;
		}
		// An object count of 0 means empty, and the toast is shown only in that case.
		boolean bool = this.service.pageDoc.getObjectCount(true) == 0;
		if (bool)
		{
			Toast.makeText(new ContextThemeWrapper(this.service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_SHORT).show();
		}
		return bool;
	}
}
