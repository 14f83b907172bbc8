package com.samsung.android.snote.control.core.update;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provide carrier information
 *
 */
public final class CarrierInfo {
	/** Path for test flag file */
	final private static String testFlagPath = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "go_to_andromeda_snote.test";
	
	/**
	 * Get MCC
	 * @param context is context
	 * @return MCC
	 */
	public static final String getMcc(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			String networkOperator = manager.getSimOperator();
			// The first three characters of the SIM operator code are the MCC; a shorter or null
			// code gives "".
			if ((networkOperator != null) && (networkOperator.length() >= 3)) {
				return networkOperator.substring(0, 3);
			}
		}
		return "";
	}
	
	/**
	 * Get MNC
	 * @param context is context
	 * @return MNC
	 */
	public static final String getMnc(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			final String networkOperator = manager.getSimOperator();
			// Everything after the MCC is the MNC, e.g. "31026" gives "26"; otherwise "00".
			if ((networkOperator != null) && (networkOperator.length() > 3)) {
				return networkOperator.substring(3);
			}
		}
		return "00";
	}
	
	/**
	 * Get CSC sales code
	 * @return CSC sales code
	 */
	public static final String getCscSalesCode() {
		String salesCode = readSalesCodeFile();
		if (salesCode != null) {
			// Keeps only the first three characters read from the file.
			salesCode = salesCode.substring(0, 3);
		} else {
			salesCode = "";
		}
		return salesCode;
	}
	
	/**
	 * Read sales_code.dat
	 * @return sales code
	 */
	private static final String readSalesCodeFile() {
		String salesCode = null;
		 String factoryFileStr = "/system/csc/sales_code.dat";
		 File factoryFile = new File(factoryFileStr);
		 if(factoryFile.exists()) {
			 // At most 20 bytes are read; unread bytes stay zero and go into the String.
			 byte[] readData = new byte[20];
			 InputStream iStream = null;
			 try {
				 iStream = new FileInputStream(factoryFile);
				 if (iStream.read(readData) > 0) {
					 // Built with the platform default charset.
					 salesCode = new String(readData);
				 } else {
					 Logger.error("TargetInfo", "failed to read");
				 }
			 } catch (Throwable e) {
				 e.printStackTrace();
			 } finally { 
				 if (iStream != null) {
					 try { 
						 iStream.close();
					 } catch (IOException e) {
						 e.printStackTrace(); 
					 } 
				 } 
			 }
		 } else {
			 Logger.error("TargetInfo", "Couldn't find a CSC file");
		 }
		 return salesCode;
	}
	
	/**
	 * Get test flag for update process
	 * @return 1 if flag exists, 0 if not
	 */
	public static final String getCscFlag() {
		// Sent as the pd parameter of the update request.
		return hasTestFlagFile() ? "1" : "0";
	}
	
	/**
	 * Check that test flag file exists
	 * @return true if flag exists
	 */
	public static final boolean hasTestFlagFile() {
		final File gotoandromedaFile = new File(testFlagPath);
		if (gotoandromedaFile.exists()) {
			return true;
		}
		return false;
	}
}
