package com.samsung.android.sdk.pen.pen;

/**
 * One installed pen: the class that draws it and the name shown for it.
 */
public class SpenPenInfo {
    /** Whether a hover over the pen settings shows the pen preview; cleared by the setting UI. */
    public static boolean isHoverSetting = true;

    public String className;
    public String name;
    public String packageName;
    public int version;

    public SpenPenInfo() {
    }

    SpenPenInfo(String className, String name) {
        this.className = className;
        this.name = name;
    }
}
