/*
 * Declares a signed one-byte value slot settable from any integer width and read back as byte.
 */
package com.zensatro.myscript.internal.engine;

public interface IInt8
{
  static final int SIZE = 1;
  static final byte MIN_VALUE = Byte.MIN_VALUE;
  static final byte MAX_VALUE = Byte.MAX_VALUE;

  void set(long t);

  void set(int t);

  void set(short t);

  void set(byte t);

  byte get();
}
