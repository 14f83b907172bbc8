/*
 * Holds the integer codes that SyncException carries, so callers can tell failures apart with a
 * plain int comparison.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

public class Exceptions {

	/**
	 * The codes are distinct values from 1 to 12; AppTool uses LOCAL_PROVIDER when a content
	 * provider query fails.
	 */
	public static final class CODE {
		
		public static final int HTTP = 1;
		public static final int JSON = 2;
		public static final int AUTHENTICATION = 3;
		public static final int IO_ERROR = 4;
		public static final int STORAGE_FULL = 5;
		public static final int OTHER = 6;
		public static final int SERVER_AUTHENTICATION = 7;
		public static final int SDCARD_NOT_MOUNTED = 8;
		public static final int SYNC_CANCELLED = 9;
		public static final int NO_UNIQUEKEY = 10;
		public static final int LOCAL_PROVIDER = 11;
		public static final int SERVER_BUSY = 12;
		
	}

}
