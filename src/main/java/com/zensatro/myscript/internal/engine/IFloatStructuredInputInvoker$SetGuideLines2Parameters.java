/*
 * Carries the engine and target handles, a baseline and a toMidline value for the two-value
 * setGuideLines overload. That method requires both values to be finite and toMidline to be above
 * zero.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetGuideLines2Parameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.Float32 baseline;
   final ParameterList.Float32 toMidline;

   public IFloatStructuredInputInvoker$SetGuideLines2Parameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      baseline = new ParameterList.Float32(this);
      toMidline = new ParameterList.Float32(this);
   }
}
