/*
 * Calls the native lexicon interface of an engine object: adds one word, given as a Java string or
 * as bytes in a stated charset, and returns the stored words as a WordIterator. Each method
 * rejects null arguments, resolves the interface on the target with Library.getInterface, fills a
 * parameter block with engine and target references and invokes the function chosen by an index
 * constant. A false or zero return marks failure, after which Library.getError is called on the
 * engine.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.WordIterator;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class ILexiconInvoker
{
  private final static int GET_WORDS;
  private final static int IFACE;
  private final static int ADD_WORD;

  /**
   * Adds a word given as Java text and rejects an empty string; the word is sent UTF-8 encoded,
   * and the charset slot of the parameter block is never set here.
   */
  public final void addWord(EngineObject engineObject, String word)
  {
    if (engineObject == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    else if (word == null) {
      throw new NullPointerException("invalid word: null is not allowed");
    }
    else if (word.length() == 0) {
      throw new IllegalArgumentException("invalid word: empty string is not allowed");
    }
    else {
      final long engineRef = engineObject.getEngine().getNativeReference();
      final long targetRef = engineObject.getNativeReference();
      final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
      final ILexiconInvoker$AddWordParameters parameters = new ILexiconInvoker$AddWordParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      final voString string = new voString();
      try {
        // Every Java platform must support UTF-8, so the catch below cannot fire; byteCount is the
        // encoded length, e.g. "é" is one char but 2 bytes.
        final byte[] bytes = word.getBytes("UTF-8");
        // The native string starts at element 0 of the Int8 array built from these bytes.
        string.bytes.set(Int8.newArray(bytes)[0]);
        string.byteCount.set(bytes.length);
      }
      catch (final UnsupportedEncodingException e) {
        throw new AssertionError("i hate Java checked exceptions !");
      }
      parameters.string.set(string);
      if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, ADD_WORD, parameters)) {
        Library.getError(engineRef);
      }
      return;
    }
  }

  public final WordIterator getWords(EngineObject engineObject)
  {
    if (engineObject == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    else {
      final Engine engine = engineObject.getEngine();
      final long engineRef = engine.getNativeReference();
      final long targetRef = engineObject.getNativeReference();
      final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
      final ILexiconInvoker$GetWordsParameters parameters = new ILexiconInvoker$GetWordsParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      // A zero handle marks failure; otherwise EngineObjectFactory wraps the handle as a
      // WordIterator, and the type assertion runs only when assertions are enabled.
      final long result = Library.invokePointerInterfaceFunction(engineRef, interfaceRef, GET_WORDS, parameters);
      if (result == 0L) {
        Library.getError(engineRef);
      }
      assert VO_HWR_T.VO_WordIterator.getValue() == Library.getType(engineRef, result);
      return (WordIterator) EngineObjectFactory.create(engine, VO_HWR_T.VO_WordIterator.getValue(), result);
    }
  }

  /**
   * Adds a word already encoded in the given charset: the bytes go over unchanged, with the array
   * length as byte count and nothing appended.
   */
  public final void addWord(EngineObject engineObject, Charset charset, byte[] input)
  {
    if (engineObject == null) {
      throw new NullPointerException("invalid target: null is not allowed");
    }
    else if (charset == null) {
      throw new NullPointerException("invalid charset: null is not allowed");
    }
    else if (input == null) {
      throw new NullPointerException("invalid word: null is not allowed");
    }
    else if (input.length == 0) {
      throw new IllegalArgumentException("invalid word: empty string is not allowed");
    }
    else {
      // Library.checkEngine runs on the target and charset before any native reference is read.
      Library.checkEngine(engineObject, charset);
      final long engineRef = engineObject.getEngine().getNativeReference();
      final long targetRef = engineObject.getNativeReference();
      final long charsetRef = charset.getNativeReference();
      final long interfaceRef = Library.getInterface(engineRef, targetRef, IFACE);
      final ILexiconInvoker$AddWordParameters parameters = new ILexiconInvoker$AddWordParameters();
      parameters.engine.set(engineRef);
      parameters.target.set(targetRef);
      parameters.charset.set(charsetRef);
      final voString string = new voString();
      string.bytes.set(Int8.newArray(input)[0]);
      string.byteCount.set(input.length);
      parameters.string.set(string);
      if (!Library.invokeBooleanInterfaceFunction(engineRef, interfaceRef, ADD_WORD, parameters)) {
        Library.getError(engineRef);
      }
      return;
    }
  }

  static
  {
    // The interface id comes from VO_HWR_I; add-word is function 0 and get-words is function 1.
    IFACE = VO_HWR_I.VO_ILexicon.getValue();
    ADD_WORD = 0;
    GET_WORDS = 1;
  }
}
