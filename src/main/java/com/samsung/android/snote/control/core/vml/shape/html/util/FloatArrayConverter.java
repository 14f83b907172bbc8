/*
 * Copies a Float list into a primitive float array in list order; a null or empty list yields
 * null, not an empty array.
 */
package com.samsung.android.snote.control.core.vml.shape.html.util;

import java.util.ArrayList;

public final class FloatArrayConverter {
	
	public static float[] toFloatArray(ArrayList<Float> floatList) {
		float[] floatArray = null;
		if (floatList != null && floatList.size() > 0) {
			floatArray = new float[floatList.size()];

			int index = 0;
			for (Float f: floatList) {
				floatArray[index] = f.floatValue();
				index++;
			}
		}
		return floatArray;
	}
}
