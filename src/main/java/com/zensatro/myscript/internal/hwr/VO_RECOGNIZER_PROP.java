/*
 * Declares the recognizer's property ids, with the first derived from the VO_Recognizer type value
 * and a fixed literal partway down that the later constants follow.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the recognizer's property bags.
 */
public final class VO_RECOGNIZER_PROP extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_RECOGNIZER_PROP()
  {
  }

  private VO_RECOGNIZER_PROP(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The parentheses are needed because + binds tighter than <<; without them the result would be
   * VO_Recognizer << 17, not the shifted value plus 1.
   */
  public static final VO_RECOGNIZER_PROP VO_CHAR_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP((VO_HWR_T.VO_Recognizer.getValue() << 16) + 1);
  public static final VO_RECOGNIZER_PROP VO_WORD_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP();
  public static final VO_RECOGNIZER_PROP VO_TEXT_CANDIDATE_LIST_SIZE = new VO_RECOGNIZER_PROP();
  public static final VO_RECOGNIZER_PROP VO_DISCARD_CASE_VARIATIONS = new VO_RECOGNIZER_PROP();
  /**
   * A literal rather than a derived value, so unlike the first constant it does not follow a
   * change to VO_Recognizer's value.
   */
  public static final VO_RECOGNIZER_PROP VO_OVERRIDE_CASING_SCHEME = new VO_RECOGNIZER_PROP(19726342);
  public static final VO_RECOGNIZER_PROP VO_OVERRIDE_ACCENTUATION_SCHEME = new VO_RECOGNIZER_PROP();
  public static final VO_RECOGNIZER_PROP VO_DISCARD_ACCENTUATION_VARIATIONS = new VO_RECOGNIZER_PROP();
  public static final VO_RECOGNIZER_PROP VO_GLYPH_DISTORTION = new VO_RECOGNIZER_PROP();
  public static final VO_RECOGNIZER_PROP VO_SPELLING_DISTORTION = new VO_RECOGNIZER_PROP();
  public static final VO_RECOGNIZER_PROP VO_ENABLE_OUT_OF_LEXICON = new VO_RECOGNIZER_PROP();
}
