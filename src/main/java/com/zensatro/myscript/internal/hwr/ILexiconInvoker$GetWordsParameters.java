/*
 * Argument block for the lexicon's get-words function, holding only the engine reference and the
 * target object's reference, both set by ILexiconInvoker.getWords.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.ParameterList;

final class ILexiconInvoker$GetWordsParameters extends ParameterList
{
  final ParameterList.OpaquePointer engine;
  final ParameterList.OpaquePointer target;

  public ILexiconInvoker$GetWordsParameters()
  {
    engine = new ParameterList.OpaquePointer(this);
    target = new ParameterList.OpaquePointer(this);
  }
}
