/*
 * Stand-in for the recognition engine SDK's VO_ENGINEOBJECT_PROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.engine;

public final class VO_ENGINEOBJECT_PROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_ENGINEOBJECT_PROP() {
    }

    private VO_ENGINEOBJECT_PROP(int value) {
        super(value);
    }

    public static final VO_ENGINEOBJECT_PROP VO_ATTACH_REFERENCE_COUNT = new VO_ENGINEOBJECT_PROP(0);
    public static final VO_ENGINEOBJECT_PROP VO_MEMORY_USAGE = new VO_ENGINEOBJECT_PROP();
    public static final VO_ENGINEOBJECT_PROP VO_USER_REFERENCE_COUNT = new VO_ENGINEOBJECT_PROP();
}
