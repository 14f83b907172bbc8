/*
 * Stand-in for the recognition engine SDK's VO_ENGINEOBJECT_TPROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.engine;

public final class VO_ENGINEOBJECT_TPROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_ENGINEOBJECT_TPROP() {
    }

    private VO_ENGINEOBJECT_TPROP(int value) {
        super(value);
    }

    public static final VO_ENGINEOBJECT_TPROP VO_USER_OBJ_COUNT = new VO_ENGINEOBJECT_TPROP(0);
    public static final VO_ENGINEOBJECT_TPROP VO_USER_OBJ_LIMIT = new VO_ENGINEOBJECT_TPROP();
}
