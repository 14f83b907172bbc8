package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.shape.IShapeSegmentInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_SEGMENT_PROP;
import com.zensatro.myscript.internal.shape.voShapeInkRange;

/**
 * <code>ShapeSegment</code> is the external representation of a <code>VO_ShapeSegment</code> object.
 * 
 * <p>A <code>VO_ShapeSegment</code> object is associated to an image element (glyph) 
 * constituted by one or several strokes.</p>
 * <p>Once the segment is processed by a <code>ShapeRecognizer</code>, a list of alternatives is accessible.</p>
 * 
 * @see ShapeCandidate
 * @see ShapeInkRange
 */
public final class ShapeSegment extends EngineObject
{
	/**
	 * Shared stateless invoker for all segments.
	 */
	private static final IShapeSegmentInvoker iShapeSegmentInvoker = new IShapeSegmentInvoker();
	
	ShapeSegment(Engine engine, long nativeReference)
	{
		super(engine, nativeReference);
	}
	
	/**
	 * Returns the candidate at <code>index</code> in the current set of alternatives for this object.<br />
	 * Once the segment is processed by <code>ShapeRecognizer</code>, this function enables to access all of the alternatives.
	 * 
	 * @param index the index of the member to retrieve, in the range [0 ... <code>getCandidateCount()</code> - 1] for it to be valid
	 * 
	 * @return the <code>ShapeCandidate</code> at <code>index</code>
	 */
	public final ShapeCandidate getCandidateAt(final int index)
	{
		return iShapeSegmentInvoker.getCandidateAt(this, index);
	}

	/**
	 * Retrieves the number of available candidates for the result of a <code>ShapeRecognizer</code> for this segment.
	 * 
	 * @return the number of available candidates for this shape segment
	 * 
	 * @see ShapeRecognizer
	 */
	public final int getCandidateCount()
	{
		return iShapeSegmentInvoker.getCandidateCount(this);
	}

	/**
	 * Checks whether or not the segment is frozen for beautification.
	 * 
	 * @return true if the segment is frozen for beautification
	 * @see #getFreezeRecognition
	 */
	public final boolean getFreezeBeautification()
	{
		// The native property is an 8-bit flag read through an Int8 out-parameter.
		Int8 freezeBeautification = new Int8();
		Library.getProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_BEAUTIFICATION.getValue(),
							new Pointer(freezeBeautification));
		// Only the exact value 1 reads as true; any other byte, including other nonzero values,
		// reads as false.
		return freezeBeautification.get() == 1;
	}

	/**
	 * Checks whether or not the segment is frozen for recognition.
	 * 
	 * @return true if the segment is frozen for recognition
	 * @see #getFreezeBeautification
	 */
	public final boolean getFreezeRecognition()
	{
		// Same 8-bit flag read as the beautification getter; only 1 maps to true.
		Int8 freezeRecognition = new Int8();
		Library.getProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_RECOGNITION.getValue(),
							new Pointer(freezeRecognition));
		return freezeRecognition.get() == 1;
	}

	/**
	 * Retrieves the ink range at {@code index} in the current set of compounded stroke ranges.
	 * 
	 * @param index the index of the member to retrieve, in the range [0 ... <code>getInkRangeCount()</code> - 1] for it to be valid
	 * 
	 * @return the <code>ShapeInkRange</code> at <code>index</code>
	 */
	public final ShapeInkRange getInkRangeAt(final int index)
	{
		// Copies the native struct fields into a new ShapeInkRange.
		voShapeInkRange raw = iShapeSegmentInvoker.getInkRangeAt(this, index);
		return new ShapeInkRange(raw.stroke.get(), raw.firstPoint.get(), raw.lastPoint.get()); 
	}

	/**
	 * Retrieves the number of compounded ink ranges belonging to a shape segment.
	 * 
	 * @see #getInkRangeAt(int)
	 * 
	 * @return the number of available ink ranges for this shape segment
	 */
	public final int getInkRangeCount()
	{
		return iShapeSegmentInvoker.getInkRangeCount(this);
	}
	
	/**
	 * Retrieves the index of the current selected candidate for the segment.
	 * 
	 * @return the index of the selected candidate in the range [0 .. count - 1]
	 * 
	 * @see ShapeRecognizer
	 */
	public final int getSelectedCandidateIndex()
	{
		return iShapeSegmentInvoker.getSelectedCandidateIndex(this);
	}

	/**
	 * Resets the "freeze beautification" property of the segment to its default.
	 * 
	 * @see #getFreezeBeautification()
	 * @see #setFreezeBeautification(boolean)
	 */
	public final void resetFreezeBeautification()
	{
		// Pointer.NULL resets the flag to its default instead of setting false.
		Library.setProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_BEAUTIFICATION.getValue(),
							Pointer.NULL);
	}

	/**
	 * Resets the "freeze recognition" property of the segment to its default.
	 * 
	 * @see #getFreezeRecognition()
	 * @see #setFreezeRecognition(boolean)
	 */
	public final void resetFreezeRecognition()
	{
		// Pointer.NULL resets the recognition flag to its default.
		Library.setProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_RECOGNITION.getValue(),
							Pointer.NULL);
	}

	/**
	 * Selects the candidate at an index in the current set of alternatives for this object.
	 * 
	 * @param index the index of the member to select, in the range [0 ... <code>getCandidateCount()</code> - 1] for it to be valid
	 */
	public final void selectCandidateAt(final int index)
	{
		// The index is passed through unchecked; it must lie in 0 to getCandidateCount() - 1.
		iShapeSegmentInvoker.selectCandidateAt(this, index);
	}

	/**
	 * Sets the "freeze beautification" property for this segment.
	 * 
	 * @param freeze the new value of the property
	 * 
	 * @see #getFreezeBeautification()
	 * @see #setFreezeRecognition(boolean)
	 */
	public final void setFreezeBeautification(final boolean freeze)
	{
		Int8 beautificationFreezing = new Int8();
		// Encoded as 1 or 0 to match the getter, which only treats 1 as true.
		beautificationFreezing.set((freeze) ? (byte) 1 : (byte) 0);
		Library.setProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_BEAUTIFICATION.getValue(),
							new Pointer(beautificationFreezing));
	}

	/**
	 * Sets the "freeze recognition" property of the segment.
	 * 
	 * @param freeze the new value of the property
	 * 
	 * @see #getFreezeRecognition()
	 * @see #setFreezeBeautification(boolean)
	 */
	public final void setFreezeRecognition(final boolean freeze)
	{
		Int8 recognitionFreezing = new Int8();
		// Written as 1 or 0 so getFreezeRecognition reads back the same boolean.
		recognitionFreezing.set((freeze) ? (byte) 1 : (byte) 0);
		Library.setProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_SEGMENT_PROP.VO_SHAPE_SEGMENT_FREEZE_RECOGNITION.getValue(),
							new Pointer(recognitionFreezing));
	}
}
