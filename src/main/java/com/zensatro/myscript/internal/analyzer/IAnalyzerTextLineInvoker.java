package com.zensatro.myscript.internal.analyzer;


import com.zensatro.myscript.analyzer.AnalyzerUnderline;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * Java-side wrapper for the native text line interface: every method resolves that interface on
 * the target, fills a parameter list and calls one native function by its index.
 */
public final class IAnalyzerTextLineInvoker
{
  /** Native corresponding function */
  private static final int GET_DATA = 0;
  
  /**
   * Function indices are passed straight to the native invoke calls, so each value must keep its
   * position in the interface; renumbering one calls a different native function.
   */
  private static final int GET_RESULT = 1;
  
  private static final int GET_UNDERLINE_COUNT = 2;
  
  private static final int GET_UNDERLINE_AT = 3;
  
  private static final int GET_INK_RANGE_COUNT = 4;
  
  private static final int GET_INK_RANGE_AT = 5;
  
  /** Library identifier */
  private static final int IFACE = VO_ANALYZER_I.VO_IAnalyzerTextLine.getValue();
  
  /** Obtain the data associated to the text line. */
  public voAnalyzerTextLineData getData(final EngineObject target)
  {
    // Parameter processing
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // recover context data
    final long tghAddr = target.getNativeReference();
    final long engAddr = target.getEngine().getNativeReference();
    // The interface is looked up on every call rather than cached, because it depends on both the
    // engine and the target handle.
    final long iface = Library.getInterface(engAddr, tghAddr, IFACE);

    // prepare the request
    final GetDataParameters aReq = new GetDataParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);
    // The native side fills this object through the pointer parameter, so it must be created and
    // attached before the call.
    final voAnalyzerTextLineData aData = new voAnalyzerTextLineData();
    aReq.data.set(aData);

