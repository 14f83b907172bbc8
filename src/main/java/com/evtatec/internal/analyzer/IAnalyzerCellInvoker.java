/*
 * Fetches a cell's data record from the native engine: the cell interface is resolved from the
 * engine and target handles, both handles and a new voAnalyzerCellData go into a parameter list,
 * and function slot GET_DATA fills that record in place before it is returned.
 */
package com.evtatec.internal.analyzer;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;

public final class IAnalyzerCellInvoker
{
  public final voAnalyzerCellData getData(EngineObject target) {
    if (target == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long engineRef = target.getEngine().getNativeReference();
    long targetRef = target.getNativeReference();
    long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
    IAnalyzerCellInvokerGetDataParameters parameterList = new IAnalyzerCellInvokerGetDataParameters();
    parameterList.engine.set(engineRef);
    parameterList.target.set(targetRef);
    voAnalyzerCellData voData = new voAnalyzerCellData();
    parameterList.data.set(voData);
    // A false result signals failure, after which the engine's error is retrieved through
    // Library.getError.
    if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, GET_DATA, parameterList)) {
      Library.getError(engineRef);
    }
    return voData;
  }
  
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerCell.getValue();
  private static final int GET_DATA = 0;
}
