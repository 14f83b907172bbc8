/*
 * Reads a line's data record from the native engine: the line interface is resolved from the
 * engine and target handles, a new voAnalyzerLineData is placed in the parameter list, and slot
 * GET_DATA writes into it in place before it is returned.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;

public final class IAnalyzerLineInvoker
{
  public final voAnalyzerLineData getData(EngineObject target) {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
    IAnalyzerLineInvokerGetDataParameters parameterList = new IAnalyzerLineInvokerGetDataParameters();
    parameterList.engine.set(engineRef);
    parameterList.target.set(targetRef);
    voAnalyzerLineData voData = new voAnalyzerLineData();
    parameterList.data.set(voData);
    // False signals failure, after which Library.getError is called for the engine.
    if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_DATA, parameterList)) {
      Library.getError(engineRef);
    }
    return voData;
  }
  
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerLine.getValue();
  private static final int GET_DATA = 0;
}
