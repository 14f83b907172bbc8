/*
 * Wraps six native functions of the segment interface of an engine object: counting and reading
 * its ink ranges, counting and reading its recognition candidates, and reading or changing which
 * candidate is selected. Every method checks for a null target and, where an index is taken, for a
 * negative index. It then resolves the engine and target references, looks up the interface and
 * invokes one function slot with a parameter block. Three queries share GetParameters and two
 * index calls share one block, since their arguments are the same. Failure sentinels (a 0 pointer,
 * -1 or false) send control to Library.getError on the engine.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.shape.ShapeCandidate;

public final class IShapeSegmentInvoker
{
	/**
	 * Interface id shared by all six methods for their Library.getInterface lookup.
	 */
	private static final int IFACE = VO_SHAPE_I.VO_IShapeSegment.getValue();

	/**
	 * Slot numbers 0 to 5, passed as the function selector of each invoke call.
	 */
	private static final int GET_INK_RANGE_COUNT = 0;
	private static final int GET_INK_RANGE_AT = 1;
	private static final int GET_CANDIDATE_COUNT = 2;
	private static final int GET_CANDIDATE_AT = 3;
	private static final int GET_SELECTED_CANDIDATE_INDEX = 4;
	private static final int SELECT_CANDIDATE_AT = 5;

	/**
	 * Returns the candidate at index; only negative indexes are rejected here, and a 0 result
	 * pointer triggers Library.getError.
	 */
	public final ShapeCandidate getCandidateAt(final EngineObject target, final int index)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final Engine engine = target.getEngine();
		final long nativeEngineRef = engine.getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeSegmentInvoker$GetCandidateSelectCandidateAtParameters params = new IShapeSegmentInvoker$GetCandidateSelectCandidateAtParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		params.index.set(index);
		final long nativeOutputRef = Library.invokePointerInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_CANDIDATE_AT, params);
		if (nativeOutputRef == 0)
			Library.getError(nativeEngineRef);

		// Unlike getModelAt, the type id is read back from the native object and handed to the
		// factory. The Java class created therefore follows the native object's actual type, and
		// the cast requires it to be a ShapeCandidate.
		final int nativeOutputType = Library.getType(nativeEngineRef, nativeOutputRef);
		return (ShapeCandidate)EngineObjectFactory.create(engine, nativeOutputType, nativeOutputRef);
	}

	/**
	 * Counts the candidates; -1 is the failure sentinel and is returned unchanged if
	 * Library.getError returns.
	 */
	public final int getCandidateCount(final EngineObject target)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeSegmentInvoker$GetParameters params = new IShapeSegmentInvoker$GetParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		final int output = Library.invokeIntInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_CANDIDATE_COUNT, params);
		if (output == -1)
			Library.getError(nativeEngineRef);
		return output;
	}

	/**
	 * Reads one ink range of the segment by index into a new range object; only negative indexes
	 * are rejected here.
	 */
	public final voShapeInkRange getInkRangeAt(final EngineObject target, final int index)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeSegmentInvoker$GetInkRangeAtParameters params = new IShapeSegmentInvoker$GetInkRangeAtParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		params.index.set(index);
		// The range object is passed by reference in the parameter block and returned after the
		// call, so the result comes back through it, not through a returned pointer.
		final voShapeInkRange output = new voShapeInkRange();
		params.range.set(output);
		final boolean result = Library.invokeBooleanInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_INK_RANGE_AT, params);
		if (!result)
			Library.getError(nativeEngineRef);
		return output;
	}

	/**
	 * Counts the ink ranges, with the same -1 failure handling as getCandidateCount but a
	 * different function slot.
	 */
	public final int getInkRangeCount(final EngineObject target)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeSegmentInvoker$GetParameters params = new IShapeSegmentInvoker$GetParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		final int output = Library.invokeIntInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_INK_RANGE_COUNT, params);
		if (output == -1)
			Library.getError(nativeEngineRef);
		return output;
	}

	/**
	 * Reads the index that selectCandidateAt sets; a -1 from the native side is treated as
	 * failure, so Library.getError runs before it is returned.
	 */
	public final int getSelectedCandidateIndex(final EngineObject target)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeSegmentInvoker$GetParameters params = new IShapeSegmentInvoker$GetParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		final int output = Library.invokeIntInterfaceFunction(nativeEngineRef, nativeIFaceRef, GET_SELECTED_CANDIDATE_INDEX, params);
		if (output == -1)
			Library.getError(nativeEngineRef);
		return output;
	}

	/**
	 * Changes the selected candidate to index, reusing the candidate lookup parameter block
	 * because the arguments are identical.
	 */
	public final void selectCandidateAt(final EngineObject target, final int index)
	{
		if (target == null)
			throw new NullPointerException("invalid target: null is not allowed");
		if (index < 0)
			throw new IndexOutOfBoundsException("invalid index: must be >= 0");

		final long nativeEngineRef = target.getEngine().getNativeReference();
		final long nativeTargetRef = target.getNativeReference();
		final long nativeIFaceRef = Library.getInterface(nativeEngineRef, nativeTargetRef, IFACE);
		final IShapeSegmentInvoker$GetCandidateSelectCandidateAtParameters params = new IShapeSegmentInvoker$GetCandidateSelectCandidateAtParameters();
		params.engine.set(nativeEngineRef);
		params.target.set(nativeTargetRef);
		params.index.set(index);
		// The native call reports only success or failure; on false Library.getError is called,
		// and the method returns normally if that call does.
		final boolean result = Library.invokeBooleanInterfaceFunction(nativeEngineRef, nativeIFaceRef, SELECT_CANDIDATE_AT, params);
		if (!result)
			Library.getError(nativeEngineRef);
	}

}
