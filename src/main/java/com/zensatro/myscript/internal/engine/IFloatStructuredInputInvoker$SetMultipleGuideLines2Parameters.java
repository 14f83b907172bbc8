/*
 * Carries the engine and target handles, a line count, firstBaseline, gap and toMidline for the
 * middle setMultipleGuideLines overload. That method checks that toMidline lies strictly between
 * zero and gap, so gap 40 allows toMidline 39.5 but not 40.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetMultipleGuideLines2Parameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.UInt32 count;
   final ParameterList.Float32 firstBaseline;
   final ParameterList.Float32 gap;
   final ParameterList.Float32 toMidline;

   public IFloatStructuredInputInvoker$SetMultipleGuideLines2Parameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      count = new ParameterList.UInt32(this);
      firstBaseline = new ParameterList.Float32(this);
      gap = new ParameterList.Float32(this);
      toMidline = new ParameterList.Float32(this);
   }
}
