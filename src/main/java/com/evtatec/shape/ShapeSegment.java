package com.evtatec.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.shape.IShapeSegmentInvoker;
import com.evtatec.internal.shape.VO_SHAPE_SEGMENT_PROP;
import com.evtatec.internal.shape.voShapeInkRange;

/**
 * Represents a shape segment, that is a portion of shape content within a document.
 */
public final class ShapeSegment extends EngineObject {

	/**
	 * One invoker is shared by all segments.
	 */
	private static final IShapeSegmentInvoker iShapeSegmentInvoker = new IShapeSegmentInvoker();

	ShapeSegment(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	/**
	 * Gets the shape candidate at the given index.
	 *
	 * @param index Index of the candidate.
	 * @return The shape candidate.
	 */
	public final ShapeCandidate getCandidateAt(int index) {
		// The index is not checked here; the valid range is 0 to getCandidateCount() - 1.
		return iShapeSegmentInvoker.getCandidateAt(this, index);
	}

	/**
	 * Gets the number of shape candidates of this segment.
	 *
	 * @return The number of shape candidates.
	 */
	public final int getCandidateCount() {
		return iShapeSegmentInvoker.getCandidateCount(this);
	}

	/**
	 * Checks whether shape beautification is manually frozen.
	 *
	 * @return Whether shape beautification is manually frozen.
	 * @see #setFreezeBeautification(boolean)
	 */
	public final boolean getFreezeBeautification() {
		Int8 freeze = new Int8();
		Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_BEAUTIFICATION.getValue(), new Pointer(freeze));
		// Only the value 1 counts as frozen; any other byte reads as false.
		return freeze.get() == 1;
	}

	/**
	 * Checks whether shape recognition is manually frozen.
	 *
	 * @return Whether shape recognition is manually frozen.
	 * @see #setFreezeRecognition(boolean)
	 */
	public final boolean getFreezeRecognition() {
		Int8 freeze = new Int8();
		Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_RECOGNITION.getValue(), new Pointer(freeze));
		// Same encoding as the beautification flag: 1 means frozen, and any other value means not
		// frozen.
		return freeze.get() == 1;
	}

	/**
	 * Gets a reference to the ink subset at a given index.
	 *
	 * @param index Index of the reference.
	 * @return The reference.
	 */
	public final ShapeInkRange getInkRangeAt(int index) {
		voShapeInkRange result = iShapeSegmentInvoker.getInkRangeAt(this, index);
		return new ShapeInkRange(result.stroke.get(), result.firstPoint.get(), result.lastPoint.get());
	}

	/**
	 * Gets the number of ink subsets referenced by the segment.
	 *
	 * @return The number of ink subsets referenced by the segment.
	 */
	public final int getInkRangeCount() {
		return iShapeSegmentInvoker.getInkRangeCount(this);
	}

	/**
	 * Gets the selected shape candidate.
	 *
	 * @return The selected shape candidate index.
	 */
	public final int getSelectedCandidateIndex() {
		// Returns an index, not a candidate; pass it to getCandidateAt to get the candidate.
		return iShapeSegmentInvoker.getSelectedCandidateIndex(this);
	}
	
	/**
	 * Removes the freeze of shape beautification.
	 *
	 * @see #setFreezeBeautification(boolean)
	 */
	public final void resetFreezeBeautification() {
		// A null pointer clears the manual freeze instead of writing 0, returning the property to
		// its default.
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_BEAUTIFICATION.getValue(), Pointer.NULL);
	}
	
	/**
	 * Removes the freeze of shape recognition.
	 *
	 * @see #setFreezeRecognition(boolean)
	 */
	public final void resetFreezeRecognition() {
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_RECOGNITION.getValue(), Pointer.NULL);
	}

	/**
	 * Selects a particular shape candidate in a segment.
	 *
	 * @param index The index of the shape candidate.
	 */
	public final void selectCandidateAt(int index) {
		iShapeSegmentInvoker.selectCandidateAt(this, index);
	}

	/**
	 * Freezes the beautification of the segment.
	 *
	 * @param freeze Whether beautification is frozen.
	 * @see #resetFreezeBeautification()
	 * @see #getFreezeBeautification()
	 */
	public final void setFreezeBeautification(boolean freeze) {
		Int8 freezeProp = new Int8();
		// Encoded as 1 or 0 to match the == 1 test in getFreezeBeautification.
		freezeProp.set(freeze ? 1 : 0);
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_BEAUTIFICATION.getValue(), new Pointer(freezeProp));
	}
	
	/**
	 * Freezes the recognition of the segment.
	 *
	 * @param freeze Whether recognition is frozen.
	 * @see #resetFreezeRecognition()
	 * @see #getFreezeRecognition()
	 */
	public final void setFreezeRecognition(boolean freeze) {
		Int8 freezeProp = new Int8();
		// Same 1 or 0 encoding as getFreezeRecognition reads back.
		freezeProp.set(freeze ? 1 : 0);
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_RECOGNITION.getValue(), new Pointer(freezeProp));
	}
	
}
