/*
 * A checked exception carrying one of the integer codes from Exceptions.CODE, read back with
 * getmExceptionCode.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

public class SyncException extends Exception {
	private static final long serialVersionUID = 1L;
	private int mExceptionCode;
	
	public SyncException(int code) {
		mExceptionCode = code;
	}
	
	public int getmExceptionCode() {
		return mExceptionCode;
	}

}
