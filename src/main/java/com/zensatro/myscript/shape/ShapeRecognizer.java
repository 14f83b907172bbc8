package com.zensatro.myscript.shape;

import com.zensatro.myscript.document.IContentFieldProcessor;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.internal.document.IContentFieldProcessorInvoker;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.shape.IShapeDocumentProcessorInvoker;
import com.zensatro.myscript.internal.shape.IShapeRecognizerInvoker;
import com.zensatro.myscript.internal.shape.ServiceInitializer;
import com.zensatro.myscript.internal.shape.VO_SHAPE_RECOGNIZER_PROP;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;

/**
 * <code>ShapeRecognizer</code> is the external representation of a <code>VO_ShapeRecognizer</code> object.
 *  
 * <p>A shape recognizer is a relocatable service, exploring the model repository in order to return the best list of alternatives
 * for each segment included in a shape document.<br>
 * It recognizes each segment independently by its underlying ink, and then contextually determines the best pattern.</p>
 * <p>This pattern is stored in a candidate which is an abstract property of the segment.</p>
 * 
 * @see ShapeCandidate
 */
public final class ShapeRecognizer extends EngineObject implements IContentFieldProcessor, IAttachTarget, IShapeDocumentProcessor
{
	/**
	 * The invokers hold no per-instance state here, so one shared instance per class serves every
	 * recognizer; each call passes the target object explicitly.
	 */
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
	private static final IShapeDocumentProcessorInvoker iShapeDocumentProcessorInvoker = new IShapeDocumentProcessorInvoker();
	private static final IShapeRecognizerInvoker iShapeRecognizerInvoker = new IShapeRecognizerInvoker();
	private static final IContentFieldProcessorInvoker iContentFieldProcessorInvoker = new IContentFieldProcessorInvoker();

	/**
	 * Runs once when the class is first loaded, before any instance exists, so the shape service
	 * is registered before create() or any native call on this type.
	 */
	static
	{
		ServiceInitializer.initialize();
	}

	/**
	 * Package-private: outside code obtains instances through create(), which validates the engine
	 * first; the native reference is wrapped as given.
	 */
	ShapeRecognizer(final Engine engine, final long nativeReference)
	{
		super(engine, nativeReference);
	}

