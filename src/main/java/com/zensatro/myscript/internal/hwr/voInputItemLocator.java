/*
 * Groups three 16-bit indexes, unit, component and item, registered with the Structure in
 * declaration order.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputItemLocator extends Structure
{
  public final Structure.Int16 unitIndex = new Int16(this);
  public final Structure.Int16 componentIndex = new Int16(this);
  public final Structure.Int16 itemIndex = new Int16(this);
}
