/*
 * Parameter slots for the native matches call: three opaque references and one pointer to the
 * string structure, each created against this list and later filled in by
 * IDigitalTextMatcherInvoker.matches.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IDigitalTextMatcherInvoker$MatchesParameters extends ParameterList {
	final ParameterList.OpaquePointer engine;
	final ParameterList.OpaquePointer target;
	final ParameterList.OpaquePointer charset;
	final ParameterList.Pointer string;

	public IDigitalTextMatcherInvoker$MatchesParameters() {
		engine = new ParameterList.OpaquePointer(this);
		target = new ParameterList.OpaquePointer(this);
		charset = new ParameterList.OpaquePointer(this);
		string = new ParameterList.Pointer(this);
	}
}
