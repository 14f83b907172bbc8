/*
 * Numbers the engine object types from 300, with fixed restarts at 303 and 317 and one derived
 * gap. Other files shift these values left 16 bits to build property ids, so changing one moves
 * those ids too.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the types of EngineObjects allocated by the HWR engine.
 */
public final class VO_HWR_T extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_HWR_T()
  {
  }

  private VO_HWR_T(int ordinal)
  {
    super(ordinal);
  }

  /**
   * VO_HANDWRITINGCONTEXT_PROP builds its property id from this value: 300 << 16 = 19660800.
   */
  public static final VO_HWR_T VO_HandwritingContext = new VO_HWR_T(300);
  public static final VO_HWR_T VO_Recognizer = new VO_HWR_T();
  public static final VO_HWR_T VO_StructuredInputRecognizer = new VO_HWR_T(303);
  public static final VO_HWR_T VO_TextRecognizer = new VO_HWR_T();
  /**
   * Built from VO_TextRecognizer's value plus 2, and it only works because that field is declared
   * and initialized above this one.
   */
  public static final VO_HWR_T VO_DigitalTextMatcher = new VO_HWR_T(VO_TextRecognizer.getValue() + 2);
  public static final VO_HWR_T VO_Resource = new VO_HWR_T();
  public static final VO_HWR_T VO_AlphabetKnowledge = new VO_HWR_T();
  public static final VO_HWR_T VO_CursiveAlphabetKnowledge = new VO_HWR_T();
  public static final VO_HWR_T VO_HandPrintedAlphabetKnowledge = new VO_HWR_T();
  public static final VO_HWR_T VO_IsolatedAlphabetKnowledge = new VO_HWR_T();
  public static final VO_HWR_T VO_LinguisticKnowledge = new VO_HWR_T();
  public static final VO_HWR_T VO_Vocabulary = new VO_HWR_T();
  public static final VO_HWR_T VO_LexicalUnit = new VO_HWR_T();
  public static final VO_HWR_T VO_Lexicon = new VO_HWR_T();
  /**
   * A fixed 317, so whatever TypeSafeEnum assigns to the constants above does not move this one.
   */
  public static final VO_HWR_T VO_Grammar = new VO_HWR_T(317);
  public static final VO_HWR_T VO_SubsetKnowledge = new VO_HWR_T();
  public static final VO_HWR_T VO_Archive = new VO_HWR_T();
  public static final VO_HWR_T VO_WordIterator = new VO_HWR_T();
  public static final VO_HWR_T VO_RecognitionResult = new VO_HWR_T();
  public static final VO_HWR_T VO_CandidateIterator = new VO_HWR_T();
  public static final VO_HWR_T VO_SegmentIterator = new VO_HWR_T();
  public static final VO_HWR_T VO_DigitalInkTagger = new VO_HWR_T();
  public static final VO_HWR_T VO_TagList = new VO_HWR_T();
  public static final VO_HWR_T VO_TagIterator = new VO_HWR_T();
}
