/*
 * Declares the resource's name and version property ids, based on the VO_Resource type value
 * shifted left 16 bits.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing the resource's property bags.
 */
public final class VO_RESOURCE_PROP extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_RESOURCE_PROP()
  {
  }

  private VO_RESOURCE_PROP(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The version constant below uses the no-argument constructor, so its value comes from
   * TypeSafeEnum.
   */
  public static final VO_RESOURCE_PROP VO_RESOURCE_NAME = new VO_RESOURCE_PROP(VO_HWR_T.VO_Resource.getValue() << 16);
  public static final VO_RESOURCE_PROP VO_RESOURCE_VERSION = new VO_RESOURCE_PROP();
}
