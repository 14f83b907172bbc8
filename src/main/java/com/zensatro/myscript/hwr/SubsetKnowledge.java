package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.ISubsetKnowledgeInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * Knowledge of a subset of characters, used to restrict the characters a recognizer may output.
 * @see TextRecognizer
 */
public final class SubsetKnowledge extends Resource
{
  /**
   * One invoker instance is shared by every subset knowledge; it holds no per-object state here,
   * so all calls route through it with this object passed explicitly.
   */
  private static final ISubsetKnowledgeInvoker iSubsetKnowledgeInvoker = new ISubsetKnowledgeInvoker();

  /**
   * Package-private so that only this package wraps an existing native handle; callers outside go
   * through create(Engine).
   */
  SubsetKnowledge(Engine engine, long nativeReference)
  {
    super(engine, nativeReference);
  }

  /**
   * Creates a subset knowledge
   * @param engine a valid engine instance
   * @return a subset knowledge object
   * @throws NullPointerException if <code>engine</code> is <code>null</code>
   */
  public static final SubsetKnowledge create(Engine engine)
  {
    // The null check comes before any native call, so a null engine fails fast in Java instead of
    // reaching the native library.
    if (engine == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    // The native object is created under the engine's context with the subset knowledge type id,
    // and the returned handle is owned by the new wrapper.
    return new SubsetKnowledge(engine,
        Library.createObject(engine.getNativeReference(), VO_HWR_T.VO_SubsetKnowledge.getValue()));
  }

  /**
   * Disables all character classes in this subset knowledge.
   * @see #enableAllCharacters()
   */
  public final void disableAllCharacters()
  {
    // This clears every class at once, so a typical restriction is disableAllCharacters followed
    // by enableCharacters for the allowed set.
    iSubsetKnowledgeInvoker.disableAllCharacters(this);
  }

  /**
   * Disables a character class in this subset knowledge.
   * @param charset the character set
   * @param character the character data, encoded with <code>charset</code>
   * @see #enableCharacter(Charset, byte[])
   * @see #enableAllCharacters()
   * @see #disableAllCharacters()
   */
  public final void disableCharacter(Charset charset, byte[] character)
  {
    // The byte array must be encoded with the given charset; the native side interprets it, so a
    // mismatched charset selects a different character.
    iSubsetKnowledgeInvoker.disableCharacter(this, charset, character);
  }

  /**
   * Disables a character class in this subset knowledge.
   * @param character the character string
   * @see #enableCharacter(String)
   * @see #enableAllCharacters()
   * @see #disableAllCharacters()
   */
  public final void disableCharacter(String character)
  {
    // The String form leaves encoding to the invoker, so callers need not choose a charset.
    iSubsetKnowledgeInvoker.disableCharacter(this, character);
  }

  /**
   * Disables a set of character classes in this subset knowledge.
   * @param charset the character set
   * @param characters the character data, encoded with <code>charset</code>
   * @see #enableCharacters(Charset, byte[])
   * @see #enableAllCharacters()
   * @see #disableAllCharacters()
   */
  public final void disableCharacters(Charset charset, byte[] characters)
  {
    // The byte array holds several characters in one buffer, all encoded with the same charset.
    iSubsetKnowledgeInvoker.disableCharacters(this, charset, characters);
  }

  /**
   * Disables a set of character classes in this subset knowledge.
   * @param characters the characters
   * @see #enableCharacters(String)
   * @see #enableAllCharacters()
   * @see #disableAllCharacters()
   */
  public final void disableCharacters(String characters)
  {
    iSubsetKnowledgeInvoker.disableCharacters(this, characters);
  }

  /**
   * Enables all character classes in this subset knowledge.
   * @see #disableAllCharacters()
   * @see #disableCharacter(Charset, byte[])
   */
  public final void enableAllCharacters()
  {
    // This undoes any earlier enable or disable calls, restoring the full character set.
    iSubsetKnowledgeInvoker.enableAllCharacters(this);
  }

  /**
   * Enables a character class in this subset knowledge.
   * @param charset the character set
   * @param character the character data, encoded with <code>charset</code>
   * @see #disableCharacter(Charset, byte[])
   * @see #disableAllCharacters()
   * @see #enableAllCharacters()
   */
  public final void enableCharacter(Charset charset, byte[] character)
  {
    // Enabling a character already enabled leaves the subset unchanged in effect.
    iSubsetKnowledgeInvoker.enableCharacter(this, charset, character);
  }

  /**
   * Enables a character class in this subset knowledge.
   * @param character the character string
   * @see #disableCharacter(String)
   * @see #disableAllCharacters()
   * @see #enableAllCharacters()
   */
  public final void enableCharacter(String character)
  {
    iSubsetKnowledgeInvoker.enableCharacter(this, character);
  }

  /**
   * Enables a set of character classes in this subset knowledge.
   * @param charset the character set
   * @param characters the character data, encoded with <code>charset</code>
   * @see #disableCharacters(Charset, byte[])
   * @see #disableAllCharacters()
   * @see #enableAllCharacters()
   */
  public final void enableCharacters(Charset charset, byte[] characters)
  {
    // The byte array holds several characters encoded with the same charset, enabled in one call.
    iSubsetKnowledgeInvoker.enableCharacters(this, charset, characters);
  }

  /**
   * Enables a set of character classes in this subset knowledge.
   * @param characters the characters
   * @see #disableCharacters(String)
   * @see #disableAllCharacters()
   * @see #enableAllCharacters()
   */
  public final void enableCharacters(String characters)
  {
    iSubsetKnowledgeInvoker.enableCharacters(this, characters);
  }

}
