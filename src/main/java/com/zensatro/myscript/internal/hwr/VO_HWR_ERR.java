/*
 * Defines the HWR error codes, starting two groups from engine error values with extra high bits
 * set and leaving the other constants to TypeSafeEnum's numbering.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINE_ERR;

/**
 * Typesafe enum describing the errors throwable by the HWR engine.
 */
public final class VO_HWR_ERR extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_HWR_ERR()
  {
  }

  private VO_HWR_ERR(int ordinal)
  {
    super(ordinal);
  }

  /**
   * << binds tighter than |, so this is VO_INVALID_STATE's value with bit 17 set (OR 131072); the
   * two constants below get their values from TypeSafeEnum.
   */
  public static final VO_HWR_ERR VO_MISSING_ALPHABET_KNOWLEDGE = new VO_HWR_ERR(VO_ENGINE_ERR.VO_INVALID_STATE.getValue() | 1 << 17);
  public static final VO_HWR_ERR VO_MISSING_SOURCE = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_CHAR_STROKE_LIMIT_EXCEEDED = new VO_HWR_ERR();

  /**
   * 5 << 16 is 327680, bits 16 and 18, ORed into VO_INVALID_ARGUMENT's value to start the regex
   * error group that the following no-argument constants fill in.
   */
  public static final VO_HWR_ERR VO_REGEX_SUBEXP_IMBALANCE = new VO_HWR_ERR(VO_ENGINE_ERR.VO_INVALID_ARGUMENT.getValue() | 5 << 16);
  public static final VO_HWR_ERR VO_REGEX_UNMATCHED_OPEN_SET = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_REGEX_UNMATCHED_OPEN_REF = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_REGEX_TRAILING_ESCAPE = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_REGEX_INVALID_CHARACTER = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_REGEX_INVALID_REFERENCE = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_REGEX_UNMATCHED_CLOSE_SET = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_REGEX_UNMATCHED_CLOSE_REF = new VO_HWR_ERR();
  public static final VO_HWR_ERR VO_REGEX_UNESCAPED_OPERATOR = new VO_HWR_ERR();

  public static final VO_HWR_ERR VO_INPUT_LIMIT_EXCEEDED = new VO_HWR_ERR();
}
