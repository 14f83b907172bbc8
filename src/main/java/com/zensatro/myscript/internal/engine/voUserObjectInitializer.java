/*
 * Native initializer record holding two opaque pointers, a user parameter and an onDestroy entry,
 * built against this Structure in declaration order.
 */
package com.zensatro.myscript.internal.engine;

public class voUserObjectInitializer extends Structure
{
    public voUserObjectInitializer()
    {
        super();
    }

    public final Structure.OpaquePointer userParam = new Structure.OpaquePointer(this);

    public final Structure.OpaquePointer onDestroy = new Structure.OpaquePointer(this);
}
