/*
 * Holds one unsigned byte flag telling the lexicon whether to enable word retrieval.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.Structure;

public final class voLexiconInitializer extends Structure
{
  public final Structure.UInt8 enableWordRetrieval = new UInt8(this);
}
