/*
 * Keeps one shared instance that asks an update server whether a newer build exists and can open
 * the store app on this app's page. checkForUpdates takes carrier codes from the connected
 * network, builds a query URL from device, version and sales-code values supplied by CarrierInfo,
 * and passes it to parseUpdateResponse, which streams the XML reply and reports whether its
 * resultCode is 2. Each getInstance call swaps in the given context and drops any held dialog
 * references, so dialogs should be assigned after fetching the instance. The check does blocking
 * network I/O, and any exception inside the request ends as false.
 */
package com.samsung.android.snote.control.core.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.samsung.android.snote.library.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateChecker {
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static UpdateChecker instance = null;
	
	public boolean checking;

	/**
	 * Cleared, not dismissed, by each later getInstance call.
	 */
	public AlertDialog dialog;
	
	/**
	 * dialog dismissed before jumping to Samsung Apps
	 */
	public AlertDialog jumpDialog;
	
	/**
	 * Replaced on every getInstance call, so the most recent caller's context is used for system
	 * services, package lookup and starting the store activity.
	 */
	public Context context;
	
	
	/**
	 * constructor
	 * @param context is context
	 */
	private UpdateChecker(Context context) {
		this.context = context;
		this.checking = false;
	}
	
	/**
	 * Get existing instance or create new one
	 * @param context is context
	 * @return the UpdateChecker instance
	 */
	public static UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker(context);
		} else {
			instance.context = context;
			// Only the references are dropped; a dialog still on screen stays visible but is no
			// longer reachable through this object.
			if (instance.dialog != null) {
				instance.dialog = null;
			}
			if (instance.jumpDialog != null) {
				instance.jumpDialog = null;
			}
		}
		return instance;
	}
	
	/**
	 * Check for updates on Samsung Apps
	 * @return true if an update is available, false otherwise or on failure
	 */
	public boolean checkForUpdates() {
		// Strips the first occurrence of the prefix so the bare model name is sent as deviceId.
		String model = android.os.Build.MODEL;
		if (model.contains("SAMSUNG-")) {
			model = model.replaceFirst("SAMSUNG-", "");
		}
		String mcc = null;
		String mnc = null;
		
		// getNetworkInfo returns null for a network type the device lacks, hence the null checks
		// below.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo bluetoothNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		
		// Wi-Fi is tested first, then Bluetooth, then mobile data; the non-cellular branches send
		// fixed codes instead of the SIM operator values.
		if ((wifiNetwork != null) && (wifiNetwork.isConnected())) {
			mcc = "505";
			mnc = "00";
			Logger.info("CheckForUpdates", "Wifi connected MCC [%s] MNC [%s]", mcc, mnc);
		} else if ((bluetoothNetwork != null) && (bluetoothNetwork.isConnected())) {
			mcc = "505";
			mnc = "00";
			Logger.info("CheckForUpdates", "BT connected MCC [%s] MNC [%s]", mcc, mnc);
		} else if ((mobileNetwork != null) && (mobileNetwork.isConnected())) {
			// Taken from the SIM operator string, so a too-short value yields an empty MCC and an
			// MNC of "00".
			mcc = CarrierInfo.getMcc(context);
			mnc = CarrierInfo.getMnc(context);
			Logger.info("CheckForUpdates", "Mobile network connected MCC [%s] MNC [%s]", mcc, mnc);
		} else {
			// With no connected network the request is never attempted.
			Logger.error("CheckForUpdates", "Connection failed");
			return false;
		}
		
		// The test flag file forces MCC "000" whichever network was chosen; the same flag also
		// sends versionCode 0 and pd=1 in the query.
		if (CarrierInfo.hasTestFlagFile()) {
			mcc = "000";
		}
		
		boolean updateAvail = false;
		
		try {
			// The endpoint can be replaced through the snote.update.server system property; the
			// nine values are inserted as they are, without URL encoding.
			String url = String.format("%s?appId=%s&versionCode=%s&deviceId=%s&mcc=%s&mnc=%s&csc=%s&sdkVer=%s&pd=%s",
								System.getProperty("snote.update.server", "http://vas.samsungapps.com/stub/stubUpdateCheck.as"),
								context.getPackageName(),
								CarrierInfo.hasTestFlagFile() ? "0" : String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode),
								model,
								mcc,
								mnc,
								CarrierInfo.getCscSalesCode(),
								Build.VERSION.SDK_INT,
								CarrierInfo.getCscFlag());
			
			URL responseUrl = new URL(url);
			
			// Failures in package lookup, URL creation or the request are caught below and leave
			// the result false.
			updateAvail = parseUpdateResponse(responseUrl);
		} catch (Throwable exception) {
			exception.printStackTrace();
		}
		
		return updateAvail;
	}
	
	/**
	 * Reads the update check response
	 * @param responseUrl the update check URL
	 * @return true if the response reports an available update
	 */
	private static boolean parseUpdateResponse(URL responseUrl) {
		// Stays false unless the reply parses fully and its resultCode matches exactly.
		boolean result = false;
		InputStream inStream = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = factory.newPullParser();
			inStream = responseUrl.openStream();
			// A null encoding lets the parser detect the charset from the stream itself.
			xmlParser.setInput(inStream, null);

			int xmlEvent = xmlParser.getEventType();
			String resultCode = "";
			String resultMessage;
			// For a recognised start tag the inner next() steps onto its text, and the next() at
			// the bottom of the loop then moves past it, usually onto the end tag.
			while (xmlEvent != XmlPullParser.END_DOCUMENT) {
				String name = null;

				switch (xmlEvent) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = xmlParser.getName();
						// The appId, resultMsg, versionCode and versionName values are only logged
						// and never affect the result.
						if ("appId".equals(name)) {
							xmlEvent = xmlParser.next();
							if (xmlEvent == XmlPullParser.TEXT) {
								resultMessage = xmlParser.getText();
								Logger.info("CheckForUpdates", "appid: " + resultMessage);
							}
						}  else if ("resultCode".equals(name)) {
							xmlEvent = xmlParser.next();
							if (xmlEvent == XmlPullParser.TEXT) {
								resultMessage = xmlParser.getText();
								// A later resultCode element overwrites an earlier one, so the
								// last one decides.
								resultCode = resultMessage;
								Logger.info("CheckForUpdates", "resultCode: " + resultCode);
							}
						} else if ("resultMsg".equals(name)) {
							xmlEvent = xmlParser.next();
							if (xmlEvent == XmlPullParser.TEXT) {
								resultMessage = xmlParser.getText();
								Logger.info("CheckForUpdates", "resultMsg: " + resultMessage);
							}
						} else if ("versionCode".equals(name)) {
							xmlEvent = xmlParser.next();
							if (xmlEvent == XmlPullParser.TEXT) {
								resultMessage = xmlParser.getText();
								Logger.info("CheckForUpdates", "versionCode: " + resultMessage);
							}
						} else if ("versionName".equals(name)) {
							xmlEvent = xmlParser.next();
							if (xmlEvent == XmlPullParser.TEXT) {
								resultMessage = xmlParser.getText();
								Logger.info("CheckForUpdates", "versionName: " + resultMessage);
							}
						}
						break;
					default:
						break;
				}
				xmlEvent = xmlParser.next();
			}
			
			// resultCode "2" means an update is available
			if ("2".equals(resultCode)) {
				// The match is exact: text such as " 2" with surrounding whitespace, or no
				// resultCode at all (still ""), gives false.
				result = true;
			} else {
				result = false;
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
		} finally {
			// The stream is closed even after a parse failure; an error while closing is only
			// printed.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Open this app's entry on Samsung Apps
	 */
	public final void jumpToSamsungApps() {
		// Without a context the intent can be neither resolved nor started, so the call does
		// nothing.
		if (context == null) {
			Logger.error("CheckForUpdates", "jumpToSamsungApps - context is null");
			return;
		}
		
		// The jump dialog is closed before the store opens on top of it.
		if (jumpDialog != null) {
			if (jumpDialog.isShowing()) {
				jumpDialog.dismiss();
			}
		}
		
		// Targets an explicit activity in the store app; the extras pass this app's package name
		// as GUID.
		Intent intent = new Intent();
		intent.setClassName("com.sec.android.app.samsungapps",
				"com.sec.android.app.samsungapps.Main");
		intent.putExtra("directcall", true);
		intent.putExtra("CallerType", 1);
		intent.putExtra("GUID", context.getPackageName());
		// NEW_TASK is required when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		// resolveActivity returns null when the store app is not installed, so nothing starts; the
		// catch covers the activity vanishing between resolving and starting.
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		if (componentName != null) {
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
