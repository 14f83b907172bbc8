/*
 * Declares the property id for the handwriting context's speed/quality setting, whose values are
 * the VO_SPEED_QUALITY_COMPROMISE constants.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the handwriting context's property bags.
 */
public final class VO_HANDWRITINGCONTEXT_PROP extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_HANDWRITINGCONTEXT_PROP()
  {
  }

  private VO_HANDWRITINGCONTEXT_PROP(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The VO_HandwritingContext type value 300 shifted left 16 bits gives 19660800, so the owning
   * type sits in the id's upper bits.
   */
  public static final VO_HANDWRITINGCONTEXT_PROP VO_SPEED_QUALITY_COMPROMISE = new VO_HANDWRITINGCONTEXT_PROP(VO_HWR_T.VO_HandwritingContext.getValue() << 16);
}
