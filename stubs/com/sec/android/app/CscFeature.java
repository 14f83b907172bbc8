/*
 * Stand-in for the carrier/country feature table of the maker's phones. This host carries no
 * table: a string feature is empty (the open market) and a switch has its default.
 */
package com.sec.android.app;

public class CscFeature {

    private static final CscFeature INSTANCE = new CscFeature();

    public static CscFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String tag) {
        return "";
    }

    public boolean getEnableStatus(String tag, boolean defaultValue) {
        return defaultValue;
    }

    public boolean getEnableStatus(String tag) {
        return false;
    }
}
