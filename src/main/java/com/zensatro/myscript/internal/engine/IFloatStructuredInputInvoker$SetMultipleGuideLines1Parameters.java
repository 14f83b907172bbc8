/*
 * Carries the engine and target handles, a line count in an unsigned 32-bit slot, and the
 * firstBaseline and gap floats for the shortest setMultipleGuideLines overload. That method
 * requires count above 1 and gap above zero.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetMultipleGuideLines1Parameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.UInt32 count;
   final ParameterList.Float32 firstBaseline;
   final ParameterList.Float32 gap;

   public IFloatStructuredInputInvoker$SetMultipleGuideLines1Parameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      count = new ParameterList.UInt32(this);
      firstBaseline = new ParameterList.Float32(this);
      gap = new ParameterList.Float32(this);
   }
}
