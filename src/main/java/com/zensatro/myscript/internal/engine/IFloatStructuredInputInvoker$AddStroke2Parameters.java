/*
 * Holds the argument slots for the ordered add-stroke call. These are the engine and target
 * handles, x and y pointers into one interleaved float buffer with their byte strides, the point
 * count and a stroke order. Only the addStroke overloads that take strokeOrder fill it, and they
 * pair it with ADD_STROKE_2.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$AddStroke2Parameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.Pointer x;
   final ParameterList.OpaquePointer xByteStride;
   final ParameterList.Pointer y;
   final ParameterList.OpaquePointer yByteStride;
   final ParameterList.UInt32 pointCount;
   final ParameterList.Int32 strokeOrder;

   public IFloatStructuredInputInvoker$AddStroke2Parameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      x = new ParameterList.Pointer(this);
      xByteStride = new ParameterList.OpaquePointer(this);
      y = new ParameterList.Pointer(this);
      yByteStride = new ParameterList.OpaquePointer(this);
      pointCount = new ParameterList.UInt32(this);
      strokeOrder = new ParameterList.Int32(this);
   }
}
