/*
 * Builds the resource tracked properties from the engine-object tracked properties.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.engine.VO_ENGINEOBJECT_TPROP;

/**
 * Typesafe enum describing the resource's tracked properties.
 */
public final class VO_RESOURCE_TPROP extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  /**
   * The only constructor takes an existing TypeSafeEnum, so each constant here must be built from
   * one, here the matching VO_ENGINEOBJECT_TPROP limit or count.
   */
  private VO_RESOURCE_TPROP(TypeSafeEnum ordinal)
  {
    super(ordinal);
  }

  public static final VO_RESOURCE_TPROP VO_USER_RES_LIMIT = new VO_RESOURCE_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_LIMIT);
  public static final VO_RESOURCE_TPROP VO_USER_RES_COUNT = new VO_RESOURCE_TPROP(VO_ENGINEOBJECT_TPROP.VO_USER_OBJ_COUNT);
}
