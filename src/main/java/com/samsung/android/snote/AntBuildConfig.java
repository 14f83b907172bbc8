/*
 * Holds compile-time switches for preload mode and the zoom pad; both are fixed on.
 */
package com.samsung.android.snote;

public class AntBuildConfig {
	public static final boolean ENABLE_PRELOAD_MODE = true;
	public static final boolean ENABLE_ZOOM_PAD = true;
}
