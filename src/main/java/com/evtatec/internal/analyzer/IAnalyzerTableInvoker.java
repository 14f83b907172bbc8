/*
 * Queries the native table interface of an engine object through Library. Each method rejects a
 * null target and resolves the engine and target native references. It then looks up the interface
 * by IFACE, fills a parameter list and invokes one numbered function. Data and ink range queries
 * fill a structure allocated here and return it. Counts return an int, with -1 marking failure.
 * Line and cell lookups get a native pointer and wrap it with EngineObjectFactory. Each failure
 * signal leads to a Library.getError call on the engine reference.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.analyzer.AnalyzerCell;
import com.evtatec.analyzer.AnalyzerLine;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;

public final class IAnalyzerTableInvoker
{
  /**
   * Interface identifier for the table interface, read from VO_ANALYZER_I when the class loads.
   */
  private static final int IFACE;
  private static final int GET_DATA;
  private static final int GET_INK_RANGE_COUNT;
  private static final int GET_INK_RANGE_AT;
  private static final int GET_LINE_COUNT;
  private static final int GET_LINE_AT;
  private static final int GET_CELL_COUNT;
  private static final int GET_CELL_AT;
  
  static
  {
    IFACE = VO_ANALYZER_I.VO_IAnalyzerTable.getValue();
    // Function numbers within the table interface, from 0 to 6. Each method passes exactly one of
    // these as the function argument of its invoke call.
    GET_DATA = 0;
    GET_INK_RANGE_COUNT = 1;
    GET_INK_RANGE_AT = 2;
    GET_LINE_COUNT = 3;
    GET_LINE_AT = 4;
    GET_CELL_COUNT = 5;
    GET_CELL_AT = 6;
  }
  
  /**
   * Returns a new voAnalyzerTableData filled by function 0. On a false return, Library.getError is
   * called with the engine reference, and then the same object is returned.
   */
  public final voAnalyzerTableData getData(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // The engine reference is used twice: to resolve the interface, and as the first argument of
    // every later library call.
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTableInvoker$GetDataParameters _parameters = new IAnalyzerTableInvoker$GetDataParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    
    // Allocated here and handed over by pointer so the native function writes the table data
    // straight into it.
    voAnalyzerTableData data = new voAnalyzerTableData();
    _parameters.data.set(data);
    boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_DATA, _parameters);
    if (!result) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return data;
  }
  
  /**
   * Gets the ink range count from function 1. Only -1 is treated as failure and routed to
   * getError. Any other value is returned as the count, so 0 means no ink ranges.
   */
  public final int getInkRangeCount(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTableInvoker$GetCountParameters _parameters = new IAnalyzerTableInvoker$GetCountParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    
    int result = Library.invokeIntInterfaceFunction(engine, iface, GET_INK_RANGE_COUNT, _parameters);
    if (result == -1) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return result;
  }
  
  /**
   * Index 2 passes through to the native call unchanged. Index -1 throws IndexOutOfBoundsException
   * before any native reference is read. No upper bound is checked here, so an index at or past
   * getInkRangeCount still reaches function 2.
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
    
    IAnalyzerTableInvoker$GetInkRangeAtParameters _parameters = new IAnalyzerTableInvoker$GetInkRangeAtParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    _parameters.index.set(index);
    
    // The range structure is filled through the pointer member rather than returned by the call,
    // so this method returns it even after a false result.
    voAnalyzerInkRange range = new voAnalyzerInkRange();
    _parameters.range.set(range);
    
    boolean result = Library.invokeBooleanInterfaceFunction(engine, iface, GET_INK_RANGE_AT, _parameters);
    if (!result) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return range;
  }
  
  /**
   * Line count from function 3. As with the other counts, -1 triggers getError and any other
   * value, including 0, is returned as is.
   */
  public final int getLineCount(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTableInvoker$GetCountParameters _parameters = new IAnalyzerTableInvoker$GetCountParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    
    int result = Library.invokeIntInterfaceFunction(engine, iface, GET_LINE_COUNT, _parameters);
    if (result == -1) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return result;
  }
  
  /**
   * Returns the line at index from function 4, wrapped as an AnalyzerLine. Negative indexes are
   * rejected here; larger ones go to the native side.
   */
  public final AnalyzerLine getLineAt(EngineObject target, int index)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    // The Engine object is kept along with its reference because EngineObjectFactory needs the
    // Engine to wrap the returned pointer.
    Engine engine = target.getEngine();
    long engineRef = engine.getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engineRef, targetRef, IFACE);
    
    IAnalyzerTableInvoker$GetLineCellAtParameters _parameters = new IAnalyzerTableInvoker$GetLineCellAtParameters();
    _parameters.engine.set(engineRef);
    _parameters.target.set(targetRef);
    _parameters.index.set(index);
    
    // A pointer return of 0 is the failure value for this function.
    long result = Library.invokePointerInterfaceFunction(engineRef, iface, GET_LINE_AT, _parameters);
    if (result == 0L) {
      com.evtatec.internal.engine.Library.getError(engineRef);
    }
    // Runs only when assertions are enabled. It checks that the native type of the pointer matches
    // the AnalyzerLine type id before the cast below.
    assert VO_ANALYZER_T.VO_AnalyzerLine.getValue() == Library.getType(engineRef, result);
    AnalyzerLine object = (AnalyzerLine)EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerLine.getValue(), result);
    return object;
  }
  
  /**
   * Cell count from function 5, with -1 as the failure value checked against getError.
   */
  public final int getCellCount(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engine = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engine, targetRef, IFACE);
    
    IAnalyzerTableInvoker$GetCountParameters _parameters = new IAnalyzerTableInvoker$GetCountParameters();
    _parameters.engine.set(engine);
    _parameters.target.set(targetRef);
    
    int result = Library.invokeIntInterfaceFunction(engine, iface, GET_CELL_COUNT, _parameters);
    if (result == -1) {
      com.evtatec.internal.engine.Library.getError(engine);
    }
    return result;
  }
  
  /**
   * Same flow as getLineAt, but it calls function 6 and wraps the pointer as an AnalyzerCell. It
   * reuses the shared line and cell parameter list.
   */
  public final AnalyzerCell getCellAt(EngineObject target, int index)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    Engine engine = target.getEngine();
    long engineRef = engine.getNativeReference();
    long targetRef = target.getNativeReference();
    long iface = Library.getInterface(engineRef, targetRef, IFACE);
    
    IAnalyzerTableInvoker$GetLineCellAtParameters _parameters = new IAnalyzerTableInvoker$GetLineCellAtParameters();
    _parameters.engine.set(engineRef);
    _parameters.target.set(targetRef);
    _parameters.index.set(index);
    
    long result = Library.invokePointerInterfaceFunction(engineRef, iface, GET_CELL_AT, _parameters);
    if (result == 0L) {
      com.evtatec.internal.engine.Library.getError(engineRef);
    }
    // Checked only with assertions enabled. It compares the pointer's native type with the
    // AnalyzerCell type id that is also passed to the factory.
    assert VO_ANALYZER_T.VO_AnalyzerCell.getValue() == Library.getType(engineRef, result);
    AnalyzerCell object = (AnalyzerCell)EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerCell.getValue(), result);
    return object;
  }
}
