/*
 * Holds the arguments of the native convert function: the engine, the input and output charset
 * handles, and pointers to the input and output voString records.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */

final class ICharsetInvoker$ConvertParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer inCharset = new ParameterList.OpaquePointer(this);
	final ParameterList.Pointer       inString  = new ParameterList.Pointer(this);
	final ParameterList.OpaquePointer outCharset = new ParameterList.OpaquePointer(this);
	final ParameterList.Pointer       outString = new ParameterList.Pointer(this);

}
