/*
 * Typed constants for the symbol object types whose values ServiceInitializer registers with
 * EngineObjectFactory.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

@SuppressWarnings("unused")
public final class VO_SYMBOL_T extends TypeSafeEnum {

  private static final long serialVersionUID = 1L;

  public static final VO_SYMBOL_T VO_SymbolAlphabetKnowledge =
      new VO_SYMBOL_T(7040);

  /**
   * Built with the no-argument constructor, so its value comes from TypeSafeEnum's default
   * constructor.
   */
  public static final VO_SYMBOL_T VO_SymbolFinder =
      new VO_SYMBOL_T();

  private VO_SYMBOL_T() {

  }

  private VO_SYMBOL_T(int value) {
    super(value);
  }

}
