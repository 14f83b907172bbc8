package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.IRunnable;
import com.zensatro.myscript.internal.engine.IRunnableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.engine.UInt8;
import com.zensatro.myscript.internal.hwr.IRecognitionResultProviderInvoker;
import com.zensatro.myscript.internal.hwr.VO_RECOGNIZER_PROP;

/**
 * <p>Root parent class representing all types of recognizers.</p>
 * 
 */
public abstract class Recognizer
  extends HandwritingContext
  implements IRunnable,
    IRecognitionResultProvider
{
  
  /**
   * Default character list size
   */
  public static final int DEFAULT_CHARACTER_LIST_SIZE = 2;
  
  /**
   * Default text list size
   */
  public static final int DEFAULT_TEXT_LIST_SIZE = 2;
  
  /**
   * Default word list size
   */
  public static final int DEFAULT_WORD_LIST_SIZE = 2;
  
  /**
   * Lazily filled by the override getters so the enum class is looked up by name only once; a race
   * just repeats the lookup and stores the same class.
   */
  static Class accentuationSchemeClass;
  static Class casingSchemeClass;
  
  /**
   * Loads a class by name and turns a missing class into a NoClassDefFoundError that keeps the
   * ClassNotFoundException as its cause.
   */
  static final Class classForName(String name)
    throws Throwable
  {
    Class result;

    try {
      result = Class.forName(name);
    }
    catch (ClassNotFoundException classNotFoundException) {
      // initCause returns Throwable, so the method is declared to throw Throwable, and so are the
      // getters that call it.
      throw new NoClassDefFoundError().initCause(classNotFoundException);
    }
    return result;
  }
  
  /**
   * One stateless invoker serves every recognizer; the instance is passed on each call.
   */
  private static final IRunnableInvoker iRunnableInvoker = new IRunnableInvoker();

  private static final IRecognitionResultProviderInvoker iRecognitionResultProviderInvoker = new IRecognitionResultProviderInvoker();
  
  /**
   * Package-private: instances come from subclass factories that already hold a native reference
   * created by the engine.
   */
  Recognizer(Engine engine, long nativeReference) {
    super(engine, nativeReference);
  }
  
  /**
   * <p>Returns the size of the character candidate list.</p>
   *
   * @return The size of the character candidate list.
   */
  public final int getCharacterCandidateListSize() {
    // The native property is a 32-bit unsigned slot; the setter keeps it within 1 ... 20, so the
    // narrowing cast to int cannot overflow for values written through this class.
    final UInt32 uint32 = new UInt32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(),
                        new Pointer(uint32));
    return (int)uint32.get();
  }
  
  /**
   * <p>Returns whether the recognizer should ignore the accentuation variations of words.</p>
   *
   * @return <code>true</code> if the recognizer should ignore the accentuation variations of words, <code>false</code> otherwise.
   */
  public final boolean getDiscardAccentuationVariations() {
    // The native flag is one unsigned byte; any non-zero value reads as true, not just 1.
    final UInt8 uint8 = new UInt8();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(),
                        new Pointer(uint8));
    return uint8.get() != 0 ? true : false;
  }
  
  /**
   * <p>Returns whether the recognizer should ignore the case variations of words.</p>
   *
   * @return <code>true</code> if the recognizer should ignore the case variations of words, <code>false</code> otherwise.
   */
  public final boolean getDiscardCaseVariations() {
    final UInt8 uint8 = new UInt8();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(),
                        new Pointer(uint8));
    return uint8.get() != 0 ? true : false;
  }
  
  /**
   * <p>Returns whether out-of-lexicon word recognition is enabled.</p>
   *
   * @return <code>true</code> if out-of-lexicon word recognition is enabled, <code>false</code> otherwise.
   */
  public final boolean getEnableOutOfLExicon() {
    final UInt8 uint8 = new UInt8();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(),
                        new Pointer(uint8));
    return uint8.get() != 0 ? true : false;
  }
  
  /**
   * <p>Returns the glyph distortion compromise, a tolerance value for the recognizer to find approximative writing in handwritten content.</p>
   *
   * @return The glyph distortion compromise, in the 0 ... 255 range.
   */
  public final short getGlyphDistortion() {
    // Returned as short because an unsigned byte (0 ... 255) does not fit in a Java byte; for
    // example 200 would wrap to -56.
    final UInt8 uint8 = new UInt8();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(),
                        new Pointer(uint8));
    return uint8.get();
  }
  
  /**
   * <p>Returns the overriding accentuation scheme.</p>
   *
   * @return The overriding accentuation scheme.
   */
  public final AccentuationScheme getOverrideAccentuationScheme()
    throws Throwable
  {
    // The native value is mapped back to the shared enum instance of the same value; valueOf
    // returns an array and the first match is used.
    final UInt32 uint32 = new UInt32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(),
                        new Pointer(uint32));
    // The class is passed by name, so a missing AccentuationScheme class surfaces as
    // NoClassDefFoundError from this getter.
    return (AccentuationScheme)TypeSafeEnum.valueOf(accentuationSchemeClass != null ? accentuationSchemeClass : (accentuationSchemeClass = classForName("com.zensatro.myscript.hwr.AccentuationScheme")), (int)uint32.get())[0];
  }

  /**
   * <p>Returns the overriding casing scheme.</p>
   *
   * @return The overriding casing scheme.
   */
  public final CasingScheme getOverrideCasingScheme()
    throws Throwable
  {
    final UInt32 uint32 = new UInt32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(),
                        new Pointer(uint32));
    // Same lookup as the accentuation scheme, cached in its own field.
    return (CasingScheme)TypeSafeEnum.valueOf(casingSchemeClass != null ? casingSchemeClass : (casingSchemeClass = classForName("com.zensatro.myscript.hwr.CasingScheme")), (int)uint32.get())[0];
  }
  
  /**
   * <p>Returns the {@link RecognitionResult} of this recognizer.</p>
   *
   * @return The {@link RecognitionResult} of this recognizer.
   * 
   * @category IRecognitionResultProvider
   *
   */
  @Override
  public final RecognitionResult getResult()
  {
    // Returns the result for all recognized input; the overload below can limit it to the latest
    // input range.
    return iRecognitionResultProviderInvoker.getResult(this);
  }
  
  /**
   * <p>Returns the {@link RecognitionResult} of this recognizer.</p>
   *
   * @param latestOnly dictates whether only recognition results from the latest recognized input range will be returned.
   * 
   * @return The {@link RecognitionResult} of this recognizer.
   * 
   * @category IRecognitionResultProvider
   *
   */
  @Override
  public final RecognitionResult getResult(boolean latestOnly)
  {
    return iRecognitionResultProviderInvoker.getResultEx(this, latestOnly);
  }
  
  /**
   * <p>Returns the spelling distortion compromise, a tolerance value for the recognizer to find approximative writing that corresponds to valid words in the lexicon.</p>
   *
   * @return The spelling distortion compromise, in the 0 ... 255 range.
   */
  public final short getSpellingDistortion() {
    final UInt8 uint8 = new UInt8();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(),
                        new Pointer(uint8));
    return uint8.get();
  }
  
  /**
   * <p>Returns the size of the text candidate list.</p>
   *
   * @return The size of the text candidate list.
   */
  public final int getTextCandidateListSize() {
    final UInt32 uint32 = new UInt32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(),
                        new Pointer(uint32));
    return (int)uint32.get();
  }
  
  /**
   * <p>Returns the size of the word candidate list.</p>
   *
   * @return The size of the word candidate list.
   */
  public final int getWordCandidateListSize() {
    final UInt32 uint32 = new UInt32();
    Library.getProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(),
                        new Pointer(uint32));
    return (int)uint32.get();
  }
  
  /**
   * <p>Resets the size of the character candidate list.</p>
   *
   * @see #getCharacterCandidateListSize
   */
  public final void resetCharacterCandidateListSize()
  {
    // Writing a NULL pointer instead of a value asks the native side to restore its default for
    // this property; every reset method below uses this convention.
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Restores the default policy about recognition of words with respect to accentuation variations.</p>
   *
   * @see #getDiscardAccentuationVariations
   */
  public final void resetDiscardAccentuationVariations()
  {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Restores the default policy about recognition of words with respect to case variations.</p>
   *
   * @see #getDiscardCaseVariations
   */
  public final void resetDiscardCaseVariations()
  {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Resets the default policy about out-of-lexicon word recognition.</p>
   *
   * @see #getEnableOutOfLExicon
   */
  public final void resetEnableOutOfLexicon()
  {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Resets the glyph distortion compromise to its default value.</p>
   *
   * @see #getGlyphDistortion
   */
  public final void resetGlyphDistortion()
  {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(),
                        Pointer.NULL);
  }
 
  /**
   * <p>Resets to the default policy about overriding the accentuation scheme for recognition of words.</p>
   *
   * @see #getOverrideAccentuationScheme
   */
  public final void resetOverrideAccentuationScheme()
  {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Restores the default policy about overriding the casing scheme for recognition of words.</p>
   *
   * @see #getOverrideCasingScheme
   */
  public final void resetOverrideCasingScheme()
  {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Resets the spelling distortion compromise.</p>
   *
   * @see #getSpellingDistortion
   */
  public final void resetSpellingDistortion() {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Resets the size of the text candidate list.</p>
   *
   * @see #getTextCandidateListSize
   */
  public final void resetTextCandidateListSize() {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(),
                        Pointer.NULL);
  }
  
  /**
   * <p>Resets the size of the word candidate list.</p>
   *
   * @see #getWordCandidateListSize
   */
  public final void resetWordCandidateListSize() {
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(),
                        Pointer.NULL);
  }

  /**
   * <p>Performs the operation without progress reporting.</p>
   * 
   * @category IRunnable
   */
  @Override
  public final void run()
  {
    // A null progress callback means the run reports no progress.
    iRunnableInvoker.run(this,
                         null);
  }
  
  /**
   * <p>Performs the operation, reporting to the given progress callback.</p>
   * 
   * @param progress a callback interface that receives the progress information.
   * 
   * @category IRunnable
   * 
   * @see IProgress
   */
  @Override
  public final void run(IProgress progress)
  {
    iRunnableInvoker.run(this,
                         progress);
  }

  /**
   * <p>Sets the size of the character candidate list.</p>
   * 
   * @param size 	The number of single character candidates to list, in the 1 ... 20 range. Default value is {@link Recognizer#DEFAULT_CHARACTER_LIST_SIZE}.
   *
   * @see #getCharacterCandidateListSize
   */
  public final void setCharacterCandidateListSize(int size) {
    // Bounds are checked here so an out-of-range size fails as IllegalArgumentException before
    // reaching native code; valid sizes are 1 ... 20.
    if (size <= 0) {
      throw new IllegalArgumentException("invalid size: must be >= 1");
    }
    if (size > 20) {
      throw new IllegalArgumentException("invalid size: must be <= 20");
    }
    
    final UInt32 uint32 = new UInt32();
    uint32.set(size);
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_CHAR_CANDIDATE_LIST_SIZE.getValue(),
                        new Pointer(uint32));
  }

  /**
   * <p>Asks the recognizer to discard or not the accentuation variations for words that are returned among the recognition candidates.</p>
   * 
   * @param discard	What to do with accentuation: if set to <code>true</code>, accentuation variations are discarded.
   *
   * @see #getDiscardAccentuationVariations
   */
  public final void setDiscardAccentuationVariations(boolean discard) {
    // A new UInt8 is written as 0 when discard is false, so only the true case needs an explicit
    // set.
    final UInt8 uint8 = new UInt8();
    if (discard) {
      uint8.set(1);
    }
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_DISCARD_ACCENTUATION_VARIATIONS.getValue(),
                        new Pointer(uint8));
  }

  /**
   * <p>Asks the recognizer to discard or not the case variations for words that are returned among the recognition candidates.</p>
   * 
   * @param discard	What to do with case: if set to <code>true</code>, case variations are discarded.
   *
   * @see #getDiscardCaseVariations
   */
  public final void setDiscardCaseVariations(boolean discard) {
    final UInt8 uint8 = new UInt8();
    if (discard) {
      uint8.set(1);
    }
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_DISCARD_CASE_VARIATIONS.getValue(),
                        new Pointer(uint8));
  }

  /**
   * <p>Allows or forbids out-of-lexicon tokens in the returned list of results.</p>
   * 
   * @param enable	Set this value to <code>true</code> to allow out-of-lexicon tokens.
   *
   * @see #getEnableOutOfLExicon
   */
  public final void setEnableOutOfLexicon(boolean enable) {
    final UInt8 uint8 = new UInt8();
    if (enable) {
      uint8.set(1);
    }
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_ENABLE_OUT_OF_LEXICON.getValue(),
                        new Pointer(uint8));
  }
  
  /**
   * <p>Sets the glyph distortion compromise, a tolerance value for the recognizer to find approximative writing in handwritten content.</p>
   * 
   * @param distortion	The glyph distortion compromise, in the 0 ... 255 range.
   *
   * @see #getGlyphDistortion
   */
  public final void setGlyphDistortion(short distortion) {
    // The value is stored in one unsigned byte; without this check, 256 would be truncated.
    if (distortion < 0 || distortion > 255) {
      throw new IllegalArgumentException("invalid distortion: must lie in the 0 ... 255 range");
    }
    
    final UInt8 uint8 = new UInt8();
    uint8.set(distortion);
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_GLYPH_DISTORTION.getValue(),
                        new Pointer(uint8));
  }
  
  /**
   * <p>Instructs the recognizer to use another accentuation scheme for the accentuation variations of returned words than the one specified in the linguistic context.</p>
   *
   * @param scheme New accentuation policy; must not be <code>null</code>.
   *
   * @see #getOverrideAccentuationScheme
   */
  public final void setOverrideAccentuationScheme(AccentuationScheme scheme) {
    // Null is rejected explicitly, so the caller gets a NullPointerException with a message.
    if (scheme == null) {
      throw new NullPointerException("invalid accentuation scheme: null is not allowed");
    }
    
    final UInt32 uint32 = new UInt32();
    uint32.set(scheme.getValue());
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_OVERRIDE_ACCENTUATION_SCHEME.getValue(),
                        new Pointer(uint32));
  }
  
  /**
   * <p>Instructs the recognizer to use a specific casing scheme for the case variations of returned words instead of the one specified in the linguistic context.</p>
   * 
   * @param scheme New casing policy; must not be <code>null</code>.
   *
   * @see #getOverrideCasingScheme
   */
  public final void setOverrideCasingScheme(CasingScheme scheme) {
    if (scheme == null) {
      throw new NullPointerException("invalid casing scheme: null is not allowed");
    }
    
    final UInt32 uint32 = new UInt32();
    uint32.set(scheme.getValue());
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_OVERRIDE_CASING_SCHEME.getValue(),
                        new Pointer(uint32));
  }

  /**
   * <p>Sets the spelling distortion compromise, a tolerance value for the recognizer to find approximative writing that corresponds to valid words in the lexicon.</p>
   * 
   * @param distortion	The distortion compromise, in the 0 ... 255 range.
   *
   * @see #getSpellingDistortion
   */
  public final void setSpellingDistortion(short distortion) {
    // Same 0 ... 255 byte range as the glyph distortion.
    if (distortion < 0 || distortion > 255) {
      throw new IllegalArgumentException("invalid distortion: must lie in the 0 ... 255 range");
    }
    
    final UInt8 uint8 = new UInt8();
    uint8.set(distortion);
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_SPELLING_DISTORTION.getValue(),
                        new Pointer(uint8));
  }
  
  /**
   * <p>Sets the size of the text candidate list.</p>
   * 
   * @param size The number of text candidates to list, in the 1 ... 20 range. Default value is {@link Recognizer#DEFAULT_TEXT_LIST_SIZE}.
   *
   * @see #getTextCandidateListSize
   */
  public final void setTextCandidateListSize(int size) {
    // Same 1 ... 20 bounds as the character list size.
    if (size <= 0) {
      throw new IllegalArgumentException("invalid size: must be >= 1");
    }
    if (size > 20) {
      throw new IllegalArgumentException("invalid size: must be <= 20");
    }
    
    final UInt32 uint32 = new UInt32();
    uint32.set(size);
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_TEXT_CANDIDATE_LIST_SIZE.getValue(),
                        new Pointer(uint32));
  }

  /**
   * <p>Sets the size of the word candidate list.</p>
   * 
   * @param size The number of word candidates to list, in the 1 ... 20 range. Default value is {@link Recognizer#DEFAULT_WORD_LIST_SIZE}.
   *
   * @see #getWordCandidateListSize
   */
  public final void setWordCandidateListSize(int size) {
    // Same 1 ... 20 bounds as the character list size.
    if (size <= 0) {
      throw new IllegalArgumentException("invalid size: must be >= 1");
    }
    if (size > 20) {
      throw new IllegalArgumentException("invalid size: must be <= 20");
    }
    
    final UInt32 uint32 = new UInt32();
    uint32.set(size);
    
    Library.setProperty(getEngine().getNativeReference(),
                        getNativeReference(),
                        VO_RECOGNIZER_PROP.VO_WORD_CANDIDATE_LIST_SIZE.getValue(),
                        new Pointer(uint32));
  }

}
