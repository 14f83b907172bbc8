/*
 * Declares a 4-byte single-precision native value, with bounds equal to the largest finite float
 * and get/set accessors.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */
public interface IFloat32 {

	public static final int   SIZE      = 4;
	public static final float MIN_VALUE = -3.4028235E+38f;
	public static final float MAX_VALUE = +3.4028235E+38f;

	public float get();

	public void set(float value);

}
