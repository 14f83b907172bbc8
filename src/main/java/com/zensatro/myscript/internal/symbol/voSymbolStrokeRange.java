/*
 * Native structure filled by the stroke-range query; its first and last fields become a
 * SymbolStrokeRange.
 */
package com.zensatro.myscript.internal.symbol;

import com.zensatro.myscript.internal.engine.Structure;

@SuppressWarnings("unused")
final class voSymbolStrokeRange extends Structure {
  
  
  public final Int32 first = new Int32(this);
  public final Int32 last = new Int32(this);
}
