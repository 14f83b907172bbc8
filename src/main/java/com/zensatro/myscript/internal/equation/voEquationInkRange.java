/*
 * Holds one Int32 component and two Float32 items, first and last, as members of this Structure,
 * each created with this instance.
 */
package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.internal.engine.Structure;

public final class voEquationInkRange extends Structure {
	
	public final Int32 component = new Int32(this);
	public final Float32 firstItem = new Float32(this);
	public final Float32 lastItem = new Float32(this);
}
