/*
 * Forwards requests to enable or disable recognizable characters on an engine object to the native
 * VO_ISubsetKnowledge interface, with one public method per native function call. Each method
 * checks its arguments and reads the native references of the target's engine and of the target.
 * It then looks up the interface with Library.getInterface and fills a ParameterList subclass with
 * those references, plus a voString holding the character bytes for the per-character calls.
 * Finally it invokes the native function by its index. Byte-array overloads pass the bytes with an
 * explicit Charset, while String overloads send UTF-8 bytes and supply no Charset.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

/**
 * A native VO_ISubsetKnowledge interface invoker class.
 */
public final class ISubsetKnowledgeInvoker
{

  /**
   * Interface identifier handed to Library.getInterface; every method here resolves this same
   * interface and then selects the function with one of the index constants declared below.
   */
  private static final int IFACE = VO_HWR_I.VO_ISubsetKnowledge.getValue();

  /**
   * Calls the function at index DISABLE_ALL_CHARACTERS (0) with only the engine and target
   * references, so no string or charset takes part.
   */
  public final void disableAllCharacters(final EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableAllCharactersParameters p = new EnableDisableAllCharactersParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    // The native function signals failure by returning false; the engine's error is then fetched
    // through Library.getError, and the method returns normally only if that call does.
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, DISABLE_ALL_CHARACTERS, p))
      Library.getError(engine);
    return;
  }

  /**
   * Byte-array form of disabling one character: the bytes go to native code together with the
   * given charset, which Library.checkEngine compares against the target's engine before any
   * native reference is read.
   */
  public final void disableCharacter(final EngineObject target, final Charset charset, final byte[] character)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");
    if (character == null)
      throw new NullPointerException("invalid character: null is not allowed");
    // An empty array is rejected before any native work, so this overload never sends a zero
    // byteCount.
    if (character.length == 0)
      throw new IllegalArgumentException("invalid character: empty string is not allowed");
    // Runs after the null checks, so neither target nor charset is null when the engines are
    // compared.
    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long charsetRef = charset.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    p.charset.set(charsetRef);
    // The voString pairs a start pointer with an explicit byte count, e.g. byteCount 3 for a
    // 3-byte array.
    final voString tmp = new voString();
    // Int8.newArray builds an element array from the bytes, and its first element is stored as the
    // string's start.
    tmp.bytes.set(Int8.newArray(character)[0]);
    tmp.byteCount.set(character.length);
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, DISABLE_CHARACTER, p))
      Library.getError(engine);
    return;
  }

  /**
   * String form of disabling one character: the text is encoded as UTF-8, no Charset is supplied,
   * and the charset slot of the parameter list is not assigned in this overload.
   */
  public final void disableCharacter(final EngineObject target, final String character)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (character == null)
      throw new NullPointerException("invalid character: null is not allowed");
    // length() counts UTF-16 units, but byteCount below is the encoded length, e.g. "é" has length
    // 1 and encodes to 2 UTF-8 bytes, so byteCount is 2.
    if (character.length() == 0)
      throw new IllegalArgumentException("invalid character: empty string is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    final voString tmp = new voString();
    try {
      // UTF-8 is a charset every Java platform must support, so the catch below is not reached in
      // practice.
      final byte[] bytes = character.getBytes("UTF-8");
      tmp.bytes.set(Int8.newArray(bytes)[0]);
      tmp.byteCount.set(bytes.length);
    } catch (final UnsupportedEncodingException ex) {
      throw new AssertionError("I hate Java checked exceptions !");
    }
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, DISABLE_CHARACTER, p))
      Library.getError(engine);
    return;
  }

  /**
   * Same steps as the single-character byte overload, but it calls DISABLE_CHARACTERS (index 2),
   * so the whole byte sequence goes to native code in one call.
   */
  public final void disableCharacters(final EngineObject target, final Charset charset, final byte[] characters)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");
    if (characters == null)
      throw new NullPointerException("invalid characters: null is not allowed");
    if (characters.length == 0)
      throw new IllegalArgumentException("invalid characters: empty string is not allowed");
    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long charsetRef = charset.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    p.charset.set(charsetRef);
    final voString tmp = new voString();
    tmp.bytes.set(Int8.newArray(characters)[0]);
    tmp.byteCount.set(characters.length);
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, DISABLE_CHARACTERS, p))
      Library.getError(engine);
    return;
  }

  /**
   * UTF-8 form of disableCharacters, e.g. "ab" encodes to 2 bytes, giving byteCount 2, and the
   * charset slot stays unassigned.
   */
  public final void disableCharacters(final EngineObject target, final String characters)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (characters == null)
      throw new NullPointerException("invalid characters: null is not allowed");
    if (characters.length() == 0)
      throw new IllegalArgumentException("invalid characters: empty string is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    final voString tmp = new voString();
    try {
      final byte[] bytes = characters.getBytes("UTF-8");
      tmp.bytes.set(Int8.newArray(bytes)[0]);
      tmp.byteCount.set(bytes.length);
    } catch (final UnsupportedEncodingException ex) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, DISABLE_CHARACTERS, p))
      Library.getError(engine);
    return;
  }

  /**
   * Counterpart of disableAllCharacters using index ENABLE_ALL_CHARACTERS (1), with the same
   * two-field parameter list and the same error handling.
   */
  public final void enableAllCharacters(final EngineObject target)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableAllCharactersParameters p = new EnableDisableAllCharactersParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, ENABLE_ALL_CHARACTERS, p))
      Library.getError(engine);
    return;
  }

  /**
   * Byte-array enable of one character at index ENABLE_CHARACTER (5); it mirrors the byte-array
   * disableCharacter step for step and differs only in the function index.
   */
  public final void enableCharacter(final EngineObject target, final Charset charset, final byte[] character)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");
    if (character == null)
      throw new NullPointerException("invalid character: null is not allowed");
    if (character.length == 0)
      throw new IllegalArgumentException("invalid character: empty string is not allowed");
    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long charsetRef = charset.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    p.charset.set(charsetRef);
    final voString tmp = new voString();
    tmp.bytes.set(Int8.newArray(character)[0]);
    tmp.byteCount.set(character.length);
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, ENABLE_CHARACTER, p))
      Library.getError(engine);
    return;
  }

  /**
   * UTF-8 enable of one character, sending the encoded bytes with no Charset.
   */
  public final void enableCharacter(final EngineObject target, final String character)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (character == null)
      throw new NullPointerException("invalid character: null is not allowed");
    if (character.length() == 0)
      throw new IllegalArgumentException("invalid character: empty string is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    // Unlike the other methods in this class, this overload calls Library.checkImplements with the
    // target's reference before looking up the interface.
    Library.checkImplements(engine, targetRef, IFACE);
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    final voString tmp = new voString();
    try {
      final byte[] bytes = character.getBytes("UTF-8");
      tmp.bytes.set(Int8.newArray(bytes)[0]);
      tmp.byteCount.set(bytes.length);
    } catch (final UnsupportedEncodingException ex) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, ENABLE_CHARACTER, p))
      Library.getError(engine);
    return;
  }

  /**
   * Byte-array enable of a character sequence at index ENABLE_CHARACTERS (3), after the same
   * engine check between target and charset.
   */
  public final void enableCharacters(final EngineObject target, final Charset charset, final byte[] characters)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (charset == null)
      throw new NullPointerException("invalid charset: null is not allowed");
    if (characters == null)
      throw new NullPointerException("invalid characters: null is not allowed");
    if (characters.length == 0)
      throw new IllegalArgumentException("invalid characters: empty string is not allowed");
    Library.checkEngine(target, charset);
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long charsetRef = charset.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    p.charset.set(charsetRef);
    final voString tmp = new voString();
    tmp.bytes.set(Int8.newArray(characters)[0]);
    tmp.byteCount.set(characters.length);
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, ENABLE_CHARACTERS, p))
      Library.getError(engine);
    return;
  }

  /**
   * UTF-8 enable of a character sequence; the encoded byte length, not the string length, becomes
   * byteCount.
   */
  public final void enableCharacters(final EngineObject target, final String characters)
  {
    if (target == null)
      throw new NullPointerException("invalid target: null is not allowed");
    if (characters == null)
      throw new NullPointerException("invalid characters: null is not allowed");
    if (characters.length() == 0)
      throw new IllegalArgumentException("invalid characters: empty string is not allowed");
    final long engine = target.getEngine().getNativeReference();
    final long targetRef = target.getNativeReference();
    final long iremote = Library.getInterface(engine, IFACE);
    final EnableDisableParameters p = new EnableDisableParameters();
    p.engine.set(engine);
    p.target.set(targetRef);
    final voString tmp = new voString();
    try {
      final byte[] bytes = characters.getBytes("UTF-8");
      tmp.bytes.set(Int8.newArray(bytes)[0]);
      tmp.byteCount.set(bytes.length);
    } catch (final UnsupportedEncodingException ex) {
      throw new AssertionError("i hate Java checked exceptions !");
    }
    p.string.set(tmp);
    if (!Library
        .invokeBooleanInterfaceFunction(engine, iremote, ENABLE_CHARACTERS, p))
      Library.getError(engine);
    return;
  }

  /**
   * Function indices within the interface, each derived from the previous one: 0 disable all, 1
   * enable all, 2 disable characters, 3 enable characters, 4 disable character, 5 enable
   * character. Inserting or reordering a constant shifts every later index passed to
   * invokeBooleanInterfaceFunction.
   */
  private static final int DISABLE_ALL_CHARACTERS = 0;

  private static final int ENABLE_ALL_CHARACTERS = DISABLE_ALL_CHARACTERS + 1;

  private static final int DISABLE_CHARACTERS = ENABLE_ALL_CHARACTERS + 1;

  private static final int ENABLE_CHARACTERS = DISABLE_CHARACTERS + 1;

  private static final int DISABLE_CHARACTER = ENABLE_CHARACTERS + 1;

  private static final int ENABLE_CHARACTER = DISABLE_CHARACTER + 1;

  /**
   * A {@code VO_ISubsetKnowledge#EnableDisableAllCharacters EnableDisableAllCharacters} parameters.
   */
  final static class EnableDisableAllCharactersParameters extends ParameterList
  {
    /**
     * Parameter list for the two all-characters functions, holding only engine and target; each
     * field is created with this list as its owner, and callers set both before invoking.
     */
    public EnableDisableAllCharactersParameters()
    {
      engine = new OpaquePointer(this);
      target = new OpaquePointer(this);
    }

    final OpaquePointer engine;

    final OpaquePointer target;
  }

  /**
   * A {@code VO_ISubsetKnowledge#EnableDisable EnableDisable} parameters.
   */
  final static class EnableDisableParameters extends ParameterList
  {
    /**
     * Parameter list shared by the four per-character functions: engine, target and charset are
     * opaque references, and string refers to the voString built by the caller.
     */
    public EnableDisableParameters()
    {
      engine = new OpaquePointer(this);
      target = new OpaquePointer(this);
      charset = new OpaquePointer(this);
      string = new Pointer(this);
    }

    final OpaquePointer engine;

    final OpaquePointer target;

    final OpaquePointer charset;

    /**
     * Receives the caller's voString, and each method sets it only after the string's pointer and
     * byte count are filled.
     */
    final Pointer string;
  }

}
