package com.zensatro.myscript.internal.equation;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * {@link IEquationTerminalNodeInvoker} is the Java invoker for the {@link VO_EQUATION_I.VO_IEquationTerminalNode}
 * CFFI interface.
 */
public final class IEquationTerminalNodeInvoker
{
  /**
   * Convenience constant for the ordinal of {@link VO_EQUATION_I.VO_IEquationTerminalNode}.
   */
  private static final int IFACE = VO_EQUATION_I.VO_IEquationTerminalNode.getValue();

  /**
   * Convenience constant for the ordinal of "VO_IEquationTerminalNode.GetName".
   */
  private static final int GET_NAME = 0;

  /**
   * Convenience constant for the ordinal of "VO_IEquationTerminalNode.GetInkRangeCount".
   */
  private static final int GET_INK_RANGE_COUNT = 1;

  /**
   * Convenience constant for the ordinal of "VO_IEquationTerminalNode.GetInkRangeAt".
   */
  private static final int GET_INK_RANGE_AT = 2;

  /**
   * Convenience constant for the ordinal of "VO_IEquationTerminalNode.GetCandidateCount".
   */
  private static final int GET_CANDIDATE_COUNT = 3;

  /**
   * Convenience constant for the ordinal of "VO_IEquationTerminalNode.GetCandidateLabelAt".
   */
  private static final int GET_CANDIDATE_LABEL_AT = 4;

  /**
   * Convenience constant for the ordinal of "VO_IEquationTerminalNode.GetCandidateNormalizedRecognitionScoreAt".
   */
  private static final int GET_CANDIDATE_NORMALIZED_RECOGNITION_SCORE_AT = 5;

  /**
   * Convenience constant for the ordinal of "VO_IEquationTerminalNode.GetSelectedCandidateIndex".
   */
  private static final int GET_SELECTED_CANDIDATE_INDEX = 6;

