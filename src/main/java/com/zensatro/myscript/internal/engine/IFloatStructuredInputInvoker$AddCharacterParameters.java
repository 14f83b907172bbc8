/*
 * Holds the argument slots for the native add-character call: engine, target and character handles
 * plus a float box of x, y, width and height. IFloatStructuredInputInvoker.addCharacter sets every
 * slot before it hands the list to Library.invokeBooleanInterfaceFunction.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$AddCharacterParameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.OpaquePointer character;
   final ParameterList.Float32 x;
   final ParameterList.Float32 y;
   final ParameterList.Float32 width;
   final ParameterList.Float32 height;

   public IFloatStructuredInputInvoker$AddCharacterParameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      character = new ParameterList.OpaquePointer(this);
      x = new ParameterList.Float32(this);
      y = new ParameterList.Float32(this);
      width = new ParameterList.Float32(this);
      height = new ParameterList.Float32(this);
   }
}
