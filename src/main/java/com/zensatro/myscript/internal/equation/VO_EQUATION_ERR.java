/*
 * Defines the equation module's error codes as TypeSafeEnum constants, and ServiceInitializer maps
 * each one to an exception class.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINE_ERR;

public final class VO_EQUATION_ERR extends TypeSafeEnum {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The code is the engine's invalid-state value with 0x50000 ORed in, which sets bits 16 and
	 * 18.
	 */
	public static final VO_EQUATION_ERR VO_MISSING_EQUATION_ALPHABET_KNOWLEDGE = new VO_EQUATION_ERR(VO_ENGINE_ERR.VO_INVALID_STATE.getValue() | 0x50000);
	public static final VO_EQUATION_ERR VO_MISSING_EQUATION_GRAMMAR = new VO_EQUATION_ERR();
	
	private VO_EQUATION_ERR() {
		super();
	}
	
	private VO_EQUATION_ERR(final int value) {
		super(value);
	}
}
