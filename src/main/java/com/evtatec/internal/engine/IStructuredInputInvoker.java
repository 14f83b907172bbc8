/*
 * Feeds structured input to a native engine object: it opens and closes input units and adds
 * strings between them. It extends IInputInvoker, so clear comes from there and targets the base
 * input interface. These methods address the structured-input interface at function indexes 1 to
 * 3. Each one checks its arguments, resolves native references, fills a new parameter list and
 * invokes by index, passing a false status to Library.getError. The byte overload of addString
 * sends a charset given by the caller; the String overload sends UTF-8 bytes and leaves the
 * charset slot unset.
 */
package com.evtatec.internal.engine;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.InputUnit;

import java.io.UnsupportedEncodingException;

public class IStructuredInputInvoker extends IInputInvoker
{
  public final void startInputUnit(EngineObject target, InputUnit inputUnit)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (inputUnit == null)
      throw new NullPointerException("invalid input unit: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IStructuredInputInvokerStartEndInputUnitParameters parameters = new IStructuredInputInvokerStartEndInputUnitParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    // The unit is sent as its getValue() integer in a 32-bit slot. endInputUnit sends the same
    // value, so start and end differ only in the function index.
    parameters.type.set(inputUnit.getValue());
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, START_INPUT_UNIT, parameters);
    if (status == false)
      Library.getError(engine);
  }
  
  public final void endInputUnit(EngineObject target, InputUnit inputUnit)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (inputUnit == null)
      throw new NullPointerException("invalid input unit: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IStructuredInputInvokerStartEndInputUnitParameters parameters = new IStructuredInputInvokerStartEndInputUnitParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    parameters.type.set(inputUnit.getValue());
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, END_INPUT_UNIT, parameters);
    if (status == false)
      Library.getError(engine);
  }

  public final void addString(EngineObject target, Charset charset, byte[] word)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");
    if (word == null)
      throw new NullPointerException("invalid word: null is not allowed");
    if (word.length == 0)
      throw new IllegalArgumentException("invalid word: empty string is not allowed");
    // Runs checkEngine on the target and the charset before their native references are read.
    Library.checkEngine(target, charset);
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long charset2 = charset.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IStructuredInputInvokerAddStringParameters parameters = new IStructuredInputInvokerAddStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    parameters.charset.set(charset2);
    voString string = new voString();
    // The native string takes element 0 of the Int8 array built from word, and its length is
    // passed separately as byteCount.
    string.bytes.set(Int8.newArray(word)[0]);
    string.byteCount.set(word.length);
    parameters.string.set(string);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_STRING, parameters);
    if (status == false)
      Library.getError(engine);
  }
  
  public final void addString(EngineObject target, String text)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (text == null)
      throw new NullPointerException("invalid text: null is not allowed");
    // This check counts chars, while byteCount counts UTF-8 bytes: "日本" is 2 chars but 6 bytes.
    if (text.length() == 0)
      throw new IllegalArgumentException("invalid text: empty string is not allowed");
    long engine = target.getEngine().getNativeReference();
    long object = target.getNativeReference();
    long iface = Library.getInterface(engine, object, IFACE);
    IStructuredInputInvokerAddStringParameters parameters = new IStructuredInputInvokerAddStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(object);
    voString string = new voString();
    try
    {
      // Every Java platform must support UTF-8, so the catch below is not expected to run.
      byte[] bytes = text.getBytes("UTF-8");
      string.bytes.set(Int8.newArray(bytes)[0]);
      string.byteCount.set(bytes.length);
    }
    catch (UnsupportedEncodingException exception)
    {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    parameters.string.set(string);
    boolean status = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_STRING, parameters);
    if (status == false)
      Library.getError(engine);
  }

  private static final int IFACE = VO_ENGINE_I.VO_IStructuredInput.getValue();
  /**
   * This class defines no index 0; the inherited clear uses the base input interface instead.
   */
  private static final int START_INPUT_UNIT = 1;
  private static final int END_INPUT_UNIT = 2;
  private static final int ADD_STRING = 3;
}
