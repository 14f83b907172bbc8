/*
 * Declares two tracked-property constants for handwriting contexts, a limit and a count, both
 * built with the no-argument constructor, so TypeSafeEnum assigns their values.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the handwriting context's tracked properties.
 */
public final class VO_HANDWRITINGCONTEXT_TPROP extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_HANDWRITINGCONTEXT_TPROP()
  {
  }

  public static final VO_HANDWRITINGCONTEXT_TPROP VO_USER_HWCTX_LIMIT = new VO_HANDWRITINGCONTEXT_TPROP();
  public static final VO_HANDWRITINGCONTEXT_TPROP VO_USER_HWCTX_COUNT = new VO_HANDWRITINGCONTEXT_TPROP();
}
