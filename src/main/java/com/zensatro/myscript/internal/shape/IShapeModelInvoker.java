/*
 * Fetches the label of a native shape model, either decoded as a UTF-8 Java string or as raw bytes
 * for a given charset. Both overloads use a two-pass exchange over one parameter object. A first
 * call with byteCount zero and no buffer learns the label length. A buffer of that size is then
 * attached and the same function is called again to fill it. A false result from either pass goes
 * to Library.getError.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IShapeModelInvoker
{

	// --------------------------------------------------------------------------------------------
	/*
		This class is a component of the Java binding specific implementation.
	*/
	// --------------------------------------------------------------------------------------------

	// --------------------------------------------------------------------------------------------
	// Function offsets.
	private static final int GET_LABEL = 0;

	// --------------------------------------------------------------------------------------------
	// Interface.
	private static final int IFACE = VO_SHAPE_I.VO_IShapeModel.getValue();

	// --------------------------------------------------------------------------------------------
	// API.
	public final String getLabel (final EngineObject target)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeModelInvoker$GetLabelParameters parameters = new IShapeModelInvoker$GetLabelParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		final voString voString = new voString();
		// Zero with no buffer asks only for the needed length; for a five-byte label the first
		// call leaves byteCount at 5.
		voString.byteCount.set(0);
		parameters.string.set(voString);
		final boolean r1 = Library.invokeBooleanInterfaceFunction(e, p, GET_LABEL, parameters);
		if (!r1) Library.getError(e);
		final int byteCount = (int)voString.byteCount.get();
		// An empty label needs no second call and yields an empty string.
		if (byteCount == 0) return "";
		final Int8[] bytes = Int8.newArray(byteCount);
		// Points the string's byte buffer at the first element of the new array, so the second
		// call writes the label there; byteCount still holds the size from the first pass.
		voString.bytes.set(bytes[0]);
		final boolean r2 = Library.invokeBooleanInterfaceFunction(e, p, GET_LABEL, parameters);
		if (!r2) Library.getError(e);
		try
		{
			// This overload sets no charset in the parameters, and the returned bytes are decoded
			// as UTF-8.
			return new String(Int8.toByteArray(bytes), "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			// Every Java platform must support UTF-8, so this branch is never reached.
			throw new AssertionError("unreachable code");
		}
	}

	// --------------------------------------------------------------------------------------------
	public final byte[] getLabel (final EngineObject target, final Charset charset)
	{
		if (target == null) throw new NullPointerException("invalid target: null is not allowed");
		if (charset == null) throw new NullPointerException("invalid charset: null is not allowed");
		// Both objects are given to Library.checkEngine before any native reference is read from
		// them.
		Library.checkEngine(target, charset);
		final long e = target.getEngine().getNativeReference();
		final long t = target.getNativeReference();
		final long c = charset.getNativeReference();
		final long p = Library.getInterface(e, t, IFACE);
		final IShapeModelInvoker$GetLabelParameters parameters = new IShapeModelInvoker$GetLabelParameters();
		parameters.engine.set(e);
		parameters.target.set(t);
		// The charset reference stays in the parameters for both passes, and the resulting bytes
		// are returned without decoding.
		parameters.charset.set(c);
		final voString voString = new voString();
		voString.byteCount.set(0);
		parameters.string.set(voString);
		final boolean r1 = Library.invokeBooleanInterfaceFunction(e, p, GET_LABEL, parameters);
		if (!r1) Library.getError(e);
		final int byteCount = (int)voString.byteCount.get();
		// An empty label yields a zero-length array, not null.
		if (byteCount == 0) return new byte[0];
		final Int8[] bytes = Int8.newArray(byteCount);
		voString.bytes.set(bytes[0]);
		final boolean r2 = Library.invokeBooleanInterfaceFunction(e, p, GET_LABEL, parameters);
		if (!r2) Library.getError(e);
		return Int8.toByteArray(bytes);
	}

}
