/*
 * Per-type bookkeeping for flag constants: a map by name, a map by value, and a counter that
 * supplies the next value when a constant gives none.
 */
package com.zensatro.myscript.internal.engine;

import java.util.HashMap;
import java.util.Map;

class TypeSafeBitFlags$RegistryEntry
{
    private Map byName;

    private Map byOrdinal;

    private int value;

    public TypeSafeBitFlags$RegistryEntry()
    {
        byName = new HashMap();
        byOrdinal = new HashMap();
        value = 0;
    }

    final Map getByName()
    {
        return byName;
    }

    final Map getByOrdinal()
    {
        return byOrdinal;
    }

    final Integer getValue()
    {
        return getValue(value);
    }

    final Integer getValue(int value)
    {
        Integer instance;
        instance = new Integer(value);
        // The counter moves one past the given value, so getValue(4) returns 4 and then getValue()
        // returns 5.
        this.value = value + 1;
        return instance;
    }
}
