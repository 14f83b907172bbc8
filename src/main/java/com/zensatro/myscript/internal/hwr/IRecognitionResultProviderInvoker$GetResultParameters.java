/*
 * Argument block for the plain get-result call, holding only the engine reference and the
 * reference of the object whose result is requested.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IRecognitionResultProviderInvoker$GetResultParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;

  public IRecognitionResultProviderInvoker$GetResultParameters()
  {
    engine = new ParameterList.OpaquePointer(this);
    target = new ParameterList.OpaquePointer(this);
  }
}
