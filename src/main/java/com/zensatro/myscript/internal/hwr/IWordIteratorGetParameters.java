/*
 * Carries the arguments for the native word-iterator get call: engine and target handles, a
 * charset handle left unset by the UTF-8 overload, and a pointer to the output string.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IWordIteratorGetParameters extends ParameterList
{

	public IWordIteratorGetParameters()
	{
	}

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);

	final ParameterList.Pointer string = new ParameterList.Pointer(this);

}
