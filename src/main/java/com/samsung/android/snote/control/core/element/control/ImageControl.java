package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;

/**
 * Control for image picture editing
 */

public final class ImageControl extends com.samsung.android.snote.control.core.element.control.base.ImageControl {
	private final ObjectContextMenu settings;
	private final Context context;

	public ImageControl(Context c, SpenPageDoc d, ObjectContextMenu menu) {
		super(c, d);
		settings = menu;
		context = c;
	}

	/**
	 * Replaces image, applying a new one onto SpenObject instance through new Bitmap
	 * @param resultBitmap (Bitmap) - new image
	 */
	@Override
	public final void applyBitmap(Bitmap resultBitmap, float mScale) {
		// The bitmap is set on the current object, which is then set again on the control so it
		// picks up the change. The scale argument is not used.
		SpenObjectImage objectPic = getObject();
		objectPic.setImage(resultBitmap);
		setObject(objectPic);
		onObjectChanged();
	}

	@Override
	public final void onImageChanged() {
	}

	/**
	 * Loads the image from the given uri into the SpenObject instance, optionally
	 * deletes the source, and resizes the object rectangle to the new image
	 */
	@Override
	public final void setImageUri(Uri uri, boolean needToDeleteOrigin) {
		// A null uri does nothing, and no change is reported.
		if (uri != null) {
			ImageUtil.loadChartObject(context, uri, getObject());
			if (needToDeleteOrigin) {
				// The source is deleted only after its image has been loaded into the object.
				ImageUtil.deleteChartByUri(context, uri);
			}

			SpenObjectImage imageObject = getObject();

			RectF rect = imageObject.getRect();

			Point point = new Point();
			// Only the left and top of the page-bounded rectangle are used, as the anchor point
			// for the new image rectangle.
			RectF pageRect = ImageUtil.clampToNoteBounds(rect, settings.noteEditor);
			point.x = (int) pageRect.left;
			point.y = (int) pageRect.top;
			rect = ImageUtil
					.clampToNoteBounds(ImageUtil.getScaledObjectRect(context, imageObject.getImage().getWidth(), imageObject.getImage()
							.getHeight(), 2, point, false, settings.noteEditor), settings.noteEditor);

			// The ratio is the mean of the width and height scale factors between the fitted
			// rectangle and the object's current rectangle. For example, 200x100 against 100x100
			// gives (2 + 1) / 2 = 1.5. A current width or height of 0 makes the ratio infinite or
			// NaN.
			float ratio = (rect.width() / imageObject.getRect().width() + rect.height()
					/ imageObject.getRect().height()) / 2;
			// Dividing by the ratio scales the fitted size back toward the old rectangle's size
			// while keeping the fitted top-left corner and aspect ratio. With a 200x100 fit and a
			// ratio of 1.5, the result is about 133x67.
			rect.right = rect.left + rect.width() / ratio;
			rect.bottom = rect.top + rect.height() / ratio;

			// The new rectangle is applied first. Then fit and invalidate redraw the control
			// around it, and the change is reported last.
			imageObject.setRect(rect, true);
			fit();
			invalidate();
			onObjectChanged();
		}
	}
}
