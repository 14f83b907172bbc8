/*
 * Turns JSON value operations into calls on a native interface looked up from the engine's native
 * reference, and returns the results as raw native pointers or plain Java values. Each public
 * method follows one sequence. It takes the engine pointer (pthis) and, for calls on an existing
 * value, that value's pointer (ptarget), then fetches the interface table with IFACE and fills a
 * private ParameterList subclass shaped for that call. It then invokes the function picked by an
 * index constant and passes a failure result to Library.getError. Calls through
 * invokePointerInterfaceFunction treat 0 as failure, invokeIntInterfaceFunction -1 and
 * invokeBooleanInterfaceFunction false, while Java strings cross as UTF-8 bytes in a voString.
 */
package com.zensatro.myscript.internal.json;


import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Float64;
import com.zensatro.myscript.internal.engine.Int64;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.json.Json;

import java.io.UnsupportedEncodingException;

/**
 * 
 * Stub class for native interface method invocation.
 * 
 */
@SuppressWarnings("unused")
public class IJsonInvoker
{
	/**
	 * Function indices into the native JSON interface, passed as the selector to the Library
	 * invoke methods; each value picks which native function a method reaches, so changing one
	 * sends that method to a different function.
	 */
	private static final int GET_TYPE = 0;
	private static final int CREATE_NULL = 1;
	private static final int CREATE_STRING = 2;
	private static final int CREATE_NUMBER = 3;
	private static final int CREATE_BOOLEAN = 4;
	private static final int CREATE_OBJECT = 5;
	private static final int CREATE_ARRAY = 6;
	private static final int PARSE = 7;
	private static final int GET_STRING_VALUE = 8;
	private static final int GET_NUMBER_VALUE = 9;
	private static final int GET_BOOLEAN_VALUE = 10;
	private static final int GET_OBJECT_ENTRIES = 11;
	private static final int GET_OBJECT_ENTRY_VALUE = 12;
	private static final int PUT_OBJECT_ENTRY = 13;
	private static final int REMOVE_OBJECT_ENTRY = 14;
	private static final int GET_ARRAY_LENGTH = 15;
	private static final int GET_ARRAY_VALUE_AT = 16;
	private static final int INSERT_ARRAY_VALUE_AT = 17;
	private static final int REMOVE_ARRAY_VALUE_AT = 18;
	private static final int CREATE_STRING_FROM_TIMESTAMP = 19;
	private static final int GET_STRING_VALUE_AS_TIMESTAMP = 20;

	/**
	 * Interface identifier, read once at class load from VO_JSON_I.VO_IJson and used by every
	 * method to look up the interface table on the engine or on a target value.
	 */
	private static final int IFACE = VO_JSON_I.VO_IJson.getValue();

	public IJsonInvoker() {
	}

	/**
	 * Asks the engine-level interface to build a JSON array and returns its native pointer, using
	 * the zero-pointer failure check.
	 */
	public long createArray(Engine engine) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		// Engine-level calls look the interface up from the engine pointer alone, with no target
		// value.
		long iface = Library.getInterface(pthis, IFACE);