    // call the native library
    final boolean bIsOk = Library.invokeBooleanInterfaceFunction(engAddr, iface, GET_DATA, aReq);
    // A false result means the native call failed; the engine's error is fetched before the same
    // data object is returned.
    if (!bIsOk)
    {
      Library.getError(engAddr);
    }
    return aData;
  }
  
  /** Get the recognition result of the text line. */
  public RecognitionResult getResult(final EngineObject target)
  {
    // Parameter processing
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }

    // recover context data
    final long tghAddr = target.getNativeReference();
    // The Engine is kept, not only its address, because the factory below needs it to wrap the
    // returned handle.
    final Engine eng = target.getEngine();
    final long engAddr = eng.getNativeReference();
    final long iface = Library.getInterface(engAddr, tghAddr, IFACE);

    // prepare the request
    final GetCountResultParameters aReq = new GetCountResultParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);

    // call the native library
    final long result = Library.invokePointerInterfaceFunction(engAddr, iface, GET_RESULT, aReq);
    // A zero handle means no result exists yet, which this method reports as null instead of an
    // error.
    if (result == 0)
    {
      return null;
    }
    else
    {
      // Checked only when assertions are enabled: the handle must be of the recognition result
      // type before it is cast.
      assert VO_HWR_T.VO_RecognitionResult.getValue() == Library.getType(engAddr, result);
      return (RecognitionResult) EngineObjectFactory.create(eng, VO_HWR_T.VO_RecognitionResult.getValue(), result);
    }
  }
  
  /**
   * Get the number of underlines in the text line.
   *
   * @return the number of underlines in the text line.
   */
  public int getUnderlineCount(final EngineObject target)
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
    final GetCountResultParameters aReq = new GetCountResultParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);

    // call the native library
    final int aCount = Library.invokeIntInterfaceFunction(engAddr, iface, GET_UNDERLINE_COUNT, aReq);
    // -1 is the native failure value; any other value is the underline count, and 0 means no
    // underlines.
    if (aCount == -1)
    {
      Library.getError(engAddr);
    }
    return aCount;
  }
  
  /**
   * Get an underline in the text line.
   *
   * @param index the index of the underline.
   *
   * @return an underline in the text line.
   */
  public AnalyzerUnderline getUnderlineAt(final EngineObject target, final int index)
  {
    // Parameter processing
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // The index goes into an unsigned 32-bit field, so negative values are rejected here; the
    // upper bound is left to the native side.
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }

    // recover context data
    final long tghAddr = target.getNativeReference();
    final Engine eng = target.getEngine();
    final long engAddr = eng.getNativeReference();
    final long iface = Library.getInterface(engAddr, tghAddr, IFACE);

    // prepare the request
    final GetUnderlineAtParameters aReq = new GetUnderlineAtParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);
    aReq.index.set(index);

    // call the native library
    final long result = Library.invokePointerInterfaceFunction(engAddr, iface, GET_UNDERLINE_AT, aReq);
    // A zero handle signals a native failure.
    if (result == 0)
    {
      Library.getError(engAddr);
    }
    // The type check runs only with assertions enabled; the cast relies on the factory returning
    // an AnalyzerUnderline for this type value.
    assert VO_ANALYZER_T.VO_AnalyzerUnderline.getValue() == Library.getType(engAddr, result);
    return (AnalyzerUnderline) EngineObjectFactory.create(eng, VO_ANALYZER_T.VO_AnalyzerUnderline.getValue(), result);
  }
  
  /**
   * Get the number of ink ranges in the text line.
   *
   * @return the number of ink ranges in the text line.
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
    final GetCountResultParameters aReq = new GetCountResultParameters();
    aReq.engine.set(engAddr);
    aReq.target.set(tghAddr);

    // call the native library
    final int aCount = Library.invokeIntInterfaceFunction(engAddr, iface, GET_INK_RANGE_COUNT, aReq);
    // -1 is the native failure value; 0 is a valid count meaning the line has no ink ranges.
    if (aCount == -1)
    {
      Library.getError(engAddr);
    }
    return aCount;
  }
  
  /**
   * Get an ink range in the text line.
   *
   * @param index the index of interest in the text line.
   *
   * @return an ink range in the text line.
   */
  public voAnalyzerInkRange getInkRangeAt(final EngineObject target, final int index)
  {
    // Parameter processing
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Negative indices are rejected before the value is stored in the unsigned index field.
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
    // This range object is filled in by the native call through the pointer parameter.
    final voAnalyzerInkRange aData = new voAnalyzerInkRange();
    aReq.range.set(aData);

    // call the native library
    final boolean bIsOk = Library.invokeBooleanInterfaceFunction(engAddr, iface, GET_INK_RANGE_AT, aReq);
    // On failure the engine error is fetched; the range object is returned either way.
    if (!bIsOk)
    {
      Library.getError(engAddr);
    }

    return aData;
  }

  /** Parameters shared by the count and result native functions. */
  static final class GetCountResultParameters extends ParameterList
  {
    /**
     * Shared by getResult and both count methods, which all take only the engine and target
     * handles.
     */
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  }

  /** Parameters of the native get-data function. */
  static final class GetDataParameters extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    /**
     * Receives the text line data; must point at the object the caller returns.
     */
    final ParameterList.Pointer data = new ParameterList.Pointer(this);
  }

  /** Parameters of the native get-ink-range-at function. */
  static final class GetInkRangeAtParameters extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    /**
     * Unsigned on the native side; callers guarantee the value is not negative.
     */
    final ParameterList.UInt32 index = new ParameterList.UInt32(this);

    /**
     * Receives the ink range at the given index.
     */
    final ParameterList.Pointer range = new ParameterList.Pointer(this);
  }

  /** Parameters of the native get-underline-at function. */
  static final class GetUnderlineAtParameters extends ParameterList
  {
    final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

    final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

    /**
     * Unsigned on the native side; callers guarantee the value is not negative.
     */
    final ParameterList.UInt32 index = new ParameterList.UInt32(this);
  }
}
