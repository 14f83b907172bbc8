package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Supported tag content types.
 */
public final class VO_TAG_TYPE extends TypeSafeEnum
{
  /**
   * The constants below use the no-argument constructor, so their declaration order may decide
   * their values; add new tags only at the end.
   */
  private static final long serialVersionUID = 1L;

  private VO_TAG_TYPE()
  {
  }

  private VO_TAG_TYPE(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Tagged region should be a single text line.
   */
  public static final VO_TAG_TYPE TEXT_LINE = new VO_TAG_TYPE();

  /**
   * Tagged region should be a single block of text.
   */
  public static final VO_TAG_TYPE TEXT_BLOCK = new VO_TAG_TYPE();

  /**
   * Tagged region should be a block of correction.
   */
  public static final VO_TAG_TYPE CORRECTION_BLOCK = new VO_TAG_TYPE();

  /**
   * Tagged region should be an erasure stroke.
   */
  public static final VO_TAG_TYPE ERASURE = new VO_TAG_TYPE();

  /**
   * Tagged region should be erased text.
   */
  public static final VO_TAG_TYPE ERASED_TEXT = new VO_TAG_TYPE();

  /**
   * Tagged region should be a text strike-through stroke.
   */
  public static final VO_TAG_TYPE STRIKETHROUGH = new VO_TAG_TYPE();

  /**
   * Tagged region should be a text double strike-through stroke.
   */
  public static final VO_TAG_TYPE DOUBLE_STRIKETHROUGH = new VO_TAG_TYPE();

  /**
   * Tagged region should be a text cross-out stroke.
   */
  public static final VO_TAG_TYPE CROSS_OUT = new VO_TAG_TYPE();

  /**
   * Tagged region should be a text scratch-out stroke.
   */
  public static final VO_TAG_TYPE SCRATCH_OUT = new VO_TAG_TYPE();

  /**
   * Tagged region should be inserted text.
   */
  public static final VO_TAG_TYPE INSERTED_TEXT = new VO_TAG_TYPE();

  /**
   * Tagged region should be a missing pen-lift stroke.
   */
  public static final VO_TAG_TYPE MISSING_PEN_LIFT = new VO_TAG_TYPE();

  /**
   * Tagged region should be emphasized character(s).
   */
  public static final VO_TAG_TYPE EMPHASIZED_CHARACTER = new VO_TAG_TYPE();

  /**
   * Tagged region should be a text column.
   */
  public static final VO_TAG_TYPE TEXT_COLUMN = new VO_TAG_TYPE();
}
