package com.zensatro.myscript.math;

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
import com.zensatro.myscript.internal.math.IMathRecognizerInvoker;
import com.zensatro.myscript.internal.math.ServiceInitializer;
import com.zensatro.myscript.internal.math.VO_MATH_RECOGNIZER_PROP;
import com.zensatro.myscript.internal.math.VO_MATH_T;

/**
 * The mathematical expression {@link com.zensatro.myscript.document.ContentField} part recognition interface.
 * 
 * MathRecognizer objects interpret the input as a mathematical expression recorded as digital ink. The {@link MathDocument} resulting object is a non-ambiguous
 * representation of the mathematical expression as a formal tree.
 */
public final class MathRecognizer extends EngineObject implements IContentFieldProcessor, IAttachTarget {

    /**
     * Invokers are stateless singletons shared by every recognizer; calls pass the receiver
     * explicitly.
     */
    private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();
    private static final IMathRecognizerInvoker iMathRecognizerInvoker = new IMathRecognizerInvoker();
    private static final IContentFieldProcessorInvoker iContentFieldProcessorInvoker = new IContentFieldProcessorInvoker();

    /**
     * Package-private: callers obtain instances through create(Engine).
     */
    MathRecognizer(Engine parent, long nativeReference) {
        super(parent, nativeReference);
    }

    static {
        // Native math services must be registered before any recognizer is created or used, so
        // this runs when the class loads.
        ServiceInitializer.initialize();
    }

    /**
     * <p>
     * Creates a MathRecognizer object with the specified <code>engine</code>.
     * </p>
     * 
     * @param engine
     *            the parent engine.
     * @return a new MathRecognizer object.
     * @see #destroy
     * @see #close
     * 
     * @exception IllegalStateException
     *                if the engine is no longer valid.
     * @exception NullPointerException
     *                if the <code>engine</code> parameter is <code>null</code>.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public static final MathRecognizer create(Engine engine) {
        if (engine == null)
            throw new NullPointerException("invalid parent engine: null is not allowed");
        // The native object is created first, and its reference is then wrapped with the engine as
        // parent.
        return (new MathRecognizer(engine, Library.createObject(engine.getNativeReference(), VO_MATH_T.VO_MathRecognizer.getValue())));
    }


    @Override
    public final void attach(EngineObject object) {
        // Attachment bookkeeping is delegated entirely to the native side through the shared
        // invoker.
        iAttachTargetInvoker.attach(this, object);
    }

    @Override
    public final void detach(EngineObject object) {
        iAttachTargetInvoker.detach(this, object);
    }

    @Override
    public final EngineObject getAttachedAt(int index) {
        return (iAttachTargetInvoker.getAttachedAt(this, index));
    }

    @Override
    public final int getAttachedCount() {
        return (iAttachTargetInvoker.getAttachedCount(this));
    }

    /**
     * Retrieves the scratch-out sensitivity parameter.
     * 
     * @return the scratch-out sensitivity parameter.
     * @see #setScratchOutDetectionSensitivity
     * @see #resetScratchOutDetectionSensitivity
     * 
     * @exception IllegalStateException
     *                if the current object is no longer valid.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final float getScratchOutDetectionSensitivity() {
        Float32 value = new Float32();
        // Both the engine reference and the object reference are needed to address a per-object
        // native property.
        Library.getProperty(getEngine().getNativeReference(),
                             getNativeReference(),
                             VO_MATH_RECOGNIZER_PROP.VO_MATH_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
                             new Pointer(value));
        return (value.get());
    }

    /**
     * <p>
     * Processes the ink of a "mathematical expression" {@link com.zensatro.myscript.document.ContentField} object.
     * </p>
     * 
     * <p>
     * The recognition process starts from scratch: its result is entirely independent from results previously obtained for the same object.
     * </p>
     * 
     * @param field
     *            the <code>ContentField</code> object of which the ink must be processed.
     * 
     * @see #process(EngineObject, IProgress)
     * 
     * 
     * @exception InvalidObjectException
     *                if the <code>field</code> parameter is not a <code>ContentField</code> object.
     * @exception IllegalStateException
     *                if the current and input objects must have the same parent engine.
     * @exception IllegalStateException
     *                if the model has not been assigned to the current recognizer.
     * @exception NullPointerException
     *                if the <code>field</code> parameter is <code>null</code>.
     */
    @Override
    public final void process(EngineObject field) {
        // A null progress means no callback is reported during processing.
        process(field, null);
    }

