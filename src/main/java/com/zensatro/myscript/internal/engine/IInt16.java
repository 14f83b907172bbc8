package com.zensatro.myscript.internal.engine;

/**
 * Accessor for a 16-bit native value; wider setters take other integer types for convenience.
 */
public interface IInt16
{
    /** max value */
    short MAX_VALUE = Short.MAX_VALUE;
    /** min value */
    short MIN_VALUE = Short.MIN_VALUE;
    
    /** size in byte */
    int SIZE = 2;

    short  get();
    void   set(short _value);
    void   set(int _value);
    void   set(long _value);
    void   set(byte _value);
}
