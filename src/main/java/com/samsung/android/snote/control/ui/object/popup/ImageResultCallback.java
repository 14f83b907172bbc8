/*
 * Creates a control for the given object types and rects through ControlManager, stores it in
 * owner.chartTypeHolder as a TextBoxControl, and applies the context menu to it. Returns true on
 * failure, when createControl yielded null, and false on success.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;

import java.util.ArrayList;

/**
 * 객체를 생성시 성공 및 실패에 대한 콜백 함수
 */
final class ImageResultCallback implements CreateCallback {
	final InsertObjectPopup owner;

	ImageResultCallback(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean createObject(final ArrayList<ObjectType> objectTypes,
			final ArrayList<Rect> rects, final ControlManager controlManager) {
		owner.chartTypeHolder = (TextBoxControl) controlManager.createControl(objectTypes,
				rects,
				owner.pen, owner.objectManager);
		if (owner.chartTypeHolder == null) {
			return true;
		} else {
			owner.pen.applyContextMenu(owner.chartTypeHolder);
			return false;
		}
	}
}
