package com.zensatro.myscript.internal.json;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * <p> This is a type safe enum class which implements {@link TypeSafeEnum}.
 * This class stores the interface identifiers of the JSON module. </p>
 *  
 */
public final class VO_JSON_I extends TypeSafeEnum {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the IJson interface
	 */
	static final VO_JSON_I VO_IJson = new VO_JSON_I(3002);
	
	/**
	 * Identifier of the IJsonObjectIterator interface
	 */
	static final VO_JSON_I VO_IJsonObjectIterator = new VO_JSON_I();

	// Prevents instances from being created outside.
	private VO_JSON_I(int value) {
		super(value);
	}
	private VO_JSON_I() {}
}
