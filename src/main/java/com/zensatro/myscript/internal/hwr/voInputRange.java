/*
 * Pairs a pointer to range elements with an opaque pointer-sized count.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputRange extends Structure
{
  public final Structure.Pointer elements = new Pointer(this);
  public final Structure.OpaquePointer count = new OpaquePointer(this);
}
