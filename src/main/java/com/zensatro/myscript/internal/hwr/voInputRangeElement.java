/*
 * Marks a range by its first and last item locators, nested with inner, and can make arrays of
 * itself.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voInputRangeElement extends Structure
{
  public final voInputItemLocator first = (voInputItemLocator)inner(new voInputItemLocator());
  public final voInputItemLocator last = (voInputItemLocator)inner(new voInputItemLocator());

  /**
   * Passes the class and count to Structure.newArray and casts the result, letting any failure
   * escape as Throwable.
   */
  public static final voInputRangeElement[] newArray(int count) throws Throwable
  {
    return (voInputRangeElement[])Structure.newArray(voInputRangeElement.class, count);
  }
}
