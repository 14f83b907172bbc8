/*
 * Argument block for get-result-ex: engine and target references plus a one-byte flag, set to 1 or
 * 0 from the enablePartialMatches boolean in getResultEx.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IRecognitionResultProviderInvoker$GetResultExParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.Int8 enablePartialMatches;

  public IRecognitionResultProviderInvoker$GetResultExParameters()
  {
    engine = new ParameterList.OpaquePointer(this);
    target = new ParameterList.OpaquePointer(this);
    enablePartialMatches = new ParameterList.Int8(this);
  }
}
