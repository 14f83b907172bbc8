/*
 * Defines a closed set of equation constants as TypeSafeEnum instances; because the class is final
 * and its constructors are private, no other instances can exist.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_EQUATION_T extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  /**
   * An explicit value goes to the superclass; the constants built without an argument take
   * whatever value the TypeSafeEnum no-argument constructor assigns.
   */
  public static final VO_EQUATION_T VO_Equation = new VO_EQUATION_T(5000);
  public static final VO_EQUATION_T VO_EquationAlphabetKnowledge = new VO_EQUATION_T();
  public static final VO_EQUATION_T VO_EquationGrammar = new VO_EQUATION_T();
  public static final VO_EQUATION_T VO_EquationRecognizer = new VO_EQUATION_T();
  public static final VO_EQUATION_T VO_EquationNode = new VO_EQUATION_T(8001);
  public static final VO_EQUATION_T VO_EquationTerminalNode = new VO_EQUATION_T(5005);
  public static final VO_EQUATION_T VO_EquationNonTerminalNode = new VO_EQUATION_T();
  public static final VO_EQUATION_T VO_EquationRuleNode = new VO_EQUATION_T();
  public static final VO_EQUATION_T VO_EquationScratchOut = new VO_EQUATION_T();

  private VO_EQUATION_T()
  {
    super();
  }

  /**
   * Passes the given integer straight to TypeSafeEnum.
   */
  private VO_EQUATION_T(int value)
  {
    super(value);
  }
}
