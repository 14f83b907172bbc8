/*
 * Bridges tagger operations on an engine object to native code. Each public method rejects null
 * arguments, reads the engine and target native references, looks up the tagger interface on the
 * target, fills a fresh parameter list and invokes one interface function by index. A native
 * failure marker (a negative float, false, or a zero pointer) leads to a Library.getError call on
 * the engine. No state is kept between calls, so every call repeats the interface lookup.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.text.TagList;
import com.evtatec.text.TagType;

public final class IDigitalInkTaggerInvoker {
  /**
   * Interface identifier handed to Library.getInterface to obtain the tagger interface from a
   * target.
   */
  private static final int IFACE = VO_TEXT_I.VO_IDigitalInkTagger.getValue();

  /**
   * Function indexes within the tagger interface; the invoke calls below pass these same numbers,
   * 0, 1 and 2, as literals.
   */
  private static final int GET_DETECTION_SENSITIVITY = 0;

  private static final int SET_DETECTION_SENSITIVITY = 1;

  private static final int GET_TAGS = 2;

  public final float getDetectionSensitivity(EngineObject target, TagType tagType) {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (tagType == null)
      throw new NullPointerException("invalid tag type: null is not allowed");
    long engine = target.getEngine().getNativeReference();
    long targetReference = target.getNativeReference();
    long interfaceReference = Library.getInterface(engine, targetReference, IFACE);
    IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters parameters = new IDigitalInkTaggerInvoker$GetDetectionSensitivitytParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetReference);
    parameters.tagType.set(tagType.getValue());
    float result = Library.invokeFloatInterfaceFunction(engine, interfaceReference, 0, parameters); 
    // a negative sensitivity signals a native error
    if (result < 0f) {
      Library.getError(engine);
    }
    return result;
  }

  public final void setDetectionSensitivity(EngineObject target, TagType tagType, float sensitivity) {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (tagType == null)
      throw new NullPointerException("invalid tag type: null is not allowed");
    // The range is inclusive: 0 and 1 are accepted, while -0.1 or 1.5 throw before any native work
    // happens.
    if (sensitivity < 0f || sensitivity > 1f)
      throw new IllegalArgumentException("invalid sensitivity: must be between 0 and 1");
    long engine = target.getEngine().getNativeReference();
    long targetReference = target.getNativeReference();
    long interfaceReference = Library.getInterface(engine, targetReference, IFACE);
    IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters parameters = new IDigitalInkTaggerInvoker$SetDetectionSensitivityParameters();
    parameters.engine.set(engine);
    parameters.target.set(targetReference);
    parameters.tagType.set(tagType.getValue());
    parameters.sensitivity.set(sensitivity);
    // The native setter reports success as a boolean; false triggers the engine error lookup.
    if (!Library.invokeBooleanInterfaceFunction(engine, interfaceReference, 1, parameters)) {
      Library.getError(engine);
    }
  }

  public final TagList getTags(EngineObject target) {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    Engine engine = target.getEngine();
    long engineReference = engine.getNativeReference();
    long targetReference = target.getNativeReference();
    long interfaceReference = Library.getInterface(engineReference, targetReference, IFACE);
    IDigitalInkTaggerInvoker$GetTagsParameters parameters = new IDigitalInkTaggerInvoker$GetTagsParameters();
    parameters.engine.set(engineReference);
    parameters.target.set(targetReference);
    long tagListReference = Library.invokePointerInterfaceFunction(engineReference, interfaceReference, 2, parameters);
    if (tagListReference == 0L)
      Library.getError(engineReference);
    // Checks the returned pointer's native type against the tag list type, but only when the JVM
    // runs with assertions enabled.
    assert VO_TEXT_T.VO_TagList.getValue() == Library.getType(engineReference, tagListReference);
    // Wraps the native pointer in a Java object of the tag list type, created for the same engine
    // as the target.
    return (TagList)EngineObjectFactory.create(engine, VO_TEXT_T.VO_TagList.getValue(),
        tagListReference);
  }
}
