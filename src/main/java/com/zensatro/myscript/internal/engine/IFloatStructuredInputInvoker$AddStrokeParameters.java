/*
 * Holds the argument slots for the plain add-stroke call: engine and target handles, x and y
 * pointers with byte strides, and the point count. The addStroke overloads without a stroke order
 * fill it, set both strides to 8 and pass it with ADD_STROKE.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$AddStrokeParameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.Pointer x;
   final ParameterList.OpaquePointer xByteStride;
   final ParameterList.Pointer y;
   final ParameterList.OpaquePointer yByteStride;
   final ParameterList.UInt32 pointCount;
   
   public IFloatStructuredInputInvoker$AddStrokeParameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      x = new ParameterList.Pointer(this);
      xByteStride = new ParameterList.OpaquePointer(this);
      y = new ParameterList.Pointer(this);
      yByteStride = new ParameterList.OpaquePointer(this);
      pointCount = new ParameterList.UInt32(this);
   }
}
