package com.zensatro.myscript.hwr;

import com.zensatro.myscript.document.IContentFieldProcessor;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IAttachTarget;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.internal.document.IContentFieldProcessorInvoker;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.VO_HANDWRITINGCONTEXT_PROP;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_RECOGNIZER_PROP;

/**
 * A text recognizer, which processes content fields.
 *
 * A text recognizer is created as follows:
 *
 *   Engine engine = ...;
 *   TextRecognizer recognizer = TextRecognizer.create(engine);
 */
public final class TextRecognizer extends EngineObject implements IContentFieldProcessor, IAttachTarget
{
  /**
   * Default character candidate list size.
   */
  public static final int DEFAULT_CHARACTER_LIST_SIZE = 2;

  /**
   * Default text candidate list size.
   */
  public static final int DEFAULT_TEXT_LIST_SIZE = 2;

  /**
   * Default word candidate list size.
   */
  public static final int DEFAULT_WORD_LIST_SIZE = 2;

  /**
   * Cache for the {@link AccentuationScheme} class lookup.
   */
  static Class accentuationSchemeClass;

  /**
   * Cache for the {@link CasingScheme} class lookup.
   */
  static Class casingSchemeClass;

  /**
   * A ClassNotFoundException is rethrown as NoClassDefFoundError with the original cause attached,
   * matching how a missing compiled class reference fails.
   */
  static Class findClass(String name) throws Throwable
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException cause)
    {
      NoClassDefFoundError error = new NoClassDefFoundError();
      error.initCause(cause);
      throw error;
    }
  }

  /**
   * Shared invokers for the attach and content-field interfaces; each call passes this recognizer
   * explicitly.
   */
  private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();

  private static final IContentFieldProcessorInvoker iContentFieldProcessorInvoker = new IContentFieldProcessorInvoker();

  TextRecognizer(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Creates a text recognizer.
   * @param engine a valid engine instance
   * @return a text recognizer
   * @throws NullPointerException if <code>engine</code> is <code>null</code>
   */
  public static final TextRecognizer create(Engine engine)
  {
    // The null check runs before any native call so a null engine fails in Java.
    if (engine == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    return new TextRecognizer(engine,
        Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_TextRecognizer.getValue()));
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void attach(EngineObject object)
  {
    // Attaching lets resources such as subset knowledge take part in recognition by this
    // recognizer.
    iAttachTargetInvoker.attach(this, object);
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void detach(EngineObject object)
  {
    iAttachTargetInvoker.detach(this, object);
  }

  /**
   * @inheritDoc
   */
  @Override
  public final EngineObject getAttachedAt(int index)
  {
    return iAttachTargetInvoker.getAttachedAt(this, index);
  }

  /**
   * @inheritDoc
   */
  @Override
  public final int getAttachedCount()
  {
    return iAttachTargetInvoker.getAttachedCount(this);
  }

  /**
   * Gets the size of the character candidate list.
   * @return the size of the character candidate list
   */
  public final int getCharacterCandidateListSize()
  {
    // The native property is unsigned 32-bit; the cast to int is exact for sizes limited to 1...20
    // by the setter.
    UInt32 value = new UInt32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(), new Pointer(value));
    return (int)value.get();
  }

  /**
   * Gets whether the recognizer is configured to discard accentuation variations of the same word in the candidate list.
   * @return <code>true</code> (resp. <code>false</code>) if accentuation duplicates are (resp. are not) discarded.
   */
  public final boolean getDiscardAccentuationVariations()
  {
    UInt8 value = new UInt8();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(), new Pointer(value));
    // Any nonzero byte reads as true, matching the setters that write 1 or leave 0.
    return value.get() != 0;
  }

  /**
   * Gets whether the recognizer is configured to discard case variations of the same word in the candidate list.
   * @return <code>true</code> (resp. <code>false</code>) if case duplicates are (resp. are not) discarded.
   */
  public final boolean getDiscardCaseVariations()
  {
    UInt8 value = new UInt8();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(), new Pointer(value));
    return value.get() != 0;
  }

  /**
   * Gets whether out-of-lexicon recognition is enabled.
   * @return <code>true</code> if out-of-lexicon recognition is enabled
   */
  public final boolean getEnableOutOfLExicon()
  {
    UInt8 value = new UInt8();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(), new Pointer(value));
    return value.get() != 0;
  }

  /**
   * Gets the glyph distortion.
   * @return the glyph distortion, in the `0...255` range
   */
  public final short getGlyphDistortion()
  {
    UInt8 value = new UInt8();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(), new Pointer(value));
    // The unsigned byte is returned as a short so that values 128...255 stay positive.
    return value.get();
  }

  /**
   * Gets the override accentuation scheme specified with {@link #setOverrideAccentuationScheme(AccentuationScheme)}.
   * @return the override accentuation scheme
   * @see AccentuationScheme
   */
  public final AccentuationScheme getOverrideAccentuationScheme() throws Throwable
  {
    UInt32 value = new UInt32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(), new Pointer(value));
    // The enum class is looked up once and cached in a static field; a race only repeats the same
    // lookup.
    Class enumClass = accentuationSchemeClass;
    if (enumClass == null)
    {
      enumClass = findClass("com.zensatro.myscript.hwr.AccentuationScheme");
      accentuationSchemeClass = enumClass;
    }
    // The native integer is mapped back to the enum constant; the first match is returned.
    return (AccentuationScheme)TypeSafeEnum.valueOf(enumClass, (int)value.get())[0];
  }

  /**
   * Gets the override casing scheme specified with {@link #setOverrideCasingScheme(CasingScheme)}.
   * @return the override casing scheme
   * @see CasingScheme
   */
  public final CasingScheme getOverrideCasingScheme() throws Throwable
  {
    UInt32 value = new UInt32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(), new Pointer(value));
    // Same lazy class caching as for the accentuation scheme.
    Class enumClass = casingSchemeClass;
    if (enumClass == null)
    {
      enumClass = findClass("com.zensatro.myscript.hwr.CasingScheme");
      casingSchemeClass = enumClass;
    }
    return (CasingScheme)TypeSafeEnum.valueOf(enumClass, (int)value.get())[0];
  }

  /**
   * Gets the speed/quality compromise to be used for a recognition.
   * @return the speed/quality compromise used during recognition
   */
  public final SpeedQualityCompromise getSpeedQualityCompromise()
  {
    UInt8 value = new UInt8();
    // This property belongs to the handwriting context property set, not the recognizer set used
    // by the other accessors.
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(value));
    return SpeedQualityCompromise.make(value.get());
  }

  /**
   * Gets the spelling distortion.
   * @return the spelling distortion, in the `0...255` range
   */
  public final short getSpellingDistortion()
  {
    UInt8 value = new UInt8();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(), new Pointer(value));
    return value.get();
  }

  /**
   * Gets the size of the text candidate list.
   * @return the size of the text candidate list
   */
  public final int getTextCandidateListSize()
  {
    UInt32 value = new UInt32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(), new Pointer(value));
    return (int)value.get();
  }

  /**
   * Gets the size of the word candidate list.
   * @return the size of the word candidate list
   */
  public final int getWordCandidateListSize()
  {
    UInt32 value = new UInt32();
    Library.getProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(), new Pointer(value));
    return (int)value.get();
  }

  /**
   * Same as {@link #process(EngineObject, IProgress)} except that no {@linkplain IProgress progress tracker} is used.
   * @param field the field to process
   * @throws NullPointerException if <code>field</code> is <code>null</code>
   * @throws InvalidObjectException if <code>field</code> does not have class {@link com.zensatro.myscript.document.ContentField}
   */
  @Override
  public final void process(EngineObject field)
  {
    // Passing null means recognition runs without progress reporting.
    process(field, null);
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void process(EngineObject field, IProgress tracker)
  {
    if (field == null)
      throw new NullPointerException("invalid field: null is not allowed");
    // The engine's native reference serves as the context for the type checks below.
    long context = this.getEngine().getNativeReference();
    // the field's native type must be compatible with the content field type
    if (!Library.isCompatible(context, Library.getType(context, field.getNativeReference()), 3204))
      throw new InvalidObjectException("invalid field: must have class com.zensatro.myscript.document.ContentField");
    // Validation happens before processing so a wrong object type never reaches the native
    // processor.
    iContentFieldProcessorInvoker.process(this, field, tracker);
  }

  /**
   * Resets the size of the character candidate list.
   * @see #getCharacterCandidateListSize()
   * @see #setCharacterCandidateListSize(int)
   * @see #DEFAULT_CHARACTER_LIST_SIZE
   */
  public final void resetCharacterCandidateListSize()
  {
    // Passing a null pointer asks the native side to restore the default, here
    // DEFAULT_CHARACTER_LIST_SIZE.
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(), Pointer.NULL);
  }

  /**
   * Resets whether the recognizer is configured to discard accentuation variations.
   * @see #setDiscardAccentuationVariations(boolean)
   */
  public final void resetDiscardAccentuationVariations()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(), Pointer.NULL);
  }

  /**
   * Resets whether the recognizer is configured to discard case variations.
   * @see #setDiscardCaseVariations(boolean)
   */
  public final void resetDiscardCaseVariations()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(), Pointer.NULL);
  }

  /**
   * Resets whether out-of-lexicon recognition is enabled.
   * @see #setEnableOutOfLexicon(boolean)
   */
  public final void resetEnableOutOfLexicon()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(), Pointer.NULL);
  }

  /**
   * Resets the glyph distortion.
   * @see #getGlyphDistortion()
   * @see #setGlyphDistortion(short)
   */
  public final void resetGlyphDistortion()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(), Pointer.NULL);
  }

  /**
   * Resets the override accentuation scheme.
   * @see #getOverrideAccentuationScheme()
   * @see #setOverrideAccentuationScheme(AccentuationScheme)
   */
  public final void resetOverrideAccentuationScheme()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(), Pointer.NULL);
  }

  /**
   * Resets the override casing scheme.
   * @see #getOverrideCasingScheme()
   * @see #setOverrideCasingScheme(CasingScheme)
   */
  public final void resetOverrideCasingScheme()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(), Pointer.NULL);
  }

  /**
   * Resets the speed/quality compromise to be used for a recognition.
   * @see #getSpeedQualityCompromise()
   * @see #setSpeedQualityCompromise(SpeedQualityCompromise)
   */
  public final void resetSpeedQualityCompromise()
  {
    // Resets the handwriting context property, consistent with its getter and setter.
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), Pointer.NULL);
  }

  /**
   * Resets the spelling distortion.
   * @see #getSpellingDistortion()
   * @see #setSpellingDistortion(short)
   */
  public final void resetSpellingDistortion()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(), Pointer.NULL);
  }

  /**
   * Resets the size of the text candidate list.
   * @see #getTextCandidateListSize()
   * @see #setTextCandidateListSize(int)
   * @see #DEFAULT_TEXT_LIST_SIZE
   */
  public final void resetTextCandidateListSize()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(), Pointer.NULL);
  }

  /**
   * Resets the size of the word candidate list.
   * @see #getWordCandidateListSize()
   * @see #setWordCandidateListSize(int)
   * @see #DEFAULT_WORD_LIST_SIZE
   */
  public final void resetWordCandidateListSize()
  {
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(), Pointer.NULL);
  }

  /**
   * Sets the size of the character candidate list.
   * Default: {@value #DEFAULT_CHARACTER_LIST_SIZE}.
   * @param listSize the size of the character candidate list, in the `1...20` range
   * @see #getCharacterCandidateListSize()
   * @see #resetCharacterCandidateListSize()
   * @see #DEFAULT_CHARACTER_LIST_SIZE
   */
  public final void setCharacterCandidateListSize(int listSize)
  {
    // Sizes are checked in Java against 1...20 before reaching the native property; 0, negatives
    // and 21 and above throw.
    if (listSize <= 0)
      throw new IllegalArgumentException("invalid size: must be >= 1");
    if (listSize > 20)
      throw new IllegalArgumentException("invalid size: must be <= 20");
    UInt32 value = new UInt32();
    value.set(listSize);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(), new Pointer(value));
  }

  /**
   * Sets whether the recognizer is configured to discard accentuation variations of the same word in the candidate list.
   * @param value <code>true</code> (resp. <code>false</code>) if accentuation duplicates should (resp. should not) be discarded.
   * @see #getDiscardAccentuationVariations()
   * @see #resetDiscardAccentuationVariations()
   */
  public final void setDiscardAccentuationVariations(boolean value)
  {
    // A fresh UInt8 starts at 0, so false needs no explicit set.
    UInt8 runtimeValue = new UInt8();
    if (value)
      runtimeValue.set(1);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(), new Pointer(runtimeValue));
  }

  /**
   * Sets whether the recognizer is configured to discard case variations of the same word in the candidate list.
   * @param value <code>true</code> (resp. <code>false</code>) if case duplicates should (resp. should not) be discarded.
   * @see #getDiscardCaseVariations()
   * @see #resetDiscardCaseVariations()
   */
  public final void setDiscardCaseVariations(boolean value)
  {
    UInt8 runtimeValue = new UInt8();
    if (value)
      runtimeValue.set(1);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(), new Pointer(runtimeValue));
  }

  /**
   * Sets whether out-of-lexicon recognition is enabled.
   * @param value <code>true</code> to enable out-of-lexicon recognition
   * @see #getEnableOutOfLExicon()
   * @see #resetEnableOutOfLexicon()
   */
  public final void setEnableOutOfLexicon(boolean value)
  {
    UInt8 runtimeValue = new UInt8();
    if (value)
      runtimeValue.set(1);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(), new Pointer(runtimeValue));
  }

  /**
   * Sets the glyph distortion.
   * @param value the glyph distortion, in the `0...255` range
   * @see #getGlyphDistortion()
   * @see #resetGlyphDistortion()
   */
  public final void setGlyphDistortion(short value)
  {
    // The short parameter allows values outside a byte, so the 0...255 range is checked before
    // narrowing into UInt8.
    if ((value < 0) || (value > 255))
      throw new IllegalArgumentException("invalid distortion: must lie in the 0...255 range");
    UInt8 runtimeValue = new UInt8();
    runtimeValue.set(value);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(), new Pointer(runtimeValue));
  }

  /**
   * Sets an override accentuation scheme.
   * @param scheme the override accentuation scheme; cannot be <code>null</code>.
   * @see AccentuationScheme
   * @see #resetOverrideAccentuationScheme()
   * @see #getOverrideAccentuationScheme()
   */
  public final void setOverrideAccentuationScheme(AccentuationScheme scheme)
  {
    // A null scheme is rejected because there is no native value for it; use the reset method to
    // clear the override.
    if (scheme == null)
      throw new NullPointerException("invalid accentuation scheme: null is not allowed");
    UInt32 value = new UInt32();
    value.set(scheme.getValue());
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(), new Pointer(value));
  }

  /**
   * Sets an override casing scheme.
   * @param scheme the override casing scheme; cannot be <code>null</code>.
   * @see CasingScheme
   * @see #resetOverrideCasingScheme()
   * @see #getOverrideCasingScheme()
   */
  public final void setOverrideCasingScheme(CasingScheme scheme)
  {
    if (scheme == null)
      throw new NullPointerException("invalid casing scheme: null is not allowed");
    UInt32 value = new UInt32();
    value.set(scheme.getValue());
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(), new Pointer(value));
  }

  /**
   * Sets the speed/quality compromise to be used for a recognition.
   * @param compromise the speed/quality compromise used during recognition; cannot be <code>null</code>
   * @see #getSpeedQualityCompromise()
   * @see #resetSpeedQualityCompromise()
   */
  public final void setSpeedQualityCompromise(SpeedQualityCompromise compromise)
  {
    if (compromise == null)
      throw new NullPointerException("invalid compromise: null is not allowed");
    // The compromise value is stored as one byte, matching the UInt8 read by the getter.
    UInt8 value = new UInt8();
    value.set(compromise.getValue());
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_HANDWRITINGCONTEXT_PROP.VO_SPEED_QUALITY_COMPROMISE.getValue(), new Pointer(value));
  }

  /**
   * Sets the spelling distortion.
   * @param value the spelling distortion, in the `0...255` range
   * @see #getSpellingDistortion()
   * @see #resetSpellingDistortion()
   */
  public final void setSpellingDistortion(short value)
  {
    // Checked against 0...255 like glyph distortion, since the value is narrowed into one unsigned
    // byte.
    if ((value < 0) || (value > 255))
      throw new IllegalArgumentException("invalid distortion: must lie in the 0...255 range");
    UInt8 runtimeValue = new UInt8();
    runtimeValue.set(value);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(), new Pointer(runtimeValue));
  }

  /**
   * Sets the size of the text candidate list.
   * Default: {@value #DEFAULT_TEXT_LIST_SIZE}.
   * @param listSize the size of the text candidate list, in the `1...20` range
   * @see #getTextCandidateListSize()
   * @see #resetTextCandidateListSize()
   * @see #DEFAULT_TEXT_LIST_SIZE
   */
  public final void setTextCandidateListSize(int listSize)
  {
    // Same 1...20 bounds as the character list size; for example 20 is accepted and 21 throws.
    if (listSize <= 0)
      throw new IllegalArgumentException("invalid size: must be >= 1");
    if (listSize > 20)
      throw new IllegalArgumentException("invalid size: must be <= 20");
    UInt32 value = new UInt32();
    value.set(listSize);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(), new Pointer(value));
  }

  /**
   * Sets the size of the word candidate list.
   * Default: {@value #DEFAULT_WORD_LIST_SIZE}.
   * @param listSize the size of the word candidate list, in the `1...20` range
   * @see #getWordCandidateListSize()
   * @see #resetWordCandidateListSize()
   * @see #DEFAULT_WORD_LIST_SIZE
   */
  public final void setWordCandidateListSize(int listSize)
  {
    // Same 1...20 bounds as the other candidate list sizes.
    if (listSize <= 0)
      throw new IllegalArgumentException("invalid size: must be >= 1");
    if (listSize > 20)
      throw new IllegalArgumentException("invalid size: must be <= 20");
    UInt32 value = new UInt32();
    value.set(listSize);
    Library.setProperty(this.getEngine().getNativeReference(), this.getNativeReference(), VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(), new Pointer(value));
  }

}
