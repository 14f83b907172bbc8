/*
 * Parameter block for undo and redo of the last stroke: engine, target, recognizer and beautifier
 * handles, where the beautifier handle is 0L when none is given.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.ParameterList;

final class IShapeHistoryManagerInvoker$UndoRedoLastStrokeParameters extends ParameterList {

	final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer recognizer = new ParameterList.OpaquePointer(this);

	final ParameterList.OpaquePointer beautifier = new ParameterList.OpaquePointer(this);

}
