/*
 * Groups four CID string constants as interface fields so callers can refer to them by name.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.utils;

public interface CID {
	String SNOTE = "YOUR_SNOTE_CID";
	String SNOTE3 = "YOUR_SNOTE3_CID";
	String SMEMO = "YOUR_SMEMO_CID";
	String TMEMO = "YOUR_TMEMO_CID";
}
