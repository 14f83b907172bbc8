package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_TPROP;

/**
 * The type properties of analyzer elements.
 *
 */
public final class VO_ANALYZER_ELEMENT_TPROP extends TypeSafeEnum {
	/**
	 * Each constant wraps an engine object type property, taking over its value so that analyzer
	 * elements reuse the generic user object limit and count.
	 */
	private static final long serialVersionUID = 1L;

	private VO_ANALYZER_ELEMENT_TPROP(TypeSafeEnum tse) {
		super(tse);
	}

	/** User counts of ANALYZER_ELEMENT limit. */
	public static final VO_ANALYZER_ELEMENT_TPROP VO_USER_ANALYZER_ELEMENT_LIMIT = new VO_ANALYZER_ELEMENT_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT);
	/** User counts of ANALYZER_ELEMENT number. */
	public static final VO_ANALYZER_ELEMENT_TPROP VO_USER_ANALYZER_ELEMENT_COUNT = new VO_ANALYZER_ELEMENT_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_COUNT);
}
