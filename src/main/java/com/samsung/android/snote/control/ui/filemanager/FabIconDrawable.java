package com.samsung.android.snote.control.ui.filemanager;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The quick menu's close icon, drawn over the button that MainHomeFabOpenActivity rotates as the
 * menu opens and closes.
 */
final class FabIconDrawable extends LayerDrawable {
	FabIconDrawable(Drawable icon) {
		super(new Drawable[] { icon });
	}
}
