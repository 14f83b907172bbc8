/*
 * Exposes three operations on a native lexical-unit object: defining its main regular expression,
 * defining a named regular expression, and importing a vocabulary under a name. Each comes as a
 * byte-array overload that takes an explicit charset and as a String overload that encodes text to
 * UTF-8. Every method runs the same sequence: validate the arguments, run Library.checkEngine
 * where it applies, read the native references, and look up the interface with
 * Library.getInterface and IFACE. It then fills that operation's own parameter list and calls
 * Library.invokeBooleanInterfaceFunction with a fixed function index, handing a false result to
 * Library.getError. The class holds no mutable state; the indices and IFACE are fixed when the
 * class is initialized.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.Vocabulary;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * LexicalUnit object's interface.
 */
public final class ILexicalUnitInvoker {

	/**
	 * Function indices passed with IFACE to Library.invokeBooleanInterfaceFunction, set to 0, 1
	 * and 2 in the static block below; each method pairs its index with its own parameter-list
	 * class, so an index and its list must be kept together.
	 */
	private static final int DEFINE_REGEX;
	private static final int DEFINE_MAIN_REGEX;
	private static final int IMPORT_VOCABULARY;

	/**
	 * Identifier of the interface implemented by LexicalUnit.
	 */
	private static final int IFACE;


	static {
		DEFINE_REGEX = 0;
		DEFINE_MAIN_REGEX = 1;
		IMPORT_VOCABULARY = 2;

		// Resolved once at class initialization and reused by all six methods when they call
		// Library.getInterface on the target.
		IFACE = VO_HWR_I.VO_ILexicalUnit.getValue();
	}

