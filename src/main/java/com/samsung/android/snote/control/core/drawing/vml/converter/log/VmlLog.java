/*
 * Static debug logger: log prints "[class] : function" to standard output only while the shared
 * debugEnabled switch is true.
 */
package com.samsung.android.snote.control.core.drawing.vml.converter.log;

public final class VmlLog
{
	public static String tag = "VML";

	public static boolean debugEnabled = false;

	public static final void log(String className, String functionName)
	{
		if (debugEnabled)
		{
			System.out.println("[" + className + "] : " + functionName);
		}
	}
}
