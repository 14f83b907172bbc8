/*
 * Gives Java access to two native operations on an engine object: adding a word and obtaining an
 * iterator over its words. The word can come as bytes in a given Charset or as a Java String
 * encoded as UTF-8. Each method checks its arguments, reads the engine and target native
 * references, looks up the IFACE interface on the target and invokes the function at the
 * operation's index with a fresh parameter list. A false or zero result leads to a call to
 * Library.getError. The class keeps no instance state.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.voString;
import com.evtatec.text.WordIterator;

import java.io.UnsupportedEncodingException;

public final class ILexiconInvoker
{
    /**
     * Function indices on the interface: 0 pairs with AddWordParameters and a boolean result, 1
     * with GetWordsParameters and a pointer result.
     */
    private static final int ADD_WORD  = 0;
    private static final int GET_WORDS = 1;

    private static final int IFACE = VO_TEXT_I.VO_ILexicon.getValue();

    /**
     * The word bytes pass through unchanged in the caller's charset, with the array length as byte
     * count. Only the classifier and charset go through checkEngine.
     */
    public final void addWord(EngineObject classifier, Charset charset, byte[] word)
    {
        if (classifier == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if (word == null)
            throw new NullPointerException("invalid word: null is not allowed");
        if (word.length == 0)
            throw new IllegalArgumentException("invalid word: empty string is not allowed");

        // Runs only after all argument checks and before any native reference is read.
        Library.checkEngine(classifier, charset);

        long engine        = classifier.getEngine().getNativeReference();
        long classifierRef = classifier.getNativeReference();
        long charsetRef    = charset.getNativeReference();
        long interfaceRef  = Library.getInterface(engine, classifierRef, IFACE);

        ILexiconInvoker$AddWordParameters parameters = new ILexiconInvoker$AddWordParameters();

        parameters.engine.set(engine);
        parameters.target.set(classifierRef);
        parameters.charset.set(charsetRef);
        
        voString arrayOfWordChar32 = new voString();
        arrayOfWordChar32.bytes.set(Int8.newArray(word)[0]);
        arrayOfWordChar32.byteCount.set(word.length);
        
        parameters.string.set(arrayOfWordChar32);

        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, ADD_WORD, parameters))
            Library.getError(engine);
    }

    /**
     * UTF-8 variant of addWord: it takes no Charset argument and makes no checkEngine call, and
     * its byte count comes from the encoded array.
     */
    public final void addWord(EngineObject classifier, String word)
    {
        if (classifier == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (word == null)
            throw new NullPointerException("invalid word: null is not allowed");
        // Checked in chars before encoding, and any non-empty String yields at least one UTF-8
        // byte.
        if (word.length() == 0)
            throw new IllegalArgumentException("invalid word: empty string is not allowed");
        
        long engine        = classifier.getEngine().getNativeReference();
        long classifierRef = classifier.getNativeReference();
        long interfaceRef  = Library.getInterface(engine, classifierRef, IFACE);

        ILexiconInvoker$AddWordParameters parameters = new ILexiconInvoker$AddWordParameters();

        parameters.engine.set(engine);
        parameters.target.set(classifierRef);

        voString arrayOfWordUtf8Char = new voString();
        try
        {
            byte[] word_byte = word.getBytes("UTF-8");
            Int8 arrayOfWordEntryUtf8Char = Int8.newArray(word_byte)[0];
            
            arrayOfWordUtf8Char.bytes.set(arrayOfWordEntryUtf8Char);
            arrayOfWordUtf8Char.byteCount.set(word_byte.length);
        }
        catch (UnsupportedEncodingException e1)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError("i hate Java checked exceptions !");
        }
        
        parameters.string.set(arrayOfWordUtf8Char);

        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, ADD_WORD, parameters))
            Library.getError(engine);
    }

    /**
     * Returns a WordIterator wrapping the native iterator reference that the GET_WORDS function
     * returns. Only the target is checked, since this operation takes no other argument.
     */
    public final WordIterator getWords(EngineObject target)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");

        Engine engine = target.getEngine();
        
        long engineHandle = engine.getNativeReference();
        long targetRef = target.getNativeReference();
        long interfaceRef = Library.getInterface(engineHandle, targetRef, IFACE);

        ILexiconInvoker$GetWordsParameters parameters = new ILexiconInvoker$GetWordsParameters();

        parameters.engine.set(engineHandle);
        parameters.target.set(targetRef);

        long iteratorRef = 0;
        // A zero reference marks failure, and Library.getError is then called for this engine
        // handle.
        if ((iteratorRef = Library.invokePointerInterfaceFunction(engineHandle, interfaceRef, GET_WORDS, parameters)) == 0)
            Library.getError(engineHandle);

        // Compares the native type of the returned reference with the word-iterator type; this
        // runs only when Java assertions are enabled.
        assert (VO_TEXT_T.VO_WordIterator.getValue() == Library.getType(engineHandle, iteratorRef));

        // The Engine object itself, not just its handle, goes to the factory, so the wrapper is
        // created for that engine.
        return (WordIterator) EngineObjectFactory.create(engine, VO_TEXT_T.VO_WordIterator.getValue(), iteratorRef);
    }
}
