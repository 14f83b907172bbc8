package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * DigitalTextMatcher object's interface.
 */
public final class IDigitalTextMatcherInvoker {
	/**
	 * Index of the matches function within the interface, passed to the native invoker as the
	 * function selector.
	 */
	private static final int MATCHES = 0;

	/**
	 * Identifier of the interface implemented by DigitalTextMatcher.
	 */
	private static final int IFACE;

	static {
		// Resolved once at class load; every call looks up this interface on the target through
		// Library.getInterface.
		IFACE = VO_HWR_I.VO_IDigitalTextMatcher.getValue();
	}

	/**
	 * Checks whether or not the given string, expressed using the given charset, matches the syntax of the target.
	 * 
	 * @param target
	 *            the digital text matcher object.
	 * @param charset
	 *            the charset in which {@code string} is to be interpreted.
	 * @param string
	 *            the string to match against the syntax; must not be empty.
	 * 
	 * @return true if the string matches the syntax imposed by the target object, false if not.
	 */
	public final boolean matches(EngineObject target, Charset charset, byte[] string) {
		final long engine;
		final long targetPtr;
		final long charsetPtr;
		final long iface;

		// Check parameters
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (charset == null) {
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		if (string == null) {
			throw new NullPointerException("invalid string: null is not allowed");
		}
		// An empty byte array is rejected here rather than handed to the native side with a zero
		// byte count.
		if (string.length == 0) {
			throw new IllegalArgumentException("invalid string: empty string is not allowed");
		}

		// Check target engine
		Library.checkEngine(target, charset);

		// Get pointers
		engine = target.getEngine().getNativeReference();
		// The engine reference comes from the target, so the charset must belong to the same
		// engine, which checkEngine verifies first.
		targetPtr = target.getNativeReference();
		charsetPtr = charset.getNativeReference();
		iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function
		final IDigitalTextMatcherInvoker$MatchesParameters parameters = new IDigitalTextMatcherInvoker$MatchesParameters();

		// The parameter fields are filled in the order the parameter list declares them, and that
		// order is the layout the native function receives.
		parameters.engine.set(engine);
		parameters.target.set(targetPtr);
		parameters.charset.set(charsetPtr);

		final voString str = new voString();
		// Only the first element of the Int8 array is stored; the native side reads byteCount
		// bytes starting from it.
		str.bytes.set(Int8.newArray(string)[0]);
		str.byteCount.set(string.length);
		parameters.string.set(str);

		// The native result is tri-state: 1 means a match, 0 means no match, and -1 means an
		// error.
		final int ret = Library.invokeIntInterfaceFunction(engine, iface, MATCHES, parameters);
		if (ret == -1) {
			// On -1 the engine error is fetched; if getError returns normally, the method still
			// returns false because ret is not 1.
			Library.getError(engine);
		}
		return (ret == 1) ? true : false;
	}

	/**
	 * Checks whether or not the given string, encoded as UTF-8, matches the syntax of the target.
	 * 
	 * @param target
	 *            the digital text matcher object.
	 * @param string
	 *            the string to match against the syntax; must not be empty.
	 * 
	 * @return true if the string matches the syntax imposed by the target object, false if not.
	 */
	public final boolean matches(EngineObject target, String string) {
		// This overload sets no charset parameter, so the charset slot keeps the value it was
		// given when the parameter list was built.
		final long engine;
		final long targetPtr;
		final long iface;

		// Check parameters
		if (target == null) {
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if (string == null) {
			throw new NullPointerException("invalid string: null is not allowed");
		}
		// The check is on the character count; a non-empty String always gives at least one UTF-8
		// byte.
		if (string.length() == 0) {
			throw new IllegalArgumentException("invalid string: empty string is not allowed");
		}

		// Get pointers
		engine = target.getEngine().getNativeReference();
		targetPtr = target.getNativeReference();

		// No checkEngine call is made here because no second engine object takes part.
		iface = Library.getInterface(engine, targetPtr, IFACE);

		// call native function
		final IDigitalTextMatcherInvoker$MatchesParameters parameters = new IDigitalTextMatcherInvoker$MatchesParameters();

		parameters.engine.set(engine);
		parameters.target.set(targetPtr);

		final voString str = new voString();
		try {
			final byte[] strBytes = string.getBytes("UTF-8");
			str.bytes.set(Int8.newArray(strBytes)[0]);
			// byteCount is the UTF-8 byte length, not string.length(); for example "é" is one char
			// but two bytes.
			str.byteCount.set(strBytes.length);
		} catch (final UnsupportedEncodingException ex) {
			// UTF-8 support is required on every Java platform, so this branch never runs.
			throw new AssertionError("i hate Java checked exceptions !");
		}
		parameters.string.set(str);

		final int ret = Library.invokeIntInterfaceFunction(engine, iface, MATCHES, parameters);
		if (ret == -1) {
			Library.getError(engine);
		}
		return (ret == 1) ? true : false;
	}
}
