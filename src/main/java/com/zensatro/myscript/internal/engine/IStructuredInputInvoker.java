/*
 * Feeds structured input into a native engine object through its structured-input interface. Input
 * units are opened and closed with startInputUnit and endInputUnit, text is added with addString,
 * and handwriting recommendation flags are set with setHandwritingRecommendations. Each method
 * rejects null arguments, resolves the engine and target native references, looks up the interface
 * by IFACE, fills a parameter block and calls one function by index. A false result is handed to
 * Library.getError with the engine reference.
 */
package com.zensatro.myscript.internal.engine;

public class IStructuredInputInvoker extends IInputInvoker
{
  private static final int IFACE = VO_ENGINE_I.VO_IStructuredInput.getValue();

  /**
   * Function indices into the interface; start and end share one parameter layout and differ only
   * in index, 2 versus 3.
   */
  private static final int SET_HANDWRITING_RECOMMENDATIONS = 1;
  private static final int START_INPUT_UNIT = 2;
  private static final int END_INPUT_UNIT = 3;
  private static final int ADD_STRING = 4;

  /**
   * Opens an input unit of the given type; the type's getValue is sent as a signed 32-bit field.
   */
  public final void startInputUnit(com.zensatro.myscript.engine.EngineObject target, com.zensatro.myscript.engine.InputUnit type)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (type == null)
    {
      throw new NullPointerException("invalid input unit: null is not allowed");
    }

    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    StartEndInputUnitParameters parameters = new StartEndInputUnitParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    parameters.type.set(type.getValue());
    boolean _result = Library.invokeBooleanInterfaceFunction(engine, iface, START_INPUT_UNIT, parameters);

    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  /**
   * Closes an input unit; it matches startInputUnit step for step except that it calls
   * END_INPUT_UNIT.
   */
  public final void endInputUnit(com.zensatro.myscript.engine.EngineObject target, com.zensatro.myscript.engine.InputUnit type)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (type == null)
    {
      throw new NullPointerException("invalid input unit: null is not allowed");
    }

    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    StartEndInputUnitParameters parameters = new StartEndInputUnitParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    parameters.type.set(type.getValue());
    boolean _result = Library.invokeBooleanInterfaceFunction(engine, iface, END_INPUT_UNIT, parameters);

    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  /**
   * Adds a string given as raw bytes in an explicit charset, with the charset's native reference
   * passed alongside the target's.
   */
  public final void addString(com.zensatro.myscript.engine.EngineObject target, com.zensatro.myscript.engine.Charset charset, byte[] word)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (charset == null)
    {
      throw new NullPointerException("invalid charset: null is not allowed");
    }
    if (word == null)
    {
      throw new NullPointerException("invalid word: null is not allowed");
    }
    if (word.length == 0)
    {
      throw new IllegalArgumentException("invalid word: empty string is not allowed");
    }
    // Both target and charset go to Library.checkEngine before any native reference is read or any
    // interface is looked up.
    Library.checkEngine(target, charset);

    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long r_charset = charset.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    AddStringParameters parameters = new AddStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    parameters.charset.set(r_charset);
    // The string is passed by pointer to a voString holding a byte start and a byte count.
    voString string = new voString();
    // The start is the first element of the Int8 array built from word, and the count is
    // word.length, a byte count rather than a character count.
    string.bytes.set(Int8.newArray(word)[0]);
    string.byteCount.set(word.length);
    parameters.string.set(string);
    boolean _result = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_STRING, parameters);

    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  /**
   * Adds Java text. Unlike the byte overload, no Library.checkEngine call is made and the charset
   * slot of the parameter block is left unset.
   */
  public final void addString(com.zensatro.myscript.engine.EngineObject target, java.lang.String text)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (text == null)
    {
      throw new NullPointerException("invalid text: null is not allowed");
    }
    // length() counts UTF-16 units, so any string that passes this check encodes to at least one
    // UTF-8 byte.
    if (text.length() == 0)
    {
      throw new IllegalArgumentException("invalid text: empty string is not allowed");
    }

    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    AddStringParameters parameters = new AddStringParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    // The string is always passed as UTF-8.
    voString string = new voString();
    try
    {
      byte[] bytes = text.getBytes("UTF-8");
      string.bytes.set(Int8.newArray(bytes)[0]);
      // byteCount is the encoded length: for the text "é", length() is 1 but bytes.length is 2, so
      // 2 is sent.
      string.byteCount.set(bytes.length);
    }
    catch (java.io.UnsupportedEncodingException e)
    {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    parameters.string.set(string);
    boolean _result = Library.invokeBooleanInterfaceFunction(engine, iface, ADD_STRING, parameters);

    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  /**
   * Sets handwriting recommendation flags; the recommendations' getValue is sent in an unsigned
   * 32-bit field.
   */
  public final void setHandwritingRecommendations(com.zensatro.myscript.engine.EngineObject target, com.zensatro.myscript.engine.HandwritingRecommendations recommendations)
  {
    //<editor-fold defaultstate="collapsed" desc="Source">
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (recommendations == null)
    {
      throw new NullPointerException("invalid handwriting recommendations: null is not allowed");
    }

    long engine = target.getEngine().getNativeReference();
    long r_target = target.getNativeReference();
    long iface = Library.getInterface(engine, r_target, IFACE);
    SetHandwritingRecommendationsParameters parameters = new SetHandwritingRecommendationsParameters();
    parameters.engine.set(engine);
    parameters.target.set(r_target);
    parameters.flags.set(recommendations.getValue());
    boolean _result = Library.invokeBooleanInterfaceFunction(engine, iface, SET_HANDWRITING_RECOMMENDATIONS, parameters);

    if (!_result)
    {
      Library.getError(engine);
    }
    //</editor-fold>
  }

  /**
   * Layout for ADD_STRING: engine, target, charset reference, then a Pointer to the voString
   * rather than an opaque reference.
   */
  static final class AddStringParameters extends ParameterList
  {
    //<editor-fold defaultstate="collapsed" desc="Java Source">
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
    final ParameterList.Pointer string = new ParameterList.Pointer(this);
    //</editor-fold>
  }

  /**
   * Layout for SET_HANDWRITING_RECOMMENDATIONS, with the flags held as UInt32.
   */
  static final class SetHandwritingRecommendationsParameters extends ParameterList
  {
    //<editor-fold defaultstate="collapsed" desc="Java Source">
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.UInt32 flags = new ParameterList.UInt32(this);
    //</editor-fold>
  }

  /**
   * Layout shared by START_INPUT_UNIT and END_INPUT_UNIT, with the unit type held as Int32.
   */
  static final class StartEndInputUnitParameters extends ParameterList
  {
    //<editor-fold defaultstate="collapsed" desc="Java Source">
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    final ParameterList.Int32 type = new ParameterList.Int32(this);
    //</editor-fold>
  }
}