    /**
     * <p>
     * Processes the ink of a "mathematical expression" {@link com.zensatro.myscript.document.ContentField} object.
     * </p>
     * 
     * <p>
     * The recognition process starts from scratch: its result is entirely independent from results previously obtained for the same object.
     * </p>
     * 
     * <p>
     * Please note that there is an equivalent method without the progress argument that invokes this one (using a <code>null</code> progress).
     * </p>
     * 
     * @param field
     *            the <code>ContentField</code> object of which the ink must be processed.
     * @param progress
     *            an optional <code>IProgress</code> callback (may be null).
     * 
     * @see #process(EngineObject)
     * 
     * 
     * @exception InvalidObjectException
     *                if the <code>field</code> parameter is not a <code>ContentField</code> object.
     * @exception IllegalStateException
     *                if the current and input objects must have the same parent engine.
     * @exception IllegalStateException
     *                if the model has not been assigned to the current recognizer.
     * @exception NullPointerException
     *                if the <code>field</code> parameter is <code>null</code>.
     */
    @Override
    public final void process(EngineObject field, IProgress progress) {
        // The null check comes first because field.getNativeReference() is dereferenced just
        // below.
        if (field == null)
            throw new NullPointerException("invalid field: null is not allowed");
        // The type check runs before processing so that a non-ContentField fails with
        // InvalidObjectException instead of a native error.
        long nativeReference = getEngine().getNativeReference();
        // 3204 is the native type identifier of ContentField
        if (!Library.isCompatible(nativeReference,
                                   Library.getType(nativeReference, field.getNativeReference()),
                                   3204))
            throw new InvalidObjectException("invalid field: must have class com.zensatro.myscript.document.ContentField");
        // The progress argument may be null; it is passed through unchanged.
        iContentFieldProcessorInvoker.process(this, field, progress);
    }

    /**
     * <p>
     * Processes the ink of a {@link MathDocument} object.
     * </p>
     * 
     * <p>
     * The recognition process starts from scratch: its result is entirely independent from results previously obtained for the same object.
     * </p>
     * 
     * @param document
     *            the {@link MathDocument} object of which the ink must be processed.
     * 
     * @see #process(MathDocument, IProgress)
     * 
     * 
     * @exception InvalidObjectException
     *                if the <code>document</code> parameter is not a {@link MathDocument} object.
     * @exception IllegalStateException
     *                if the current and input objects must have the same parent engine.
     * @exception IllegalStateException
     *                if the model has not been assigned to the current recognizer.
     * @exception IllegalStateException
     *                if the current object must not be active (i.e., a model must not be attached to it).
     * @exception NullPointerException
     *                if the <code>document</code> parameter is <code>null</code>.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final void process(MathDocument document) {
        // This overload has no explicit null check; null handling is left to the invoker.
        iMathRecognizerInvoker.process(this, document, null);
    }

    /**
     * <p>
     * Processes the ink of a {@link MathDocument} object.
     * </p>
     * 
     * <p>
     * The recognition process starts from scratch: its result is entirely independent from results previously obtained for the same object.
     * </p>
     * 
     * @param document
     *            the {@link MathDocument} object of which the ink must be processed.
     * @param progress
     *            an optional {@link IProgress} callback (may be null).
     * 
     * @see #process(MathDocument)
     * 
     * 
     * @exception InvalidObjectException
     *                if the <code>document</code> parameter is not a {@link MathDocument} object.
     * @exception IllegalStateException
     *                if the current and input objects must have the same parent engine.
     * @exception IllegalStateException
     *                if the model has not been assigned to the current recognizer.
     * @exception IllegalStateException
     *                if the current object must not be active (i.e., a model must not be attached to it).
     * @exception NullPointerException
     *                if the <code>document</code> parameter is <code>null</code>.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final void process(MathDocument document, IProgress progress) {
        iMathRecognizerInvoker.process(this, document, progress);
    }

    /**
     * Resets the scratch-out sensitivity parameter to its default value.
     * 
     * @see #setScratchOutDetectionSensitivity
     * @see #getScratchOutDetectionSensitivity
     * 
     * @exception IllegalStateException
     *                if the current object is no longer valid.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final void resetScratchOutDetectionSensitivity() {
        // Pointer.NULL restores the native default instead of setting an explicit value.
        Library.setProperty(getEngine().getNativeReference(),
                             getNativeReference(),
                             VO_MATH_RECOGNIZER_PROP.VO_MATH_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
                             Pointer.NULL);
    }

    /**
     * Sets scratch-out sensitivity parameter.
     * 
     * @param sensitivity
     *            the scratch-out sensitivity parameter: a value between 0 and 1.
     * @see #getScratchOutDetectionSensitivity
     * @see #resetScratchOutDetectionSensitivity
     * 
     * @exception IllegalArgumentException
     *                if the <code>sensitivity</code> is not in the 0.0f ... 1.0f range.
     * 
     * @exception IllegalStateException
     *                if the current object is no longer valid.
     * @exception RuntimeException
     *                if an internal failure occurs or if no additional memory is available.
     */
    public final void setScratchOutDetectionSensitivity(float sensitivity) {
        // The bounds are inclusive, so exactly 0.0f and 1.0f are accepted. NaN passes both
        // comparisons and is not rejected here.
        if ((sensitivity < 0.0f) || (sensitivity > 1.0f))
            throw new IllegalArgumentException("invalid sensitivity: must lie in the 0.0f ... 1.0f range");
        Float32 value = new Float32();
        value.set(sensitivity);
        Library.setProperty(getEngine().getNativeReference(),
                             getNativeReference(),
                             VO_MATH_RECOGNIZER_PROP.VO_MATH_RECOGNIZER_SCRATCH_OUT_DETECTION_SENSITIVITY.getValue(),
                             new Pointer(value));
    }

}
