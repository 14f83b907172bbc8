package com.zensatro.myscript.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.shape.VO_SHAPE_DECORATION_TYPE;

/**
 * This type-safe enumeration of integer numeric constants
 * represents kinds of decorations that the engine recognizes
 * as possible additions to primitive shapes&mdash;currently
 * line segments and elliptic arcs&mdash;when this type of decoration
 * can only be found at one of the primitive's ends.
 *
 * @see         ShapeDecoratedEllipticArc
 * @see         ShapeDecoratedLine
 *
 */
public final class DecorationType extends TypeSafeEnum
{
  /**
   * Private so that NONE and ARROW_HEAD stay the only instances; each wraps the matching native
   * constant so its value is what the engine stores.
   */
  private DecorationType(TypeSafeEnum other)
  {
    super(other);
  }

  /**
   * The &#x201c;no-decoration&#x201d; constant. This indicates that
   * the given shape's end has no decoration attached to it.
   *
   */
  public static final DecorationType NONE = new DecorationType(VO_SHAPE_DECORATION_TYPE.VO_SHAPE_DECORATION_NONE);

  /**
   * The &#x201c;arrow-head&#x201d; constant. This indicates that the
   * given shape's end has an arrow head attached to it.
   *
   */
  public static final DecorationType ARROW_HEAD = new DecorationType(VO_SHAPE_DECORATION_TYPE.VO_SHAPE_DECORATION_ARROW_HEAD);

  /**
   * Fixed at 1 so serialized constants stay readable while the class shape is unchanged.
   */
  private static final long serialVersionUID = 1L;
} // DecorationType
