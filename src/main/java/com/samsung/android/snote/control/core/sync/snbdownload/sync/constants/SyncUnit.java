/*
 * String identifiers for sync data categories, two-letter keys for many of them, and a group of
 * backup-related identifiers. Several values differ from their constant names; for example SNOTE3
 * holds "S-NOTE3". Callers must therefore compare against the constants rather than against the
 * names.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.constants;

public interface SyncUnit {
	String CONTACT = "CONTACT";
	String CALLLOGS = "CALLLOGS";
	String MMS = "MMS";
	String SMS = "SMS";
	String GROUPS = "GROUPS";
	String BROWSER = "BROWSER";
	String CALENDAR = "CALENDAR";
	String TMEMO = "TMEMO";
	String SMEMO = "SMEMO";
	String SNOTE = "SNOTE";
	String TMEMO2 = "TMEMO2";
	String SNOTE3 = "S-NOTE3";
	String SETTINGS = "SETTINGS";

	String SBROWSER_SCRAP = "SBROWSER_SCRAP";
	String SBROWSER_TAB = "SBROWSER_TAB";
	
    String   CONTACT_KEY = "CT";
    String   BROWSER_KEY = "BR";
    String   GROUPS_KEY = "GR";

    String  TMEMO2_KEY = "T2";
    String  TMEMO_KEY = "TM";
    String  SMEMO_KEY = "SM";
    String  SNOTE_KEY = "SN";
    String  SNOTE3_KEY = "N3";

    String SBROWSER_SCRAP_KEY = "SS";
    String SBROWSER_TAB_KEY = "ST";
    
    String  SPLANNER_TASK_KEY = "PT";
    String  SPLANNER_EVENT_KEY = "PE";
	
	String BACKUP = "E2PW6NSgIO";
	/**
	 * WALLPAPER holds the text HOMESCREEN, while the HOMESCREEN constant holds a different value,
	 * so the two must not be swapped.
	 */
	String WALLPAPER = "HOMESCREEN";
    String HOMESCREEN = "zMxn0UENnJ";
    String LOCKSCREEN = "lte15UyY9M";
    String SHORTCUT = "VGFYn6Bps2";
    String WIDGET = "S1sGwpl4Jv";
}