		DefaultStaticParameters inputs = new DefaultStaticParameters();
		inputs.engine.set(pthis);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, CREATE_ARRAY, inputs);
		// A zero pointer marks failure, so the engine's error is fetched before the pointer is
		// returned.
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Builds a native JSON boolean; the Java boolean is sent in a UInt8 slot as 1 for true and 0
	 * for false.
	 */
	public long createBoolean(Engine engine, boolean value) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		long iface = Library.getInterface(pthis, IFACE);

		CreateBooleanParameters inputs = new CreateBooleanParameters();
		inputs.engine.set(pthis);
		inputs.value.set(value ? 1 : 0);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, CREATE_BOOLEAN, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Builds a native JSON null from the engine pointer alone, with the same parameters and
	 * failure check as createArray.
	 */
	public long createNull(Engine engine) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		long iface = Library.getInterface(pthis, IFACE);

		DefaultStaticParameters inputs = new DefaultStaticParameters();
		inputs.engine.set(pthis);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, CREATE_NULL, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Builds a native JSON number, passing the double unchanged in a Float64 slot.
	 */
	public long createNumber(Engine engine, double value) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		long iface = Library.getInterface(pthis, IFACE);

		CreateNumberParameters inputs = new CreateNumberParameters();
		inputs.engine.set(pthis);
		inputs.value.set(value);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, CREATE_NUMBER, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Builds a native JSON object from the engine pointer alone, like createArray but with the
	 * CREATE_OBJECT selector.
	 */
	public long createObject(Engine engine) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		long iface = Library.getInterface(pthis, IFACE);

		DefaultStaticParameters inputs = new DefaultStaticParameters();
		inputs.engine.set(pthis);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, CREATE_OBJECT, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Builds a native JSON string from the UTF-8 bytes of the argument. The byte count is what is
	 * sent, not String.length(): "héllo" has length 5 but encodes to 6 bytes, so byteCount is 6. A
	 * null string throws a NullPointerException at string.length() before any native call.
	 */
	public long createString(Engine engine, String string) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		long iface = Library.getInterface(pthis, IFACE);

		voString voString = new voString();
		// The guard avoids reading int8s[0] from a zero-length array; an empty string sends a
		// voString whose bytes and byteCount were never set.
		if (string.length() > 0) {
			try {
				// getBytes with a charset name declares UnsupportedEncodingException, which is why
				// the catch below exists.
				byte[] stringAsBytes = string.getBytes("UTF-8");
				Int8[] int8s = Int8.newArray(stringAsBytes);
				// Only the first element is handed over, as the start of the byte run; its length
				// travels separately in byteCount.
				voString.bytes.set(int8s[0]);
				voString.byteCount.set(stringAsBytes.length);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by a conforming JVM
				throw new AssertionError("Non conforming JVM");
			}
		}

		DefaultStaticWithStringParameters inputs = new DefaultStaticWithStringParameters();
		inputs.engine.set(pthis);
		// The charset slot is set to 0 in every string-carrying call in this class, always next to
		// UTF-8 encoded bytes.
		inputs.charset.set(0);
		inputs.string.set(voString);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, CREATE_STRING, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Builds a native JSON string from a 64-bit timestamp passed unchanged in an Int64 slot; the
	 * conversion happens in the native function.
	 */
	public long createStringFromTimestamp(Engine engine, long timestamp) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		long iface = Library.getInterface(pthis, IFACE);

		CreateStringFromTimestampParameters inputs = new CreateStringFromTimestampParameters();
		inputs.engine.set(pthis);
		inputs.timestamp.set(timestamp);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, CREATE_STRING_FROM_TIMESTAMP, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Returns the element count the native side reports for the target array; -1 is the failure
	 * value and triggers getError.
	 */
	public int getArrayLength(EngineObject json) {
		int value;
		
		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		// Calls on an existing value look up the interface with both the engine pointer and the
		// target's pointer, and the engine used is the one the target reports.
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		com.zensatro.myscript.internal.json.IJsonInvoker.DefaultParameters inputs = new com.zensatro.myscript.internal.json.IJsonInvoker.DefaultParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);

		value = Library.invokeIntInterfaceFunction(pthis, iface, GET_ARRAY_LENGTH, inputs);
		if (value == -1)
			Library.getError(pthis);
		
		return value;
	}

	/**
	 * Fetches the element at index as a native pointer; the index is passed as an Int32 with no
	 * bounds check on the Java side.
	 */
	public long getArrayValueAt(EngineObject json, int index) {
		long fptr;
		
		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		DefaultWithIndexParameters inputs = new DefaultWithIndexParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.index.set(index);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, GET_ARRAY_VALUE_AT, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Reads a JSON boolean through an out-parameter: the native function writes a byte into the
	 * UInt8 holder and returns a success flag. Any nonzero byte reads as true, so 1 and 255 both
	 * yield true.
	 */
	public final boolean getBooleanValue(EngineObject json) {
		boolean result;
		
		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		UInt8 value = new UInt8();
		DefaultWithValuePointerParameters inputs = new DefaultWithValuePointerParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.value.set(value);

		result = Library.invokeBooleanInterfaceFunction(pthis, iface, GET_BOOLEAN_VALUE, inputs);
		if (!result)
			Library.getError(pthis);

		return value.get() != 0;
	}

	/**
	 * Same out-parameter pattern as getBooleanValue, but the holder is a Float64 whose contents
	 * become the returned double.
	 */
	public final double getNumberValue(EngineObject json) {
		boolean result;
		
		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		Float64 value = new Float64();
		DefaultWithValuePointerParameters inputs = new DefaultWithValuePointerParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.value.set(value);

		result = Library.invokeBooleanInterfaceFunction(pthis, iface, GET_NUMBER_VALUE, inputs);
		if (!result)
			Library.getError(pthis);

		return value.get();
	}

	/**
	 * Returns a native pointer to the target object's entries, using the zero-pointer failure
	 * check.
	 */
	public long getObjectEntries(EngineObject json) {
		long fptr;
		
		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		com.zensatro.myscript.internal.json.IJsonInvoker.DefaultParameters inputs = new com.zensatro.myscript.internal.json.IJsonInvoker.DefaultParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, GET_OBJECT_ENTRIES, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Looks up the value stored under key in the target object and returns its native pointer; the
	 * key is encoded to UTF-8 exactly as in createString.
	 */
	public long getObjectEntryValue(EngineObject json, String key) {
		long fptr;
		
		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		voString voString = new voString();
		// As in createString, an empty key leaves bytes and byteCount unset, so int8s[0] is
		// never read out of range.
		if (key.length() > 0) {
			try {
				byte[] stringAsBytes = key.getBytes("UTF-8");
				Int8[] int8s = Int8.newArray(stringAsBytes);
				voString.bytes.set(int8s[0]);
				voString.byteCount.set(stringAsBytes.length);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by a conforming JVM
				throw new AssertionError("Non conforming JVM");
			}
		}

		
		DefaultWithStringParameters inputs = new DefaultWithStringParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.charset.set(0);
		inputs.string.set(voString);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, GET_OBJECT_ENTRY_VALUE, inputs);
		// This is the only call in the class that passes a second argument, false, to
		// Library.getError.
		if (fptr == 0)
			Library.getError(pthis, false);
		
		return fptr;
	}

	/**
	 * Reads a JSON string with two passes over one voString. The first pass fills byteCount. A
	 * buffer of that size is then allocated, voString.bytes is pointed at it and the same inputs
	 * are sent again to receive the bytes. For example, a reported byteCount of 6 allocates six
	 * Int8 elements, which are decoded as UTF-8 into the result.
	 */
	public final String getStringValue(EngineObject json) {
		boolean result;
		
		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		voString voString = new voString();
		// byteCount starts at 0 and bytes stays unset, which is what the first pass sends.
		voString.byteCount.set(0);

		DefaultWithStringParameters inputs = new DefaultWithStringParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.charset.set(0);
		inputs.string.set(voString);

		// first call only queries the byte count
		result = Library.invokeBooleanInterfaceFunction(pthis, iface, GET_STRING_VALUE, inputs);
		if (!result)
			Library.getError(pthis);

		int byteCount = (int) voString.byteCount.get();
		// A zero-length string needs no second pass and no buffer, and returning here also avoids
		// buffer[0] on an empty array.
		if (byteCount == 0)
			return "";

		Int8[] buffer = Int8.newArray(byteCount);
		voString.bytes.set(buffer[0]);
		// The second pass reuses inputs as they are, except that voString.bytes now holds the
		// start of the buffer.
		result = Library.invokeBooleanInterfaceFunction(pthis, iface, GET_STRING_VALUE, inputs);
		if (!result)
			Library.getError(pthis);

		try {
			// Turns the filled Int8 buffer into bytes and decodes them as UTF-8.
			return new String(Int8.toByteArray(buffer), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by a conforming JVM
			throw new AssertionError("Non conforming JVM");
		}
	}

	/**
	 * Asks the native side to read the target string as a timestamp; the value comes back through
	 * the Int64 holder deviceIdentifier and is returned after the success flag is checked.
	 */
	public long getStringValueAsTimestamp(EngineObject json) {
		long timestamp;
		boolean result;

		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		Int64 deviceIdentifier = new Int64();

		GetStringValueAsTimestampParameters inputs = new GetStringValueAsTimestampParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.timestamp.set(deviceIdentifier);

		result = Library.invokeBooleanInterfaceFunction(pthis, iface, GET_STRING_VALUE_AS_TIMESTAMP, inputs);
		if (!result)
			Library.getError(pthis);

		timestamp = deviceIdentifier.get();
		return timestamp;
	}

	/**
	 * Returns the native type code of the target value; -1 marks failure and triggers getError.
	 */
	public int getType(EngineObject json) {
		int type;

		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		com.zensatro.myscript.internal.json.IJsonInvoker.DefaultParameters inputs = new com.zensatro.myscript.internal.json.IJsonInvoker.DefaultParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);

		type = Library.invokeIntInterfaceFunction(pthis, iface, GET_TYPE, inputs);
		if (type == -1)
			Library.getError(pthis);

		return type;
	}

	/**
	 * Inserts value into the target array at index, passing both values as native pointers and
	 * reporting a false result through getError. A null value throws a NullPointerException at
	 * getNativeReference before the interface lookup.
	 */
	public void insertArrayValueAt(EngineObject json, int index, Json value) {
		boolean result;

		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long pvalue = value.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		InsertArrayValueAtParameters inputs = new InsertArrayValueAtParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.index.set(index);
		inputs.value.set(pvalue);

		result = Library.invokeBooleanInterfaceFunction(pthis, iface, INSERT_ARRAY_VALUE_AT, inputs);
		if (!result)
			Library.getError(pthis);
	}

	/**
	 * Parses JSON text into a native value and returns its pointer; the text is sent as UTF-8
	 * bytes just as in createString, and only the PARSE selector differs.
	 */
	public long parse(Engine engine, String string) {
		long fptr;
		
		long pthis = engine.getNativeReference();
		long iface = Library.getInterface(pthis, IFACE);

		voString voString = new voString();
		if (string.length() > 0) {
			try {
				byte[] stringAsBytes = string.getBytes("UTF-8");
				Int8[] int8s = Int8.newArray(stringAsBytes);
				voString.bytes.set(int8s[0]);
				voString.byteCount.set(stringAsBytes.length);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by a conforming JVM
				throw new AssertionError("Non conforming JVM");
			}
		}

		DefaultStaticWithStringParameters inputs = new DefaultStaticWithStringParameters();
		inputs.engine.set(pthis);
		inputs.charset.set(0);
		inputs.string.set(voString);

		fptr = Library.invokePointerInterfaceFunction(pthis, iface, PARSE, inputs);
		if (fptr == 0)
			Library.getError(pthis);
		
		return fptr;
	}

	/**
	 * Stores value under key in the target object: the key goes as a UTF-8 voString in the key
	 * slot and the value as the native pointer of the given EngineObject. Failure is a false flag
	 * reported through getError.
	 */
	public void putObjectEntry(EngineObject json, String key, EngineObject value) {
		boolean result;

		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long pvalue = value.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		voString voString = new voString();
		if (key.length() > 0) {
			try {
				byte[] stringAsBytes = key.getBytes("UTF-8");
				Int8[] int8s = Int8.newArray(stringAsBytes);
				voString.bytes.set(int8s[0]);
				voString.byteCount.set(stringAsBytes.length);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by a conforming JVM
				throw new AssertionError("Non conforming JVM");
			}
		}

		PutObjectEntryParameters inputs = new PutObjectEntryParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.charset.set(0);
		inputs.key.set(voString);
		inputs.value.set(pvalue);

		result = Library.invokeBooleanInterfaceFunction(pthis, iface, PUT_OBJECT_ENTRY, inputs);
		if (!result)
			Library.getError(pthis);
	}

	/**
	 * Removes the element at index from the target array; it uses the same parameter shape as
	 * getArrayValueAt but the boolean success convention.
	 */
	public void removeArrayValueAt(EngineObject json, int index) {
		boolean result;

		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		DefaultWithIndexParameters inputs = new DefaultWithIndexParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.index.set(index);

		result = Library.invokeBooleanInterfaceFunction(pthis, iface, REMOVE_ARRAY_VALUE_AT, inputs);
		if (!result)
			Library.getError(pthis);
	}

	/**
	 * Removes the entry under key from the target object; the parameters match
	 * getObjectEntryValue, but failure is a false flag rather than a zero pointer.
	 */
	public void removeObjectEntry(EngineObject json, String key) {
		boolean result;

		long pthis = json.getEngine().getNativeReference();
		long ptarget = json.getNativeReference();
		long iface = Library.getInterface(pthis, ptarget, IFACE);

		voString voString = new voString();
		if (key.length() > 0) {
			try {
				byte[] stringAsBytes = key.getBytes("UTF-8");
				Int8[] int8s = Int8.newArray(stringAsBytes);
				voString.bytes.set(int8s[0]);
				voString.byteCount.set(stringAsBytes.length);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by a conforming JVM
				throw new AssertionError("Non conforming JVM");
			}
		}

		DefaultWithStringParameters inputs = new DefaultWithStringParameters();
		inputs.engine.set(pthis);
		inputs.target.set(ptarget);
		inputs.charset.set(0);
		inputs.string.set(voString);

		result = Library.invokeBooleanInterfaceFunction(pthis, iface, REMOVE_OBJECT_ENTRY, inputs);
		if (!result)
			Library.getError(pthis);
	}

	/**
	 * Argument list for engine-level calls that need only the engine pointer: createArray,
	 * createNull and createObject.
	 */
	private static final class DefaultStaticParameters extends ParameterList
	{
		/**
		 * Field initializers run top to bottom, each passing this list to its constructor, so
		 * declaration order is the order in which slots are created in every list below.
		 */
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

		private DefaultStaticParameters()
		{
		}
	}

	/**
	 * Argument list for engine-level calls that carry text: createString and parse.
	 */
	private static final class DefaultStaticWithStringParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		/**
		 * charset is a pointer-sized slot even though it is only ever given the number 0 here.
		 */
		final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
		/**
		 * string points at the caller's voString, so bytes and byteCount must be filled before the
		 * native call reads them.
		 */
		final ParameterList.Pointer string = new ParameterList.Pointer(this);

		private DefaultStaticWithStringParameters()
		{
		}
	}
	
	/**
	 * Argument list for calls on an existing value with no further input: getArrayLength,
	 * getObjectEntries and getType.
	 */
	private static final class DefaultParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

		private DefaultParameters()
		{
		}
	}
	
	/**
	 * Argument list for reads that return through an out-parameter: value points at a UInt8 or
	 * Float64 holder that the native function writes into.
	 */
	private static final class DefaultWithValuePointerParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer value = new ParameterList.Pointer(this);

		private DefaultWithValuePointerParameters()
		{
		}
	}

	/**
	 * Argument list pairing a target with an Int32 index, shared by getArrayValueAt and
	 * removeArrayValueAt.
	 */
	private static final class DefaultWithIndexParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.Int32 index = new ParameterList.Int32(this);

		private DefaultWithIndexParameters()
		{
		}
	}

	/**
	 * Argument list for calls on a target that also carry a voString: getObjectEntryValue,
	 * getStringValue and removeObjectEntry.
	 */
	private static final class DefaultWithStringParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer string = new ParameterList.Pointer(this);

		private DefaultWithStringParameters()
		{
		}
	}
	
	/**
	 * Argument list for insertArrayValueAt, with the inserted value's native pointer placed after
	 * the index.
	 */
	private static final class InsertArrayValueAtParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.Int32 index = new ParameterList.Int32(this);
		final ParameterList.OpaquePointer value = new ParameterList.OpaquePointer(this);

		private InsertArrayValueAtParameters()
		{
		}
	}

	/**
	 * Argument list for putObjectEntry; the key is a pointer to a voString and the value an opaque
	 * native pointer.
	 */
	private static final class PutObjectEntryParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer key = new ParameterList.Pointer(this);
		final ParameterList.OpaquePointer value = new ParameterList.OpaquePointer(this);

		private PutObjectEntryParameters()
		{
		}
	}

	/**
	 * Argument list for createBoolean, whose value slot receives 1 or 0.
	 */
	private static final class CreateBooleanParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.UInt8 value = new ParameterList.UInt8(this);

		private CreateBooleanParameters()
		{
		}
	}

	/**
	 * Argument list for createNumber, carrying the double in a Float64 slot.
	 */
	private static final class CreateNumberParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.Float64 value = new ParameterList.Float64(this);

		private CreateNumberParameters()
		{
		}
	}

	/**
	 * Argument list for createStringFromTimestamp, carrying the timestamp by value in an Int64
	 * slot.
	 */
	private static final class CreateStringFromTimestampParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.Int64 timestamp = new ParameterList.Int64(this);

		private CreateStringFromTimestampParameters()
		{
		}
	}

	/**
	 * Argument list for getStringValueAsTimestamp, where timestamp is a pointer to an Int64 holder
	 * that the native call writes.
	 */
	private static final class GetStringValueAsTimestampParameters extends ParameterList
	{
		final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
		final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
		final ParameterList.Pointer timestamp = new ParameterList.Pointer(this);

		private GetStringValueAsTimestampParameters()
		{
		}
	}
}
