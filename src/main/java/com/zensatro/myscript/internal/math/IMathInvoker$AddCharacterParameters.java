/*
 * Argument list for the native add-character call, filled by IMathInvoker.addCharacter. It carries
 * the engine, target and character handles as opaque pointers, then the character's box as four
 * 32-bit floats (x, y, width, height). Each field is built with this list as its owner.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IMathInvoker$AddCharacterParameters extends ParameterList
{
  public IMathInvoker$AddCharacterParameters() {}

  final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
  final ParameterList.OpaquePointer character = new ParameterList.OpaquePointer(this);
  final ParameterList.Float32 x = new ParameterList.Float32(this);
  final ParameterList.Float32 y = new ParameterList.Float32(this);
  final ParameterList.Float32 width = new ParameterList.Float32(this);
  final ParameterList.Float32 height = new ParameterList.Float32(this);
}
