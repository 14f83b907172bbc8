/*
 * Exposes the engine-wide user-object limit and count properties under equation-node names, as
 * TypeSafeEnum constants.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_TPROP;

public final class VO_EQUATION_NODE_TPROP extends TypeSafeEnum {
	
	private static final long serialVersionUID = 1L;

	public static final VO_EQUATION_NODE_TPROP VO_USER_EQUATION_NODE_LIMIT = new VO_EQUATION_NODE_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT);
	public static final VO_EQUATION_NODE_TPROP VO_USER_EQUATION_NODE_COUNT = new VO_EQUATION_NODE_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_COUNT);

	/**
	 * Takes an existing TypeSafeEnum, so each constant is built from the VO_ENGINEOBJECT_TPROP
	 * constant it mirrors.
	 */
	private VO_EQUATION_NODE_TPROP(final TypeSafeEnum value) {
		super(value);
	}
}
