/*
 * Asks native code whether an engine object's text matcher accepts a given string. Both overloads
 * reject null and empty input, look up the matcher interface on the target, wrap the text as a
 * voString of bytes plus byte count, and invoke function 0. The byte-array form passes a
 * caller-chosen charset, while the String form encodes the text as UTF-8 and sends no charset.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IDigitalTextMatcherInvoker {
  private static final int IFACE = VO_TEXT_I.VO_IDigitalTextMatcher.getValue();

  private static final int MATCHES = 0;

  public final boolean matches(EngineObject target, Charset charset, byte[] string) {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");
    if (string == null)
      throw new NullPointerException("invalid string: null is not allowed");
    if (string.length == 0)
      throw new IllegalArgumentException("invalid string: empty string is not allowed");
    Library.checkEngine(target, charset);
    long engine = target.getEngine().getNativeReference();
    long targetReference = target.getNativeReference();
    long charsetReference = charset.getNativeReference();
    long interfaceReference = Library.getInterface(engine, targetReference, IFACE);
    IDigitalTextMatcherInvoker$MatchesParameters parameters = new IDigitalTextMatcherInvoker$MatchesParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetReference);
    parameters.charset.set(charsetReference);
    voString voStringLocal = new voString();
    voStringLocal.bytes.set(Int8.newArray(string)[0]);
    // The count is the raw byte length in the caller's charset, not a character count.
    voStringLocal.byteCount.set(string.length);
    parameters.string.set(voStringLocal);
    // native result: 1 = match, 0 = no match, -1 = error
    int result = Library.invokeIntInterfaceFunction(engine, interfaceReference, 0, parameters);
    // Any value other than -1 skips the error call; only exactly 1 counts as a match, so 0 or any
    // other code returns false.
    if (result == -1)
      Library.getError(engine);
    return (result == 1);
  }

  public final boolean matches(EngineObject target, String string) {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (string == null)
      throw new NullPointerException("invalid string: null is not allowed");
    if (string.length() == 0)
      throw new IllegalArgumentException("invalid string: empty string is not allowed");
    long engine = target.getEngine().getNativeReference();
    long targetReference = target.getNativeReference();
    long interfaceReference = Library.getInterface(engine, targetReference, IFACE);
    IDigitalTextMatcherInvoker$MatchesParameters parameters = new IDigitalTextMatcherInvoker$MatchesParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetReference);
    voString voStringLocal = new voString();
    try {
      // Length in bytes differs from the Java string length: "é" has length() 1 but encodes to 2
      // UTF-8 bytes, and byteCount gets 2.
      final byte[] bytes = string.getBytes("UTF-8");
      voStringLocal.bytes.set(Int8.newArray(bytes)[0]);
      voStringLocal.byteCount.set(bytes.length);
    } catch (UnsupportedEncodingException e) {
      // Every Java platform is required to support UTF-8, so this branch is not expected to run;
      // it only converts the checked exception.
      throw new AssertionError("i hate Java checked exceptions !");
    }
    parameters.string.set(voStringLocal);
    // Same result codes as the byte-array overload: -1 is an error, 1 is a match, and anything
    // else is no match.
    int result = Library.invokeIntInterfaceFunction(engine, interfaceReference, 0, parameters);
    if (result == -1)
      Library.getError(engine);
    return (result == 1);
  }
}
