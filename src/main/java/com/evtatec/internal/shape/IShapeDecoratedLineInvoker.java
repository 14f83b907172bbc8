/*
 * Calls the native decorated line interface of an engine object to read or write its line data and
 * to read the tangent angles at points P1 and P2. Every method rejects a null target, reads the
 * engine and target native references, looks up the interface, fills a new GetSetParameters list
 * and invokes one numbered slot. When that call returns false, Library.getError is called on the
 * engine. Nothing is cached between calls, so the methods need no call order.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Float32;
import com.evtatec.internal.engine.Library;

@SuppressWarnings("all")
public final class IShapeDecoratedLineInvoker
{
  /* ============================================== */
  /* IShapeDecoratedLine constants                  */
  /* ============================================== */

  private static final int IFACE         = VO_SHAPE_I.VO_IShapeDecoratedLine.getValue();
  /**
   * Slot numbers passed to invokeBooleanInterfaceFunction; the two tangent getters differ only in
   * which of 2 and 3 they pass.
   */
  private static final int GET_DATA               = 0;
  private static final int SET_DATA               = 1;
  private static final int GET_P1_TANGENT_ANGLE   = 2;
  private static final int GET_P2_TANGENT_ANGLE   = 3;

  /* ====================================================================== */

  public IShapeDecoratedLineInvoker()
  {
    super();
  }

  /* ====================================================================== */

  public final voShapeDecoratedLineData getData(EngineObject target)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    // The interface handle comes from the engine and target references together and is fetched
    // again for each call.
    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedLineInvoker$GetSetParameters params = new IShapeDecoratedLineInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // A new data object is made on each call for the native side to fill; the caller owns it
    // afterwards.
    final voShapeDecoratedLineData data = new voShapeDecoratedLineData();
    params.data.set(data);

    // A false flag means the native call failed; the error is then fetched from the engine, and
    // the data object is still returned, holding whatever the call left in it, if that fetch
    // returns.
    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_DATA, params))
    {
      Library.getError(engineRef);
    }

    return data;
  }

  /* ====================================================================== */
  
  public final float getP1TangentAngle(EngineObject target)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedLineInvoker$GetSetParameters params = new IShapeDecoratedLineInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // The Float32 box receives the angle written by the native call; get() reads it only after the
    // call has returned.
    final Float32 angle = new Float32();
    params.data.set(angle);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_P1_TANGENT_ANGLE, params))
    {
      Library.getError(engineRef);
    }

    return angle.get();
  }

  /* ====================================================================== */
  
  public final float getP2TangentAngle(EngineObject target)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedLineInvoker$GetSetParameters params = new IShapeDecoratedLineInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // Same box as for P1, but slot 3 is invoked.
    final Float32 angle = new Float32();
    params.data.set(angle);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_P2_TANGENT_ANGLE, params))
    {
      Library.getError(engineRef);
    }
   
    return angle.get();
  }

  /* ====================================================================== */
  public final void setData(EngineObject target, voShapeDecoratedLineData data)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef   = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedLineInvoker$GetSetParameters params = new IShapeDecoratedLineInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // The caller's data object goes into the pointer unchanged, and nothing comes back besides the
    // success flag checked below.
    params.data.set(data);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, SET_DATA, params))
    {
      Library.getError(engineRef);
    }
  }
  
  
  /* ====================================================================== */

}
