/*
 * Parameter slots that ILexicalUnitInvoker.defineMainRegex fills: engine, target, a deprecated
 * slot (zeroed by the byte-array overload, unset by the String one), the charset, a pointer to the
 * regex voString and a 32-bit float frequency.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ILexicalUnitInvoker$DefineMainRegexParameters extends ParameterList {
	final ParameterList.OpaquePointer engine;
	final ParameterList.OpaquePointer target;
	final ParameterList.OpaquePointer deprecated;
	final ParameterList.OpaquePointer symbolCharset;
	final ParameterList.Pointer regex;
	final ParameterList.Float32 frequency;

	public ILexicalUnitInvoker$DefineMainRegexParameters() {
		engine = new ParameterList.OpaquePointer(this);
		target = new ParameterList.OpaquePointer(this);
		deprecated = new ParameterList.OpaquePointer(this);
		symbolCharset = new ParameterList.OpaquePointer(this);
		regex = new ParameterList.Pointer(this);
		frequency = new ParameterList.Float32(this);
	}
}
