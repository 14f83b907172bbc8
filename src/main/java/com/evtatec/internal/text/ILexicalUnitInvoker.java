/*
 * Gives Java access to three native operations on an engine object: defining a named regex,
 * defining a main regex, and importing a vocabulary under a name, each with a frequency. Every
 * operation has two overloads: one takes bytes already encoded in a given Charset, the other takes
 * Java Strings and encodes them as UTF-8 itself. Each method checks its arguments, reads the
 * native references of the engine and target, looks up the IFACE interface on the target, fills a
 * fresh parameter list and invokes the function at the operation's index. When that call returns
 * false, the method calls Library.getError for the engine. The class keeps no instance state, and
 * its only fields are static constants.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.voString;
import com.evtatec.text.Vocabulary;

import java.io.UnsupportedEncodingException;

public final class ILexicalUnitInvoker
{
    /**
     * Function indices passed to Library.invokeBooleanInterfaceFunction. Each pairs with one
     * parameter-list layout: 0 with DefineRegexParameters, 1 with DefineMainRegexParameters and 2
     * with ImportVocabularyParameters.
     */
    private static final int DEFINE_REGEX = 0;
    private static final int DEFINE_MAIN_REGEX = 1;
    private static final int IMPORT_VOCABULARY = 2;

    /**
     * Interface identifier, read once when the class is initialised and passed to
     * Library.getInterface by every method.
     */
    private static final int IFACE = VO_TEXT_I.VO_ILexicalUnit.getValue();

    /**
     * The caller supplies name and regex already encoded in the given charset, and the bytes go
     * through unchanged with their array length as byte count. The checks run in order, so when
     * name and regex are both null the name error is the one thrown.
     */
    public final void defineRegex(EngineObject target, Charset charset, byte[] name, byte[] regex, float frequency)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (charset == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if (name == null)
            throw new NullPointerException("invalid name: null is not allowed");
        // An empty array is rejected here, before any native work, so this method never sends a
        // zero byte count for the name.
        if (name.length == 0)
            throw new IllegalArgumentException("invalid name: empty string is not allowed");
        if (regex == null)
            throw new NullPointerException("invalid regular expression: null is not allowed");
        if (regex.length == 0)
            throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
        // NaN needs its own test because every comparison with NaN is false, so NaN would pass the
        // range test below.
        if (Float.isNaN(frequency))
            throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
        // Infinities would also fail the range test; this check only gives them their own message.
        if (Float.isInfinite(frequency))
            throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
        // The range is closed: -1.0f, 0.0f and 1.0f are accepted, while 1.0001f or -2.0f throw.
        if (frequency < -1.0f || frequency > +1.0f)
            throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
        
        // Runs only after every argument check has passed and before any native reference is read.
        Library.checkEngine(target, charset);
        
        long engine = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();
        long charsetRef = charset.getNativeReference();
        
        // The interface is resolved from the engine and target references, and the result is
        // handed to the invoke call together with the operation index.
        long interfaceRef = Library.getInterface(engine, targetRef, IFACE);
        
        ILexicalUnitInvoker$DefineRegexParameters parameters = new ILexicalUnitInvoker$DefineRegexParameters();
        
        parameters.engine.set(engine);
        parameters.target.set(targetRef);
        parameters.charset.set(charsetRef);
        
        voString arrayOfNameChar32 = new voString();
        voString arrayOfRegexChar8 = new voString();

        // Each voString takes the first element of the Int8 array built from its bytes, and the
        // count is set separately from the array length; a 5-byte name gives a byteCount of 5.
        arrayOfNameChar32.bytes.set(Int8.newArray(name)[0]);
        arrayOfRegexChar8.bytes.set(Int8.newArray(regex)[0]);
        arrayOfNameChar32.byteCount.set(name.length);
        arrayOfRegexChar8.byteCount.set(regex.length);
        
        parameters.name.set(arrayOfNameChar32);
        parameters.regex.set(arrayOfRegexChar8);
        parameters.frequency.set(frequency);
        
        // A false return marks failure, and Library.getError is then called with this engine. The
        // method returns nothing either way.
        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, DEFINE_REGEX, parameters))
            Library.getError(engine);
    }

    /**
     * Same operation as the byte overload, but name and regex are Java Strings that this method
     * encodes as UTF-8. It takes no Charset argument and makes no checkEngine call.
     */
    public final void defineRegex(EngineObject target, String name, String regex, float frequency)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (name == null)
            throw new NullPointerException("invalid name: null is not allowed");
        // The length is checked on the String, in chars, before encoding. A non-empty String
        // always encodes to at least one UTF-8 byte, so the byte count is never zero.
        if (name.length() == 0)
            throw new IllegalArgumentException("invalid name: empty string is not allowed");
        if (regex == null)
            throw new NullPointerException("invalid regular expression: null is not allowed");
        if (regex.length() == 0)
            throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
        if (Float.isNaN(frequency))
            throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
        if (Float.isInfinite(frequency))
            throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
        if (frequency < -1.0f || frequency > +1.0f)
            throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
        
        long engine = target.getEngine().getNativeReference();
        long targetRef = target.getNativeReference();

        long interfaceRef = Library.getInterface(engine, targetRef, IFACE);
        
        ILexicalUnitInvoker$DefineRegexParameters parameters = new ILexicalUnitInvoker$DefineRegexParameters();
        
        parameters.engine.set(engine);
        parameters.target.set(targetRef);

        voString arrayOfNameUtf8Char = new voString();
        voString arrayOfRegexUtf8Char = new voString();
        try
        {
            // Byte counts come from the encoded arrays, not from String.length(): "é" has length 1
            // but encodes to 2 bytes, so its byteCount is 2.
            byte[] name_byte = name.getBytes("UTF-8");
            byte[] regex_byte = regex.getBytes("UTF-8");
            
            arrayOfNameUtf8Char.bytes.set(Int8.newArray(name_byte)[0]);
            arrayOfRegexUtf8Char.bytes.set(Int8.newArray(regex_byte)[0]);
            
            arrayOfNameUtf8Char.byteCount.set(name_byte.length);
            arrayOfRegexUtf8Char.byteCount.set(regex_byte.length);
        }
        catch (UnsupportedEncodingException e1)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run; the
            // checked exception becomes an unchecked AssertionError.
            throw new AssertionError("i hate Java checked exceptions !");
        }

        parameters.name.set(arrayOfNameUtf8Char);
        parameters.regex.set(arrayOfRegexUtf8Char);
        parameters.frequency.set(frequency);
        
        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, DEFINE_REGEX, parameters))
            Library.getError(engine);
    }

    /**
     * Like defineRegex but with no name: one regex and its frequency go to operation 1 through the
     * DefineMainRegexParameters layout. The validation order and range rules match defineRegex.
     */
    public final void defineMainRegex(EngineObject target, Charset charset, byte[] regex, float frequency)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (charset == null)
            throw new NullPointerException("invaid charset: null is not allowed");
        if (regex == null)
            throw new NullPointerException("invalid regular expression: null is not allowed");
        if (regex.length == 0)
            throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
        if (Float.isNaN(frequency))
            throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
        if (Float.isInfinite(frequency))
            throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
        if (frequency < -1.0f || frequency > +1.0f)
            throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
        
        // As in defineRegex, this check comes after the argument checks and before any native
        // reference is read.
        Library.checkEngine(target, charset);
        
        long engine = target.getEngine().getNativeReference();
        
        long targetRef = target.getNativeReference();
        long charsetRef = charset.getNativeReference();
        
        long interfaceRef = Library.getInterface(engine, targetRef, IFACE);
        
        ILexicalUnitInvoker$DefineMainRegexParameters parameters = new ILexicalUnitInvoker$DefineMainRegexParameters();
        
        parameters.engine.set(engine);
        parameters.target.set(targetRef);
        parameters.charset.set(charsetRef);

        voString arrayOfRegexChar8 = new voString();
        
        arrayOfRegexChar8.bytes.set(Int8.newArray(regex)[0]);
        arrayOfRegexChar8.byteCount.set(regex.length);
        
        parameters.regex.set(arrayOfRegexChar8);
        parameters.frequency.set(frequency);
        
        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, DEFINE_MAIN_REGEX, parameters))
            Library.getError(engine);
    }

    /**
     * UTF-8 variant of defineMainRegex. The regex is encoded here, its byte count is taken from
     * the encoded array, and no charset reference is set.
     */
    public final void defineMainRegex(EngineObject target, String regex, float frequency)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (regex == null)
            throw new NullPointerException("invalid regular expression: null is not allowed");
        if (regex.length() == 0)
            throw new IllegalArgumentException("invalid regular expression: empty string is not allowed");
        if (Float.isNaN(frequency))
            throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
        if (Float.isInfinite(frequency))
            throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
        if (frequency < -1.0f || frequency > +1.0f)
            throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
        
        long engine = target.getEngine().getNativeReference();

        long targetRef = target.getNativeReference();
        
        long interfaceRef = Library.getInterface(engine, targetRef, IFACE);
        
        ILexicalUnitInvoker$DefineMainRegexParameters parameters = new ILexicalUnitInvoker$DefineMainRegexParameters();
        
        parameters.engine.set(engine);
        parameters.target.set(targetRef);

        voString arrayOfRegexUtf8Char = new voString();
        try
        {
            // For "aé" the String length is 2 but this array holds 3 bytes, and 3 is what goes
            // into byteCount.
            byte[] regex_byte = regex.getBytes("UTF-8");
            arrayOfRegexUtf8Char.bytes.set(Int8.newArray(regex_byte)[0]);
            arrayOfRegexUtf8Char.byteCount.set(regex_byte.length);
        }
        catch (UnsupportedEncodingException e1)
        {
            throw new AssertionError("i hate Java checked exceptions !");
        }

        parameters.regex.set(arrayOfRegexUtf8Char);
        parameters.frequency.set(frequency);
        
        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, DEFINE_MAIN_REGEX, parameters))
            Library.getError(engine);
    }

    /**
     * The name goes through a voString, while the vocabulary goes as a native reference in an
     * opaque-pointer slot. The vocabulary gets only a null check, with no check for emptiness.
     */
    public final void importVocabulary(EngineObject target, Charset charset, byte[] name, Vocabulary vocabulary,
                                 float frequency)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (charset == null)
            throw new NullPointerException("invalid charset: null is not alloxed");
        if (name == null)
            throw new NullPointerException("invalid name: null is not allowed");
        if (name.length == 0)
            throw new IllegalArgumentException("invalid name: empty string is not allowed");
        if (vocabulary == null)
            throw new NullPointerException("invalid vocabulary resource: null is not allowed");
        if (Float.isNaN(frequency))
            throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
        if (Float.isInfinite(frequency))
            throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
        if (frequency < -1.0f || frequency > +1.0f)
            throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
        
        // This method creates the parameter list before the checkEngine calls, unlike the others,
        // but sets nothing on it until after those calls and the reference reads.
        ILexicalUnitInvoker$ImportVocabularyParameters parameters = new ILexicalUnitInvoker$ImportVocabularyParameters();

        // The charset is checked before the vocabulary, so when both fail the charset failure
        // comes first.
        Library.checkEngine(target, charset);
        Library.checkEngine(target, vocabulary);

        long engine = target.getEngine().getNativeReference();

        long targetRef = target.getNativeReference();
        long vocabularyRef = vocabulary.getNativeReference();
        long charsetRef = charset.getNativeReference();

        long interfaceRef = Library.getInterface(engine, targetRef, IFACE);

        parameters.engine.set(engine);
        parameters.target.set(targetRef);
        parameters.charset.set(charsetRef);
        parameters.vocabulary.set(vocabularyRef);
        
        voString arrayOfNameChar32 = new voString();
        arrayOfNameChar32.bytes.set(Int8.newArray(name)[0]);
        arrayOfNameChar32.byteCount.set(name.length);
        
        parameters.name.set(arrayOfNameChar32);
        parameters.frequency.set(frequency);
        
        // Operation 2 on the same interface; a false return is handled the same way as in the
        // other methods.
        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, IMPORT_VOCABULARY, parameters))
            Library.getError(engine);
    }

    /**
     * UTF-8 variant of importVocabulary. Only the vocabulary goes through checkEngine, since this
     * overload takes no Charset.
     */
    public final void importVocabulary(EngineObject target, String name, Vocabulary vocabulary, float frequency)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (name == null)
            throw new NullPointerException("invalid name: null is not allowed");
        if (name.length() == 0)
            throw new IllegalArgumentException("invalid name: empty string is not allowed");
        if (vocabulary == null)
            throw new NullPointerException("invalid vocabulary resource: null is not allowed");
        if (Float.isNaN(frequency))
            throw new IllegalArgumentException("invalid frequency: NaN is not allowed");
        if (Float.isInfinite(frequency))
            throw new IllegalArgumentException("invalid frequency: infinitely large magnitude is not allowed");
        if (frequency < -1.0f || frequency > +1.0f)
            throw new IllegalArgumentException("invalid frequency: must lie in the -1.0f ... 1.0f range");
        
        Library.checkEngine(target, vocabulary);
        
        long engine = target.getEngine().getNativeReference();

        long targetRef = target.getNativeReference();
        long vocabularyRef = vocabulary.getNativeReference();

        long interfaceRef = Library.getInterface(engine, targetRef, IFACE);
        
        ILexicalUnitInvoker$ImportVocabularyParameters parameters = new ILexicalUnitInvoker$ImportVocabularyParameters();
        
        parameters.engine.set(engine);
        parameters.target.set(targetRef);
        parameters.vocabulary.set(vocabularyRef);
        
        voString arrayOfNameUtf8Char = new voString();
        try
        {
            // The name is encoded here; its byte count may exceed name.length() when it has
            // non-ASCII characters.
            byte[] name_byte = name.getBytes("UTF-8");
            arrayOfNameUtf8Char.bytes.set(Int8.newArray(name_byte)[0]);
            arrayOfNameUtf8Char.byteCount.set(name_byte.length);
        }
        catch (UnsupportedEncodingException e1)
        {
            throw new AssertionError("i hate Java checked exceptions !");
        }

        parameters.name.set(arrayOfNameUtf8Char);
        parameters.frequency.set(frequency);
        if (!Library.invokeBooleanInterfaceFunction(engine, interfaceRef, IMPORT_VOCABULARY, parameters))
            Library.getError(engine);
    }

}
