package com.evtatec.text;

import com.evtatec.engine.Engine;
import com.evtatec.internal.engine.Float32;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.Pointer;
import com.evtatec.internal.engine.TypeSafeEnum;
import com.evtatec.internal.engine.UInt32;
import com.evtatec.internal.text.VO_VOCABULARY_PROP;

/**
 * Vocabulary that provides properties used by the vocabulary based analysis.
 * <br>Accentuation settings lead to inclusion of accentuation signs in candidates on the
 * get functions of the analyzer and text block. The effects of the accentuation scheme are as
 * follows:
 * <ul>
 * <li>{@code NONE}, input no accentuations, output no accentuations;</li>
 * <li>{@code INPUT_ONLY}, input accentuations, output no accentuations;</li>
 * <li>{@code OUTPUT_ONLY}, input no accentuations, output accentuations;</li>
 * <li>{@code INPUT_OUTPUT}, input accentuations, output accentuations.</li>
 * </ul>
 * Casing settings lead to a case correction on the {@code get} functions of the analyzer and
 * text block. The effect of Casing settings are as follows, using the example:
 * "Crème S. Brûlée |"
 * <ul>
 * <li>{@code NONE} : "creme s. brulee |"</li>
 * <li>{@code FIRST_UPPER} : "Crème S. Brûlée |"</li>
 * <li>{@code ALL_LOWER} : "crème s. brûlée |"</li>
 * <li>{@code ALL_UPPER} : "CRÈME S. BRÛLÉE |"</li>
 * </ul>
 */
public abstract class Vocabulary extends LinguisticKnowledge {

    Vocabulary (Engine engine, long reference) {
        super(engine, reference);
    }

