package com.zensatro.myscript.internal.json;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * <p> This is a type safe enum class which implements {@link TypeSafeEnum}.
 * This class stores the type identifiers of the JSON module. </p>
 *  
 */
public final class VO_JSON_T extends TypeSafeEnum {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Identifier of the Json type
	 */
	public static final VO_JSON_T VO_Json = new VO_JSON_T(3000);
	
	/**
	 * Identifier of the JsonObjectIterator type
	 */
	public static final VO_JSON_T VO_JsonObjectIterator = new VO_JSON_T();

	// Prevents instances from being created outside.
	private VO_JSON_T(int value) {
		super(value);
	}
	private VO_JSON_T() {}
}
