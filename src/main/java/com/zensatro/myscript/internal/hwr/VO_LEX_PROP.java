/*
 * Declares the lexicon's property ids, starting from the VO_Lexicon type value shifted into the
 * upper 16 bits.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the lexicon's property bags.
 */
public final class VO_LEX_PROP extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_LEX_PROP()
  {
  }

  private VO_LEX_PROP(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Depends on VO_HWR_T.VO_Lexicon being initialized first, which happens when VO_HWR_T's static
   * fields run.
   */
  public static final VO_LEX_PROP VO_WORD_COUNT = new VO_LEX_PROP(VO_HWR_T.VO_Lexicon.getValue() << 16);
  public static final VO_LEX_PROP VO_MAX_WORD_LENGTH = new VO_LEX_PROP();
}
