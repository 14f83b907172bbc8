/*
 * Carries the engine and target handles, a baseline and the three floats toMidline, toAscender and
 * toDescender for the four-value setGuideLines overload. That method fills it only when each of
 * the three is finite and positive and toAscender exceeds toMidline.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetGuideLines3Parameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.Float32 baseline;
   final ParameterList.Float32 toMidline;
   final ParameterList.Float32 toAscender;
   final ParameterList.Float32 toDescender;

   public IFloatStructuredInputInvoker$SetGuideLines3Parameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      baseline = new ParameterList.Float32(this);
      toMidline = new ParameterList.Float32(this);
      toAscender = new ParameterList.Float32(this);
      toDescender = new ParameterList.Float32(this);
   }
}
