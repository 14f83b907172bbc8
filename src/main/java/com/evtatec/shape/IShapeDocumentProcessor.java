package com.evtatec.shape;

import com.evtatec.engine.IEngineObject;
import com.evtatec.engine.IProgress;

/**
 * This interface is meant to be a functional one for applying
 * <em>batch</em> shape processing. The reason for which it exists
 * is that beautification or detection of hints can be performed at the
 * document level, and then extracted into individual content fields,
 * rather than processing them independently.
 *
 * @see IContentFieldProcessor
 *
 */
public interface IShapeDocumentProcessor extends IEngineObject
{
  /**
   * Synchronously processes information about the content on a given
   * document.<br> The processing can be done by two distinct entities:
   * a <em>recognizer</em> and a <em>beautifier</em>. The shape recognizer
   * has the ability to process a set of primitive shapes concerning
   * their little-scale geometric properties and detect meaningful hints
   * that are stored so the user can later access them in a way transparent
   * to drawing. \ The shape beautifier is a more informative process
   * according to the way shapes act in the large-scale. This includes
   * alignment, connectivity, congruence and other geometric factors that
   * can be uncovered by interpreting the current batch of primitives
   * as a whole document.
   *
   * @param document the document in which to process contents
   *
   */
  void process(ShapeDocument document);

  /**
   * Synchronously processes information about the content on a given
   * document. If an optional progression tracker is provided, it starts
   * being notified immediately after this method is called. It will be
   * notified one last time when processing terminates.
   * <br>The processing can be done by two distinct entities: a
   * <em>recognizer</em> and a <em>beautifier</em>. The shape recognizer
   * has the ability to process a set of primitive shapes concerning their
   * little-scale geometric properties and detect meaningful hints that are
   * stored so the user can later access them in a way transparent to
   * drawing. \ The shape beautifier is a more informative process
   * according to the way shapes act in the large-scale. This includes
   * alignment, connectivity, congruence and other geometric factors that
   * can be uncovered by interpreting the current batch of primitives
   * as a whole document.
   *
   * @param document     the document in which to process contents
   * @param progressTracker the optional tracker for progress status
   *
   */
  void process(ShapeDocument document, IProgress progressTracker);
} // IShapeDocumentProcessor
