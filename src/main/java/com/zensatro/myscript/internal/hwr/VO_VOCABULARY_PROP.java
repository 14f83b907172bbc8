/*
 * Declares the vocabulary's property ids from the VO_Vocabulary type value shifted left 16 bits,
 * including casing and accentuation scheme ids.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the vocabulary's property bags.
 */
public final class VO_VOCABULARY_PROP extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_VOCABULARY_PROP()
  {
  }

  private VO_VOCABULARY_PROP(int ordinal)
  {
    super(ordinal);
  }

  public static final VO_VOCABULARY_PROP VO_FREQUENCY_SCALE = new VO_VOCABULARY_PROP(VO_HWR_T.VO_Vocabulary.getValue() << 16);
  public static final VO_VOCABULARY_PROP VO_RESERVED_RECOGNITION_PATHS = new VO_VOCABULARY_PROP();
  /**
   * Adding 2 to VO_RESERVED_RECOGNITION_PATHS's value leaves one id unused between the two; this
   * field must stay below it.
   */
  public static final VO_VOCABULARY_PROP VO_RECOGNITION_PATH_LIMIT = new VO_VOCABULARY_PROP(VO_RESERVED_RECOGNITION_PATHS.getValue() + 2);
  public static final VO_VOCABULARY_PROP VO_CASING_SCHEME = new VO_VOCABULARY_PROP();
  public static final VO_VOCABULARY_PROP VO_ACCENTUATION_SCHEME = new VO_VOCABULARY_PROP();
}
