/*
 * Creates a ContainerControl through ControlManager for the given types and rects, stores it in
 * owner.templateDialogHolder and applies the context menu to it. Returns true when createControl
 * yields null and false on success; CameraAction, ImageSourceAction and ListAction later reapply
 * their menus to this holder.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

import java.util.ArrayList;

/**
 * 객체를 생성시 성공 및 실패에 대한 콜백 함수
 */
final class ShapeResultCallback implements CreateCallback {
	final InsertObjectPopup owner;

	ShapeResultCallback(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean createObject(final ArrayList<ObjectType> objectTypes,
			final ArrayList<Rect> rects, final ControlManager controlManager) {
		owner.templateDialogHolder = (ContainerControl) controlManager.createControl(objectTypes,
				rects,
				owner.pen, owner.objectManager);
		if (owner.templateDialogHolder == null) {
			return true;
		} else {
			owner.pen.applyContextMenu(owner.templateDialogHolder);
			return false;
		}
	}

}
