/*
 * Calls an engine object's native underline-analyzer interface to read its underline data, its
 * number of ink ranges, and one ink range by index. Each method resolves the engine and target
 * native references and looks up the interface handle for IFACE on every call. It then packs them
 * and any output object into a parameter list and invokes a function by slot number. A false
 * result, or -1 for the count, leads to Library.getError on the engine, and the output is returned
 * after that.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;

public final class IAnalyzerUnderlineInvoker
{
  /**
   * Function slots within the underline interface: getData uses 0, getInkRangeCount 1 and
   * getInkRangeAt 2, passed as literals below.
   */
  private static final int GET_DATA = 0;
  private static final int GET_INK_RANGE_COUNT = 1;
  private static final int GET_INK_RANGE_AT = 2;
  /**
   * Interface id resolved on the target anew in each method, so no handle is cached between calls.
   */
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerUnderline.getValue();
  
  public final voAnalyzerUnderlineData getData(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineReference = target.getEngine().getNativeReference();
    long targetReference = target.getNativeReference();
    long iface = Library.getInterface(engineReference, targetReference, IFACE);
    
    IAnalyzerUnderlineGetDataParameters parameters = new IAnalyzerUnderlineGetDataParameters();
    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    
    // The native call fills this object in place through the pointer parameter, and this same
    // object is returned.
    voAnalyzerUnderlineData data = new voAnalyzerUnderlineData();
    parameters.data.set(data);
    
    boolean success = Library.invokeBooleanInterfaceFunction(engineReference, iface, 0, parameters);
    if (!success) {
      Library.getError(engineReference);
    }
    return data;
  }
  
  
  public final voAnalyzerInkRange getInkRangeAt(EngineObject target, int index)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Only negative values are rejected here; an index at or past getInkRangeCount is not checked
    // on the Java side.
    if (index < 0) {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long engineReference = target.getEngine().getNativeReference();
    long targetReference = target.getNativeReference();
    long iface = Library.getInterface(engineReference, targetReference, IFACE);
    
    IAnalyzerUnderlineGetInkRangeAtParameters parameters = new IAnalyzerUnderlineGetInkRangeAtParameters();
    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    // The slot is a UInt32, and the check above keeps the int non-negative, so it fits.
    parameters.index.set(index);
    
    voAnalyzerInkRange range = new voAnalyzerInkRange();
    parameters.range.set(range);
    
    boolean success = Library.invokeBooleanInterfaceFunction(engineReference, iface, 2, parameters);
    if (!success) {
      Library.getError(engineReference);
    }
    return range;
  }
  
  
  public final int getInkRangeCount(EngineObject target)
  {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineReference = target.getEngine().getNativeReference();
    long targetReference = target.getNativeReference();
    long iface = Library.getInterface(engineReference, targetReference, IFACE);
    
    IAnalyzerUnderlineGetInkRangeCountParameters parameters = new IAnalyzerUnderlineGetInkRangeCountParameters();
    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    int count = Library.invokeIntInterfaceFunction(engineReference, iface, 1, parameters);
    // -1 is the failure sentinel, so a successful count is 0 or more, and an empty underline
    // returns 0.
    if (count == -1) {
      Library.getError(engineReference);
    }
    return count;
  }
}
