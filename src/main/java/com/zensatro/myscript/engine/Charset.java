/*
 * Wraps a native charset object created from a name, and forwards conversion and default-character
 * access to one shared invoker. create hands the name to Library as a NUL-terminated ASCII byte
 * array.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.ICharsetInvoker;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;

import java.io.UnsupportedEncodingException;

public final class Charset extends EngineObject
{
	private static final ICharsetInvoker iCharsetInvoker = new ICharsetInvoker();

	Charset(Engine engine, long reference)
	{
		super(engine, reference);
	}

	public static final Charset create(Engine engine, String name)
	{
		if (engine == null)
			throw new NullPointerException("invalid parent engine: null is not allowed");

		if (name == null)
			throw new NullPointerException("invalid name: null is not allowed");

		if (name.length() == 0)
			throw new IllegalArgumentException("invalid name: empty string is not allowed");

		try
		{
			// Builds a NUL-terminated ASCII copy of name: "ABC" becomes the four bytes
			// 'A','B','C',0. getBytes replaces any character outside ASCII with '?'.
			Int8[] string = Int8.newArray((new StringBuffer()).append(name).append('\0').toString().getBytes("ASCII"));
			// Passes a pointer to the first element with a parameter size of one pointer, so the
			// native call receives the string's address.
			return new Charset(engine, Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_Charset.getValue(), new Pointer(string[0]), Library.SIZE_OF_POINTER));
		}
		catch (UnsupportedEncodingException e)
		{
			// Every Java platform must support ASCII, so this branch only satisfies the checked
			// exception.
			throw new AssertionError("i hate Java checked exceptions !");
		}

	}


	public final byte[] convert(Charset iso, byte[] ibmc)
	{
		return iCharsetInvoker.convert(this, iso, ibmc);
	}

	public final int getDefaultCharacter()
	{
		return iCharsetInvoker.getDefaultCharacter(this);
	}

	public final void setDefaultCharacter(char character)
	{
		setDefaultCharacter(character & 0xFFFF);
	}

	public final void setDefaultCharacter(int character)
	{
		iCharsetInvoker.setDefaultCharacter(this, character);
	}
}
