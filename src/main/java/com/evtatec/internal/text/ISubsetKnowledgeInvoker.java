/*
 * Turns enable and disable requests for characters on an engine object into calls on a native
 * interface looked up by id. Each public method checks its arguments for null and emptiness and
 * reads the native references of the engine and target. It then fetches the interface pointer
 * through Library.getInterface, fills a ParameterList subclass holding the native arguments, and
 * invokes one boolean function by its index. Byte-array overloads carry a Charset, while String
 * overloads pass the text as UTF-8 bytes and leave the charset field unset. No state is kept
 * between calls, since each call builds its own parameter list.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * Holds only static constants, so each method depends on nothing but its arguments and the native
 * library.
 */
public final class ISubsetKnowledgeInvoker
{
	// function indices

	private static final int DISABLE_ALL_CHARACTERS = 0;

	/**
	 * The index constants are function positions within the interface, passed as the third
	 * argument of invokeBooleanInterfaceFunction; giving one a different number makes its method
	 * call a different native function.
	 */
	private static final int ENABLE_ALL_CHARACTERS = 1;

	private static final int DISABLE_CHARACTERS = 2;

	private static final int ENABLE_CHARACTERS = 3;

	private static final int DISABLE_CHARACTER = 4;

	private static final int ENABLE_CHARACTER = 5;

	/**
	 * Numeric id of the subset-knowledge interface, read from VO_TEXT_I when the class is
	 * initialised and used for every interface lookup below.
	 */
	private static final int IFACE = VO_TEXT_I.VO_ISubsetKnowledge.getValue();


