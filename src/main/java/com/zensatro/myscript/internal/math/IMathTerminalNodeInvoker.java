/*
 * Exposes native queries on a terminal node: its name, its ink ranges, its candidate labels and
 * scores, and which candidate is selected. Every method resolves engine and target handles from
 * the EngineObject, obtains the interface for IFACE, fills a per-call parameter object and invokes
 * a function by slot number, fetching the engine error when the result is a failure value. String
 * results take two passes over one voString: a call with byteCount 0 learns the size, then an Int8
 * buffer of that length is attached and the same parameters are passed again. Overloads without a
 * Charset decode UTF-8, while those with one pass the charset handle and return raw bytes.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

public final class IMathTerminalNodeInvoker
{
  private static final int IFACE = VO_MATH_I.VO_IMathTerminalNode.getValue();

  /**
   * getName and getCandidateLabelAt each invoke their slot twice, so both passes within a method
   * use the same constant.
   */
  private static final int GET_NAME = 0;

  private static final int GET_INK_RANGE_COUNT = 1;

  private static final int GET_INK_RANGE_AT = 2;

  private static final int GET_CANDIDATE_COUNT = 3;

  private static final int GET_CANDIDATE_LABEL_AT = 4;

  private static final int GET_CANDIDATE_NORMALIZED_RECOGNITION_SCORE_AT = 5;

  private static final int GET_SELECTED_CANDIDATE_INDEX = 6;

  public String getName(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetNameParameters parameters = new IMathTerminalNodeInvoker$GetNameParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    // first call only reports the required byte count
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_NAME, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    // The reported count is narrowed to int; a count of 0 skips allocation and the second call,
    // yielding an empty string.
    int length = (int)string.byteCount.get();
    String s;
    if (length == 0)
    {
      s = "";
    }
    else
    {
      // second call fills the allocated buffer
      com.zensatro.myscript.internal.engine.Int8[] bytes = com.zensatro.myscript.internal.engine.Int8.newArray(length);
      // The buffer is attached through its first element while byteCount still holds the length
      // from the first call, so the reused parameters carry both into the second call.
      string.bytes.set(bytes[0]);
      retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_NAME, parameters) ? 1 : 0;
      if (retval == 0)
      {
        Library.getError(hEngine);
      }
      try
      {
        // Example: a reported count of 3 gives a three-element Int8 array, converted to a byte[3]
        // and decoded as UTF-8, which can give fewer than three characters when the text holds
        // multibyte sequences.
        s = new String(com.zensatro.myscript.internal.engine.Int8.toByteArray(bytes), "UTF-8");
      }
      catch (java.io.UnsupportedEncodingException e)
      {
        // Every Java platform must support UTF-8, so this branch cannot run.
        throw new AssertionError("unreachable code");
      }
    }
    return s;
  }

  public byte[] getName(EngineObject target, Charset charset)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    if (charset == null)
    {
      throw new NullPointerException("invalid charset: null is not allowed");
    }
    // The engine check runs before any handle is read or native function invoked.
    Library.checkEngine(target, charset);
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hCharset = charset.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetNameParameters parameters = new IMathTerminalNodeInvoker$GetNameParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    // Unlike the String overload, the charset slot is filled here, and the returned bytes are not
    // decoded in Java.
    parameters.charset.set(hCharset);
    voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    // first call only reports the required byte count
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_NAME, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    int length = (int)string.byteCount.get();
    byte[] bytes;
    if (length == 0)
    {
      // A zero count returns a new empty array without a second native call.
      bytes = new byte[0];
    }
    else
    {
      // second call fills the allocated buffer
      com.zensatro.myscript.internal.engine.Int8[] values = com.zensatro.myscript.internal.engine.Int8.newArray(length);
      string.bytes.set(values[0]);
      retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_NAME, parameters) ? 1 : 0;
      if (retval == 0)
      {
        Library.getError(hEngine);
      }
      bytes = com.zensatro.myscript.internal.engine.Int8.toByteArray(values);
    }
    return bytes;
  }

  public int getInkRangeCount(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetInkRangeCountParameters parameters = new IMathTerminalNodeInvoker$GetInkRangeCountParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    // Only -1 triggers the error lookup, so a count of 0 passes through as a normal result.
    int retval = Library.invokeIntInterfaceFunction(hEngine, hInterface, GET_INK_RANGE_COUNT, parameters);
    if (retval == -1)
    {
      Library.getError(hEngine);
    }
    return retval;
  }

  public voMathInputRange getInkRangeAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    // Negative indexes are rejected before any native work; no upper-bound check against
    // getInkRangeCount is made in Java.
    if (index < 0)
    {
      throw new IndexOutOfBoundsException("invalid index: must be >= 0");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetInkRangeAtParameters parameters = new IMathTerminalNodeInvoker$GetInkRangeAtParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    parameters.index.set(index);
    // The range is allocated here and passed by pointer; it is returned even after a failed call
    // once the error lookup returns.
    voMathInputRange range = new voMathInputRange();
    parameters.range.set(range);
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_INK_RANGE_AT, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    return range;
  }

  public int getCandidateCount(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetCandidateCountParameters parameters = new IMathTerminalNodeInvoker$GetCandidateCountParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    // -1 marks failure; any other value, including 0, is returned as the candidate count.
    int retval = Library.invokeIntInterfaceFunction(hEngine, hInterface, GET_CANDIDATE_COUNT, parameters);
    if (retval == -1)
    {
      Library.getError(hEngine);
    }
    return retval;
  }

  public String getCandidateLabelAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetCandidateLabelAtParameters parameters = new IMathTerminalNodeInvoker$GetCandidateLabelAtParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    parameters.index.set(index);
    voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    // first call only reports the required byte count
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_CANDIDATE_LABEL_AT, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    // Same two-pass read as getName, with the index left in the parameters so both calls target
    // the same candidate.
    int length = (int)string.byteCount.get();
    String s;
    if (length == 0)
    {
      s = "";
    }
    else
    {
      // second call fills the allocated buffer
      com.zensatro.myscript.internal.engine.Int8[] bytes = com.zensatro.myscript.internal.engine.Int8.newArray(length);
      string.bytes.set(bytes[0]);
      retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_CANDIDATE_LABEL_AT, parameters) ? 1 : 0;
      if (retval == 0)
      {
        Library.getError(hEngine);
      }
      try
      {
        s = new String(com.zensatro.myscript.internal.engine.Int8.toByteArray(bytes), "UTF-8");
      }
      catch (java.io.UnsupportedEncodingException e)
      {
        throw new AssertionError("unreachable code");
      }
    }
    return s;
  }

  public byte[] getCandidateLabelAt(EngineObject target, int index, Charset charset)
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
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hCharset = charset.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetCandidateLabelAtParameters parameters = new IMathTerminalNodeInvoker$GetCandidateLabelAtParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    parameters.index.set(index);
    // The index and charset handle stay set in the parameters for the second, buffer-filling call.
    parameters.charset.set(hCharset);
    voString string = new voString();
    string.byteCount.set(0);
    parameters.string.set(string);
    // first call only reports the required byte count
    int retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_CANDIDATE_LABEL_AT, parameters) ? 1 : 0;
    if (retval == 0)
    {
      Library.getError(hEngine);
    }
    int length = (int)string.byteCount.get();
    byte[] bytes;
    if (length == 0)
    {
      bytes = new byte[0];
    }
    else
    {
      // second call fills the allocated buffer
      com.zensatro.myscript.internal.engine.Int8[] values = com.zensatro.myscript.internal.engine.Int8.newArray(length);
      string.bytes.set(values[0]);
      retval = Library.invokeBooleanInterfaceFunction(hEngine, hInterface, GET_CANDIDATE_LABEL_AT, parameters) ? 1 : 0;
      if (retval == 0)
      {
        Library.getError(hEngine);
      }
      bytes = com.zensatro.myscript.internal.engine.Int8.toByteArray(values);
    }
    return bytes;
  }

  public float getCandidateNormalizedRecognitionScoreAt(EngineObject target, int index)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt parameters = new IMathTerminalNodeInvoker$GetCandidateNormalizedRecognitionScoreAt();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    parameters.index.set(index);
    float retval = Library.invokeFloatInterfaceFunction(hEngine, hInterface, GET_CANDIDATE_NORMALIZED_RECOGNITION_SCORE_AT, parameters);
    // The result is a float, so any negative score, not just -1, triggers the error lookup; 0 is
    // returned normally.
    if (retval < 0)
    {
      Library.getError(hEngine);
    }
    return retval;
  }

  public int getSelectedCandidateIndex(EngineObject target)
  {
    if (target == null)
    {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    long hEngine = target.getEngine().getNativeReference();
    long hTarget = target.getNativeReference();
    long hInterface = Library.getInterface(hEngine, hTarget, IFACE);
    IMathTerminalNodeInvoker$GetSelectedCandidateIndexParameters parameters = new IMathTerminalNodeInvoker$GetSelectedCandidateIndexParameters();
    parameters.engine.set(hEngine);
    parameters.target.set(hTarget);
    // -1 is the failure sentinel; any other value is returned as the selected candidate's index.
    int retval = Library.invokeIntInterfaceFunction(hEngine, hInterface, GET_SELECTED_CANDIDATE_INDEX, parameters);
    if (retval == -1)
    {
      Library.getError(hEngine);
    }
    return retval;
  }
}
