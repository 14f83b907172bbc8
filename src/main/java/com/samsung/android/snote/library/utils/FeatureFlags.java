package com.samsung.android.snote.library.utils;

import android.content.res.Resources;

import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * Features of this build and device that the screens switch on.
 */
public final class FeatureFlags {

	/**
	 * The short note toolbar shows the current mode's icon on its draw button.
	 */
	public static final boolean SHORT_TOOLBAR_ICONS = true;

	/**
	 * Drawables can be tinted (always so from Android 5).
	 */
	public static final boolean supportsTint = true;

	/**
	 * A device whose smallest screen side is at least 600 dp.
	 */
	public static final boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;

	private FeatureFlags() {
	}

	/**
	 * The build turns the note features off.
	 */
	public static boolean isRestricted() {
		return CommonUtils.isDisabledBuild();
	}

	/**
	 * The home screen offers no action memo.
	 */
	public static boolean isActionMemoHidden() {
		return false;
	}
}
