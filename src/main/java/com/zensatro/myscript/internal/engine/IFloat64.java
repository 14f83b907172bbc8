/*
 * Declares an 8-byte double-precision native value, with bounds equal to the largest finite double
 * and with both double and float setters.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */
public interface IFloat64 {

	public static final int    SIZE      = 8;
	public static final double MIN_VALUE = -1.7976931348623157e+308d;
	public static final double MAX_VALUE = +1.7976931348623157e+308d;

	public double get();

	public void set(double value);

	public void set(float value);

}
