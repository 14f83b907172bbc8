/*
 * Declares equation recognizer property identifiers as TypeSafeEnum constants.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_EQUATION_RECOGNIZER_PROP extends TypeSafeEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is the recognizer type value shifted left 16 bits, so a type value of 3 gives
	 * 0x30000. The top 16 bits of the type value are dropped in the 32-bit int.
	 */
	public static final VO_EQUATION_RECOGNIZER_PROP VO_EQUATION_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY = new VO_EQUATION_RECOGNIZER_PROP(VO_EQUATION_T.VO_EquationRecognizer.getValue() << 16);
	
	private VO_EQUATION_RECOGNIZER_PROP() {
		super();
	}
	
	private VO_EQUATION_RECOGNIZER_PROP(final int value) {
		super(value);
	}
}
