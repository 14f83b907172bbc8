/*
 * Holds the engine and target opaque pointers plus the 32-bit index that
 * IAttachTargetInvoker.getAttachedAt passes to the native function.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */

final class IAttachTargetInvoker$GetAttachedAtParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.Int32        index   = new ParameterList.Int32(this);

}
