/*
 * Parameter slots for ILexicalUnitInvoker.importVocabulary: engine, target and charset references,
 * a pointer to the name voString, an opaque vocabulary reference and a 32-bit float frequency,
 * each created against this list in field order.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ILexicalUnitInvoker$ImportVocabularyParameters extends ParameterList {
	final ParameterList.OpaquePointer engine;
	final ParameterList.OpaquePointer target;
	final ParameterList.OpaquePointer charset;
	final ParameterList.Pointer name;
	final ParameterList.OpaquePointer vocabulary;
	final ParameterList.Float32 frequency;

	public ILexicalUnitInvoker$ImportVocabularyParameters() {
		engine = new ParameterList.OpaquePointer(this);
		target = new ParameterList.OpaquePointer(this);
		charset = new ParameterList.OpaquePointer(this);
		name = new ParameterList.Pointer(this);
		vocabulary = new ParameterList.OpaquePointer(this);
		frequency = new ParameterList.Float32(this);
	}
}
