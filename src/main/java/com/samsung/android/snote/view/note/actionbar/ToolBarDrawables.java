package com.samsung.android.snote.view.note.actionbar;

import android.graphics.drawable.Drawable;

/**
 * Holds one drawable for each toolbar button state: normal, pressed and disabled.
 */
final class ToolBarDrawables {
	/** normal mode drawable */
	public Drawable normalDrawable;
	/** pressed mode drawable */
	public Drawable pressedDrawable;
	/** disable mode drawable */
	public Drawable disabledDrawable;

	ToolBarDrawables() {
	}
}
