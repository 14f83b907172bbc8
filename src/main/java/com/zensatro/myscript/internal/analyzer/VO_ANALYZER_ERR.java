/*
 * Error codes for the analyzer module, built as TypeSafeEnum constants. The single code ORs the
 * engine's invalid-state value with 0x6 * 0x10000 = 0x60000, which places 6 in the upper 16 bits.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINE_ERR;

/**
 * The error codes of the analyzer module.
 *
 */
public final class VO_ANALYZER_ERR extends TypeSafeEnum {
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_ERR(int value) {
		super(value);
	}

	private VO_ANALYZER_ERR() {}

	/** The missing analyzer knowledge. */
	public static final VO_ANALYZER_ERR VO_MISSING_ANALYZER_KNOWLEDGE = new VO_ANALYZER_ERR(VO_ENGINE_ERR.VO_INVALID_STATE.getValue() | (0x6 * 0x10000));
}
