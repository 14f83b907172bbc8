/*
 * Argument list for the text matcher's single function 0. The byte-array matches overload sets all
 * four fields; the String overload sets engine, target and string but never charset.
 */
package com.evtatec.internal.text;

import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.ParameterList$OpaquePointer;
import com.evtatec.internal.engine.ParameterList$Pointer;

final class IDigitalTextMatcherInvoker$MatchesParameters extends ParameterList {
  final ParameterList$OpaquePointer engine = new ParameterList$OpaquePointer(this);

  final ParameterList$OpaquePointer target = new ParameterList$OpaquePointer(this);

  final ParameterList$OpaquePointer charset = new ParameterList$OpaquePointer(this);

  final ParameterList$Pointer string = new ParameterList$Pointer(this);

  public IDigitalTextMatcherInvoker$MatchesParameters() {}
}
