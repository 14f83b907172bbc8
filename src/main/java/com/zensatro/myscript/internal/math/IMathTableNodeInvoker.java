/*
 * Fetches a math table node's data through the native engine: getData resolves the engine, target
 * and interface handles, packs them with a fresh data object into an argument list, and invokes
 * function slot GET_DATA.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class IMathTableNodeInvoker
{
  private static final int IFACE = VO_MATH_I.VO_IMathTableNode.getValue();

  private static final int GET_DATA = 0;

  /**
   * The native call fills the table data in place; a false result reaches getError but the object
   * is still returned.
   */
  public voMathTableData getData(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    // The interface handle is looked up anew on each call rather than cached.
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTableNodeInvoker$GetDataParameters parameters = new IMathTableNodeInvoker$GetDataParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    voMathTableData data = new voMathTableData();
    parameters.data.set(data);
    // The boolean result is mapped to 1 or 0 so that the failure check below can test for zero.
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_DATA, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    return data;
  }
}
