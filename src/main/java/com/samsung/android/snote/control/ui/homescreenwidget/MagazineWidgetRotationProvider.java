/*
 * Exposes a call-only ContentProvider through which other components report a widget's new span;
 * query, insert, update and delete do nothing and onCreate reports false.
 */
package com.samsung.android.snote.control.ui.homescreenwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.SNote;

public class MagazineWidgetRotationProvider extends ContentProvider {
	private static String EXTRA_WIDGET_ID = "extra_widget_id";
	private static String EXTRA_SPAN_X = "extra_span_x";
	private static String EXTRA_SPAN_Y = "extra_span_y";

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result = null;
		// Only this exact method name is handled; missing extras read as -1 and are passed on
		// unchecked.
		if ("magazineWidgetRotation()".equals(method)) {
			int spanX = extras.getInt(EXTRA_SPAN_X, -1);
			int spanY = extras.getInt(EXTRA_SPAN_Y, -1);
			int widgetId = extras.getInt(EXTRA_WIDGET_ID, -1);
			result = magazineWidgetRotation(widgetId, spanX, spanY);
		} else {
			result = super.call(method, arg, extras);
		}
		return result;
	}

	private Bundle magazineWidgetRotation(int widgetId, int spanX, int spanY) {
		boolean isRotationSuccess = false;
		Bundle returnBundle = new Bundle();

		Context context = SNote.getInstance().getApplicationContext();

		final AppWidgetManager widgetMgr = AppWidgetManager.getInstance(context);
		final AppWidgetProviderInfo info = widgetMgr.getAppWidgetInfo(widgetId);
		// The widget id is resolved to its provider class, and only HomescreenWidgetProvider
		// widgets receive the new spans.
		String classname = info != null ? info.provider.getClassName() : null;

		if (HomescreenWidgetProvider.class.getName().equals(classname)) {
			HomescreenWidgetProvider.magazineWidgetRotation(context, widgetId, spanX, spanY);
			isRotationSuccess = true;
		}

		// The bundle carries under this key whether the new spans were applied.
		returnBundle.putBoolean("return magazineWidgetRotation()", isRotationSuccess);
		return returnBundle;
	}

	@Override
	public int delete(Uri uri, String arg1, String[] arg2) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues value) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] arg1, String arg2, String[] arg3, String arg4) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues value, String arg2, String[] arg3) {
		return 0;
	}

}
