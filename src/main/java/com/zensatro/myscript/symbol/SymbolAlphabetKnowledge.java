package com.zensatro.myscript.symbol;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.symbol.ServiceInitializer;

/**
 * <code>SymbolAlphabetKnowledge</code> is the external representation of a <code>VO_SymbolAlphabetKnowledge</code> object.
 * 
 * @see SymbolFinder
 */
public final class SymbolAlphabetKnowledge extends EngineObject
{
	/**
	 * Loading this class registers the symbol service before any instance is built.
	 */
	static
	{
		ServiceInitializer.initialize();
	}

	/**
	 * Package-private; instances come from elsewhere in this package and only wrap a native
	 * reference.
	 */
	SymbolAlphabetKnowledge(final Engine engine, final long nativeReference)
	{
		super(engine, nativeReference);
	}
}
