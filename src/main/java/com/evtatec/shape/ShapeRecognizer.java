package com.evtatec.shape;

import com.evtatec.document.IContentFieldProcessor;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.engine.IAttachTarget;
import com.evtatec.engine.IProgress;
import com.evtatec.engine.InvalidObjectException;
import com.evtatec.internal.document.IContentFieldProcessorInvoker;
import com.evtatec.internal.engine.Float32;
import com.evtatec.internal.engine.IAttachTargetInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.shape.IShapeDocumentProcessorInvoker;
import com.evtatec.internal.shape.IShapeRecognizerInvoker;
import com.evtatec.internal.shape.ServiceInitializer;
import com.evtatec.internal.shape.VO_SHAPE_RECOGNIZER_PROP;
import com.evtatec.internal.shape.VO_SHAPE_T;

/**
 * The shape recognizer builds the interpretations of shape
 * content fields and shape documents.
 */
public final class ShapeRecognizer extends EngineObject
		implements IContentFieldProcessor, IAttachTarget, IShapeDocumentProcessor {

	/**
	 * Each interface this class implements has its own shared invoker, one per native interface.
	 */
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();

	private static final IShapeDocumentProcessorInvoker iShapeDocumentProcessorInvoker = new IShapeDocumentProcessorInvoker();

	private static final IShapeRecognizerInvoker iShapeRecognizerInvoker = new IShapeRecognizerInvoker();

	private static final IContentFieldProcessorInvoker iContentFieldProcessorInvoker = new IContentFieldProcessorInvoker();

	static {
		// Registers the native shape services before create or any other call runs.
		ServiceInitializer.initialize();
	}

	/**
	 * Creates a shape recognizer from the corresponding engine.
	 * @param engine Current engine.
	 * @return The corresponding recognizer.
	 */
	public static final ShapeRecognizer create(Engine engine) {
		// Checked here so the null reaches no native call.
		if (engine == null) {
			throw new NullPointerException("invalid parent engine: null is not allowed");
		}
		// Creates the native recognizer inside the given engine; the new object belongs to that
		// engine.
		return new ShapeRecognizer(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeRecognizer.getValue()));
	}

	ShapeRecognizer(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	@Override
	public final void attach(EngineObject object) {
		iAttachTargetInvoker.attach(this, object);
	}

	@Override
	public final void detach(EngineObject object) {
		iAttachTargetInvoker.detach(this, object);
	}

	@Override
	public final EngineObject getAttachedAt(int index) {
		return iAttachTargetInvoker.getAttachedAt(this, index);
	}

	@Override
	public final int getAttachedCount() {
		return iAttachTargetInvoker.getAttachedCount(this);
	}

	/**
	 * Gets the shape model attached to this shape recognizer at the given index.
	 * @param index Index of the model.
	 * @return The shape model.
	 */
	public final ShapeModel getModelAt(int index) {
		return iShapeRecognizerInvoker.getModelAt(this, index);
	}

	/**
	 * Gets the number of shape models attached to this shape recognizer.
	 * @return The number of shape models.
	 */
	public final int getModelCount() {
		return iShapeRecognizerInvoker.getModelCount(this);
	}

	/**
	 * Gets the detection sensitivity for a shape model.
	 * @param shapeModel The shape model.
	 * @return The detection sensitivity.
	 */
	public final float getModelDetectionSensitivity(ShapeModel shapeModel){
		return iShapeRecognizerInvoker.getModelDetectionSensitivity(this, shapeModel);
	}

	/**
	 * Gets the reject detection parameter.
	 *
	 * @return The reject detection sensitivity.
	 */
	public final float getRejectDetectionSensitivity() {
		// The native call writes its result into this holder through the pointer; the value is
		// read after the call returns.
		final Float32 result = new Float32();
		Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_REJECT_DETECTION_SENSITIVITY.getValue(),
				new Pointer(result));
		return result.get();
	}

	/**
	 * Gets the scratch-out detection parameter.
	 *
	 * @return The scratch-out detection sensitivity.
	 */
	public final float getScratchOutDetectionSensitivity() {
		final Float32 result = new Float32();
		Library.getProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
				new Pointer(result));
		return result.get();
	}

	/**
	 * Recognizes the shape(s) covered by the ink stored in the ContentField.
	 *
	 * @param field The field to be processed.
	 */
	@Override
	public final void process(EngineObject field) {
		// A null progress means the call gives no progress feedback and cannot be cancelled.
		process(field, null);
	}

	/**
	 * Recognizes the shape(s) covered by the ink stored in the ContentField.
	 *
	 * @param field The field to be processed.
	 * @param progress Progress feedback/cancellation.
	 */
	@Override
	public final void process(EngineObject field, IProgress progress) {
		// Rejected before the native type lookup, which dereferences the field.
		if (field == null) {
			throw new NullPointerException("invalid field: null is not allowed");
		}
		final long nativeReference = getEngine().getNativeReference();
		final long fieldType = Library.getType(nativeReference, field.getNativeReference());
		// 3204 is the native type of ContentField
		if (!Library.isCompatible(nativeReference, fieldType, 3204)) {
			throw new InvalidObjectException("invalid field: must have class com.evtatec.document.ContentField");
		}
		iContentFieldProcessorInvoker.process(this, field, progress);
	}

	/**
	 * Processes a shape document.
	 *
	 * @param document The document.
	 */
	@Override
	public final void process(ShapeDocument document) {
		// Unlike the field overload, nothing here checks the document for null; that is left to
		// the invoker.
		iShapeDocumentProcessorInvoker.process(this, document, null);
	}

	/**
	 * Processes a shape document, providing progress feedback.
	 *
	 * @param document The document.
	 * @param progress Progress feedback/cancellation.
	 */
	@Override
	public final void process(ShapeDocument document, IProgress progress) {
		iShapeDocumentProcessorInvoker.process(this, document, progress);
	}

	/**
	 * Reset the reject detection parameter to its default value.
	 */
	public final void resetRejectDetectionSensitivity() {
		// A null pointer resets the property to its default instead of setting a value.
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_REJECT_DETECTION_SENSITIVITY.getValue(),
				Pointer.NULL);
	}

	/**
	 * Reset the scratch-out detection parameter to its default value.
	 */
	public final void resetScratchOutDetectionSensitivity() {
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
				Pointer.NULL);
	}

	/**
	 * Sets the detection sensitivity for a shape model.
	 * @param shapeModel The shape model.
	 * @param sensitivity The detection sensitivity.
	 */
	public final void setModelDetectionSensitivity(ShapeModel shapeModel, float sensitivity){
		iShapeRecognizerInvoker.setModelDetectionSensitivity(this, shapeModel, sensitivity);
	}

	/**
	 * Set the reject detection parameter of the shape recognizer.
	 *
	 * @param sensitivity The detection sensitivity.
	 * @exception IllegalArgumentException If sensitivity lies outside [0.0f, 1.0f].
	 */
	public final void setRejectDetectionSensitivity(float sensitivity) {
		// Both bounds are inclusive: 0.0f and 1.0f pass. A NaN fails both comparisons, so it is
		// not rejected here.
		if (sensitivity < 0.0f || sensitivity > 1.0f) {
			throw new IllegalArgumentException("invalid sensitivity: must lie in the 0.0f ... 1.0f range");
		}
		final Float32 sensitivityProp = new Float32();
		sensitivityProp.set(sensitivity);
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_REJECT_DETECTION_SENSITIVITY.getValue(),
				new Pointer(sensitivityProp));
	}

	/**
	 * Set the scratch-out detection parameter of the shape recognizer.
	 *
	 * @param sensitivity The detection sensitivity.
	 * @exception IllegalArgumentException If sensitivity lies outside [0.0f, 1.0f].
	 */
	public final void setScratchOutDetectionSensitivity(float sensitivity) {
		// Same inclusive range as the reject parameter; NaN is not rejected by this check.
		if (sensitivity < 0.0f || sensitivity > 1.0f) {
			throw new IllegalArgumentException("invalid sensitivity: must lie in the 0.0f ... 1.0f range");
		}
		final Float32 sensitivityProp = new Float32();
		sensitivityProp.set(sensitivity);
		Library.setProperty(getEngine().getNativeReference(), getNativeReference(), VO_SHAPE_RECOGNIZER_PROP.VO_SHAPE_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
				new Pointer(sensitivityProp));
	}

}
