/*
 * Carries the engine and target handles, a line count, firstBaseline, gap, toMidline, toAscender
 * and toDescender for the widest setMultipleGuideLines overload. That method requires toDescender
 * to be below gap minus toAscender. With gap 50 and toAscender 30, toDescender 19 passes and 20 is
 * rejected.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetMultipleGuideLines3Parameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.UInt32 count;
   final ParameterList.Float32 firstBaseline;
   final ParameterList.Float32 gap;
   final ParameterList.Float32 toMidline;
   final ParameterList.Float32 toAscender;
   final ParameterList.Float32 toDescender;

   public IFloatStructuredInputInvoker$SetMultipleGuideLines3Parameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      count = new ParameterList.UInt32(this);
      firstBaseline = new ParameterList.Float32(this);
      gap = new ParameterList.Float32(this);
      toMidline = new ParameterList.Float32(this);
      toAscender = new ParameterList.Float32(this);
      toDescender = new ParameterList.Float32(this);
   }
}
