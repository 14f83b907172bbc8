/*
 * Reserves a slot in the owning ParameterList through declare and keeps the returned byte offset
 * for subclasses.
 */
package com.evtatec.internal.engine;

class ParameterList$Parameter
{
    ParameterList$Parameter(ParameterList paramList, int size, int signature)
    {
      owner = paramList;
      offset = owner.declare(size, signature);  
    }

    private final ParameterList owner;
    protected final int offset;
}
