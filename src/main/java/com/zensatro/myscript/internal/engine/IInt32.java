package com.zensatro.myscript.internal.engine;

/**
 * Accessor for a 32-bit native value; SIZE is the byte width, 4.
 */
public interface IInt32
{
    /** max value */
    int MAX_VALUE = Integer.MAX_VALUE;
    /** min value */
    int MIN_VALUE = Integer.MIN_VALUE;

    /** size in byte */
    int SIZE = 4;

    int  get();
    void   set(short _value);
    void   set(int _value);
    void   set(long _value);
    void   set(byte _value);
}