	/**
	 * Creates a <code>VO_ShapeRecognizer</code> object.
	 * 
	 * @param engine the parent Engine object of this recognizer
	 * @return a new shape recognizer using the parent engine for loading models
	 * @exception NullPointerException if <code>engine</code> is <code>null</code>
	 */
	public static final ShapeRecognizer create(final Engine engine)
	{
		// Checked up front so a null engine fails here rather than when getNativeReference() is
		// called on it inside the create call.
		if (engine == null)
		{
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}

		// The native object is created first and only then wrapped; if createObject throws, no
		// Java wrapper is built.
		return new ShapeRecognizer(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeRecognizer.getValue()));
	}
	
	@Override
	public final void attach(final EngineObject object)
	{
		iAttachTargetInvoker.attach(this, object);
	}
	
	@Override
	public final void detach(final EngineObject object)
	{
		iAttachTargetInvoker.detach(this, object);
	}

	@Override
	public final EngineObject getAttachedAt(final int index)
	{
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}

	@Override
	public final int getAttachedCount()
	{
		return iAttachTargetInvoker.getAttachedCount(this);
	}
	
	/**
	 * Retrieves the model at <code>index</code> in the selected set of models for this object.
	 * 
	 * @param index the index of the model to retrieve
	 * @return the <code>ShapeModel</code> at <code>index</code>
	 */
	public final ShapeModel getModelAt(final int index)
	{
		// The index is passed through unchecked; the valid range is 0 to getModelCount() - 1.
		return iShapeRecognizerInvoker.getModelAt(this, index);
	}

	/**
	 * Gets the number of models attached to the recognizer.
	 * 
	 * @return the number of models
	 */
	public final int getModelCount()
	{
		return iShapeRecognizerInvoker.getModelCount(this);
	}
	
	/**
	 * Get the value of the <code>VO_SHAPE_RECOGNIZER_MODEL_DETECTION_SENSITIVITY</code> property.
	 *
	 * <p>The property is a directive guiding the model detection for each model of the repository
	 * when recognizer computes the list of alternatives.</p>
	 * 
	 * @param model the model for which the detection sensitivity is considered
	 * @return the detection sensitivity for the model
	 */
	public final float getModelDetectionSensitivity(final ShapeModel model)
	{
		return iShapeRecognizerInvoker.getModelDetectionSensitivity(this, model);
	}

	/**
	 * Returns the value of the <b>VO_SHAPE_RECOGNIZER_PROP_REJECT_DETECTION_SENSITIVITY</b> recognizer property.
	 * 
	 * <p>The property provides a directive guiding the computation of reject candidates.<br />
	 * The property value is a float in the range 0-1 providing a threshold to determine the validity of a reject
	 * candidate.</p>
	 * 
	 * @return the reject candidate computation sensitivity value
	 * @see #setRejectDetectionSensitivity(float)
	 */
	public final float getRejectDetectionSensitivity()
	{
		// Float32 is an out-parameter filled by getProperty; its value is read only after the call
		// returns.
		Float32 sensitivity = new Float32();
		// Both the engine reference and this object's reference are needed because properties are
		// read through the engine.
		Library.getProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_REJECT_DETECTION_SENSITIVITY.getValue(),
							new Pointer(sensitivity));
		// Returns whatever the native call wrote into the holder.
		return sensitivity.get();
	}

	/**
	 * Returns the value of the <b>VO_SHAPE_RECOGNIZER_PROP_SCRATCH_OUT_DETECTION_SENSITIVITY</b> recognizer property.
	 * 
	 * <p>The property provides a directive guiding the computation of scratch-out candidates.<br />
	 * The property value is a float in the range 0-1 providing a threshold to determine the validity of a scratch-out candidate.</p>
	 * 
	 * @return the scratch-out candidate computation sensitivity value
	 * @see #setScratchOutDetectionSensitivity(float)
	 */
	public final float getScratchOutDetectionSensitivity()
	{
		// Same out-parameter pattern as the reject sensitivity getter, on the scratch-out
		// property.
		Float32 sensitivity = new Float32();
		Library.getProperty(getEngine().getNativeReference(),
				getNativeReference(),
				VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
				new Pointer(sensitivity));
		return sensitivity.get();
	}

	/**
	 * Gets the candidates of all segments belonging to the specified content field.
	 * 
	 * @param field the field for which segments are processed, must be a <code>VO_ContentField</code>
	 * @exception NullPointerException if <code>field</code> is <code>null</code>
	 * @exception InvalidObjectException if <code>field</code> is not a <code>VO_ContentField</code>
	 */
	@Override
	public final void process(final EngineObject field)
	{
		// Delegates with a null progress, so processing runs without progress notifications.
		process(field, null);
	}

	/**
	 * Gets the candidates of all segments belonging to the specified content field.
	 * 
	 * @param field the field for which segments are processed, must be a <code>VO_ContentField</code>
	 * @param progress the progress callback to be notified of the real-time process, may be <code>null</code>
	 * @exception NullPointerException if <code>field</code> is <code>null</code>
	 * @exception InvalidObjectException if <code>field</code> is not a <code>VO_ContentField</code>
	 */
	@Override
	public final void process(final EngineObject field, final IProgress progress)
	{
		// Checked before getNativeReference() is called on the field, so a null field gives this
		// message rather than a bare dereference failure.
		if (field == null)
		{
			throw new NullPointerException("invalid field: null is not allowed");
		}
		
		// Fetched once and reused for both the type lookup and the compatibility check.
		long engineReference = getEngine().getNativeReference();
		
		// 3204 is the native type id of a content field
		if (!Library.isCompatible(engineReference,
								  Library.getType(engineReference, field.getNativeReference()),
								  3204))
		{
			// Thrown before any processing starts, so an incompatible object leaves the recognizer
			// untouched.
			throw new InvalidObjectException("invalid field: must have class com.zensatro.myscript.document.ContentField");
		}

		iContentFieldProcessorInvoker.process(this, field, progress);
	}


	/** 
	 * Processes the whole contents of a shape document.
	 * 
	 * @param document the shape document
	 */
	@Override
	public final void process(final ShapeDocument document)
	{
		// Unlike the content-field overload, the document is handed on without a null or type
		// check here.
		iShapeDocumentProcessorInvoker.process(this, document, null);
	}

	/**
	 * Processes the whole contents of a shape document with progress.
	 * 
	 * @param document the shape document
	 * @param progress the progress callback to be notified of the real-time process
	 */
	@Override
	public final void process(final ShapeDocument document, final IProgress progress)
	{
		iShapeDocumentProcessorInvoker.process(this, document, progress);
	}

	/**
	 * Resets the value of the <b>VO_SHAPE_RECOGNIZER_PROP_REJECT_DETECTION_SENSITIVITY</b> recognizer property.
	 * 
	 * <p>This function makes the recognizer use its default reject detection sensitivity value</p>
	 * 
	 * @see #getRejectDetectionSensitivity()
	 * @see #setRejectDetectionSensitivity(float)
	 */
	public final void resetRejectDetectionSensitivity()
	{
		// Passing Pointer.NULL as the value restores the default rather than storing a value.
		Library.setProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_REJECT_DETECTION_SENSITIVITY.getValue(),
							Pointer.NULL);
	}
	
	/**
	 * Resets the value of the <b>VO_SHAPE_RECOGNIZER_PROP_SCRATCH_OUT_DETECTION_SENSITIVITY</b> recognizer property.
	 * 
	 * <p>This function makes the recognizer use its default scratch-out detection sensitivity value</p>
	 * 
	 * @see #getScratchOutDetectionSensitivity()
	 * @see #setScratchOutDetectionSensitivity(float)
	 */
	public final void resetScratchOutDetectionSensitivity()
	{
		// Pointer.NULL restores the default scratch-out sensitivity.
		Library.setProperty(getEngine().getNativeReference(),
				getNativeReference(),
				VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
				Pointer.NULL);
	}

	/**
	 * Sets the <code>VO_SHAPE_RECOGNIZER_PROP_MODEL_DETECTION_SENSITIVITY</code> property.
	 * 
	 * @param model the model for which the detection sensitivity is considered
	 * @param sensitivity the sensitivity of the model
	 */
	public final void setModelDetectionSensitivity(final ShapeModel model, final float sensitivity)
	{
		iShapeRecognizerInvoker.setModelDetectionSensitivity(this, model, sensitivity);
	}
	
	/**
	 * Sets the value of the <b>VO_SHAPE_RECOGNIZER_PROP_REJECT_DETECTION_SENSITIVITY</b> recognizer property.
	 * 
	 * <p>The property provides a directive guiding the computation of reject candidates.<br />
	 * The property value is a float in the range 0-1 providing a threshold to determine the validity of a reject
	 * candidate.</p>
	 * 
	 * @param sensitivity the reject candidate computation sensitivity value
	 * @exception IllegalArgumentException if <code>sensitivity</code> is outside the 0-1 range
	 * @see #getRejectDetectionSensitivity()
	 */
	public final void setRejectDetectionSensitivity(final float sensitivity)
	{
		// Both bounds are inclusive, so exactly 0 and exactly 1 are accepted; NaN fails both
		// comparisons and is passed through.
		if (sensitivity < 0 || sensitivity > 1)
		{
			throw new IllegalArgumentException("invalid sensitivity: must lie in the 0.0f ... 1.0f range");
		}
		
		// The value is boxed in a Float32 holder because setProperty takes its value through a
		// Pointer.
		Float32 rejectDetectionSensitivity = new Float32();
		rejectDetectionSensitivity.set(sensitivity);
		Library.setProperty(getEngine().getNativeReference(),
							getNativeReference(),
							VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_REJECT_DETECTION_SENSITIVITY.getValue(),
							new Pointer(rejectDetectionSensitivity));
	}

	/**
	 * Sets the value of the <code>VO_SHAPE_RECOGNIZER_PROP_SCRATCH_OUT_DETECTION_SENSITIVITY</code> recognizer property.
	 * 
	 * <p>The property provides a directive guiding the computation of scratch-out candidates.<br />
	 * The property value is a float in the range 0-1 providing a threshold to determine the validity of a scratch-out candidate.</p>
	 * 
	 * @param sensitivity the scratch-out candidate computation sensitivity value
	 * @exception IllegalArgumentException if <code>sensitivity</code> is outside the 0-1 range
	 * @see #getScratchOutDetectionSensitivity()
	 */
	public final void setScratchOutDetectionSensitivity(final float sensitivity)
	{
		// Same inclusive 0-1 check as the reject setter; NaN is not rejected by it.
		if (sensitivity < 0 || sensitivity > 1)
		{
			throw new IllegalArgumentException("invalid sensitivity: must lie in the 0.0f ... 1.0f range");
		}

		// Boxed in a Float32 holder for the Pointer-based property call.
		Float32 scratchOutDetectionSensitivity = new Float32();
		scratchOutDetectionSensitivity.set(sensitivity);
		Library.setProperty(getEngine().getNativeReference(),
				getNativeReference(),
				VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
				new Pointer(scratchOutDetectionSensitivity));
	}

}