	/**
	 * Sends only the engine and target references, through the two-field parameter list, to the
	 * function at index 0; no charset or text is involved.
	 */
	public final void disableAllCharacters(EngineObject target)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		// Both handles are read first because the interface lookup and the invoke are keyed by the
		// engine reference and the target goes into the parameters.
		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		// This lookup passes only the engine reference and the interface id, not the target
		// reference that the ITagIteratorInvoker and ITagListInvoker lookups also pass.
		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableAllCharactersParameters params = new EnableDisableAllCharactersParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		// A false return marks failure, and the engine's error is then fetched through
		// Library.getError rather than raised by this method itself.
		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.DISABLE_ALL_CHARACTERS, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Byte form: the caller supplies the character already encoded in the given charset, and those
	 * bytes are passed along with the charset handle.
	 */
	public final void disableCharacter(EngineObject target, Charset charset, byte[] character)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(charset == null)
		{
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		if(character == null)
		{
			throw new NullPointerException("invalid character: null is not allowed");
		}
		// An empty array is rejected before Int8.newArray, so the element at index 0 used as the
		// data start below exists.
		if(character.length == 0)
		{
			throw new IllegalArgumentException("invalid character: empty string is not allowed");
		}

		// Runs with both objects before any native reference is read or function invoked, so
		// whatever it rejects never reaches the native call.
		Library.checkEngine(target, charset);

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long charsetRef = charset.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(charsetRef);

		// The native string is a pointer plus a byte count: bytes points at the first Int8 of the
		// array built from the input and byteCount holds its length, so a two-byte character gives
		// byteCount 2.
		voString tmpString = new voString();
		Int8[] tmpStringArray = Int8.newArray(character);
		tmpString.bytes.set(tmpStringArray[0]);
		tmpString.byteCount.set(character.length);
		params.string.set(tmpString);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.DISABLE_CHARACTER, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * String form: no charset is taken and Library.checkEngine is not called; the text is sent as
	 * UTF-8, and the charset field of the parameter list is never set.
	 */
	public final void disableCharacter(EngineObject target, String character)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(character == null)
		{
			throw new NullPointerException("invalid character: null is not allowed");
		}
		// A non-empty string encodes to at least one UTF-8 byte, so this check also guarantees
		// that index 0 below exists.
		if(character.length() == 0)
		{
			throw new IllegalArgumentException("invalid character: empty string is not allowed");
		}

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		voString tmpString = new voString();
		try
		{
			// The byte count comes from the encoded array, not the string: "é" has length 1 but
			// encodes to two UTF-8 bytes, so byteCount is 2.
			byte[] character_utf8 = character.getBytes("UTF-8");
			Int8[] tmpStringArray = Int8.newArray(character_utf8);
			tmpString.bytes.set(tmpStringArray[0]);
			tmpString.byteCount.set(character_utf8.length);
		}
		catch(UnsupportedEncodingException e)
		{
			// Java requires every platform to support UTF-8, so this branch exists only to satisfy
			// the checked exception.
			throw new AssertionError("I hate Java checked exceptions !"); // Should never happen
		}
		params.string.set(tmpString);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.DISABLE_CHARACTER, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Same steps as the single-character byte form, but the whole array is one string holding
	 * several characters, and the function at index 2 is invoked.
	 */
	public final void disableCharacters(EngineObject target, Charset charset, byte[] characters)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(charset == null)
		{
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		if(characters == null)
		{
			throw new NullPointerException("invalid characters: null is not allowed");
		}
		if(characters.length == 0)
		{
			throw new IllegalArgumentException("invalid characters: empty string is not allowed");
		}

		Library.checkEngine(target, charset);

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long charsetRef = charset.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(charsetRef);

		// The array is passed as one pointer-and-count string; three one-byte characters give
		// byteCount 3.
		voString tmpCharacters = new voString();
		Int8[] tmpCharactersArray = Int8.newArray(characters);
		tmpCharacters.bytes.set(tmpCharactersArray[0]);
		tmpCharacters.byteCount.set(characters.length);
		params.string.set(tmpCharacters);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.DISABLE_CHARACTERS, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Several characters go as one UTF-8 string to index 2; "ab" gives a byte count of 2 and "aé"
	 * gives 3.
	 */
	public final void disableCharacters(EngineObject target, String characters)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(characters == null)
		{
			throw new NullPointerException("invalid characters: null is not allowed");
		}
		if(characters.length() == 0)
		{
			throw new IllegalArgumentException("invalid characters: empty string is not allowed");
		}

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		voString tmpString = new voString();
		try
		{
			byte[] characters_utf8 = characters.getBytes("UTF-8");
			Int8[] tmpStringArray = Int8.newArray(characters_utf8);
			tmpString.bytes.set(tmpStringArray[0]);
			tmpString.byteCount.set(characters_utf8.length);
		}
		catch(UnsupportedEncodingException e)
		{
			throw new AssertionError("i hate Java checked exceptions !"); // Should never happen
		}
		params.string.set(tmpString);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.DISABLE_CHARACTERS, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Mirror of disableAllCharacters that invokes index 1 with the same engine and target
	 * parameters.
	 */
	public final void enableAllCharacters(EngineObject target)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableAllCharactersParameters params = new EnableDisableAllCharactersParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.ENABLE_ALL_CHARACTERS, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Byte form of enable, with the same checks and parameter filling as disableCharacter but
	 * invoking index 5.
	 */
	public final void enableCharacter(EngineObject target, Charset charset, byte[] character)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(charset == null)
		{
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		if(character == null)
		{
			throw new NullPointerException("invalid character: null is not allowed");
		}
		if(character.length == 0)
		{
			throw new IllegalArgumentException("invalid character: empty string is not allowed");
		}

		Library.checkEngine(target, charset);

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long charsetRef = charset.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(charsetRef);

		voString tmpString = new voString();
		Int8[] tmpStringArray = Int8.newArray(character);
		tmpString.bytes.set(tmpStringArray[0]);
		tmpString.byteCount.set(character.length);
		params.string.set(tmpString);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.ENABLE_CHARACTER, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * String form of enable, sent to index 5; unlike the other methods in this class, it calls
	 * Library.checkImplements on the target before fetching the interface.
	 */
	public final void enableCharacter(EngineObject target, String character)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(character == null)
		{
			throw new NullPointerException("invalid character: null is not allowed");
		}
		if(character.length() == 0)
		{
			throw new IllegalArgumentException("invalid character: empty string is not allowed");
		}

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		// Checks the raw target reference against the interface id before the lookup and the
		// invoke.
		Library.checkImplements(engineRef, targetRef, ISubsetKnowledgeInvoker.IFACE);
		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		voString tmpString = new voString();
		try
		{
			byte[] character_utf8 = character.getBytes("UTF-8");
			Int8[] tmpStringArray = Int8.newArray(character_utf8);
			tmpString.bytes.set(tmpStringArray[0]);
			tmpString.byteCount.set(character_utf8.length);
		}
		catch(UnsupportedEncodingException e)
		{
			throw new AssertionError("i hate Java checked exceptions !"); // Should never happen
		}
		params.string.set(tmpString);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.ENABLE_CHARACTER, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Byte form for several characters, sent to index 3 together with the charset handle.
	 */
	public final void enableCharacters(EngineObject target, Charset charset, byte[] characters)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(charset == null)
		{
			throw new NullPointerException("invalid charset: null is not allowed");
		}
		if(characters == null)
		{
			throw new NullPointerException("invalid characters: null is not allowed");
		}
		if(characters.length == 0)
		{
			throw new IllegalArgumentException("invalid characters: empty string is not allowed");
		}

		Library.checkEngine(target, charset);

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();
		final long charsetRef = charset.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);
		params.charset.set(charsetRef);

		voString tmpCharacters = new voString();
		Int8[] tmpCharactersArray = Int8.newArray(characters);
		tmpCharacters.bytes.set(tmpCharactersArray[0]);
		tmpCharacters.byteCount.set(characters.length);
		params.string.set(tmpCharacters);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.ENABLE_CHARACTERS, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * String form for several characters, sent to index 3 as UTF-8 without setting the charset
	 * field.
	 */
	public final void enableCharacters(EngineObject target, String characters)
	{
		if(target == null)
		{
			throw new NullPointerException("invalid target: null is not allowed");
		}
		if(characters == null)
		{
			throw new NullPointerException("invalid characters: null is not allowed");
		}
		if(characters.length() == 0)
		{
			throw new IllegalArgumentException("invalid characters: empty string is not allowed");
		}

		final long engineRef = target.getEngine().getNativeReference();
		final long targetRef = target.getNativeReference();

		long iface = Library.getInterface(engineRef, ISubsetKnowledgeInvoker.IFACE);

		EnableDisableParameters params = new EnableDisableParameters();

		params.engine.set(engineRef);
		params.target.set(targetRef);

		voString tmpString = new voString();
		try
		{
			byte[] characters_utf8 = characters.getBytes("UTF-8");
			Int8[] tmpStringArray = Int8.newArray(characters_utf8);
			tmpString.bytes.set(tmpStringArray[0]);
			tmpString.byteCount.set(characters_utf8.length);
		}
		catch(UnsupportedEncodingException e)
		{
			throw new AssertionError("i hate Java checked exceptions !"); // Should never happen
		}
		params.string.set(tmpString);

		if(!Library.invokeBooleanInterfaceFunction(engineRef, iface, ISubsetKnowledgeInvoker.ENABLE_CHARACTERS, params))
		{
			Library.getError(engineRef);
		}
	}

	/**
	 * Argument block for the two all-characters functions; each field is built with this list as
	 * its owner and holds one native handle.
	 */
	static final class EnableDisableAllCharactersParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	}

	/**
	 * Argument block shared by the four per-character functions; string points at a voString
	 * holding the byte pointer and count, and charset stays unset in the String overloads.
	 */
	static final class EnableDisableParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

		final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);

		/**
		 * Unlike the handle fields, this is a Pointer, and it is set from a voString structure
		 * rather than a long reference.
		 */
		final ParameterList.Pointer string = new ParameterList.Pointer(this);
	}

}
