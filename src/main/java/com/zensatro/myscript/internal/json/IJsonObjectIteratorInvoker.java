package com.zensatro.myscript.internal.json;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * This is an invoker class which indicate how to call native functions of the engine and what are these functions.
 * This invoker wraps <code>IJsonObjectIterator</code> of the engine.
 *  
 */
public class IJsonObjectIteratorInvoker {

	/**
	 * <p> Gets key of the current element. </p>
	 */
	private static final int GET_KEY = 2;
	
	/**
	 * <p> Gets value of the current element. </p>
	 */
	private static final int GET_VALUE = 3;
	
	/**
	 * Interface ids from VO_JSON_I start at 3002, so this is 3003.
	 */
	private static final int IFACE = VO_JSON_I.VO_IJsonObjectIterator.getValue();
	
	/**
	 * <p> Gets the key of the current element. </p>
	 * 
	 * @param engObject : {@link EngineObject} object containing the JSON ressources
	 * 
	 * @return A {@link String} chain containing the key of the current element
	 */
	public final String /* voString */ getKey(EngineObject engObject) {			
		
		final long engine = engObject.getEngine().getNativeReference();
		final long clsPtr =  engObject.getNativeReference();
		final long ifacePtr = Library.getInterface(engine, clsPtr, IFACE);
		String value;
		// byteCount is zeroed so the first call only reports the key's size, without writing into
		// a buffer.
		voString voStr =  new voString();
		voStr.byteCount.set(0L);
		
		// Function parameters
		IJsonObjectIteratorInvoker.GetKeyParameters params = new IJsonObjectIteratorInvoker.GetKeyParameters();
		params.engine.set(engine);
		params.target.set(clsPtr);
		// A zero charset pointer selects the engine's default charset; the bytes are decoded as
		// UTF-8 below.
		params.charset.set(0L);
		// The same params object, holding a reference to voStr, is reused by both calls, so
		// setting bytes later affects the second call.
		params.key.set(voStr);
			
		// First call only fills in the byte count
		if (!Library.invokeBooleanInterfaceFunction(engine, ifacePtr, GET_KEY, params))
			Library.getError(engine);
		// Getting length of the string
		int strLength = (int) voStr.byteCount.get();
		// if the key is empty
		if(strLength == 0){
			// An empty key returns early, so Int8.newArray is never asked for zero elements.
			return "";
		}
		else{
			// Second call fills the allocated buffer
			Int8[] bytes = Int8.newArray(strLength);
			// The buffer is exactly byteCount bytes with no terminator; for example, the key "ab"
			// gives 2 bytes.
			voStr.bytes.set(bytes[0]);
			if (!Library.invokeBooleanInterfaceFunction(engine, ifacePtr, GET_KEY, params))
				Library.getError(engine);
			try {
				value = new String(Int8.toByteArray(bytes), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every JVM must support UTF-8, so this exception cannot occur on a conforming
				// runtime.
				throw new AssertionError("Non conforming JVM");
			}
		}
		return value;		
	}
	
	/**
	 * <p> Gets the pointer of the value of the current element. </p>
	 * 
	 * @param engObject : {@link EngineObject} object containing the JSON ressources
	 * 
	 * @return A {@link Long} which is a pointer of the value of the current element
	 */
	public long /* PVOID */ getValue(EngineObject engObject){	
		
		final long engine = engObject.getEngine().getNativeReference();
		final long clsPtr =  engObject.getNativeReference();
		final long ifacePtr = Library.getInterface(engine, clsPtr, IFACE);
		
		// Function parameters
		IJsonObjectIteratorInvoker.GetValueParameters params = new IJsonObjectIteratorInvoker.GetValueParameters();
		params.engine.set(engine);
		params.target.set(clsPtr);
		
		long valuePtr = Library.invokePointerInterfaceFunction(engine, ifacePtr, GET_VALUE, params);
		// Only -1 is treated as failure here; a zero pointer is returned unchanged.
		if (valuePtr == -1)
			Library.getError(engine);
		return valuePtr;		
	}	
	
	/**
	 * This private class fixes input and output for getKey function.
	 * 
	 *
	 */
	private final static class GetKeyParameters extends ParameterList {		
		/**
		 * Field order is the native argument order; key points to a voString that the engine
		 * fills.
		 */
		final OpaquePointer /* Engine */ engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		final OpaquePointer charset = new OpaquePointer(this);
		final Pointer /* voString */ key = new Pointer(this);
		// Prevents instances from being created outside.
		private GetKeyParameters() {}
	}

	/**
	 * This private class fixes input and output for getValue function.
	 * 
	 *
	 */
	private final static class GetValueParameters extends ParameterList {
		final OpaquePointer /* Engine */ engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		// Prevents instances from being created outside.
		private GetValueParameters() {}
	}
}
