/*
 * Calls the native decorated elliptic arc interface of an engine object to read or write its arc
 * data and to read the tangent angles at its first and last points. Each public method follows the
 * same path: reject a null target, take the engine and target native references, look up the
 * interface for them, fill a fresh GetSetParameters list, and invoke one function slot by number.
 * A false result from that call leads to Library.getError on the same engine. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Float32;
import com.evtatec.internal.engine.Library;

@SuppressWarnings("all")
public final class IShapeDecoratedEllipticArcInvoker
{
  /* ================================================== */
  /* IShapeDecoratedEllipticArc constants               */
  /* ================================================== */

  private static final int IFACE         = VO_SHAPE_I.VO_IShapeDecoratedEllipticArc.getValue();
  /**
   * Slot numbers within the interface; each method passes exactly one of them to
   * invokeBooleanInterfaceFunction, for example getFirstTangentAngle passes 2.
   */
  private static final int GET_DATA               = 0;
  private static final int SET_DATA               = 1;
  private static final int GET_FIRST_TANGENT_ANGLE= 2;
  private static final int GET_LAST_TANGENT_ANGLE = 3;

  /* ====================================================================== */

  public IShapeDecoratedEllipticArcInvoker()
  {
    super();
  }

  /* ====================================================================== */

  public final voShapeDecoratedEllipticArcData getData(EngineObject target)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    // The interface handle is looked up anew on every call from the engine and target references
    // together, and is used only for this call.
    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedEllipticArcInvoker$GetSetParameters params = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // The call fills this fresh object through the data pointer; if Library.getError returns, this
    // object is still returned with whatever the call left in it.
    final voShapeDecoratedEllipticArcData data = new voShapeDecoratedEllipticArcData();
    params.data.set(data);

    // The call reports success only as a boolean; on false the engine's error is fetched and its
    // result is not used here.
    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_DATA, params))
    {
      Library.getError(engineRef);
    }

    return data;
  }

  /* ====================================================================== */
  
  public final float getFirstTangentAngle(EngineObject target)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedEllipticArcInvoker$GetSetParameters params = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // A Float32 box gives the native call a place to write one float, which is read back with
    // get() once the call has returned.
    final Float32 angle = new Float32();
    params.data.set(angle);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_FIRST_TANGENT_ANGLE, params))
    {
      Library.getError(engineRef);
    }

    return angle.get();
  }

  /* ====================================================================== */
  
  public final float getLastTangentAngle(EngineObject target)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedEllipticArcInvoker$GetSetParameters params = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // Same steps as getFirstTangentAngle, differing only in invoking slot 3.
    final Float32 angle = new Float32();
    params.data.set(angle);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_LAST_TANGENT_ANGLE, params))
    {
      Library.getError(engineRef);
    }
   
    return angle.get();
  }

  /* ====================================================================== */
  public final void setData(EngineObject target, voShapeDecoratedEllipticArcData data)
  {
    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    long engineRef   = target.getEngine().getNativeReference();
    long delegateRef = target.getNativeReference();

    long iface = Library.getInterface(engineRef, delegateRef, IFACE);

    IShapeDecoratedEllipticArcInvoker$GetSetParameters params = new IShapeDecoratedEllipticArcInvoker$GetSetParameters();
    params.engine.set(engineRef);
    params.target.set(delegateRef);
    // The caller's object is handed to the call as is and the method returns nothing, so a failure
    // shows up only through Library.getError.
    params.data.set(data);

    if (!Library.invokeBooleanInterfaceFunction(engineRef, iface, SET_DATA, params))
    {
      Library.getError(engineRef);
    }
  }
  
  

  /* ====================================================================== */

}
