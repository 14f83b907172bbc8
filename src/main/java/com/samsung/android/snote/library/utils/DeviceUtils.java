package com.samsung.android.snote.library.utils;

import android.app.enterprise.RestrictionPolicy;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * What the device and its settings offer the screens: layout direction and width, tablet and edge
 * screens, the accessibility setting that shows button backgrounds, and the administrator's
 * restrictions.
 */
public final class DeviceUtils {

	/**
	 * Smallest screen width, in dp, that gets the wide layouts.
	 */
	private static final int WIDE_LAYOUT_WIDTH_DP = 600;

	private DeviceUtils() {
	}

	public static boolean isRtl(Context context) {
		return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	public static boolean isTablet() {
		return isTablet(SNoteApp.getAppContext());
	}

	public static boolean isTablet(Context context) {
		return CommonUtils.isTabletConfig(context);
	}

	/**
	 * The current width of the window is at least 600 dp, as on tablets and phones in landscape.
	 */
	public static boolean isWideLayout(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		return configuration.screenWidthDp >= WIDE_LAYOUT_WIDTH_DP;
	}

	/**
	 * The note toolbar shows all its tools in one row when the layout is wide.
	 */
	public static boolean isExtendedToolbar(Context context) {
		return isWideLayout(context);
	}

	/**
	 * A screen with a curved edge panel.
	 */
	public static boolean isEdgeDevice() {
		return CommonUtils.isCocktailBarSupported();
	}

	/**
	 * The accessibility setting "show button backgrounds" is on.
	 */
	public static boolean isShowButtonBackground(Context context) {
		return Settings.System.getInt(context.getContentResolver(), "show_button_background", 0) == 1;
	}

	public static boolean isShowButtonShapes(Context context) {
		return isShowButtonBackground(context);
	}

	/**
	 * The toolbar buttons draw no background of their own, so the one of the accessibility setting
	 * is laid under them.
	 */
	public static boolean hasOwnToolbarBackground() {
		return false;
	}

	/**
	 * The list effects of the maker's list views are not part of the platform.
	 */
	public static boolean isListEffectSupported() {
		return false;
	}

	/**
	 * The device administrator has turned the camera off.
	 */
	public static boolean isCameraRestricted(Context context) {
		RestrictionPolicy policy = CommonUtils.getRestrictionPolicy(context);
		return policy != null && !policy.isCameraEnabled(false);
	}

	/**
	 * Tells the user that the administrator's policy blocks the action.
	 */
	public static void showRestrictedNotice(Context context) {
		Toast.makeText(context, R.string.string_security_policy_restricts_this_action, Toast.LENGTH_SHORT).show();
	}
}
