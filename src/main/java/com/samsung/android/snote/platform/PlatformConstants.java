package com.samsung.android.snote.platform;

/**
 * Styles that ViewStyler applies.
 */
public final class PlatformConstants {
	/** A button, which takes the accessibility setting's button background. */
	public static final int BUTTON_STYLE = 1;

	private PlatformConstants() {
	}
}
