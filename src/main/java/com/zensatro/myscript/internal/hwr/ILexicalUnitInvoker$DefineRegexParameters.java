/*
 * Parameter slots for ILexicalUnitInvoker.defineRegex: the same slots as the main-regex list plus
 * a pointer to a name voString, placed just before the regex pointer. Each slot is created against
 * this list in field order, and the byte-array overload zeroes the deprecated slot.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ILexicalUnitInvoker$DefineRegexParameters extends ParameterList {
	final ParameterList.OpaquePointer engine;
	final ParameterList.OpaquePointer target;
	final ParameterList.OpaquePointer deprecated;
	final ParameterList.OpaquePointer symbolCharset;
	final ParameterList.Pointer name;
	final ParameterList.Pointer regex;
	final ParameterList.Float32 frequency;

	public ILexicalUnitInvoker$DefineRegexParameters() {
		engine = new ParameterList.OpaquePointer(this);
		target = new ParameterList.OpaquePointer(this);
		deprecated = new ParameterList.OpaquePointer(this);
		symbolCharset = new ParameterList.OpaquePointer(this);
		name = new ParameterList.Pointer(this);
		regex = new ParameterList.Pointer(this);
		frequency = new ParameterList.Float32(this);
	}
}
