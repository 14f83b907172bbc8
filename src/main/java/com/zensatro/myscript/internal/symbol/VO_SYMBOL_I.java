/*
 * Typed constant for the symbol-finder collector interface; ISymbolFinderInvoker passes its value
 * to Library.getInterface before each native call.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

@SuppressWarnings("unused")
public final class VO_SYMBOL_I extends TypeSafeEnum {

  private static final long serialVersionUID = 1L;

  public static final VO_SYMBOL_I VO_ISymbolFinderCollector =
      new VO_SYMBOL_I(7042);

  private VO_SYMBOL_I() {

  }

  private VO_SYMBOL_I(int value) {
    super(value);
  }

}
