/*
 * Numbers the HWR interface ids, mixing fixed starting points (350, 400) with ids derived from
 * earlier constants.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the interfaces used to communicate with the HWR engine.
 */
public final class VO_HWR_I extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_HWR_I()
  {
  }

  private VO_HWR_I(int ordinal)
  {
    super(ordinal);
  }

  public static final VO_HWR_I VO_ILexicalUnit = new VO_HWR_I(350);

  public static final VO_HWR_I VO_ILexicon = new VO_HWR_I();
  public static final VO_HWR_I VO_ISubsetKnowledge = new VO_HWR_I();
  public static final VO_HWR_I VO_IWordIterator = new VO_HWR_I();
  public static final VO_HWR_I VO_IRecognitionResult = new VO_HWR_I();
  public static final VO_HWR_I VO_ICandidateIterator = new VO_HWR_I();
  public static final VO_HWR_I VO_ISegmentIterator = new VO_HWR_I();

  /**
   * Static fields initialize in textual order, so VO_ISegmentIterator already exists here, and +2
   * leaves one value unused after it; referring to a constant declared further down would read
   * null and throw.
   */
  public static final VO_HWR_I VO_IDigitalTextMatcher = new VO_HWR_I(VO_ISegmentIterator.getValue() + 2);
  public static final VO_HWR_I VO_IAlphabet = new VO_HWR_I(400);
  public static final VO_HWR_I VO_IRecognitionResultProvider = new VO_HWR_I();
  /**
   * Same +2 step as above, leaving one value free after VO_IRecognitionResultProvider.
   */
  public static final VO_HWR_I VO_IDigitalInkTagger = new VO_HWR_I(VO_IRecognitionResultProvider.getValue() + 2);
  public static final VO_HWR_I VO_ITagList = new VO_HWR_I();
  public static final VO_HWR_I VO_ITagIterator = new VO_HWR_I();
}
