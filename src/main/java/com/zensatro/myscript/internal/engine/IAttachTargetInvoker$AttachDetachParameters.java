/*
 * Holds the engine, target and object opaque pointers that attach and detach in
 * IAttachTargetInvoker pass to the native function.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */

final class IAttachTargetInvoker$AttachDetachParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer object = new ParameterList.OpaquePointer(this);

}
