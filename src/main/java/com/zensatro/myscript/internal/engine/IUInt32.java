/*
 * Declares a four-byte unsigned slot read as long; MAX_VALUE casts to long first, giving
 * 4294967295.
 */
package com.zensatro.myscript.internal.engine;

public interface IUInt32
{
  static final int SIZE = 4;
  static final long MIN_VALUE = 0;
  static final long MAX_VALUE = (long) Integer.MAX_VALUE - (long) Integer.MIN_VALUE;

  void set(long t);

  void set(int t);

  void set(short t);

  void set(byte t);

  long get();
}
