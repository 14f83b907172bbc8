/*
 * Reads and writes the data of an engine object through its native elliptic arc interface. Both
 * methods reject a null target, take the engine and target native references, look up the
 * interface, fill a new GetSetDataParameters list and invoke slot 0 or 1; a false result leads to
 * Library.getError on the same engine.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Library;

@SuppressWarnings("all")
public final class IShapeEllipticArcInvoker
{
  /* ============================================== */
  /* IShapeEllipticArc constants                    */
  /* ============================================== */

  private static final int IFACE         = VO_SHAPE_I.VO_IShapeEllipticArc.getValue();
  /**
   * Slot numbers within the interface, passed to invokeBooleanInterfaceFunction: 0 is used by
   * getData and 1 by setData.
   */
  private static final int GET_DATA      = 0;
  private static final int SET_DATA      = 1;

  /* ====================================================================== */

  public IShapeEllipticArcInvoker()
  {
    super();
  }

  /* ====================================================================== */

  public final voShapeEllipticArcData getData(EngineObject target)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeEllipticArcInvoker$GetSetDataParameters params = new IShapeEllipticArcInvoker$GetSetDataParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // A new object is made per call for the native side to fill, and it is returned even after a
    // false result if Library.getError returns.
    final voShapeEllipticArcData data = new voShapeEllipticArcData();
    params.data.set(data);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_DATA, params))
    {
      Library.getError(engineRef);
    }

    return data;
  }

  /* ====================================================================== */

  public final void setData(EngineObject target, voShapeEllipticArcData data)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef   = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeEllipticArcInvoker$GetSetDataParameters params = new IShapeEllipticArcInvoker$GetSetDataParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // The caller's object is passed as is; only the boolean success flag comes back.
    params.data.set(data);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, SET_DATA, params))
    {
      Library.getError(engineRef);
    }
  }

  /* ====================================================================== */

}
