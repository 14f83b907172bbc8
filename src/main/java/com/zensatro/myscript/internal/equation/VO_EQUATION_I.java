/*
 * Declares equation interface identifiers as TypeSafeEnum constants.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_EQUATION_I extends TypeSafeEnum {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Only this constant gets an explicit value, 5100. The seven below use the no-argument
	 * TypeSafeEnum constructor, so their values are decided by that class and not by this file.
	 */
	public static final VO_EQUATION_I VO_IEquation = new VO_EQUATION_I(5100);
	public static final VO_EQUATION_I VO_IEquationAlphabet = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationGrammar = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationRecognizer = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationTerminalNode = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationNonTerminalNode = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationRuleNode = new VO_EQUATION_I();
	public static final VO_EQUATION_I VO_IEquationScratchOut = new VO_EQUATION_I();
	
	/**
	 * Used by every constant except VO_IEquation.
	 */
	private VO_EQUATION_I() {
		super();
	}
	
	private VO_EQUATION_I(final int value) {
		super(value);
	}
}
