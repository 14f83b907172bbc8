/*
 * Exposes a native analyzer table to Java through one numbered interface function per method. Each
 * method resolves the table interface on the given object and fills a parameter list with the
 * engine and table references, adding an index or output holder where needed. Count methods return
 * the int from the native call. getData and getInkRangeAt fill a fresh Java holder, while
 * getLineAt and getCellAt wrap a returned native pointer. The Java side checks indices only
 * against zero.
 */
package com.zensatro.myscript.internal.analyzer;

import com.zensatro.myscript.analyzer.AnalyzerCell;
import com.zensatro.myscript.analyzer.AnalyzerLine;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

public final class IAnalyzerTableInvoker
{

	/**
	 * Function slots within the table interface. Each value is passed to Library as the function
	 * index, so it selects which native function runs and has to match that function's position in
	 * the interface.
	 */
	private static final int GET_DATA = 0;

	private static final int GET_INK_RANGE_COUNT = 1;

	private static final int GET_INK_RANGE_AT = 2;

	private static final int GET_LINE_COUNT = 3;

	private static final int GET_LINE_AT = 4;

	private static final int GET_CELL_COUNT = 5;

	private static final int GET_CELL_AT = 6;

	public final voAnalyzerTableData getData(EngineObject tableObject)
	{
		if (tableObject == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long engineRef = tableObject.getEngine().getNativeReference();
		final long pObject = tableObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);

		final GetDataParameters parameters = new GetDataParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);

		// The native call writes into this holder through the data pointer. That is why it is
		// created and attached before the call and returned after it.
		final voAnalyzerTableData data = new voAnalyzerTableData();
		parameters.data.set(data);
		final boolean result = Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_DATA, parameters);
		if (!result)
		{
			Library.getError(engineRef);		
		}

		return data;
	}

	public final int getInkRangeCount(EngineObject tableObject)
	{
		if (tableObject == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long engineRef = tableObject.getEngine().getNativeReference();
		final long pObject = tableObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);

		final GetCountParameters parameters = new GetCountParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);

		// -1 marks failure; any other value is the number of ink ranges. For example, a count of 4
		// pairs with indices 0 to 3 for getInkRangeAt.
		int result = Library.invokeIntInterfaceFunction(engineRef, iface, GET_INK_RANGE_COUNT, parameters);
		if (result == -1)
		{
			Library.getError(engineRef);		
		}

		return result;
	}

	public final voAnalyzerInkRange getInkRangeAt(EngineObject tableObject, int index)
	{
		if (tableObject == null)
			throw new NullPointerException("invalid target: null is not allowed");
		// Only negative indices are rejected here, because the value travels as an unsigned 32-bit
		// field. An index at or past the count still reaches the native call.
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final long engineRef = tableObject.getEngine().getNativeReference();
		final long pObject = tableObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);
		
		final GetInkRangeAtParameters parameters = new GetInkRangeAtParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);
		parameters.index.set(index);
		
		// Same out-parameter pattern as getData: the native function fills this holder through the
		// range pointer.
		final voAnalyzerInkRange range = new voAnalyzerInkRange();
		parameters.range.set(range);
		final boolean succ = Library.invokeBooleanInterfaceFunction(engineRef, iface, GET_INK_RANGE_AT, parameters);
		if (!succ)
		{
			Library.getError(engineRef);
		}
		
		return range;
	}

	public final int getLineCount(EngineObject tableObject)
	{
		if (tableObject == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long engineRef = tableObject.getEngine().getNativeReference();
		final long pObject = tableObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);

		final GetCountParameters parameters = new GetCountParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);

		// Uses the same -1 failure sentinel as the ink range count, here for the number of lines.
		// A count of 3 pairs with line indices 0 to 2.
		int result = Library.invokeIntInterfaceFunction(engineRef, iface, GET_LINE_COUNT, parameters);
		if (result == -1)
		{
			Library.getError(engineRef);		
		}

		return result;
	}

	public final AnalyzerLine getLineAt(EngineObject tableObject, int index)
	{
		if (tableObject == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final Engine engine = tableObject.getEngine();
		final long engineRef = engine.getNativeReference();
		final long pObject = tableObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);
		
		final GetLineCellAtParameters parameters = new GetLineCellAtParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);
		parameters.index.set(index);
		
		// A zero pointer signals failure. A non-zero value is a native line handle, which
		// EngineObjectFactory wraps together with the engine that owns it.
		final long result = Library.invokePointerInterfaceFunction(engineRef, iface, GET_LINE_AT, parameters);
		if (result == 0)
		{
			Library.getError(engineRef);
		}

		// Checked only with assertions enabled; it confirms the native type before the cast to
		// AnalyzerLine.
		assert VO_ANALYZER_T.VO_AnalyzerLine.getValue() == Library.getType(engineRef, result);
		return (AnalyzerLine)EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerLine.getValue(), result);
	}

	public final int getCellCount(EngineObject tableObject)
	{
		if (tableObject == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long engineRef = tableObject.getEngine().getNativeReference();
		final long pObject = tableObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);

		final GetCountParameters parameters = new GetCountParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);

		// Uses the same -1 sentinel, here for the number of cells addressable through getCellAt.
		int result = Library.invokeIntInterfaceFunction(engineRef, iface, GET_CELL_COUNT, parameters);
		if (result == -1)
		{
			Library.getError(engineRef);		
		}

		return result;
	}

	public final AnalyzerCell getCellAt(EngineObject tableObject, int index)
	{
		if (tableObject == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final Engine engine = tableObject.getEngine();
		final long engineRef = engine.getNativeReference();
		final long pObject = tableObject.getNativeReference();
		final long iface = Library.getInterface(engineRef, pObject, INTERFACE_ID);
		
		// Lines and cells share one parameter layout, since both pass only the engine, the table
		// and an index. They differ only in the function slot.
		final GetLineCellAtParameters parameters = new GetLineCellAtParameters();
		parameters.engine.set(engineRef);
		parameters.target.set(pObject);
		parameters.index.set(index);
		
		final long result = Library.invokePointerInterfaceFunction(engineRef, iface, GET_CELL_AT, parameters);
		if (result == 0)
		{
			Library.getError(engineRef);
		}

		// Checked only with assertions enabled; it confirms the native object is a cell before the
		// cast to AnalyzerCell.
		assert VO_ANALYZER_T.VO_AnalyzerCell.getValue() == Library.getType(engineRef, result);
		return (AnalyzerCell)EngineObjectFactory.create(engine, VO_ANALYZER_T.VO_AnalyzerCell.getValue(), result);
	}

	private static final int INTERFACE_ID = VO_ANALYZER_I.VO_IAnalyzerTable.getValue();

	/**
	 * Shared by all three count functions, which need only the engine and table references.
	 */
	static final class GetCountParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	}

	static final class GetDataParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		/**
		 * Out-parameter: the voAnalyzerTableData set here is filled in by the native GET_DATA
		 * function.
		 */
		final Pointer data = new Pointer(this);
	}

	static final class GetInkRangeAtParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
		/**
		 * The Java int is stored as unsigned 32-bit. That is why getInkRangeAt refuses negative
		 * values before setting it.
		 */
		final UInt32 index = new UInt32(this);
		final Pointer range = new Pointer(this);
	}

	/**
	 * Members are created with this list in declaration order: engine, then target, then index.
	 * Reordering the fields changes the order in which they are attached to the list.
	 */
	static final class GetLineCellAtParameters extends ParameterList
	{
		final OpaquePointer engine = new OpaquePointer(this);
		final OpaquePointer target = new OpaquePointer(this);
	    final UInt32 index = new UInt32(this);
	}
}
