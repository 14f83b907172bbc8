/*
 * Wraps the native engine's JNI functions in static Java methods that check arguments with
 * assertions, call the matching native, and turn failure results into exceptions. Many wrappers
 * read a 0 handle, a false result or -1 as failure. They then call a getError overload, which
 * fetches the error code with voGetError and throws what ExceptionFactory builds, so a failed call
 * does not return. Interface calls hand a ParameterList or call interface to the native after its
 * offsets are applied. The static initializer loads the native library and records the pointer
 * width that picks the return path for pointer-returning calls.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.IEngineObject;
import com.zensatro.myscript.engine.InvalidObjectException;

import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.security.AccessController;

public final class Library
{
  /**
   * Never instantiated; every member is static.
   */
  private Library()
  {
  }

  /**
   * Passes straight to the native check with no assertion or error handling; the boolean comes
   * back exactly as the native returns it.
   */
  public static final boolean IsAuthorized(long context, int featureIndex, int requiredFeature)
  {
    return voIsAuthorized(context, featureIndex, requiredFeature);
  }

  public static final long acquireObject(long context, long handle)
  {
    // These asserts run only with assertions enabled, so without them a 0 context or handle
    // reaches the native call as is.
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (handle != 0L) : "invalid object: null is not allowed";

    long l = voAcquireObject(context, handle);
    // A 0 result is the failure sentinel; getError throws, so 0 is not returned to the caller.
    if (l == 0L)
    {
      getError(context);
    }
    return l;
  }

  public static final void checkEngine(IEngineObject source, IEngineObject target)
  {
    // Compares the engines by reference, not equals, so two distinct engine instances mismatch
    // whatever their equals method says.
    if (source.getEngine() != target.getEngine())
    {
      throw new InvalidObjectException("invalid object: parent engine mismatch");
    }
  }

  public static final void checkImplements(long context, long handle, int guid)
  {
    // The whole check sits inside the assert, so with assertions disabled neither getType nor
    // doesImplement runs and the method does nothing; when enabled, a false result raises an
    // AssertionError, while native failures inside those calls throw via getError.
    assert (doesImplement(context, getType(context, handle), guid)) : "invalid target: does not implement the interface";
  }

  public static final long cloneObject(long context, long handle)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (handle != 0L) : "invalid object: null is not allowed";

    long l = voCloneObject(context, handle);
    if (l == 0L)
    {
      getError(context);
    }
    return l;
  }

  public static final long createEngine(int guid, byte[] activationKey)
  {
    // No engine exists yet, so the error is read with context 0; the third native argument is 0
    // here, while the other overload passes an address.
    long l = voCreateEngine(guid, activationKey, 0L);
    if (l == 0L)
    {
      getError(0L);
    }
    return l;
  }

  public static final long createEngine(int guid, byte[] activationKey, Pointer outError)
  {
    // outError must be non-null; its getValue() address goes to the native, and failure is still
    // reported through getError with context 0.
    long l = voCreateEngine(guid, activationKey, outError.getValue());
    if (l == 0L)
    {
      getError(0L);
    }
    return l;
  }

  public static final long createObject(long context, int guid)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";

    long l = voCreateObject(context, guid);
    if (l == 0L)
    {
      getError(context);
    }
    return l;
  }

  public static final long createObject(long context, int guid, Pointer initializers)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (initializers != null) : "invalid initializer: null is not allowed";

    // The element count comes from the pointer's own pointee size, unlike the overload below,
    // which takes an explicit count; either count is widened from int to long for the native.
    long l = voCreateObjectEx(context, guid, initializers.getValue(), initializers.getPointeeSize());
    if (l == 0L)
    {
      getError(context);
    }
    return l;
  }

  public static final long createObject(long context, int guid, Pointer initializers, int count)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (initializers != null) : "invalid initializer: null is not allowed";

    long l = voCreateObjectEx(context, guid, initializers.getValue(), count);
    if (l == 0L)
    {
      getError(context);
    }
    return l;
  }

  static final void destroyCallbackStub(NativeCallback source)
  {
    // Hands the callback's context buffer back to the native side; no result is checked.
    voDestroyCallbackStub(source.context.getByteBuffer());
  }

  public static final void destroyEngine(long context)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";

    // False means failure; the error is then read with context 0 rather than with the context just
    // passed in.
    if (!voDestroyEngine(context))
    {
      getError(0L);
    }
  }

  public static final boolean doesImplement(long context, int src, int dst)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";

    // Tri-state result: 1 means implemented, -1 means the native call failed and getError throws,
    // and any other value returns false, so for example 0 yields false.
    int i = voImplements(context, src, dst);
    if (i == -1)
    {
      getError(context);
    }
    return i == 1;
  }

  public static final void getError(long context)
  {
    // Always throws; the void return exists only for the signature, which is why callers can put a
    // plain return of the failed value right after it.
    throw ExceptionFactory.create(voGetError(context));
  }

  public static final void getError(long context, String message)
  {
    throw ExceptionFactory.create(voGetError(context), message);
  }

  /**
   * Keeps the native error code and attaches the message and cause, as the load and store methods
   * do when a native call throws.
   */
  public static final void getError(long context, String message, Throwable cause)
  {
    throw ExceptionFactory.create(voGetError(context), message, cause);
  }

  public static final void getError(long context, Throwable cause)
  {
    throw ExceptionFactory.create(voGetError(context), cause);
  }

  public static final void getError(long context, boolean unchecked)
  {
    int i = voGetError(context);
    // Unlike the other overloads this one may return: with unchecked false and error code 0
    // nothing is thrown, while unchecked true throws even for code 0; for example (false, 5)
    // throws and (false, 0) returns.
    if ((unchecked) || (i != 0))
    {
      throw ExceptionFactory.create(i);
    }
  }

  public static final long getInterface(long context, int guid)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    // Interface id 0 is rejected, but only when assertions are enabled.
    assert (guid != 0) : "invalid interface id: 0 is not allowed";

    long l = voGetInterface(context, guid);
    if (l == 0L)
    {
      getError(context);
    }
    return l;
  }

  public static final long getInterface(long context, long handle, int guid)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (handle != 0L) : "invalid object: 0 is not allowed";
    assert (guid != 0) : "invalid interface id: 0 is not allowed";

    // Verifies through checkImplements first, a step that runs only with assertions enabled, then
    // looks the interface up by context and guid.
    checkImplements(context, handle, guid);
    long l = voGetInterface(context, guid);
    if (l == 0L)
    {
      getError(context);
    }
    return l;
  }

  public static final void getProperty(long context, long handle, int id, Pointer value)
  {
    // The native gets value's address and pointee size; a false result throws via getError, and no
    // assertions guard the arguments here.
    if (!voGetProperty(context, handle, id, value.getValue(), value.getPointeeSize()))
    {
      getError(context);
    }
  }

  public static final int getType(long context, long handle)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (handle != 0L) : "invalid object: null is not allowed";

    int i = voGetType(context, handle);
    // -1 marks failure; any other int is the type id handed back, which is how doesImplement gets
    // its source type inside checkImplements.
    if (i == -1)
    {
      getError(context);
    }
    return i;
  }

  public static final void getTypeProperty(long context, int guid, int id, Pointer value)
  {
    // Same pattern as getProperty but keyed by a type guid instead of an object handle.
    if (!voGetTypeProperty(context, guid, id, value.getValue(), value.getPointeeSize()))
    {
      getError(context);
    }
  }

  static final long initializeCallbackStub(NativeCallback delegate)
  {
    NativeFunctionCallInterface nfci = delegate.getCallInterface();
    // applyOffsets must run before the buffer, count, signature and size are read for the native
    // call; the returned long comes back unchecked, with no getError on 0.
    nfci.applyOffsets();
    return voInitializeCallbackStub(delegate, delegate.context.getByteBuffer(), nfci.getByteBuffer(), nfci.count, nfci.signature, nfci.getSize());
  }

  public static final boolean invokeBooleanInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    // Each typed invoke follows this order: applyOffsets, then pass the list with its count,
    // signature and getSize() to the matching native; results are returned as is, with no sentinel
    // check or getError call.
    parameters.applyOffsets();
    return voInvokeBooleanInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  public static final byte invokeByteInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    parameters.applyOffsets();
    return voInvokeByteInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  public static final double invokeDoubleInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    parameters.applyOffsets();
    return voInvokeDoubleInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  public static final float invokeFloatInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    parameters.applyOffsets();
    return voInvokeFloatInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  public static final int invokeIntInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    parameters.applyOffsets();
    return voInvokeIntInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  public static final long invokeLongInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    parameters.applyOffsets();
    return voInvokeLongInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  static final void invokeNativeFunction(long context, int guid, NativeFunctionCallInterface callInterface)
  {
    callInterface.applyOffsets();
    // Targets a function by guid rather than by object handle and index, and returns nothing.
    voInvokeNativeFunction(context, guid, callInterface, callInterface.count, callInterface.signature, callInterface.getSize());
  }

  public static final long invokePointerInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    long l = 0L;
    parameters.applyOffsets();
    // the native pointer width decides which native return type carries the pointer
    switch (SIZE_OF_POINTER)
    {
    case 4:
      // With 4-byte pointers the int result is sign-extended into the long, so an int of
      // 0x80000000 comes back as a negative long.
      l = voInvokeIntInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
      break;
    case 8:
      l = voInvokeLongInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
      break;
    default:
      // Reached only if the native side reported a width other than 4 or 8 bytes.
      throw new AssertionError("Unsupported architecture");
    }
    return l;
  }

  public static final short invokeShortInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    parameters.applyOffsets();
    return voInvokeShortInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  public static final void invokeVoidInterfaceFunction(long context, long handle, int index, ParameterList parameters)
  {
    parameters.applyOffsets();
    voInvokeVoidInterfaceFunction(context, handle, index, parameters, parameters.count, parameters.signature, parameters.getSize());
  }

  public static final boolean isCompatible(long context, int src, int dst)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";

    // Same tri-state as doesImplement: 1 is true, -1 throws, anything else is false.
    int i = voIsCompatible(context, src, dst);
    if (i == -1)
    {
      getError(context);
    }
    return i == 1;
  }

  public static final boolean isSame(long context, long actual, long expected)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (actual != 0L) : "invalid object1: null is not allowed";
    assert (expected != 0L) : "invalid object2: null is not allowed";

    // The comparison is done natively; the result follows the same 1, -1 or other rule.
    int i = voIsSame(context, actual, expected);
    if (i == -1)
    {
      getError(context);
    }
    return i == 1;
  }

  public static final long loadObject(long context, String path, String location)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (path != null) : "invalid fileName: null is not allowed";

    long l = 0L;
    try
    {
      // Any Throwable from the native call is rethrown by getError with its message and as cause,
      // so the 0 check below is reached only when the call returned.
      l = voLoadObjectFromFile(context, path, location);
    }
    catch (Throwable t)
    {
      getError(context, t.getMessage(), t);
    }
    if (l == 0L)
    {
      // A returned 0 without a throw gets a message naming the path.
      getError(context, new StringBuffer().append("failed to load object from \"").append(path).append("\"").toString());
    }
    return l;
  }

  public static final long loadObject(long context, ReadableByteChannel input)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (input != null) : "invalid channel: null is not allowed";

    long l = 0L;
    try
    {
      // Here the 0 check sits inside the try, so the exception getError throws is itself caught
      // below and rethrown wrapped, with the error code read a second time.
      l = voLoadObject(context, input);
      if (l == 0L)
      {
        getError(context);
      }
    }
    catch (Throwable t)
    {
      getError(context, t.getMessage(), t);
      // getError always throws, so control does not get past it.
      assert (false) : "unreachable code";
    }
    return l;
  }

  public static final void releaseObject(long context, long handle)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (handle != 0L) : "invalid object: null is not allowed";

    // False from the native means the release failed and getError throws.
    if (!voReleaseObject(context, handle))
    {
      getError(context);
    }
  }

  public static final void setProperty(long context, long handle, int id, Pointer value)
  {
    // Mirror of getProperty: value supplies the source address and its pointee size.
    if (!voSetProperty(context, handle, id, value.getValue(), value.getPointeeSize()))
    {
      getError(context);
    }
  }

  public static final void setTypeProperty(long context, int guid, int id, Pointer value)
  {
    if (!voSetTypeProperty(context, guid, id, value.getValue(), value.getPointeeSize()))
    {
      getError(context);
    }
  }

  public static final void storeObject(long context, long handle, String path, String location)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (path != null) : "invalid fileName: null is not allowed";

    boolean ok = false;
    try
    {
      // A native Throwable is rethrown with its cause; a plain false result then gets a message
      // naming the path.
      ok = voStoreObjectToFile(context, handle, path, location);
    }
    catch (Throwable t)
    {
      getError(context, t.getMessage(), t);
    }
    if (!ok)
    {
      getError(context, new StringBuffer().append("failed to store object to \"").append(path).append("\"").toString());
    }
  }

  public static final void storeObject(long context, long handle, WritableByteChannel output, int mimeType)
  {
    assert (context != 0L) : "invalid parent engine: null is not allowed";
    assert (handle != 0L) : "invalid object: null is not allowed";
    assert (output != null) : "invalid channel: null is not allowed";
    try
    {
      // As in the channel loadObject, the exception getError throws inside the try is caught by
      // the handler below and rethrown wrapped.
      if (!voStoreObject(context, handle, output, mimeType))
      {
        getError(context);
      }
    }
    catch (Throwable t)
    {
      getError(context, t.getMessage(), t);
    }
  }

  /**
   * Native entry points bound by JNI; any call to a static method initializes Library first, so
   * the static block has loaded the library before any of these runs.
   */
  private static final native boolean voIsAuthorized(long context, int featureIndex, int requiredFeature);

  private static final native long voAcquireObject(long context, long handle);

  private static final native long voCloneObject(long context, long handle);

  private static final native long voCreateEngine(int guid, byte[] activationKey, long outError);

  private static final native long voCreateObject(long context, int guid);

  private static final native long voCreateObjectEx(long context, int guid, long initializers, long count);

  private static final native void voDestroyCallbackStub(ByteBuffer callbackContext);

  private static final native boolean voDestroyEngine(long context);

  /**
   * Package-visible, unlike the error-checked private natives, so other classes in this package
   * can call it directly.
   */
  static final native long voGetDirectBufferAddress(ByteBuffer buffer);

  private static final native int voGetError(long context);

  private static final native long voGetInterface(long context, int guid);

  private static final native boolean voGetProperty(long context, long handle, int id, long value, long size);

  private static final native int voGetType(long context, long handle);

  private static final native boolean voGetTypeProperty(long context, int guid, int id, long value, long size);

  private static final native int voImplements(long context, int src, int dst);

  private static final native long voInitializeCallbackStub(NativeCallback delegate, ByteBuffer callbackContext, ByteBuffer parameters, int count, int[] signature, int size);

  private static final native boolean voInvokeBooleanInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native byte voInvokeByteInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native double voInvokeDoubleInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native float voInvokeFloatInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native int voInvokeIntInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native long voInvokeLongInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native void voInvokeNativeFunction(long context, int guid, NativeFunctionCallInterface callInterface, int count, int[] signature, int size);

  private static final native short voInvokeShortInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native void voInvokeVoidInterfaceFunction(long context, long handle, int index, ParameterList parameters, int count, int[] signature, int size);

  private static final native int voIsCompatible(long context, int src, int dst);

  private static final native int voIsSame(long context, long actual, long expected);

  private static final native long voLoadObject(long context, ReadableByteChannel input);

  private static final native long voLoadObjectFromFile(long context, String path, String location);

  static final native ByteBuffer voNewDirectByteBuffer(long address, long capacity);

  public static final native String voNewStringUTF(long address);

  private static final native boolean voReleaseObject(long context, long handle);

  private static final native boolean voSetProperty(long context, long handle, int id, long value, long size);

  private static final native boolean voSetTypeProperty(long context, int guid, int id, long value, long size);

  private static final native int voSizeOf(int type);

  private static final native boolean voStoreObject(long context, long handle, WritableByteChannel output, int mimeType);

  private static final native boolean voStoreObjectToFile(long context, long handle, String path, String location);

  static final native String voTypeToServiceName(long context, int type);

  /**
   * A compile-time constant: other classes read it inlined, so using it does not initialize
   * Library or load the native library.
   */
  public static final int INVALID_REFERENCE = -1;
  /**
   * Pointer width in bytes reported by the native side; invokePointerInterfaceFunction accepts
   * only 4 or 8.
   */
  public static final int SIZE_OF_POINTER;

  static
  {
    // load the native engine library before any native method is used
    AccessController.doPrivileged(new PrivilegedLoad(), AccessController.getContext());

    // Must follow the load above, since voSizeOf is native and cannot resolve before the library
    // is loaded; a load failure propagates and class initialization fails.
    SIZE_OF_POINTER = voSizeOf(0);
  }
}
