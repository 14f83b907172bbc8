/*
 * Queries the native text line interface of an engine object through Library. Every method checks
 * its target, resolves the engine and target references and looks up the interface by IFACE. It
 * then invokes one numbered function with a parameter list. Data and ink range queries fill
 * structures allocated here. Counts use -1 as failure. Underline lookups wrap a returned pointer
 * via EngineObjectFactory. The recognition result is also wrapped, but a zero pointer maps to
 * null.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.analyzer.AnalyzerUnderline;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.text.VO_TEXT_T;
import com.evtatec.text.RecognitionResult;

public final class IAnalyzerTextLineInvoker
{
  /**
   * Interface identifier for the text line interface, taken from VO_ANALYZER_I at class load.
   */
  private static final int IFACE;
  private static final int GET_DATA;
  private static final int GET_RESULT;
  private static final int GET_UNDERLINE_COUNT;
  private static final int GET_UNDERLINE_AT;
  private static final int GET_INK_RANGE_COUNT;
  private static final int GET_INK_RANGE_AT;
  
  static
  {
    IFACE = VO_ANALYZER_I.VO_IAnalyzerTextLine.getValue();
    // Function numbers 0 to 5 within the text line interface. Each method passes one of them as
    // the function argument to Library.
    GET_DATA = 0;
    GET_RESULT = 1;
    GET_UNDERLINE_COUNT = 2;
    GET_UNDERLINE_AT = 3;
    GET_INK_RANGE_COUNT = 4;
    GET_INK_RANGE_AT = 5;
  }
  
  /**
   * Returns a new voAnalyzerTextLineData filled by function 0. A false return leads to
   * Library.getError before the object is returned.
   */
  public final voAnalyzerTextLineData getData(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTextLineInvoker$GetDataParameters _parameters = new IAnalyzerTextLineInvoker$GetDataParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    
    voAnalyzerTextLineData data = new voAnalyzerTextLineData();
    _parameters.data.set(data);
    boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_DATA, _parameters);
    if (!result) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return data;
  }
  
  /**
   * Unlike the other pointer lookups, a zero pointer from function 1 is not treated as an error.
   * It yields null with no getError call, so callers must handle a line without a recognition
   * result.
   */
  public final RecognitionResult getResult(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    Engine engine = target.getEngine();
    long engineRef = engine.getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engineRef, targetRef, IFACE);
    
    IAnalyzerTextLineInvoker$GetCountResultParameters _parameters = new IAnalyzerTextLineInvoker$GetCountResultParameters();
    _parameters.engine.set(engineRef);
    _parameters.target.set(targetRef);
    
    long _result = Library.invokePointerInterfaceFunction(engineRef, iface, GET_RESULT, _parameters);
    RecognitionResult result;
    if (_result == 0L) {
      result = null;
    } else {
      // Evaluated only with assertions enabled. It checks that the non-zero pointer really is a
      // RecognitionResult before the cast.
      assert VO_TEXT_T.VO_RecognitionResult.getValue() == Library.getType(engineRef, _result);
      RecognitionResult object = (RecognitionResult)EngineObjectFactory.create(engine, VO_TEXT_T.VO_RecognitionResult.getValue(), _result);
      result = object;
    }
    return result;
  }
  
  /**
   * Underline count from function 2. Only -1 is treated as failure; 0 is a valid empty count.
   */
  public final int getUnderlineCount(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTextLineInvoker$GetCountResultParameters _parameters = new IAnalyzerTextLineInvoker$GetCountResultParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    
    int result = Library.invokeIntInterfaceFunction(engine, iface, GET_UNDERLINE_COUNT, _parameters);
    if (result == -1) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return result;
  }
  
  /**
   * Index 0 or above goes to function 3 unchanged, while -1 throws IndexOutOfBoundsException
   * before any native call. A zero pointer return triggers getError.
   */
  public final AnalyzerUnderline getUnderlineAt(EngineObject target, int index)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    // Kept as an Engine, not just a reference, because the factory call below needs it.
    Engine engine = target.getEngine();
    long engineRef = engine.getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engineRef, targetRef, IFACE);
    
    IAnalyzerTextLineInvoker$GetUnderlineAtParameters _parameters = new IAnalyzerTextLineInvoker$GetUnderlineAtParameters();
    _parameters.engine.set(engineRef);
    _parameters.target.set(targetRef);
    _parameters.index.set(index);
    
    long result = Library.invokePointerInterfaceFunction(engineRef, iface, GET_UNDERLINE_AT, _parameters);
    if (result == 0L) {
      com.evtatec.internal.engine.Library.getError(engineRef);
    }
    // Checked only with assertions enabled, comparing the pointer's native type with the
    // AnalyzerUnderline type id.
    assert VO_ANALYZER_T.VO_AnalyzerUnderline.getValue() == Library.getType(engineRef, result);
    AnalyzerUnderline object = (AnalyzerUnderline)EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerUnderline.getValue(), result);
    return object;
  }
  
  /**
   * Ink range count from function 4, reusing the handle-only parameter list. A result of -1
   * triggers getError.
   */
  public final int getInkRangeCount(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTextLineInvoker$GetCountResultParameters _parameters = new IAnalyzerTextLineInvoker$GetCountResultParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    
    int result = Library.invokeIntInterfaceFunction(engine, iface, GET_INK_RANGE_COUNT, _parameters);
    if (result == -1) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return result;
  }
  
  /**
   * Fills a new voAnalyzerInkRange through function 5 for a non-negative index. No upper bound is
   * checked, so an index past getInkRangeCount reaches the native call.
   */
  public final voAnalyzerInkRange getInkRangeAt(EngineObject target, int index)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTextLineInvoker$GetInkRangeAtParameters _parameters = new IAnalyzerTextLineInvoker$GetInkRangeAtParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    _parameters.index.set(index);
    
    // Handed over by pointer so the native side writes into it; this object is what the method
    // returns.
    voAnalyzerInkRange range = new voAnalyzerInkRange();
    _parameters.range.set(range);
    
    boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_INK_RANGE_AT, _parameters);
    if (!result) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return range;
  }
}
