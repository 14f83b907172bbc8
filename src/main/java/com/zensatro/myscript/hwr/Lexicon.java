package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.ICompilable;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.internal.engine.ICompilableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.UInt32;
import com.zensatro.myscript.internal.hwr.ILexiconInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;
import com.zensatro.myscript.internal.hwr.VO_LEX_PROP;
import com.zensatro.myscript.internal.hwr.voLexiconInitializer;

/**
 * Class derived from the Vocabulary class and used as a complement to
 * Vocabularies defined in recognition resources. A Lexicon can be used to
 * define its own vocabulary either from a set of resources, or from a list of
 * word definitions.
 * 
 * Alternatively, a Lexicon can not only provide the recognizer with some points
 * of the grammar accepting the delegate vocabulary as input, but it can also
 * answer the question: "Does this word belong to a given Lexicon?". A true
 * Lexicon owns its list of words: it has a special purpose word storage in
 * order to facilitate the matching of words like "high-certainty" or
 * "72off-15%" to e.g. the word "offers".
 * 
 * A Lexicon can only be used by custom grammars. See
 * com.zensatro.myscript.hwr.Vocabulary for details.
 * 
 * @see Vocabulary
 * @see WordIterator
 * @see LexicalUnit
 * 
 */
public final class Lexicon
    extends Vocabulary
    implements ICompilable
{

    ///
    ///     S T A T I C    M E M B E R S
    ///

    private static final ILexiconInvoker iLexiconInvoker = new ILexiconInvoker();
    /**
     * Shared by all lexicons; each call passes the lexicon itself.
     */
    private static final ICompilableInvoker iCompilableInvoker = new ICompilableInvoker();

    ///
    ///     P R I V A T E    M E M B E R S
    ///

    /**
     * Internal constructor.
     * 
     * @param engine The parent engine (this object will be kept in a list of
     *        handled objects by the engine).
     * 
     * @param reference The native reference of the object.
     */
    Lexicon(Engine engine, long reference)
    {
        // Package-private; instances come from create or from the engine.
        super(engine, reference);
    }

    ///
    ///     F A C T O R Y    M E T H O D S
    ///

    /**
     * Creates a Lexicon.
     * 
     * @param engine The parent Engine. This engine will contain the Lexicon.
     * 
     * @throws NullPointerException if engine is null.
     */
    public final static Lexicon create(final Engine engine)
    {
        // Word retrieval is off by default.
        return create(engine, false);
    }

    /**
     * Creates a Lexicon
     * 
     * @param engine The parent Engine. This engine will contain the Lexicon.
     * 
     * @param enableWordRetrieval If set to true this flag enable word
     *        indexation.
     * 
     * @throws NullPointerException if engine is null.
     */
    public final static Lexicon create(final Engine engine, final boolean enableWordRetrieval)
    {
        // Checked before building the initializer so a null engine fails with a named message.
        if (engine == null) {
            throw new NullPointerException("invalid parent engine: null is not allowed");
        } else {
            final voLexiconInitializer initializer = new voLexiconInitializer();
            // The native flag is an integer, so the boolean is stored as 1 or 0.
            initializer.enableWordRetrieval.set(enableWordRetrieval ? 1 : 0);
            // The initializer is passed at creation; word retrieval cannot be changed after this
            // through the shown code.
            return new Lexicon(engine,
                               Library.createObject(engine.getNativeReference(),
                                                    VO_HWR_T.VO_Lexicon.getValue(),
                                                    new Pointer(initializer)));
        }
    }

    /**
     * Adds a new word to the lexicon. This word can be any combination, in any
     * quantity, of non-white-space characters. If there are multiple occurrences
     * of the same word within the lexicon, the word count value is incremented in
     * the first occurrence.
     * 
     * @param charset The character set to use to encode word characters.
     * 
     * @param word Sequence of bytes corresponding to a word.
     * 
     * @throws NullPointerException Word is null.
     * @throws InvalidOperationException Lexicon is compiled
     * 
     * @see #compile
     */
    public final void addWord(final Charset charset, final byte[] word)
    {
        // Adding after compile throws InvalidOperationException; a duplicate word raises the count
        // of its first occurrence instead of adding an entry.
        iLexiconInvoker.addWord(this, charset, word);
    }

    /**
     * Adds a new word to the lexicon. This word can be any combination, in any
     * quantity, of non-white-space characters. If there are multiple occurrences
     * of the same word within the lexicon, the word count value is incremented in
     * the first occurrence.
     * 
     * @param word Word to be added.
     * 
     * @throws NullPointerException Word is null.
     * @throws InvalidOperationException Lexicon is compiled
     * 
     * @see #compile
     */
    public final void addWord(final String word)
    {
        // Same rules as the byte overload; encoding is left to the invoker.
        iLexiconInvoker.addWord(this, word);
    }


    /**
     * Compiles the object. During this step, resources needed at execution time are
     * built or loaded. This method has to be called before the resource assignment
     * to a Recognizer.
     * 
     * @throws BadFragmentStatusException
     *             The Compilable is compiled.
     * @throws FragmentLockedException
     *             Cannot start operation due to one or more locked sub-fragments.
     * @throws InvalidOperationException
     *             <DL>
     *             <DT>Method is called while compilation of ancestor fragment is
     *             in progress</DT>
     *             <DD>Called after a previous compilation interruption by a
     *             monitor</DD>
     *             </DL>
     * @throws InvalidLicenseException 
     *             A problem occurred with the license allowing the use of the current object.
     * @throws CompilationException
     *             Compilation of Compilable has failed.
     * @throws CompilableDataErrorException
     *             Compilable data does not contain enough information to perform
     *             compilation.
     * @throws EngineException
     *             Other error.
     */
    @Override
    public final void compile()
    {
        // A null monitor means compile runs without progress reports.
        iCompilableInvoker.compile(this, null);
    }

    /**
     * Compiles the object. During this step, resources needed at execution time are
     * built or loaded. This method has to be called before the resource assignment
     * to a Recognizer.
     * 
     * @throws BadFragmentStatusException
     *             The Compilable is compiled.
     * @throws FragmentLockedException
     *             Cannot start operation due to one or more locked sub-fragments.
     * @throws InvalidOperationException
     *             <DL>
     *             <DT>Method is called while compilation of ancestor fragment is
     *             in progress</DT>
     *             <DD>Called after a previous compilation interruption by a
     *             monitor</DD>
     *             </DL>
     * @throws InvalidLicenseException 
     *             A problem occurred with the license allowing the use of the current object.
     * @throws CompilationException
     *             Compilation of Compilable has failed.
     * @throws CompilableDataErrorException
     *             Compilable data does not contain enough information to perform
     *             compilation.
     * @throws EngineException
     *             Other error.
     */
    @Override
    public final void compile(final IProgress monitor)
    {
        // An interrupted compilation cannot simply be restarted; see InvalidOperationException.
        iCompilableInvoker.compile(this, monitor);
    }


    /**
    * Decompile the object. Decompilation should free resources used after
    * compilation
    * 
    * @throws BadFragmentStatusException
    *             The Compilable is not compiled or invalidated.
    * @throws FragmentLockedException
    *             Cannot start operation due to one or more locked sub-fragments.
    * @throws InvalidOperationException
    *             <DL>
    *             <DT>Method is called while compilation of ancestor fragment is
    *             in progress</DT>
    *             <DD>Called after a previous compilation interruption by a
    *             monitor</DD>
    *             </DL>
    * @throws UnsupportedOperationException
    *             the current implementation does not support this operation.
    * @throws EngineException
    *             Other error.
    */
    @Override
    public final void decompile()
    {
        iCompilableInvoker.decompile(this, null);
    }

    /**
     * Decompile the object. Decompilation should free resources used after
     * compilation
     * 
     * @throws BadFragmentStatusException
     *             The Compilable is not compiled or invalidated.
     * @throws FragmentLockedException
     *             Cannot start operation due to one or more locked sub-fragments.
     * @throws InvalidOperationException
     *             <DL>
     *             <DT>Method is called while compilation of ancestor fragment is
     *             in progress</DT>
     *             <DD>Called after a previous compilation interruption by a
     *             monitor</DD>
     *             </DL>
     * @throws UnsupportedOperationException
     *             the current implementation does not support this operation.
     * @throws EngineException
     *             Other error.
     */
    @Override
    public final void decompile(IProgress monitor)
    {
        iCompilableInvoker.decompile(this, monitor);
    }

    /**
     * Returns length chosen for the longest word in the supplied lexicon.
     * 
     * @return The maximum word length
     */
    public final int getMaxWordLength()
    {
        // The native value is unsigned 32-bit.
        final UInt32 maxWordLength = new UInt32();
        Library.getProperty(getEngine().getNativeReference(),
                            getNativeReference(),
                            VO_LEX_PROP.VO_MAX_WORD_LENGTH.getValue(),
                            new Pointer(maxWordLength));
        // A value above Integer.MAX_VALUE would turn negative in this cast.
        return (int) maxWordLength.get();
    }

    /**
     * Returns number of words in the supplied lexicon.
     * 
     * @return number of words in the lexicon
     */
    public final int getWordCount()
    {
        // Each distinct word counts once; duplicates only raise their word count.
        final UInt32 count = new UInt32();
        Library.getProperty(getEngine().getNativeReference(),
                            getNativeReference(),
                            VO_LEX_PROP.VO_WORD_COUNT.getValue(),
                            new Pointer(count));
        // A value above Integer.MAX_VALUE would turn negative in this cast.
        return (int) count.get();
    }

    /**
     * Gets an iterator of the words of the lexicon.
     * 
     * @return Words iterator
     */
    public final WordIterator getWords()
    {
        // The iterator comes from the native side; see create for the word retrieval flag.
        return iLexiconInvoker.getWords(this);
    }

    /**
     * Returns compilation status.
     *
     * @return true if compilation has been done successfully
     */
    @Override
    public final boolean isCompiled()
    {
        // Read from the native object on each call.
        return iCompilableInvoker.isCompiled(this);
    }
}
