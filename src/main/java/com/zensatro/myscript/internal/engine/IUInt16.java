/*
 * Declares a two-byte unsigned slot read as int; MAX_VALUE is 32767 - (-32768) = 65535.
 */
package com.zensatro.myscript.internal.engine;

public interface IUInt16
{
  static final int SIZE = 2;
  static final int MIN_VALUE = 0;
  static final int MAX_VALUE = Short.MAX_VALUE - Short.MIN_VALUE;

  void set(long t);

  void set(int t);

  void set(short t);

  void set(byte t);

  int get();
}
