/*
 * Wraps two functions of a native character-input interface on an engine object: clearing its
 * input and adding a candidate word with a probability. Each method first checks its Java
 * arguments. It then reads the engine and target native references, looks up the interface on the
 * target, fills a new parameter list and invokes one function by index. A false status is passed
 * to Library.getError for the engine. The byte overload sends a charset given by the caller, while
 * the String overload sends UTF-8 bytes and leaves the charset slot unset.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;

import java.io.UnsupportedEncodingException;

public final class IInputCharacterInvoker
{
  public final void clear(EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IInputCharacterInvokerClearParameters parameters = new IInputCharacterInvokerClearParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, CLEAR, parameters);
    if (status == false)
      Library.getError(engine);
  }
  
  public final void addAlternate(EngineObject target, Charset charset, byte[] word, float probability)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");
    if (word == null)
      throw new NullPointerException("invalid word: null is not allowed");
    if (word.length == 0)
      throw new IllegalArgumentException("invalid word: empty string is not allowed");
    // NaN needs its own check because every comparison with NaN is false, so the range test below
    // would let it through.
    if (Float.isNaN(probability))
      throw new IllegalArgumentException("invalid probability: NaN is not allowed");
    if (Float.isInfinite(probability))
      throw new IllegalArgumentException("invalid probability: infinitely large magnitude is not allowed");
    // Both bounds are inclusive: 0.0f and 1.0f pass, while -0.1f or 1.5f throw.
    if (probability < 0.f || probability > 1.f)
      throw new IllegalArgumentException("invalid probability: must lie in the 0.0f ... 1.0f range");
    // Runs checkEngine on the target and the charset before any native reference is read.
    Library.checkEngine(target, charset);
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long charset2 = charset.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IInputCharacterInvokerAddAlternateParameters parameters = new IInputCharacterInvokerAddAlternateParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    parameters.charset.set(charset2);
    voString string = new voString();
    // The native string takes element 0 of the Int8 array built from word, and its length is sent
    // separately as byteCount.
    string.bytes.set(Int8.newArray(word)[0]);
    string.byteCount.set(word.length);
    parameters.string.set(string);
    parameters.probability.set(probability);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_ALTERNATE, parameters);
    if (status == false)
      Library.getError(engine);
  }
  
  public final void addAlternate(EngineObject target, String word, float probability)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (word == null)
      throw new NullPointerException("invalid word: null is not allowed");
    // This check counts chars, while byteCount below counts UTF-8 bytes: "é" is one char but two
    // bytes.
    if (word.length() == 0)
      throw new IllegalArgumentException("invalid word: empty string is not allowed");
    if (Float.isNaN(probability))
      throw new IllegalArgumentException("invalid probability: NaN is not allowed");
    if (Float.isInfinite(probability))
      throw new IllegalArgumentException("invalid probability: infinitely large magnitude is not allowed");
    if (probability < 0.f || probability > 1.f)
      throw new IllegalArgumentException("invalid probability: must lie in the 0.0f ... 1.0f range");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IInputCharacterInvokerAddAlternateParameters parameters = new IInputCharacterInvokerAddAlternateParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    voString string = new voString();
    try
    {
      // Every Java platform must support UTF-8, so the catch below is not expected to run.
      byte[] bytes = word.getBytes("UTF-8");
      string.bytes.set(Int8.newArray(bytes)[0]);
      string.byteCount.set(bytes.length);
    }
    catch (UnsupportedEncodingException exception)
    {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    parameters.string.set(string);
    parameters.probability.set(probability);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_ALTERNATE, parameters);
    if (status == false)
      Library.getError(engine);
  }

  /**
   * The index constants pick functions within the interface named by IFACE: CLEAR is 0 and
   * ADD_ALTERNATE is 1.
   */
  private static final int IFACE = VO_ENGINE_I.VO_IInputCharacter.getValue();
  private static final int CLEAR = 0;
  private static final int ADD_ALTERNATE = 1;
}
