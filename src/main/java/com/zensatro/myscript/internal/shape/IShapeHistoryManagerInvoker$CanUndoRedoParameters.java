/*
 * Parameter block for the can-undo and can-redo queries, carrying only the engine and target
 * handles.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeHistoryManagerInvoker$CanUndoRedoParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

}
