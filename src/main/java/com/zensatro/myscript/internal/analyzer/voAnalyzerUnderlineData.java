package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.internal.engine.Structure;
import com.zensatro.myscript.internal.engine.Structure;

/**
 * An analyzer underline data definition.
 *
 */
public final class voAnalyzerUnderlineData extends Structure {
	/** The index of the first character under which the analyzer underline is located. */
	public final Structure.UInt32 firstCharacter;
	/** The index of the last character under which the analyzer underline is located. */
	public final Structure.UInt32 lastCharacter;
	{
		// The first and last character indices are unsigned 32-bit and laid out in this order.
		firstCharacter = new Structure.UInt32(this);
		lastCharacter = new Structure.UInt32(this);
	}
}