    /**
     * Gets the accentuation scheme.
     * @return the accentuation scheme.
     */
    public final AccentuationScheme getAccentuationScheme() {
        // The native engine writes the scheme into this unsigned 32-bit holder through the pointer
        // passed below; its value is read only after the call returns.
        UInt32 scheme = new UInt32();
        Library.getProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(),
                new Pointer(scheme));
        // The class is looked up lazily on first use and cached in a static field shared by every
        // vocabulary; two threads may both run the lookup, which only repeats the same assignment.
        if (accentuationSchemeClass == null) {
            accentuationSchemeClass = classForName("com.evtatec.text.AccentuationScheme");
        }
        // The unsigned value is narrowed to int for the enum lookup, and the first entry of the
        // matching constants is taken as the scheme.
        return (AccentuationScheme) TypeSafeEnum.valueOf(accentuationSchemeClass, (int)scheme.get())[0];
    }

    /**
     * Gets the casing scheme.
     * @return the casing scheme.
     */
    public final CasingScheme getCasingScheme() {
        UInt32 scheme = new UInt32();
        Library.getProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(),
                new Pointer(scheme));
        if (casingSchemeClass == null) {
            casingSchemeClass = classForName("com.evtatec.text.CasingScheme");
        }
        // Same narrowing and first-match rule as the accentuation scheme.
        return (CasingScheme) TypeSafeEnum.valueOf(casingSchemeClass, (int)scheme.get())[0];
    }

    /**
     * Gets the frequency scale.
     * @return the frequency scale.
     */
    public final float getFrequencyScale() {
        // The frequency scale is read back as a 32-bit float filled in by the native call.
        Float32 scale = new Float32();
        Library.getProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(),
                new Pointer(scale));
        return scale.get();
    }

    /**
     * Get the recognition path limit.
     * @return the current recognition path limit.
     */
    public final float getRecognitionPathLimit() {
        // The recognition path limit is also returned as a 32-bit float, despite the local name.
        Float32 scale = new Float32();
        Library.getProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(),
                new Pointer(scale));
        return scale.get();
    }

    /**
     * Get the reserved recognition paths.
     * @return the current reserved recognition paths.
     */
    public final float getReservedRecognitionPaths() {
        Float32 ratio = new Float32();
        Library.getProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(),
                new Pointer(ratio));
        return ratio.get();
    }

    /**
     * Resets the accentuation scheme.
     */
    public final void resetAccentuationScheme() {
        // Passing a null pointer instead of a value asks the engine to restore the property
        // default.
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(),
                Pointer.NULL);
    }

    /**
     * Resets the casing scheme.
     */
    public final void resetCasingScheme() {
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(),
                Pointer.NULL);
    }

    /**
     * Resets the frequency scale.
     */
    public final void resetFrequencyScale() {
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(),
                Pointer.NULL);
    }

    /**
     * Resets the recognition path limit.
     */
    public final void resetRecognitionPathLimit() {
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(),
                Pointer.NULL);
    }

    /**
     * Resets the reserved recognition paths.
     */
    public final void resetReservedRecognitionPaths() {
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(),
                Pointer.NULL);
    }

    /**
     * Sets the accentuation scheme.
     * @param scheme the accentuation scheme.
     */
    public final void setAccentuationScheme(AccentuationScheme scheme) {
        // The check runs before any native call so a null scheme never reaches the engine.
        if (scheme == null) {
            throw new NullPointerException("invalid accentuation scheme: null is not allowed");
        }
        UInt32 schemeInt = new UInt32();
        // Only the numeric value of the scheme crosses to the engine.
        schemeInt.set(scheme.getValue());
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_ACCENTUATION_SCHEME.getValue(),
                new Pointer(schemeInt));
    }

    /**
     * Sets the casing scheme.
     * @param scheme the casing scheme.
     */
    public final void setCasingScheme(CasingScheme scheme) {
        if (scheme == null) {
            throw new NullPointerException("invalid casing scheme: null is not allowed");
        }
        UInt32 schemeInt = new UInt32();
        schemeInt.set(scheme.getValue());
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_CASING_SCHEME.getValue(),
                new Pointer(schemeInt));
    }

    /**
     * Sets the frequency scale.
     * <br>The frequency scale must be a strictly positive ({@code > 0.0f}) and finite value.
     * @param scale the frequency scale.
     */
    public final void setFrequencyScale(float scale) {
        // NaN fails every comparison, so it must be rejected here; otherwise the positive check
        // below would let it through.
        if (Float.isNaN(scale)) {
            throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
        }
        if (Float.isInfinite(scale)) {
            throw new IllegalArgumentException(
                    "invalid frequency scale: infinitely large magnitude is not allowed");
        }
        // Zero and negative values are refused, so only finite values strictly above 0.0f reach
        // the engine.
        if (scale <= 0.0f) {
            throw new IllegalArgumentException(
                    "invalid frequency scale: must be a strictly positive float value");
        }
        Float32 scaleFloat = new Float32();
        scaleFloat.set(scale);
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_FREQUENCY_SCALE.getValue(),
                new Pointer(scaleFloat));
    }

    /**
     * Sets the recognition path limit.
     * <br>Allowed values are in [0, 1].
     * @param ratio the recognition path limit.
     */
    public final void setRecognitionPathLimit(float ratio) {
        // Rejecting NaN first matters because it would pass the range test below.
        if (Float.isNaN(ratio)) {
            throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
        }
        if (Float.isInfinite(ratio)) {
            throw new IllegalArgumentException(
                    "invalid frequency scale: infinitely large magnitude is not allowed");
        }
        // Both bounds are inclusive, so 0.0f and 1.0f are accepted; 1.5f or -0.1f throw.
        if (ratio < 0.0f || ratio > 1.0f) {
            throw new IllegalArgumentException(
                    "invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");
        }
        Float32 ratioFloat = new Float32();
        ratioFloat.set(ratio);
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_RECOGNITION_PATH_LIMIT.getValue(),
                new Pointer(ratioFloat));
    }

    /**
     * Sets the reserved recognition paths.
     * <br>Allowed values are in [0, 1].
     * @param ratio the reserved recognition paths.
     */
    public final void setReservedRecognitionPaths(float ratio) {
        if (Float.isNaN(ratio)) {
            throw new IllegalArgumentException("invalid frequency scale: NaN is not allowed");
        }
        if (Float.isInfinite(ratio)) {
            throw new IllegalArgumentException(
                    "invalid frequency scale: infinitely large magnitude is not allowed");
        }
        // Same inclusive [0, 1] range as the recognition path limit.
        if (ratio < 0.0f || ratio > 1.0f) {
            throw new IllegalArgumentException(
                    "invalid reserved recognition paths: must lie in the 0.0f ... 1.0f range");
        }
        Float32 ratioFloat = new Float32();
        ratioFloat.set(ratio);
        Library.setProperty(
                getEngine().getNativeReference(),
                getNativeReference(),
                VO_VOCABULARY_PROP.VO_RESERVED_RECOGNITION_PATHS.getValue(),
                new Pointer(ratioFloat));
    }

    // TODO : possible thread issue on the static class fields

    static Class classForName(String className) {
        try {
            // Failure to load is turned into an unchecked error so that callers need not declare a
            // checked exception.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The original ClassNotFoundException is kept as the cause of the error.
            throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));
        }
    }

    /**
     * Cached class objects, filled on first use by the scheme getters.
     */
    static Class accentuationSchemeClass;

    static Class casingSchemeClass;

}
