/*
 * Schedule calendar panel control that adds nothing to the base panel container behaviour beyond
 * its constructor.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelContainerScheduleCalendar extends PanelContainer {

	public PanelContainerScheduleCalendar(Context context, SpenPageDoc pageDoc) {
		super(context, pageDoc);
	}
}
