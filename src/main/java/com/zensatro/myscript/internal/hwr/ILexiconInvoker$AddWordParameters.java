/*
 * Argument block for the lexicon add-word call: engine and target references, a charset reference
 * filled only by the byte-array addWord, and a pointer to the word string.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ILexiconInvoker$AddWordParameters extends ParameterList {
	final ParameterList.OpaquePointer engine;
	final ParameterList.OpaquePointer target;
	final ParameterList.OpaquePointer charset;
	final ParameterList.Pointer string;

	public ILexiconInvoker$AddWordParameters() {
		super();
		engine = new ParameterList.OpaquePointer(this);
		target = new ParameterList.OpaquePointer(this);
		charset = new ParameterList.OpaquePointer(this);
		string = new ParameterList.Pointer(this);
	}
}
