package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.hwr.VO_VOCABULARY_PROP;

/**
 * Represents a vocabulary.
 */
public abstract class Vocabulary extends LinguisticKnowledge {

  /**
   * Cached on first use by getAccentuationScheme; not synchronized, so two threads may both load
   * it, which is harmless since Class.forName returns the same class.
   */
  static Class accentuationSchemeClass;
  static Class casingSchemeClass;

  /**
   * Package-private: instances are created inside this package around an existing native object
   * reference.
   */
  Vocabulary(Engine engine, long nativeReference) {
    super(engine, nativeReference);
  }

  /**
   * Turns a missing class into NoClassDefFoundError with the ClassNotFoundException kept as its
   * cause.
   */
  static Class loadClass(String className) throws Throwable {
    Class loaded;
    try {
      loaded = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (new NoClassDefFoundError()).initCause(e);
    }

    return loaded;
  }

  /**
   * Gets the accentuation scheme of the recognition engine.
   * @return the accentuation scheme of the recognition engine.
   */
  public final AccentuationScheme getAccentuationScheme() throws Throwable {
    UInt32 value = new UInt32();
    // The native property is written into value through the pointer; any failure reporting is left
    // to Library.getProperty.
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(), new Pointer(value));
    Class loadedClass;
    Class schemeClass;
    // Lazy lookup of the enum class, reused by later calls once set.
    if (accentuationSchemeClass == null) {
      loadedClass = loadClass("com.zensatro.myscript.hwr.AccentuationScheme");
      schemeClass = loadedClass;
      accentuationSchemeClass = loadedClass;
    } else {
      schemeClass = accentuationSchemeClass;
    }

    // The native value is unsigned; the int cast keeps its bits, and the first element returned by
    // valueOf is taken as the match.
    return (AccentuationScheme)TypeSafeEnum.valueOf(schemeClass, (int)value.get())[0];
  }

  /**
   * Gets the casing scheme of the recognition engine.
   * @return the casing scheme of the recognition engine.
   */
  public final CasingScheme getCasingScheme() throws Throwable {
    UInt32 value = new UInt32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(), new Pointer(value));
    Class loadedClass;
    Class schemeClass;
    if (casingSchemeClass == null) {
      loadedClass = loadClass("com.zensatro.myscript.hwr.CasingScheme");
      schemeClass = loadedClass;
      casingSchemeClass = loadedClass;
    } else {
      schemeClass = casingSchemeClass;
    }

    // Same lookup as for accentuation: the first constant matching the native value is returned.
    return (CasingScheme)TypeSafeEnum.valueOf(schemeClass, (int)value.get())[0];
  }

  /**
   * Returns the frequency scale of this vocabulary.
   *
   * @return The frequency scale.
   */
  public final float getFrequencyScale() {
    Float32 value = new Float32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(), new Pointer(value));
    return value.get();
  }

  /**
   * Gets the recognition path limit of the recognition engine.
   * @return the recognition path limit of the recognition engine.
   */
  public final float getRecognitionPathLimit() {
    Float32 value = new Float32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(), new Pointer(value));
    return value.get();
  }

  /**
   * gets the reserved recognition paths.
   * @return the reserved recognition paths.
   */
  public final float getReservedRecognitionPaths() {
    Float32 value = new Float32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(), new Pointer(value));
    return value.get();
  }

  /**
   * Resets the accentuation scheme of the recognition engine.
   * The scheme returns to its default status.
   */
  public final void resetAccentuationScheme() {
    // Passing Pointer.NULL instead of a value asks the engine to restore its default for this
    // property.
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(), Pointer.NULL);
  }

  /**
   * Resets the casing scheme of the recognition engine.
   * The scheme returns to its default status.
   */
  public final void resetCasingScheme() {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(), Pointer.NULL);
  }

  /**
   * Resets the frequency scale applied to this vocabulary.
   */
  public final void resetFrequencyScale() {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(), Pointer.NULL);
  }

  /**
   * Resets the 'recognition path limit' property to its default value.
   */
  public final void resetRecognitionPathLimit() {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(), Pointer.NULL);
  }

  /**
   * Resets the 'reserved recognition paths' property to its default value.
   */
  public final void resetReservedRecognitionPaths() {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(), Pointer.NULL);
  }

  /**
   * Sets the accentuation scheme of the recognition engine.
   * 
   * @param scheme
   *          the accentuation scheme.
   */
  public final void setAccentuationScheme(AccentuationScheme scheme) {
    // Rejected on the Java side so no native call is made with a missing scheme.
    if(scheme == null) {
      throw new NullPointerException("invalid accentuation scheme: null is not allowed");
    } else {
      UInt32 value = new UInt32();
      // Only the scheme's numeric value crosses to native code, stored as an unsigned 32-bit
      // integer.
      value.set(scheme.getValue());
      Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(), new Pointer(value));
    }
  }

  /**
   * Sets the casing scheme of the recognition engine.
   * 
   * @param scheme
   *          the casing scheme.
   */
  public final void setCasingScheme(CasingScheme scheme) {
    if(scheme == null) {
      throw new NullPointerException("invalid casing scheme: null is not allowed");
    } else {
      UInt32 value = new UInt32();
      value.set(scheme.getValue());
      Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(), new Pointer(value));
    }
  }

  /**
   * Sets the frequency scale of this vocabulary.
   *
   * @param scale The frequency scale, a value greater than 0.0f.
   */
  public final void setFrequencyScale(float scale) {
    // NaN is tested first because every comparison with NaN is false and would slip past the range
    // check below.
    if(Float.isNaN(scale)) {
      throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
    } else if(Float.isInfinite(scale)) {
      throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");
    } else if(scale <= 0.0F) {
      throw new IllegalArgumentException("invalid frequency scale: must be a strictly positive float value");
    } else {
      Float32 value = new Float32();
      value.set(scale);
      Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(), new Pointer(value));
    }
  }

  /**
   * Sets the given recognition path limit to the recognition engine.
   * @param limit the recognition path limit.
   */
  public final void setRecognitionPathLimit(float limit) {
    if(Float.isNaN(limit)) {
      throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
    } else if(Float.isInfinite(limit)) {
      throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");
    } else if(limit >= 0.0F && limit <= 1.0F) {
      Float32 value = new Float32();
      value.set(limit);
      Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(), new Pointer(value));
    } else {
      throw new IllegalArgumentException("invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");
    }
  }

  /**
   * Sets the given reserved recognition paths to the recognition engine.
   * @param paths the reserved recognition paths.
   */
  public final void setReservedRecognitionPaths(float paths) {
    if(Float.isNaN(paths)) {
      throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
    } else if(Float.isInfinite(paths)) {
      throw new IllegalArgumentException("invalid frequency scale: infinitely large magnitude is not allowed");
    } else if(paths >= 0.0F && paths <= 1.0F) {
      Float32 value = new Float32();
      value.set(paths);
      Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(), new Pointer(value));
    } else {
      throw new IllegalArgumentException("invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");
    }
  }
}
