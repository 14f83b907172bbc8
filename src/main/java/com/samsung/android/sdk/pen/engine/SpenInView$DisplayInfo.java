/*
 * Holds a single public integer, baseRate, describing the display.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenInView$DisplayInfo {
	public int baseRate;
}
