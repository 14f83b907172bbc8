/*
 * Fetches the label of a native shape model, either as raw bytes in a caller-chosen charset or as
 * a Java String decoded from UTF-8. Both overloads follow a two-pass protocol on one parameter
 * list: a first GET_LABEL call with a zero byte count and no buffer learns the length, and then a
 * buffer of that size is attached and the call is repeated to fill it. Nothing is cached, so every
 * call makes one or two native round trips.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IShapeModelInvoker
{
  private static final int GET_LABEL = 0;

  private static final int IFACE = VO_SHAPE_I.VO_IShapeModel.getValue();

  /**
   * The slots are ordered engine, target, charset and string; the String overload leaves the
   * charset slot unset.
   */
  public static final class GetLabelParameters extends ParameterList
  {
    final OpaquePointer engine = new OpaquePointer(this);
    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer charset = new OpaquePointer(this);
    final Pointer string = new Pointer(this);

    GetLabelParameters() {}
  }

  public final byte[] getLabel(EngineObject target, com.evtatec.engine.Charset charset)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (charset == null) {
      throw new NullPointerException("invalid charset: null is not allowed");
    }

    // The charset must be checked against the target's engine before its native reference is used.
    Library.checkEngine(target, charset);

    final long engine = target.getEngine().getNativeReference();
    final long iEngineObject = target.getNativeReference();
    final long iCharset = charset.getNativeReference();
    final long iface = Library.getInterface(engine, iEngineObject, IFACE);

    GetLabelParameters parameters = new GetLabelParameters();
    parameters.engine.set(engine);
    parameters.target.set(iEngineObject);
    parameters.charset.set(iCharset);
    voString label = new voString();
    // A zero byte count with no buffer attached makes the first call report only the length.
    label.byteCount.set(0L);
    parameters.string.set(label);

    // Retrieve the actual number of bytes.
    final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, GET_LABEL, parameters);
    if (!ret) {
      Library.getError(engine);
    }
    // The length comes back as a long and is narrowed to int for allocation; a 5-byte label, for
    // example, gives a buffer of 5 Int8 values.
    final int byteCount = (int)label.byteCount.get();

    byte[] bytes;
    // An empty label skips the second native call entirely.
    if (byteCount == 0) {
      bytes = new byte[0];
    } else {
      final Int8[] buffer = Int8.newArray(byteCount);
      // The buffer is attached through its first element, and the same parameters object, still
      // holding the byte count from the first call, is reused for the second call.
      label.bytes.set(buffer[0]);

      // Retrieve the label.
      final boolean ret2 = Library.invokeBooleanInterfaceFunction(engine, iface, GET_LABEL, parameters);
      if (!ret2) {
        Library.getError(engine);
      }
      bytes = Int8.toByteArray(buffer);
    }

    return bytes;
  }

  /**
   * Uses the same two-pass protocol without a charset argument and decodes the returned bytes as
   * UTF-8.
   */
  public final String getLabel(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    final long engine = target.getEngine().getNativeReference();
    final long iEngineObject = target.getNativeReference();
    final long iface = Library.getInterface(engine, iEngineObject, IFACE);

    GetLabelParameters parameters = new GetLabelParameters();
    parameters.engine.set(engine);
    parameters.target.set(iEngineObject);
    final voString label = new voString();
    label.byteCount.set(0L);
    parameters.string.set(label);

    // Retrieve the actual number of bytes.
    final boolean ret = Library.invokeBooleanInterfaceFunction(engine, iface, GET_LABEL, parameters);
    if (!ret) {
      Library.getError(engine);
    }

    final int byteCount = (int)label.byteCount.get();

    String s;
    if (byteCount == 0) {
      s = "";
    } else {
      final Int8[] buffer = Int8.newArray(byteCount);
      label.bytes.set(buffer[0]);

      // Retrieve the label.
      final boolean ret2 = Library.invokeBooleanInterfaceFunction(engine, iface, GET_LABEL, parameters);
      if (!ret2) {
        Library.getError(engine);
      }
      try {
        s = new String(Int8.toByteArray(buffer), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // Every Java platform must support UTF-8, so this branch cannot be reached.
        throw new AssertionError("unreachable code");
      }
    }

    return s;
  }
}
