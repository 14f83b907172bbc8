/*
 * Carries the engine and target handles and a float box of x, y, width and height for setGuideBox.
 * That method fills it only after checking that all four values are finite and both sizes are
 * above zero.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetGuideBoxParameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.Float32 x;
   final ParameterList.Float32 y;
   final ParameterList.Float32 width;
   final ParameterList.Float32 height;

   public IFloatStructuredInputInvoker$SetGuideBoxParameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      x = new ParameterList.Float32(this);
      y = new ParameterList.Float32(this);
      width = new ParameterList.Float32(this);
      height = new ParameterList.Float32(this);
   }
}
