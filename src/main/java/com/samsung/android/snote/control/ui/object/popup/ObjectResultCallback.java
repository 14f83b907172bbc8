/*
 * Creates an ImageControl through ControlManager and wires it into pen. On success the control
 * becomes both pen.imageObjectControl and pen.activeControl, and it gets a new BorderMenuListener
 * bound to pen for menu selections plus pen's shared size-change listener. It then returns false.
 * When createControl yields null it returns true and imageDialogHolder stays null.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.graphics.Rect;

import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.BorderMenuListener;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;

import java.util.ArrayList;

/**
 * 이미지를 생성시 성공 및 실패에 대한 콜백 함수
 */
final class ObjectResultCallback implements CreateCallback {
	final InsertObjectPopup owner;

	ObjectResultCallback(final InsertObjectPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean createObject(final ArrayList<ObjectType> objectTypes,
			final ArrayList<Rect> rects, final ControlManager controlManager) {
		owner.imageDialogHolder = (ImageControl) controlManager.createControl(
				objectTypes,
				rects, owner.pen,
				owner.objectManager);
		if (owner.imageDialogHolder == null) {
			return true;
		} else {
			final ObjectContextMenu pen = owner.pen;
			// The listeners below are attached through pen.imageObjectControl, so it must be
			// assigned first.
			pen.imageObjectControl = owner.imageDialogHolder;
			pen.activeControl = pen.imageObjectControl;
			final BorderMenuListener menuSelectedListener = new BorderMenuListener(pen);
			pen.imageObjectControl.setOnMenuSelected(menuSelectedListener);
			pen.imageObjectControl.setOnControlSizeChanged(pen.sizeChangeListener);
			return false;
		}
	}

}