  /**
   * Returns the name of this terminal node.
   * <p>
   * This method corresponds to the <em>GetName</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @return the name of this terminal node, encoded as <code>String</code>.
   * @see #getName(EngineObject, Charset)
   */
  public final String getName(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetNameParameters parameters = new IEquationTerminalNodeInvoker$GetNameParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    // The name is fetched in two passes. The first call, with a byte count of 0 and no buffer,
    // reports the needed size in byteCount; the second fills a buffer of that size.
    final voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_NAME, parameters))
    {
      Library.getError(engineAddress);
    }
    final int length = (int) string.byteCount.get();
    // A reported size of 0 ends the call here with an empty string, so Int8.newArray is never
    // called with length 0 and bytes[0] is never read.
    if (length == 0)
    {
      return "";
    }
    final Int8[] bytes = Int8.newArray(length);
    // The buffer's first element is passed as the start address; the second call writes length
    // bytes from there, so it needs the same parameters object that still holds byteCount.
    string.bytes.set(bytes[0]);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_NAME, parameters))
    {
      Library.getError(engineAddress);
    }
    try
    {
      // With no charset in the parameters, the bytes are decoded as UTF-8.
      return new String(Int8.toByteArray(bytes), "UTF-8");
    }
    catch (final UnsupportedEncodingException e)
    {
      // Every Java platform must support UTF-8, so this branch cannot be reached.
      throw new AssertionError("unreachable code");
    }
  }

  /**
   * Returns the name of this terminal node.
   * <p>
   * This method corresponds to the <em>GetName</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @param charset
   *          the <code>Charset</code> to use for transcoding.
   * @return the name of this terminal node, encoded as byte array.
   * @see #getName(EngineObject)
   */
  public final byte[] getName(final EngineObject target, final Charset charset)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (charset == null)
    {
      throw new NullPointerException("invalid charset: null is not allowed");
    }
    // The charset must belong to the same engine as the target, since its native reference is
    // handed to that engine.
    Library.checkEngine(target, charset);
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long charsetAddress = charset.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetNameParameters parameters = new IEquationTerminalNodeInvoker$GetNameParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    parameters.charset.set(charsetAddress);
    final voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_NAME, parameters))
    {
      Library.getError(engineAddress);
    }
    final int length = (int) string.byteCount.get();
    if (length == 0)
    {
      // An empty name gives an empty array, not null.
      return new byte[0];
    }
    final Int8[] bytes = Int8.newArray(length);
    string.bytes.set(bytes[0]);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_NAME, parameters))
    {
      Library.getError(engineAddress);
    }
    // The bytes are returned as produced in the requested charset and are not decoded.
    return Int8.toByteArray(bytes);
  }

  /**
   * Returns the number of ink ranges for this terminal node.
   * <p>
   * This method corresponds to the <em>GetInkRangeCount</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @return the number of ink ranges for this terminal node.
   */
  public final int getInkRangeCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetInkRangeCountParameters parameters = new IEquationTerminalNodeInvoker$GetInkRangeCountParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    final int count = Library.invokeIntInterfaceFunction(engineAddress, functionAddress, GET_INK_RANGE_COUNT, parameters);
    if (count == -1)
    {
      Library.getError(engineAddress);
    }
    return count;
  }

  /**
   * Returns the ink range at given index for this terminal node.
   * <p>
   * This method corresponds to the <em>GetInkRangeAt</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @param index
   *          the index of the ink range to return.
   * @return the corresponding valid ink range.
   * @throws IndexOutOfBoundsException
   *           if index is negative.
   */
  public final voEquationInkRange getInkRangeAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetInkRangeAtParameters parameters = new IEquationTerminalNodeInvoker$GetInkRangeAtParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    parameters.index.set(index);
    final voEquationInkRange range = new voEquationInkRange();
    parameters.range.set(range);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_INK_RANGE_AT, parameters))
    {
      Library.getError(engineAddress);
    }
    return range;
  }

  /**
   * Returns the number of (recognition) candidate for this terminal node.
   * <p>
   * This method corresponds to the <em>GetCandidateCount</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @return the number of candidates for this terminal node.
   */
  public final int getCandidateCount(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetCandidateCountParameters parameters = new IEquationTerminalNodeInvoker$GetCandidateCountParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    // As with the other counts, only -1 signals failure.
    final int count = Library.invokeIntInterfaceFunction(engineAddress, functionAddress, GET_CANDIDATE_COUNT, parameters);
    if (count == -1)
    {
      Library.getError(engineAddress);
    }
    return count;
  }

  /**
   * Returns the label of the (recognition) candidate at given index.
   * <p>
   * This method corresponds to the <em>GetCandidateLabelAt</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @param index
   *          the index of the candidate to return.
   * @return the label of the candidate at given index, encoded as <code>String</code>.
   * @see #getCandidateLabelAt(EngineObject, int, Charset)
   */
  public final String getCandidateLabelAt(final EngineObject target, final int index)
  {
    // Unlike the ink-range lookups, no sign check is made on the index, so a negative value is
    // passed to native code as a large unsigned index and any range check is left to the engine.
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetCandidateLabelAtParameters parameters = new IEquationTerminalNodeInvoker$GetCandidateLabelAtParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    // The index stays in the parameters for both passes, so each call reads the same candidate.
    parameters.index.set(index);
    final voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    // This follows the same two-pass size-then-fill sequence as getName.
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_CANDIDATE_LABEL_AT, parameters))
    {
      Library.getError(engineAddress);
    }
    final int length = (int) string.byteCount.get();
    if (length == 0)
    {
      return "";
    }
    final Int8[] bytes = Int8.newArray(length);
    string.bytes.set(bytes[0]);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_CANDIDATE_LABEL_AT, parameters))
    {
      Library.getError(engineAddress);
    }
    try
    {
      return new String(Int8.toByteArray(bytes), "UTF-8");
    }
    catch (final UnsupportedEncodingException e)
    {
      throw new AssertionError("unreachable code");
    }
  }

  /**
   * Returns the label of the (recognition) candidate at given index.
   * <p>
   * This method corresponds to the <em>GetCandidateLabelAt</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @param index
   *          the index of the candidate to return.
   * @param charset
   *          the <code>Charset</code> to use for transcoding.
   * @return the label of the candidate at given index, encoded as byte array.
   * @see #getCandidateLabelAt(EngineObject, int)
   */
  public final byte[] getCandidateLabelAt(final EngineObject target, final int index, final Charset charset)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (charset == null)
    {
      throw new NullPointerException("invalid charset: null is not allowed");
    }
    Library.checkEngine(target, charset);
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long charsetAddress = charset.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetCandidateLabelAtParameters parameters = new IEquationTerminalNodeInvoker$GetCandidateLabelAtParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    parameters.index.set(index);
    parameters.charset.set(charsetAddress);
    final voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    // The first pass measures the label in the given charset, so the size already reflects that
    // encoding.
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_CANDIDATE_LABEL_AT, parameters))
    {
      Library.getError(engineAddress);
    }
    final int length = (int) string.byteCount.get();
    if (length == 0)
    {
      return new byte[0];
    }
    final Int8[] bytes = Int8.newArray(length);
    string.bytes.set(bytes[0]);
    if (!Library.invokeBooleanInterfaceFunction(engineAddress, functionAddress, GET_CANDIDATE_LABEL_AT, parameters))
    {
      Library.getError(engineAddress);
    }
    return Int8.toByteArray(bytes);
  }

  /**
   * Returns the normalized recognition score of the (recognition) candidate at given index.
   * <p>
   * This method corresponds to the <em>GetCandidateNormalizedRecognitionScoreAt</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @param index
   *          the index of the candidate for which the normalized recognition score must be returned.
   * @return the normalized recognition score of the candidate.
   */
  public final float getCandidateNormalizedRecognitionScoreAt(final EngineObject target, final int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt parameters = new IEquationTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    parameters.index.set(index);
    // The score comes back as a float, and a negative value is treated as the failure signal; a
    // score of 0 passes through unchanged.
    final float score = Library.invokeFloatInterfaceFunction(engineAddress, functionAddress, GET_CANDIDATE_NORMALIZED_RECOGNITION_SCORE_AT, parameters);
    if (score < 0f)
    {
      Library.getError(engineAddress);
    }
    return score;
  }

  /**
   * Returns the index of the selected candidate for this terminal node.
   * <p>
   * This method corresponds to the <em>GetSelectedCandidateIndex</em> method of the CFFI interface <em>IEquationTerminalNode</em>.
   * </p>
   *
   * @param target
   *          the object proper to the targeted life cycle.
   * @return the index of the selected candidate for this terminal node.
   */
  public final int getSelectedCandidateIndex(final EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    final long engineAddress = target.getEngine().getNativeReference();
    final long targetAddress = target.getNativeReference();
    final long functionAddress = Library.getInterface(engineAddress, targetAddress, IFACE);
    final IEquationTerminalNodeInvoker$GetSelectedCandidateIndexParameters parameters = new IEquationTerminalNodeInvoker$GetSelectedCandidateIndexParameters();
    parameters.engine.set(engineAddress);
    parameters.target.set(targetAddress);
    final int index = Library.invokeIntInterfaceFunction(engineAddress, functionAddress, GET_SELECTED_CANDIDATE_INDEX, parameters);
    // -1 is the failure signal for the selected index, so no valid index can be -1.
    if (index == -1)
    {
      Library.getError(engineAddress);
    }
    return index;
  }

}
