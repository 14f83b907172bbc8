/*
 * Declares a one-byte unsigned slot read as short; MAX_VALUE is 127 - (-128) = 255.
 */
package com.zensatro.myscript.internal.engine;

public interface IUInt8
{
  static final int SIZE = 1;
  static final short MIN_VALUE = 0;
  static final short MAX_VALUE = Byte.MAX_VALUE - Byte.MIN_VALUE;

  void set(long t);

  void set(int t);

  void set(short t);

  void set(byte t);

  short get();
}
