/*
 * Stand-in for the recognition engine SDK's VO_SHAPE_HISTORY_MANAGER_PROP constants, which the shipped binding lacks;
 * the values only need to be distinct here, since no native engine reads them.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_HISTORY_MANAGER_PROP extends TypeSafeEnum {

    private static final long serialVersionUID = 1L;

    private VO_SHAPE_HISTORY_MANAGER_PROP() {
    }

    private VO_SHAPE_HISTORY_MANAGER_PROP(int value) {
        super(value);
    }

    public static final VO_SHAPE_HISTORY_MANAGER_PROP VO_SHAPE_HISTORY_MANAGER_UNDO_STACK_DEPTH = new VO_SHAPE_HISTORY_MANAGER_PROP(0);
}
