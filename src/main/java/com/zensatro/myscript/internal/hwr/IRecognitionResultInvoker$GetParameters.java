/*
 * Argument block shared by both recognition-result calls in IRecognitionResultInvoker, carrying
 * just the engine reference and the target result's reference.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IRecognitionResultInvoker$GetParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;

  public IRecognitionResultInvoker$GetParameters()
  {
    engine = new ParameterList.OpaquePointer(this);
    target = new ParameterList.OpaquePointer(this);
  }
}