	/**
	 * Sets the target's main regular expression from bytes meant to be read in symbolCharset, with
	 * a frequency in -1 to 1. No transcoding happens here, so the caller must supply bytes already
	 * encoded in that charset.
	 */
	public final void defineMainRegex(EngineObject target, Charset symbolCharset, byte[] regex, float frequency) {
		final long engine;
		final long targetPtr;
		final long charset;
		final long iface;

		// Check parameters

		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (symbolCharset == null) {
			throw new NullPointerException("invaid charset: null is not allowed");
		}
		if (regex == null) {
			throw new NullPointerException("invalid regular expression: null is not allowed");
		}
		if (regex.length == 0) {
			throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
		}
		// NaN needs its own test because every comparison with NaN is false, so the range check
		// below would let it through.
		if (Float.isNaN(frequency)) {
			throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
		}
		if (Float.isInfinite(frequency)) {
			throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
		}
		// Both bounds are inclusive: -1.0f and 1.0f pass, while 1.5f or -1.01f throw.
		if (frequency < -1f || frequency > 1f) {
			throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
		}

		// Check target and symbolCharset engine

		Library.checkEngine(target, symbolCharset);

		// Get pointers

		engine = target.getEngine().getNativeReference();
		targetPtr = target.getNativeReference();
		charset = symbolCharset.getNativeReference();
		// The interface handle is looked up on every call rather than cached, using the engine and
		// target references read just above.
		iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function

		final ILexicalUnitInvoker$DefineMainRegexParameters parameters = new ILexicalUnitInvoker$DefineMainRegexParameters();

		parameters.engine.set(engine);
		parameters.target.set(targetPtr);
		// Zero goes into the deprecated slot, while the charset reference travels in
		// symbolCharset.
		parameters.deprecated.set(0L);
		parameters.symbolCharset.set(charset);

		final voString re = new voString();
		// The voString gets the first element of the Int8 array built from the bytes and,
		// separately, the byte count; the earlier empty check keeps that count at 1 or more.
		re.bytes.set(Int8.newArray(regex)[0]);
		re.byteCount.set(regex.length);
		parameters.regex.set(re);

		parameters.frequency.set(frequency);

		// A false result is handed to Library.getError together with the engine reference.
		final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, DEFINE_MAIN_REGEX, parameters);
		if (!ret) {
			Library.getError(engine);
		}
	}


	/**
	 * UTF-8 variant of the main-regex definition. The text is encoded here, no charset argument or
	 * engine check is involved, and only the engine, target, regex and frequency slots are filled.
	 */
	public final void defineMainRegex(EngineObject target, String regex, float frequency) {
		final long engine;
		final long targetPtr;
		final long iface;

		// Check parameters

		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (regex == null) {
			throw new NullPointerException("invalid regular expression: null is not allowed");
		}
		// This empty check counts chars, but any non-empty String yields at least one UTF-8 byte,
		// so the byteCount set below is never 0.
		if (regex.length() == 0) {
			throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
		}
		if (Float.isNaN(frequency)) {
			throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
		}
		if (Float.isInfinite(frequency)) {
			throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
		}
		if (frequency < -1f || frequency > 1f) {
			throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
		}

		// Get pointers

		engine = target.getEngine().getNativeReference();
		targetPtr = target.getNativeReference();
		iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function

		final ILexicalUnitInvoker$DefineMainRegexParameters parameters = new ILexicalUnitInvoker$DefineMainRegexParameters();

		parameters.engine.set(engine);
		parameters.target.set(targetPtr);

		final voString re = new voString();
		try {
			// The count sent is the UTF-8 byte length, not regex.length(): "é" is one char but two
			// bytes, so it is sent with byteCount 2.
			final byte[] regexBytes = regex.getBytes("UTF-8");
			re.bytes.set(Int8.newArray(regexBytes)[0]);
			re.byteCount.set(regexBytes.length);
		} catch (final UnsupportedEncodingException ex) {
			// UTF-8 is a charset every Java platform must support, so this branch cannot run; it
			// exists only to satisfy the checked exception.
			throw new AssertionError("i hate Java checked exceptions !");
		}
		parameters.regex.set(re);

		parameters.frequency.set(frequency);

		final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, DEFINE_MAIN_REGEX, parameters);
		if (!ret) {
			Library.getError(engine);
		}

	}

	/**
	 * Defines a regular expression under a name, with both name and regex given as bytes in
	 * symbolCharset. All validation finishes before any Library call, so a bad argument throws
	 * before the native object is reached.
	 */
	public final void defineRegex(EngineObject target, Charset symbolCharset, byte[] name, byte[] regex, float frequency) {
		final long engine;
		final long targetPtr;
		final long charset;
		final long iface;

		// Check parameters

		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (symbolCharset == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		if (name == null) {
			throw new NullPointerException("invalid name: null is not allowed");
		}
		// Name is checked before regex, so a call where both are bad reports the name first.
		if (name.length == 0) {
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		if (regex == null) {
			throw new NullPointerException("invalid regular expression: null is not allowed");
		}
		if (regex.length == 0) {
			throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
		}
		if (Float.isNaN(frequency)) {
			throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
		}
		if (Float.isInfinite(frequency)) {
			throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
		}
		if (frequency < -1f || frequency > 1f) {
			throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
		}

		// Check target and symbolCharset engine

		Library.checkEngine(target, symbolCharset);

		// Get pointers

		engine = target.getEngine().getNativeReference();
		targetPtr = target.getNativeReference();
		charset = symbolCharset.getNativeReference();
		iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function

		final ILexicalUnitInvoker$DefineRegexParameters parameters = new ILexicalUnitInvoker$DefineRegexParameters();

		parameters.engine.set(engine);
		parameters.target.set(targetPtr);
		parameters.deprecated.set(0L);
		parameters.symbolCharset.set(charset);

		final voString nm = new voString();
		final voString re = new voString();

		// Name and regex get separate voString structures, each with its own byte count, so the
		// two may differ in length.
		nm.bytes.set(Int8.newArray(name)[0]);
		re.bytes.set(Int8.newArray(regex)[0]);
		nm.byteCount.set(name.length);
		re.byteCount.set(regex.length);

		parameters.name.set(nm);
		parameters.regex.set(re);

		parameters.frequency.set(frequency);

		// Dispatches index DEFINE_REGEX with the DefineRegexParameters layout; a false result goes
		// to Library.getError.
		final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, DEFINE_REGEX, parameters);
		if (!ret) {
			Library.getError(engine);
		}

	}

	/**
	 * UTF-8 variant of defineRegex: name and regex are encoded here, no engine check is made, and
	 * only the engine, target, name, regex and frequency slots are filled.
	 */
	public final void defineRegex(EngineObject target, String name, String regex, float frequency) {
		final long engine;
		final long targetPtr;
		final long iface;

		// Check parameters

		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (name == null) {
			throw new NullPointerException("invalid name: null is not allowed");
		}
		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		if (regex == null) {
			throw new NullPointerException("invalid regular expression: null is not allowed");
		}
		if (regex.length() == 0) {
			throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
		}
		if (Float.isNaN(frequency)) {
			throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
		}
		if (Float.isInfinite(frequency)) {
			throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
		}
		if (frequency < -1f || frequency > 1f) {
			throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
		}

		// Get pointers

		engine = target.getEngine().getNativeReference();
		targetPtr = target.getNativeReference();
		iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function

		final ILexicalUnitInvoker$DefineRegexParameters parameters = new ILexicalUnitInvoker$DefineRegexParameters();

		parameters.engine.set(engine);
		parameters.target.set(targetPtr);

		final voString nm = new voString();
		final voString re = new voString();

		try {
			// Byte counts come from the encoded arrays, so name "ab" gives 2 and regex "[0-9]+"
			// gives 6.
			final byte[] nameBytes = name.getBytes("UTF-8");
			nm.bytes.set(Int8.newArray(nameBytes)[0]);
			nm.byteCount.set(nameBytes.length);
			final byte[] regexBytes = regex.getBytes("UTF-8");
			re.bytes.set(Int8.newArray(regexBytes)[0]);
			re.byteCount.set(regexBytes.length);
		} catch (final UnsupportedEncodingException ex) {
			throw new AssertionError("i hate Java checked exceptions !");
		}

		parameters.name.set(nm);
		parameters.regex.set(re);

		parameters.frequency.set(frequency);


		final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, DEFINE_REGEX, parameters);
		if (!ret) {
			Library.getError(engine);
		}
	}

	/**
	 * Imports a vocabulary into the lexical unit under a name given as bytes in symbolCharset,
	 * with a frequency in -1 to 1. Both the charset and the vocabulary are checked against the
	 * target with Library.checkEngine before any native reference is read.
	 */
	public final void importVocabulary(EngineObject target, Charset symbolCharset, byte[] name, Vocabulary vocabulary, float frequency) {
		// Check parameters

		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (symbolCharset == null)
			throw new NullPointerException("invalid charset: null is not alloxed");
		if (name == null)
			throw new NullPointerException("invalid name: null is not allowed");
		if (name.length == 0)
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		if (vocabulary == null)
			throw new NullPointerException("invalid vocabulary resource: null is not allowed");
		if (Float.isNaN(frequency))
			throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
		if (Float.isInfinite(frequency))
			throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
		if (frequency < -1f || frequency > 1f)
			throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");

		// The parameter list is created before the engine checks, but nothing is written into it
		// until those checks pass.
		final ILexicalUnitInvoker$ImportVocabularyParameters parameters = new ILexicalUnitInvoker$ImportVocabularyParameters();

		// Check target, symbolCharset and vocabulary engine

		Library.checkEngine(target, symbolCharset);
		// The vocabulary gets its own check because its reference is passed to the native call
		// alongside the charset's.
		Library.checkEngine(target, vocabulary);

		// Get pointers

		final long engine = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long vocRes = vocabulary.getNativeReference();
		final long charset = symbolCharset.getNativeReference();

		final long iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function

		parameters.engine.set(engine);
		parameters.target.set(targetPtr);
		parameters.charset.set(charset);
		parameters.vocabulary.set(vocRes);

		final voString nm = new voString();
		// Only the name goes in a voString; the vocabulary travels as an opaque reference in its
		// own slot.
		nm.bytes.set(Int8.newArray(name)[0]);
		nm.byteCount.set(name.length);
		parameters.name.set(nm);

		parameters.frequency.set(frequency);

		final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, IMPORT_VOCABULARY, parameters);
		if (!ret) {
			Library.getError(engine);
		}
	}

	/**
	 * UTF-8 variant of importVocabulary: only the vocabulary is checked against the target's
	 * engine, and the charset slot is not filled.
	 */
	public final void importVocabulary(EngineObject target, String name, Vocabulary vocabulary, float frequency) {
		// Check parameters
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (name == null) {
			throw new NullPointerException("invalid name: null is not allowed");
		}
		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid name: empty string is not allowed");
		}
		if (vocabulary == null) {
			throw new NullPointerException("invalid vocabulary resource: null is not allowed");
		}
		if (Float.isNaN(frequency)) {
			throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
		}
		if (Float.isInfinite(frequency)) {
			throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
		}
		if (frequency < -1f || frequency > 1f) {
			throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
		}

		Library.checkEngine(target, vocabulary);

		final long engine = target.getEngine().getNativeReference();
		final long targetPtr = target.getNativeReference();
		final long vocRes = vocabulary.getNativeReference();

		final long iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function
		final ILexicalUnitInvoker$ImportVocabularyParameters parameters = new ILexicalUnitInvoker$ImportVocabularyParameters();

		parameters.engine.set(engine);
		parameters.target.set(targetPtr);
		parameters.vocabulary.set(vocRes);

		final voString nm = new voString();
		try {
			// The count sent is the encoded length, so a three-char name such as "日本語" goes out
			// with byteCount 9.
			final byte[] bytes = name.getBytes("UTF-8");
			nm.bytes.set(Int8.newArray(bytes)[0]);
			nm.byteCount.set(bytes.length);
		} catch (final UnsupportedEncodingException ex) {
			throw new AssertionError("i hate Java checked exceptions !");
		}
		parameters.name.set(nm);
		parameters.frequency.set(frequency);

		// Dispatch matches the byte-array overload: index IMPORT_VOCABULARY with
		// ImportVocabularyParameters, and a false result goes to Library.getError.
		final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, IMPORT_VOCABULARY, parameters);
		if (!ret) {
			Library.getError(engine);
		}
	}
}
