/*
 * Applies property changes to the editor's selected object. A message's what selects the change
 * and arg1 carries the value: border color, fill, stroke color, font color, frame index or filter
 * type. Each case tries the object controls in a fixed order and changes at most the first
 * non-null one. Other what values are ignored. It runs on the looper of the thread that creates
 * it.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;
import com.samsung.android.snote.library.appinfo.BitmapRecycler;

/**
 * Text, image property handler
 */
public final class ObjectPropertyHandler extends Handler {

	/**
	 * Object container
	 */
	private final ObjectContextMenu target;
	/**
	 * Context
	 */
	private final Context context;

	/**
	 * Constructor
	 */
	public ObjectPropertyHandler(Context context, ObjectContextMenu target) {
		this.target = target;
		this.context = context;
	}
	@Override
	public final void handleMessage(Message msg) {
		// Without a target nothing is applied. Otherwise the base handleMessage runs first, and it
		// is empty for a plain Handler.
		if(this.target != null) {
			super.handleMessage(msg);
		} else {
			return;
		}
		switch (msg.what) {
		// Tried in order: image, text, list, photo frame.
		case 1000:// border color
			int color = msg.arg1;
			if(target.imageObjectControl != null) {
				target.imageObjectControl.setBorderColor(color);
			} else if(target.textObjectControl != null) {
				target.textObjectControl.setBorderColor(color);
			} else if(target.listObjectControl != null) {
				target.listObjectControl.setBorderColor(color);
			} else if(target.photoFrameControl != null) {
				target.photoFrameControl.setBorderColor(color);
			}
			break;
		// Only image, text and list controls take a fill here.
		case 1001:// fill
			int color1 = msg.arg1;
			if(target.imageObjectControl != null) {
				target.imageObjectControl.setFillColor(color1);
			} else if(target.textObjectControl != null) {
				target.textObjectControl.setFill(color1);
			} else if(target.listObjectControl != null) {
				target.listObjectControl.setFill(color1);
			}
			break;
		case 1002:// stroke color
			// A text object takes the stroke color as its border color. Otherwise the order is
			// image, photo frame, container, list.
			int color2 = msg.arg1;
			if(target.textObjectControl != null) {
				target.textObjectControl.setBorderColor(color2);
				break;
			}
			if(target.imageObjectControl != null) {
				target.imageObjectControl.setStrokeColor(color2);
				break;
			}
			if(target.photoFrameControl != null) {
				target.photoFrameControl.setStrokeColor(color2);
				break;
			}
			if (target.containerObjectControl != null) {
				target.containerObjectControl.setStrokeColor(color2);
				break;
			}
			if(target.listObjectControl != null) {
				target.listObjectControl.setStrokeColor(color2);
			}
			break;
		case 1003:// font color
			int color3 = msg.arg1;
			if(target.textObjectControl != null) {
				target.textObjectControl.setTextColor(color3);
			} else if(target.listObjectControl != null) {
				target.listObjectControl.setTextColor(color3);
			}
			break;
		case 1004:// frame
			// arg1 indexes R.array.insert_object_frame_list. The same index picks the bitmap and
			// the drawable, and is passed to the control.
			int index = msg.arg1;
			
			TypedArray array = context.getResources().obtainTypedArray(R.array.insert_object_frame_list);
			if(array == null) {
				break;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), array.getResourceId(index, 0));
			Rect padding = new Rect();	// update frame padding
			Rect clipOffset = new Rect();
			Drawable drawable = array.getDrawable(index);
			if (array != null) {
				array.recycle();
			}
			// If either the drawable or the bitmap failed to load, the bitmap is released and
			// nothing changes.
			if(drawable == null || bitmap == null) {
				BitmapRecycler.recycleBitmap(bitmap);
				break;
			}
			// clipOffset is the drawable's inner rect in pixels. E.g. a 100x80 drawable with
			// padding 10,8,12,6 gives left 10, top 8, right 88, bottom 74.
			drawable.getPadding(padding);
			clipOffset.left = padding.left;
			clipOffset.top = padding.top;
			clipOffset.right = drawable.getIntrinsicWidth() - padding.right;
			clipOffset.bottom = drawable.getIntrinsicHeight() - padding.bottom;
			// Grid item border widths, read from resources in pixels, ordered left, top, right,
			// bottom.
			RectF offset = new RectF(context.getResources().getDimension(
					R.dimen.insert_object_property_frame_grid_item_border_width_left),
					context.getResources().getDimension(
					R.dimen.insert_object_property_frame_grid_item_border_width_top),
					context.getResources().getDimension(
					R.dimen.insert_object_property_frame_grid_item_border_width_right),
					context.getResources().getDimension(
					R.dimen.insert_object_property_frame_grid_item_border_width_bottom));

			if (target.imageObjectControl != null) {
				target.imageObjectControl.applyImageBorder(bitmap, clipOffset, index, offset);
			} else if(target.listObjectControl != null) {
				target.listObjectControl.setImageBorder(bitmap, clipOffset, index, offset);
			} else if (target.photoFrameControl != null) {
				target.photoFrameControl.applyImageBorder(bitmap, clipOffset, index, offset);
			}
			// The bitmap is recycled after the border is set, so each control must copy what it needs and
			// keep no reference to it.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			break;
		case 1005:// image filter
			int type = msg.arg1;
			// Filter type 70 uses strength 4; every other type uses 2.
			int strength = 2;
			if(type == 70) {
				strength = 4;
			}
			if(target.imageObjectControl != null) {
				ImageControl control = target.imageObjectControl;
				SpenObjectImage spenObject = control.getObject();
				if(control.objectBitmap != null) {
					if(control.objectBitmap != null) {
						// Filtering runs on a copy of objectBitmap, so the original stays
						// available for applying a different filter later.
						spenObject.setImage(SifImageFilter.filterImageCopy(control.objectBitmap, type, strength));
					}
				}
			} else if (target.photoFrameControl != null) {
				// Photo frames apply the filter themselves with the same type and strength.
				target.photoFrameControl.applyFilter(type, strength);
			}
			break;
		default:
			break;
		}
	}
}
