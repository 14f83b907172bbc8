package com.zensatro.myscript.internal.analyzer;


import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

/**
 * Invokes the native analyzer underline interface.
 */
public final class IAnalyzerUnderlineInvoker
{
  /** Native corresponding functions */
  private static final int GET_DATA = 0;
  
  /**
   * Indices into the native underline interface; they must keep their values, since each one picks
   * the native function that is called.
   */
  private static final int GET_INK_RANGE_COUNT = 1;
  
  private static final int GET_INK_RANGE_AT = 2;
  
  /** Library identifier */
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerUnderline.getValue();
  
  /** Obtain the data associated to the underline. */
  public voAnalyzerUnderlineData getData(final EngineObject target)
  {
    // Parameter processing
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // recover context data
    final long tghAddr = target.getNativeReference();
    final long engAddr = target.getEngine().getNativeReference();
    // The interface is resolved from both the engine and the target for every call.
    final long iface = Library.getInterface(engAddr, tghAddr, IFACE);

    // prepare the request
    final GetDataParameters aReq = new GetDataParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);
    // The data object has to be attached to the request before the call so the native side can
    // fill it.
    final voAnalyzerUnderlineData aData = new voAnalyzerUnderlineData();
    aReq.data.set(aData);

    // call the native library
    final boolean bIsOk = Library.invokeBooleanInterfaceFunction(engAddr, iface, GET_DATA, aReq);
    // A false result marks a native failure; the engine's error is fetched and the data object is
    // still returned.
    if (!bIsOk)
    {
      Library.getError(engAddr);
    }
    return aData;
  }
  
  /**
   * Get the number of ink ranges in the underline.
   *
   * @return the number of ink ranges in the underline.
   */
  public int getInkRangeCount(final EngineObject target)
  {
    // Parameter processing
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // recover context data
    final long tghAddr = target.getNativeReference();
    final long engAddr = target.getEngine().getNativeReference();
    final long iface = Library.getInterface(engAddr, tghAddr, IFACE);

    // prepare the request
    final GetInkRangeCountParameters aReq = new GetInkRangeCountParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);

    // call the native library
    final int aCount = Library.invokeIntInterfaceFunction(engAddr, iface, GET_INK_RANGE_COUNT, aReq);
    // -1 is the native failure value; 0 is a valid count meaning the underline has no ink ranges.
    if (aCount == -1)
    {
      Library.getError(engAddr);
    }
    return aCount;
  }
  
  /**
   * Get an ink range in the underline.
   *
   * @param index the index of interest in the underline.
   *
   * @return an ink range in the underline.
   */
  public voAnalyzerInkRange getInkRangeAt(final EngineObject target, final int index)
  {
    // Parameter processing
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // The native index is an unsigned 32-bit value, so negative indices are rejected before any
    // native call; the upper bound is checked natively.
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // recover context data
    final long tghAddr = target.getNativeReference();
    final long engAddr = target.getEngine().getNativeReference();
    final long iface = Library.getInterface(engAddr, tghAddr, IFACE);

    // prepare the request
    final GetInkRangeAtParameters aReq = new GetInkRangeAtParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);
    aReq.index.set(index);
    // Filled by the native call through the range pointer parameter.
    final voAnalyzerInkRange aData = new voAnalyzerInkRange();
    aReq.range.set(aData);

    // call the native library
    final boolean bIsOk = Library.invokeBooleanInterfaceFunction(engAddr, iface, GET_INK_RANGE_AT, aReq);
    // On failure the engine error is fetched; the range object is returned in either case.
    if (!bIsOk)
    {
      Library.getError(engAddr);
    }

    return aData;
  }

  /** Parameters of the native get-data function. */
  static final class GetDataParameters extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    /**
     * Receives the underline data; it must point at the object getData returns.
     */
    final ParameterList.Pointer data = new ParameterList.Pointer(this);
  }

  /** Parameters of the native get-ink-range-at function. */
  static final class GetInkRangeAtParameters extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    /**
     * Unsigned on the native side; getInkRangeAt rejects negative values first.
     */
    final ParameterList.UInt32 index = new ParameterList.UInt32(this);

    final ParameterList.Pointer range = new ParameterList.Pointer(this);
  }

  /** Parameters of the native get-ink-range-count function. */
  static final class GetInkRangeCountParameters extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    /**
     * Only the engine and target handles are passed, the same layout as the text line's count
     * parameters.
     */
    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  }
}
