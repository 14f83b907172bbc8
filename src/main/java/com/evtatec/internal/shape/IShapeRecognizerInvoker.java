/*
 * Calls the native shape recognizer interface of a target object to count its models, fetch a
 * model by position, and read or set a model's detection sensitivity. Each public method rejects
 * null or out-of-range arguments, resolves the engine, target and interface handles, fills a
 * parameter list and invokes one numbered interface function through Library. A failure is
 * signalled by a sentinel result (a zero handle, -1, a negative float or false), after which
 * Library.getError is called with the engine handle. The class has no instance fields, only static
 * constants.
 */
package com.evtatec.internal.shape;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.shape.ShapeModel;

public final class IShapeRecognizerInvoker {

  /**
   * Interface id that Library.getInterface uses to find the recognizer interface on a target.
   */
  private static final int IFACE = VO_SHAPE_I.VO_IShapeRecognizer.getValue();

  /**
   * Function slot numbers within the interface; a wrong number would invoke a different native
   * function with a parameter list of the wrong shape.
   */
  private static final int GET_MODEL_COUNT = 0;
  private static final int GET_MODEL_AT = 1;
  private static final int GET_MODEL_DETECTION_SENSITIVITY = 2;
  private static final int SET_MODEL_DETECTION_SENSITIVITY = 3;

  /**
   * Only negative indexes are rejected here; an index at or past getModelCount is passed on to the
   * native call.
   */
  public final ShapeModel getModelAt(final EngineObject target, final int index) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    if (index < 0) throw new IndexOutOfBoundsException("invalid index: must be >= 0");

    // The Engine object is kept, not just its handle, because EngineObjectFactory.create needs it
    // to wrap the result.
    final Engine engine = target.getEngine();
    final long engine_ref = engine.getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeRecognizerGetModelAtParameters parameters = new IShapeRecognizerGetModelAtParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);
    parameters.index.set(index);

    // The result is a native handle to the model, and 0L marks failure.
    long ref = Library.invokePointerInterfaceFunction(engine_ref, iface_ref, GET_MODEL_AT, parameters);

    if (ref == 0L) {
      Library.getError(engine_ref);
    }

    // Runs only when assertions are enabled, and it is the only check that the native object
    // really is a model before the cast below.
    assert VO_SHAPE_T.VO_ShapeModel.getValue() == Library.getType(engine_ref, ref);

    // The type id comes from the constant rather than from Library.getType, so the wrapper is
    // always built as a ShapeModel.
    return (ShapeModel)EngineObjectFactory.create(engine, VO_SHAPE_T.VO_ShapeModel.getValue(), ref);
  }

  public final int getModelCount(final EngineObject target) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeRecognizerGetModelCountParameters parameters = new IShapeRecognizerGetModelCountParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);

    final int count = Library.invokeIntInterfaceFunction(engine_ref, iface_ref, GET_MODEL_COUNT, parameters);

    // -1 is the failure sentinel; 0, meaning no models, is returned as a normal count.
    if (count == -1) {
      Library.getError(engine_ref);
    }

    return count;
  }

  /**
   * Both objects are handed to Library.checkEngine before any handle is read, so a model from
   * another engine is caught before the native call.
   */
  public final float getModelDetectionSensitivity(final EngineObject target, final ShapeModel model) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    if (model == null) throw new NullPointerException("invalid model: null is not allowed");

    Library.checkEngine(target, model);

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long model_ref = model.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeRecognizerGetModelDetectionSensitivityParameters parameters = new IShapeRecognizerGetModelDetectionSensitivityParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);
    parameters.model.set(model_ref);

    final float sensivity = Library.invokeFloatInterfaceFunction(engine_ref, iface_ref, GET_MODEL_DETECTION_SENSITIVITY, parameters);

    // Any negative value counts as failure; the setter below accepts only 0.0f to 1.0f, so it
    // cannot store a negative sensitivity.
    if (sensivity < 0.0f) {
      Library.getError(engine_ref);
    }

    return sensivity;
  }

  public final void setModelDetectionSensitivity(final EngineObject target, final ShapeModel model, final float value) {

    if (target == null) throw new NullPointerException("invalid target: null is not allowed");
    if (model == null) throw new NullPointerException("invalid model: null is not allowed");
    // Range check in Java: 0.0f and 1.0f pass, while 1.01f or -0.1f throws before any native
    // handle is touched.
    if (value < 0.0f || value > 1.0f) throw new IllegalArgumentException("invalid sensitivity: must lie in the 0.0f ... 1.0f range");

    Library.checkEngine(target, model);

    final long engine_ref = target.getEngine().getNativeReference();
    final long target_ref = target.getNativeReference();
    final long model_ref = model.getNativeReference();
    final long iface_ref = Library.getInterface(engine_ref, target_ref, IFACE);

    final IShapeRecognizerSetModelDetectionSensitivityParameters parameters = new IShapeRecognizerSetModelDetectionSensitivityParameters();
    parameters.engine.set(engine_ref);
    parameters.target.set(target_ref);
    parameters.model.set(model_ref);
    parameters.sensitivity.set(value);

    // The native setter reports only success or failure; false leads to Library.getError.
    final boolean success = Library.invokeBooleanInterfaceFunction(engine_ref, iface_ref, SET_MODEL_DETECTION_SENSITIVITY, parameters);

    if (!success) {
      Library.getError(engine_ref);
    }
  }
}
