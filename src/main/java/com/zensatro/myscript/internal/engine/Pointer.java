/*
 * Plain holder for a NativeType reference. Its value is the pointee's address, or 0 when no
 * pointee is set, and NULL is a shared instance built without a pointee.
 */
package com.zensatro.myscript.internal.engine;

public final class Pointer
{
  public static final Pointer NULL = new Pointer();

  public final NativeType get()
  {
    return pointee;
  }
  final int getPointeeSize()
  {
    return (pointee != null) ? pointee.getSize() : 0;
  }
  final long getValue()
  {
    return (pointee != null) ? pointee.getAddress() : 0;
  }
  public final void set(NativeType pointee)
  {
    this.pointee = pointee;
  }

  public Pointer()
  {
  }
  public Pointer(NativeType pointee)
  {
    set(pointee);
  }
  
  private NativeType pointee;
}
