/*
 * Declares three casing-scheme constants as TypeSafeEnum instances, and the private constructor
 * keeps other instances from being made; their numbers come from TypeSafeEnum's own numbering.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * Typesafe enum describing casing schemes.
 */
public final class VO_CASING_SCHEME extends TypeSafeEnum
{
  private static final long serialVersionUID = 1L;

  private VO_CASING_SCHEME()
  {
  }

  public static final VO_CASING_SCHEME VO_STRICT_CASE = new VO_CASING_SCHEME();
  public static final VO_CASING_SCHEME VO_LEGACY_CASE = new VO_CASING_SCHEME();
  public static final VO_CASING_SCHEME VO_LAX_CASE = new VO_CASING_SCHEME();
}
