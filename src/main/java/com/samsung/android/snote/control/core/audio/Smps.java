/*
 * Thin JNI binding to the native smps library, loaded once when the class is initialized; each
 * method returns the native int status. Exceptions from loading are printed rather than rethrown.
 */
package com.samsung.android.snote.control.core.audio;

public class Smps {
	public native int deinit();

	public native int reg_src_byfiles(String firstPath, String secondPath, String thirdPath);

	public native int set_src(int source);

	public native int set_thickness(double thickness);

	public native int set_tuneset(int i, double d, double d2, int i2, double d3, int i3, double d4, double d5, double d6,
			double d7, double d8, double d9);

	static {
		try {
			System.loadLibrary("smps");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
