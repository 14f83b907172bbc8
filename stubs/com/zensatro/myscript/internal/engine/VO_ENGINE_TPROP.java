/*
 * Stand-in for the recognition engine SDK's VO_ENGINE_TPROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.engine;

public final class VO_ENGINE_TPROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_ENGINE_TPROP() {
    }

    private VO_ENGINE_TPROP(int value) {
        super(value);
    }

    public static final VO_ENGINE_TPROP VO_ENGINE_COUNT = new VO_ENGINE_TPROP(0);
    public static final VO_ENGINE_TPROP VO_MEM_STATS = new VO_ENGINE_TPROP();
    public static final VO_ENGINE_TPROP VO_ENGINE_LIMIT = new VO_ENGINE_TPROP();
}
