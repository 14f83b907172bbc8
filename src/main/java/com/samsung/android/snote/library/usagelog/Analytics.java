package com.samsung.android.snote.library.usagelog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.samsung.android.snote.library.debuglog.Logger;

/**
 * Data logging 을 위한 클라스 <br>
 * <br>
 * Context provider 을 통해서 남겨질수 있도록 함.
 * 
 */
public final class Analytics {

	/**
	 * Context provider 을 통해서 남길 수 있는 메소드 <br>
	 * 기능별로 들어오는 id 구분하고, 해당 id에 따라서 로깅됨.<br>
	 * 
	 * @param context
	 *            context
	 * @param feature
	 *            각각의 기능별 할당된 id
	 */
	public static void logAppFeature(Context context, String feature) {
		// The feature is logged under this app's package name with no extra or value.
		insertLog(context, context.getPackageName(), feature, null, null);
	}

	/**
	 * Context provider 을 통해서 남길수 있는 메소드 <br>
	 * 기능별로 들어오는 id 구분하고, 해당 id에 따라서 로깅됨.<br>
	 * 
	 * @param context
	 *            context
	 * @param feature
	 *            각각의 기능별 할당된 id
	 * @param extra
	 *            extra 항목
	 * @param value
	 *            value 항목
	 */
	public static void logAppFeatureWithExtra(Context context, String feature, String extra, String value) {
		insertLog(context, context.getPackageName(), feature, extra, value);
	}

	/**
	 * Context provider 을 통해서 로깅하는 메소동 <br>
	 * ContentResolver 를 통해서 logging 처리.<br>
	 * 
	 * @param context
	 *            context
	 * @param app
	 *            application package name
	 * @param feature
	 *            각각의 기능별 할당된 id
	 * @param extra
	 *            extra 항목
	 * @param value
	 *            value 항목
	 */
	private static void insertLog(Context context, String app, String feature, String extra, String value) {
		// Nothing is logged when the context provider is missing (version -1) or older than
		// version 2.
		if (getContextProviderVersion(context) >= 2) {
			try {
				final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.providers.context.log.use_app_feature_survey");
				ContentResolver resolver = context.getContentResolver();
				ContentValues values = new ContentValues();
				values.put("app_id", app);
				values.put("feature", feature);
				// extra and value are stored only as a pair; if either is null or empty, both are
				// left out.
				if ((extra != null && !extra.isEmpty()) && (value != null && !value.isEmpty())) {
					values.put("extra", extra);
					values.put("value", value);
				}
				// Insert failures are logged and swallowed, so callers never see an exception from
				// here.
				resolver.insert(CONTENT_URI, values);
				Logger.debug("AppLogging", "ContextProvider insertion operation is performed.");
			} catch (Exception e) {
				Logger.error("AppLogging", "Error while using the ContextProvider");
				Logger.error("AppLogging", e.toString());
			}
		}

	}

	/**
	 * Context Provider의 version을 받아 오는 메소드<br>
	 * 
	 * @param context
	 *            context
	 * @return Context Provider의 version
	 */
	private static int getContextProviderVersion(Context context) {
		// -1 stays when the provider package is not installed, which insertLog treats as
		// unavailable.
		int version = -1;
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.providers.context", PackageManager.GET_META_DATA);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug("AppLogging", "[SW] Could not find ContextProvider");
		}
		return version;
	}

	/**
	 * 선택된 template 파일에 따른 로깅 처리.<br>
	 * 
	 * @param context
	 *            context
	 * @param path
	 *            template data path
	 * @param isLandscape
	 *            is landscape
	 */
	public static void logTemplateUsage(Context context, String path, boolean isLandscape) {
		// Only the file name is matched: "/x/y/note.spd" becomes "note.spd". A null path throws
		// NullPointerException.
		if (path.contains("/")) {
			final int index = path.lastIndexOf("/");
			path = path.substring(index + 1);
		}

		// Feature ids are "DP" or "DL" plus two digits, e.g. "note.spd" logs "DP02".
		final String DP = "D" + "P";
		final String DL = "D" + "L";
		// Names are compared exactly and case-sensitively; a name not listed here logs nothing.
		if (path.equals("blank.spd")) {
			logAppFeature(context, DP + "01");
		} else if (path.equals("note.spd")) {
			logAppFeature(context, DP + "02");
		} else if (path.equals("meetingnote.spd")) {
			logAppFeature(context, DP + "03");
		} else if (path.equals("checklist.spd")) {
			logAppFeature(context, DP + "04");
		} else if (path.equals("schedule.spd")) {
			logAppFeature(context, DP + "05");
		} else if (path.equals("magazine.spd")) {
			logAppFeature(context, DP + "06");
		} else if (path.equals("diary.spd")) {
			logAppFeature(context, DP + "07");
		} else if (path.equals("recipe.spd")) {
			logAppFeature(context, DP + "08");
		} else if (path.equals("anniversary.spd")) {
			logAppFeature(context, DP + "09");
		} else if (path.equals("travel.spd")) {
			logAppFeature(context, DP + "10");
		} else if (path.equals("baby.spd")) {
			logAppFeature(context, DP + "11");
		} else if (path.equals("movie.spd")) {
			logAppFeature(context, DP + "12");
		} else if (path.equals("wine.spd")) {
			logAppFeature(context, DP + "13");
		} else if (path.equals("landscape_blank.spd")) {
			logAppFeature(context, DL + "01");
		} else if (path.equals("landscape_note.spd")) {
			logAppFeature(context, DL + "02");
		} else if (path.equals("landscape_2columnnote.spd")) {
			logAppFeature(context, DL + "03");
		} else if (path.equals("landscape_meetingnote.spd")) {
			logAppFeature(context, DL + "04");
		} else if (path.equals("landscape_schedule.spd")) {
			logAppFeature(context, DL + "05");
		}
	}

}
