/*
 * Gives the two ends of the speed/quality property's range, 0 and 255.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the values the VO_SPEED_QUALITY_COMPROMISE property can take.
 */
public final class VO_SPEED_QUALITY_COMPROMISE extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  /**
   * The only constructor takes an int, so each new value needs an explicit number in this range.
   */
  private VO_SPEED_QUALITY_COMPROMISE(int ordinal)
  {
    super(ordinal);
  }

  public static final VO_SPEED_QUALITY_COMPROMISE VO_MAXIMIZE_SPEED = new VO_SPEED_QUALITY_COMPROMISE(0);
  public static final VO_SPEED_QUALITY_COMPROMISE VO_MAXIMIZE_QUALITY = new VO_SPEED_QUALITY_COMPROMISE(255);
}
