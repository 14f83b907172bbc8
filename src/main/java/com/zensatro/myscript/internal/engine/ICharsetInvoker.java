/*
 * Calls the native charset interface for an engine object: converting a byte string to another
 * charset, and reading or writing the default character. Each method rejects null arguments,
 * resolves the interface with Library.getInterface and IFACE, fills a fresh parameter list, and
 * invokes a function by index, sending failures to Library.getError. convert makes two native
 * calls on the same parameter list, where the first fills in the output byte count and the second
 * writes into a buffer of that size. No state is shared between calls.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;

/**
 * @hidden for internal use only
 */
public final class ICharsetInvoker {

	/**
	 * Interface identifier that Library.getInterface uses to resolve the charset interface on the
	 * target.
	 */
	private static final int IFACE = VO_ENGINE_I.VO_ICharset.getValue();

	/**
	 * Positions of the functions within the charset interface; CONVERT is selected at index 4.
	 */
	private static final int GET_DEFAULT_CHARACTER = 0;
	private static final int SET_DEFAULT_CHARACTER = 1;
	private static final int CONVERT               = 4;

	public final byte[] convert(EngineObject target, Charset outCharset, byte[] inString) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (outCharset == null)
			throw new NullPointerException("invalid charset: null is not allowed");
		if (inString == null)
			throw new NullPointerException("invalid string: null is not allowed");
		// Empty input skips the native call entirely and returns a one-element array holding a
		// zero byte.
		if (inString.length == 0)
			return new byte[] { 0 };
		Library.checkEngine(target, outCharset);
		final long engine = target.getEngine().getNativeReference();
		final long target_ = target.getNativeReference();
		// The target is the input charset, and outCharset receives the converted string.
		final long inCharset = target_;
		final long iface = Library.getInterface(engine, target_, IFACE);
		final ICharsetInvoker$ConvertParameters parameters = new ICharsetInvoker$ConvertParameters();
		parameters.engine.set(engine);
		parameters.inCharset.set(inCharset);
		final voString inString_ = new voString();
		// The input bytes are copied into a native Int8 array, and the voString points at its
		// first element, with byteCount set to the input length.
		inString_.bytes.set(Int8.newArray(inString)[0]);
		inString_.byteCount.set(inString.length);
		parameters.inString.set(inString_);
		parameters.outCharset.set(outCharset.getNativeReference());
		final voString outString = new voString();
		// Setting byteCount to zero with no byte pointer set is what the first convert call sees,
		// and it reports the needed size back through the same field.
		outString.byteCount.set(0L);
		parameters.outString.set(outString);

		// first call queries the output size, second call fills the buffer
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, CONVERT, parameters))
			Library.getError(engine);
		// The buffer is sized from the byte count left by the first call, cast to int, and its
		// first element becomes the output pointer for the second call.
		final Int8[] outStringBytes = Int8.newArray((int) outString.byteCount.get());
		outString.bytes.set(outStringBytes[0]);
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, CONVERT, parameters))
			Library.getError(engine);
		// Copies the native output buffer back into a new Java byte array.
		return Int8.toByteArray(outStringBytes);
	}

	public final int getDefaultCharacter(EngineObject target) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long engine = target.getEngine().getNativeReference();
		final long target_ = target.getNativeReference();
		final long iface = Library.getInterface(engine, target_, IFACE);
		final ICharsetInvoker$GetDefaultCharacterParameters parameters = new ICharsetInvoker$GetDefaultCharacterParameters();
		parameters.engine.set(engine);
		parameters.target.set(target_);
		final int defaultCharacter = Library.invokeIntInterfaceFunction(engine, iface, GET_DEFAULT_CHARACTER, parameters);
		// -1 is taken as the failure sentinel; any other value is returned as the default
		// character.
		if (defaultCharacter == -1)
			Library.getError(engine);
		return defaultCharacter;
	}

	public final void setDefaultCharacter(EngineObject target, int defaultCharacter) {
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		final long engine = target.getEngine().getNativeReference();
		final long target_ = target.getNativeReference();
		final long iface = Library.getInterface(engine, target_, IFACE);
		final ICharsetInvoker$SetDefaultCharacterParameters parameters = new ICharsetInvoker$SetDefaultCharacterParameters();
		parameters.engine.set(engine);
		parameters.target.set(target_);
		parameters.value.set(defaultCharacter);
		// A false result marks a native failure, so the engine is asked for its error.
		if (!Library.invokeBooleanInterfaceFunction(engine, iface, SET_DEFAULT_CHARACTER, parameters))
			Library.getError(engine);
	}

}
