package com.zensatro.myscript.symbol;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Gives the unique id of a symbol in the library. This Id is set in a symbol finder when a symbol occurrence is found.
 *
 * @see SymbolFinder#getOccurrenceSymbolAt
 */
public final class SymbolId extends TypeSafeEnum
{
	/**
	 * Fixed serial version for the serializable enum base.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Private so the constants below are the only instances.
	 */
	private SymbolId() {}

	/**
	 * Each constant is a distinct instance; callers compare by identity.
	 */
	public static final SymbolId STAR = new SymbolId();
	public static final SymbolId HEART = new SymbolId();
	public static final SymbolId CIRCLES = new SymbolId();
	public static final SymbolId CROSS = new SymbolId();
	public static final SymbolId SMILE = new SymbolId();
	public static final SymbolId QUESTION = new SymbolId();
	public static final SymbolId SHARP = new SymbolId();
}
