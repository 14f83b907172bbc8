/*
 * Holds the engine and target opaque pointers that IAttachTargetInvoker.getAttachedCount passes to
 * the native function.
 */
package com.zensatro.myscript.internal.engine;

/**
 * @hidden for internal use only
 */

final class IAttachTargetInvoker$GetAttachedCountParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

}
