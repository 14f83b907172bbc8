/*
 * Argument list shared by startInputUnit and endInputUnit: engine, target, and the input unit's
 * integer value in a signed 32-bit slot.
 */
package com.zensatro.myscript.internal.engine;

final class IStructuredInputInvokerStartEndInputUnitParameters extends ParameterList
{
  public IStructuredInputInvokerStartEndInputUnitParameters()
  {
    this.engine = new ParameterList.OpaquePointer(this);
    this.target = new ParameterList.OpaquePointer(this);
    this.type = new ParameterList.Int32(this);
  }

  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;
  final ParameterList.Int32 type;
}
