/*
 * Turns one VML formula operand into a float. "@n" reads entry n of the computed formula values
 * and "#n" reads entry n of the adjust values. The names width, height, xcenter and ycenter come
 * from the shape's coordinate size and origin, and any other text is parsed as a number. A null or
 * empty expression, a null array or an out-of-range index all give 0.
 */
package com.samsung.android.snote.control.core.document.convert.office.drawing.vml.element;

import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;

/**
 * Formula Evaluator.
 *
 */
public final class FormulaEvaluator {
	/**
	 * evaluate formula
	 *
	 * @param expression expression
	 * @param adjustValues adjust list
	 * @param formulaValues formula list
	 * @param params shape parameters
	 * @return float field
	 */
	public static float evaluate(final String expression, final float[] adjustValues, final float[] formulaValues,
			final com.samsung.android.snote.control.core.vml.shape.html.model.element.attrs.CoreAttributes params) {
		float ret = 0.0f;
		if (null != expression && expression.length() > 0) {
			if (expression.startsWith("@")) {// @n: formula value
				// parseInt throws NumberFormatException for "@" alone or a non-digit suffix such
				// as "@x".
				final int name = Integer.parseInt(expression.substring(1, expression.length()));
				if (null != formulaValues && name >= 0 && name < formulaValues.length) {
					ret = formulaValues[name];
				}
			} else if (expression.startsWith("#")) {// #n: adjust value
				final int name = Integer.parseInt(expression.substring(1, expression.length()));
				if (null != adjustValues && name >= 0 && name < adjustValues.length) {
					ret = adjustValues[name];
				}
			} else {// named value or number
				// Names match by prefix, so "widthx" also reads the width; params is only used on
				// these branches.
				if (expression.startsWith("width")) {
					ret = params.coordSize.width;
				} else if (expression.startsWith("height")) {
					ret = params.coordSize.height;
				} else if (expression.startsWith("xcenter")) {
					// With originX 0 and width 21600 this gives 0 + 10800 = 10800.
					ret = params.coordOrigin.originX + params.coordSize.width / 2.0f;
				} else if (expression.startsWith("ycenter")) {
					ret = params.coordOrigin.originY + params.coordSize.height / 2.0f;
				} else {
					ret = ColorParser.parseFloat(expression);
				}
			}
		}

		return ret;
	}
}
