/*
 * Declares a signed eight-byte value slot settable from any integer width and read back as long.
 */
package com.zensatro.myscript.internal.engine;

public interface IInt64
{
  static final int SIZE = 8;
  static final long MIN_VALUE = Long.MIN_VALUE;
  static final long MAX_VALUE = Long.MAX_VALUE;

  void set(long t);

  void set(int t);

  void set(short t);

  void set(byte t);

  long get();
}
