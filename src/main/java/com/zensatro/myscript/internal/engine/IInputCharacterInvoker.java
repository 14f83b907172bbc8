/*
 * Adds a word with a probability to an engine object through the native input-character interface,
 * and clears it. Both addAlternate overloads validate their arguments in Java first, then wrap the
 * word bytes in a voString and pass engine, target, charset, string and probability in one
 * parameter list to the ADD_ALTERNATE function. The byte[] overload sends the bytes as given
 * together with a charset object, while the String overload encodes UTF-8 and sends no charset.
 * clear passes only engine and target, and a false native result from any call leads to
 * Library.getError.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;

import java.io.UnsupportedEncodingException;

public final class IInputCharacterInvoker {
	private static final int IFACE = VO_ENGINE_I.VO_IInputCharacter.getValue();

	/**
	 * Function indices in the interface: clear is index 0 and both addAlternate overloads use
	 * index 1.
	 */
	private static final int CLEAR                           = 0;
	private static final int ADD_ALTERNATE                   = 1;

	/**
	 * Checks run in the order target, charset, bytes, emptiness, probability, so the first bad
	 * argument decides the exception; for example a null target together with a NaN probability
	 * throws the target NullPointerException.
	 */
	public final void addAlternate(EngineObject _target, Charset charset, byte[] _string, float _probability) {
		// Check parameter data before doing anything

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		if (charset == null)
			throw new NullPointerException("invalid charset: null is not allowed");

		if (_string == null)
			throw new NullPointerException("invalid word: null is not allowed");

		if (_string.length == 0)
			throw new IllegalArgumentException("invalid word: empty string is not allowed");

		// NaN needs its own test because every comparison with NaN is false, so the range test
		// below would let it through; infinities would fail the range test anyway and their test
		// only gives a clearer message. Accepted range is 0.0F to 1.0F inclusive, so 1.0F passes
		// and 1.5F throws.
		if (Float.isNaN(_probability))
			throw new IllegalArgumentException("invalid probability: NaN is not allowed");
		else if (Float.isInfinite(_probability))
			throw new IllegalArgumentException("invalid probability: infinitely large magnitude is not allowed");
		else if (_probability < 0.0F ||
				 _probability > 1.0F)
			throw new IllegalArgumentException("invalid probability: must lie in the 0.0f ... 1.0f range");

		// Runs only after every argument check has passed, so an invalid argument throws before
		// this check sees the target and charset.
		Library.checkEngine(_target, charset);

		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _charset = charset.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);
		
		IInputCharacterInvoker$AddAlternateParameters _param = new IInputCharacterInvoker$AddAlternateParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);
		_param.charset.set(_charset);

		// The word travels as a voString: bytes is set from element 0 of Int8.newArray over the
		// array, and byteCount is the array length, for example 3 for a three-byte word.
		voString v = new voString();
		v.bytes.set(Int8.newArray(_string)[0]);
		v.byteCount.set(_string.length);
		
		_param.string.set(v);
		_param.probability.set(_probability);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, ADD_ALTERNATE, _param))
			Library.getError(_engine);
	}

	/**
	 * Text overload with the same target, word and probability checks, but with no charset
	 * argument and no Library.checkEngine call.
	 */
	public final void addAlternate(EngineObject _target, String _string, float _probability) {
		// Check parameter data before doing anything

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		if (_string == null)
			throw new NullPointerException("invalid word: null is not allowed");

		// Emptiness is tested on the Java string before encoding, so the byteCount set below is at
		// least 1.
		if (_string.length() == 0)
			throw new IllegalArgumentException("invalid word: empty string is not allowed");

		if (Float.isNaN(_probability))
			throw new IllegalArgumentException("invalid probability: NaN is not allowed");
		else if (Float.isInfinite(_probability))
			throw new IllegalArgumentException("invalid probability: infinitely large magnitude is not allowed");
		else if (_probability < 0.0F ||
				 _probability > 1.0F)
			throw new IllegalArgumentException("invalid probability: must lie in the 0.0f ... 1.0f range");

		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);
		
		IInputCharacterInvoker$AddAlternateParameters _param = new IInputCharacterInvoker$AddAlternateParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);
		// the charset parameter is left unset

		voString v = new voString();
		try {
			// byteCount is the UTF-8 byte length, not the character count: the string "é" has
			// length() 1 but encodes to 2 bytes, so byteCount is 2.
			byte[] bytes = _string.getBytes("UTF-8");
			v.bytes.set(Int8.newArray(bytes)[0]);
			v.byteCount.set(bytes.length);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch never runs; it
			// exists because getBytes(String) declares the checked exception.
			throw new AssertionError("i hate Java checked exceptions !");
		}

		_param.string.set(v);
		_param.probability.set(_probability);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, ADD_ALTERNATE, _param))
			Library.getError(_engine);
	}

	/**
	 * Only the target is checked; the call carries engine and target and no other value.
	 */
	public final void clear(EngineObject _target) {

		// Check parameter data before doing anything

		if (_target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		long _engine = _target.getEngine().getNativeReference();
		long _object = _target.getNativeReference();
		long _interface = Library.getInterface(_engine, _object, IFACE);

		IInputCharacterInvoker$ClearParameters _param = new IInputCharacterInvoker$ClearParameters();
		_param.engine.set(_engine);
		_param.target.set(_object);

		if (!Library.invokeBooleanInterfaceFunction(_engine, _interface, CLEAR, _param))
			Library.getError(_engine);
	}
}
