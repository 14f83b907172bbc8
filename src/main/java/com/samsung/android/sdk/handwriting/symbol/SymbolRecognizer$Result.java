/*
 * Wraps a symbol recognition result. It returns an empty candidate array and -1 stroke indices
 * when no engine result was given, instead of failing.
 */
package com.samsung.android.sdk.handwriting.symbol;

import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface;

public class SymbolRecognizer$Result
{
  private SymbolRecognizerInterface.ResultInterface mResult = null;
  /**
   * An empty array, so callers can loop over getResult without a null check.
   */
  private final String[] NULL_STRING_ARRAY = new String[0];
  
  SymbolRecognizer$Result(SymbolRecognizerInterface.ResultInterface result)
  {
    mResult = result;
  }
  
  public String[] getResult()
  {
    if (mResult == null) {
      return NULL_STRING_ARRAY;
    }
    return mResult.getCandidates();
  }
  
  public int getStartStrokeIndex(int txtIndex)
  {
    if (mResult == null) {
      // -1 marks the absence of a result; otherwise txtIndex is passed to the engine result as
      // given.
      return -1;
    }
    return mResult.getStartStrokeIndex(txtIndex);
  }
  
  public int getEndStrokeIndex(int txtIndex)
  {
    if (mResult == null) {
      return -1;
    }
    return mResult.getEndStrokeIndex(txtIndex);
  }
}
