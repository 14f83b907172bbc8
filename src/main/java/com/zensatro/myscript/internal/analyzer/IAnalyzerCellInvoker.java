/*
 * Reads the data of an analyzer cell through its native interface. getData looks up the cell
 * interface on the target's engine and packs the engine handle, the target handle and a fresh
 * voAnalyzerCellData into a parameter list. It then calls function 0 and returns that data object,
 * first passing the engine handle to Library.getError when the call returns false.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

/**
 * Invokes the functions of the analyzer cell interface.
 */
public final class IAnalyzerCellInvoker {

  private static final int GET_DATA;
  private static final int IFACE;

  public final voAnalyzerCellData getData(EngineObject object) {
    if(object == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    } else {
      long engineReference = object.getEngine().getNativeReference();
      long targetReference = object.getNativeReference();
      long iface = Library.getInterface(engineReference, targetReference, IFACE);
      IAnalyzerCellInvoker$GetDataParameters parameters = new IAnalyzerCellInvoker$GetDataParameters();
      parameters.engine.set(engineReference);
      parameters.target.set(targetReference);
      voAnalyzerCellData data = new voAnalyzerCellData();
      parameters.data.set(data);
      boolean success = Library.invokeBooleanInterfaceFunction(engineReference, iface, GET_DATA, parameters);
      if(!success) {
        Library.getError(engineReference);
      }

      return data;
    }
  }

  static {
    GET_DATA = 0;
    // The interface id comes from the VO_ANALYZER_I enumeration and is resolved once, when the
    // class initializes.
    IFACE = VO_ANALYZER_I.VO_IAnalyzerCell.getValue();
  }
}
