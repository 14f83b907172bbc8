/*
 * Carries the engine and target handles and one baseline float for the single-value setGuideLines
 * overload, which rejects only a NaN or infinite baseline.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetGuideLines1Parameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.Float32 baseline;

   public IFloatStructuredInputInvoker$SetGuideLines1Parameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      baseline = new ParameterList.Float32(this);
   }
}
