package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.ICompilable;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.engine.InvalidOperationException;
import com.zensatro.myscript.internal.engine.ICompilableInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.hwr.ILexicalUnitInvoker;
import com.zensatro.myscript.internal.hwr.VO_HWR_T;

/**
 * Class derived from the Vocabulary class and used as a complement to
 * Vocabularies defined in recognition resources. A Lexical Unit can be used to
 * define its own vocabulary from a set of resources.
 * 
 * 
 * 
 * A Lexical Unit can be used by custom grammars. See
 * com.zensatro.myscript.hwr.Vocabulary for details.
 * 
 * @see Vocabulary
 * @see Lexicon
 * 
 */
public final class LexicalUnit
    extends Vocabulary
    implements ICompilable
{

    ///
    ///     S T A T I C    M E M B E R S
    ///

    private static final ICompilableInvoker iCompilableInvoker = new ICompilableInvoker();
    /**
     * Shared by all units; each call passes the unit so the invoker can reach its native
     * reference.
     */
    private static final ILexicalUnitInvoker iLexicalUnitInvoker = new ILexicalUnitInvoker();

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
    LexicalUnit(Engine engine, long reference)
    {
        // Package-private; instances come from create or from the engine.
        super(engine, reference);
    }

    ///
    ///     F A C T O R Y    M E T H O D S
    ///

    /**
     * Creates a Lexical Unit.
     * 
     * @param engine The parent Engine. This engine will contain the Lexical Unit.
     * 
     * @throws NullPointerException if engine is null.
     */
    public final static LexicalUnit create(Engine engine)
    {
        // Checked up front so a null engine fails with a named message.
        if (engine == null) throw new NullPointerException("invalid parent engine: null is not allowed");
        // Created as the native LexicalUnit type, with no initializer, unlike Lexicon.
        return new LexicalUnit(engine,
                                Library.createObject(engine.getNativeReference(),
                                                      VO_HWR_T.VO_LexicalUnit.getValue()));
    }

    /**
     * Adds rules to a LexicalUnit that provide it with a given vocabulary. If the
     * grammar contains several paths going through the LexicalUnit, all those
     * paths will accept the input if it matches the given vocabulary. The
     * LexicalUnit is then said to be a vocabulary delegate.
     * 
     * 
     * Example: a poker grammar has the following structure
     * 
     * HandDescription --> Card --> VocabularyDelegate(V) | Card --> End
     * 
     * Combinations --> HandDescription --> VocabularyDelegate(S) | Check |
     * Fold | ...
     * 
     * The LexicalUnit (V) will accept card names while the LexicalUnit (S) will
     * accept card suits like "spade" and "hearts".
     * 
     * 
     * @param charset The character set to use to encode terminal symbols.
     * 
     * @param vocabulary The given vocabulary.
     * 
     * @throws CompilationException Cannot be cast to a Grammar and Vocabulary
     *         since the grammar cannot represent a regular language, or vocabulary
     *         contains an unrecognized cast.
     * 
     * @throws PropertyException The property is not supported by this object.
     * 
     * @throws UnsupportedOperationException The grammar type is not supported by
     *         this operation.
     * 
     * @throws NullPointerException if vocabulary is null.
     * 
     * @throws IllegalArgumentException Charset is not specified.
     */
    public final void importVocabulary(final Charset charset, final byte[] vocabulary, final Vocabulary delegate)
    {
        // Weight 0.0f is the value used whenever a caller gives none.
        importVocabulary(charset, vocabulary, delegate, 0.0f);
    }

    /**
     * Adds rules to a LexicalUnit that provide it with a given vocabulary. If the
     * grammar contains several paths going through the LexicalUnit, all those
     * paths will accept the input if it matches the given vocabulary. The
     * LexicalUnit is then said to be a vocabulary delegate.
     * 
     * 
     * Example: a poker grammar has the following structure
     * 
     * HandDescription --> Card --> VocabularyDelegate(V) | Card --> End
     * 
     * Combinations --> HandDescription --> VocabularyDelegate(S) | Check |
     * Fold | ...
     * 
     * The LexicalUnit (V) will accept card names while the LexicalUnit (S) will
     * accept card suits like "spade" and "hearts".
     * 
     * 
     * @param charset The character set to use to encode terminal symbols.
     * 
     * @param vocabulary The given vocabulary.
     * 
     * @param weight A numeric value to weight the grammar.
     * 
     * @throws CompilationException Cannot be cast to a Grammar and Vocabulary
     *         since the grammar cannot represent a regular language, or vocabulary
     *         contains an unrecognized cast.
     * 
     * @throws PropertyException The property is not supported by this object.
     * 
     * @throws UnsupportedOperationException The grammar type is not supported by
     *         this operation.
     * 
     * @throws NullPointerException if vocabulary is null.
     * 
     * @throws IllegalArgumentException Charset is not specified.
     */
    public final void importVocabulary(final Charset charset, final byte[] vocabulary, final Vocabulary delegate, final float weight)
    {
        // charset tells the native side how to decode the vocabulary bytes; the delegate is passed
        // through unchanged.
        iLexicalUnitInvoker.importVocabulary(this, charset, vocabulary, delegate, weight);
    }

    /**
     * Adds rules to a LexicalUnit that provide it with a given vocabulary. If the
     * grammar contains several paths going through the LexicalUnit, all those
     * paths will accept the input if it matches the given vocabulary. The
     * LexicalUnit is then said to be a vocabulary delegate.
     * 
     * 
     * Example: a poker grammar has the following structure
     * 
     * HandDescription --> Card --> VocabularyDelegate(V) | Card --> End
     * 
     * Combinations --> HandDescription --> VocabularyDelegate(S) | Check |
     * Fold | ...
     * 
     * The LexicalUnit (V) will accept card names while the LexicalUnit (S) will
     * accept card suits like "spade" and "hearts".
     * 
     * 
     * @param vocabulary The given vocabulary.
     * 
     * @throws CompilationException Cannot be cast to a Grammar and Vocabulary
     *         since the grammar cannot represent a regular language, or vocabulary
     *         contains an unrecognized cast.
     * 
     * @throws PropertyException The property is not supported by this object.
     * 
     * @throws UnsupportedOperationException The grammar type is not supported by
     *         this operation.
     * 
     * @throws NullPointerException if vocabulary is null.
     * 
     * @throws IllegalArgumentException Charset is not specified.
     */
    public final void importVocabulary(final String vocabulary, final Vocabulary delegate)
    {
        // Same 0.0f default weight as the byte overload.
        importVocabulary(vocabulary, delegate, 0.0f);
    }

    /**
     * Adds rules to a LexicalUnit that provide it with a given vocabulary. If the
     * grammar contains several paths going through the LexicalUnit, all those
     * paths will accept the input if it matches the given vocabulary. The
     * LexicalUnit is then said to be a vocabulary delegate.
     * 
     * 
     * Example: a poker grammar has the following structure
     * 
     * HandDescription --> Card --> VocabularyDelegate(V) | Card --> End
     * 
     * Combinations --> HandDescription --> VocabularyDelegate(S) | Check |
     * Fold | ...
     * 
     * The LexicalUnit (V) will accept card names while the LexicalUnit (S) will
     * accept card suits like "spade" and "hearts".
     * 
     * 
     * @param vocabulary The given vocabulary.
     * 
     * @param weight A numeric value to weight the grammar.
     * 
     * @throws CompilationException Cannot be cast to a Grammar and Vocabulary
     *         since the grammar cannot represent a regular language, or vocabulary
     *         contains an unrecognized cast.
     * 
     * @throws PropertyException The property is not supported by this object.
     * 
     * @throws UnsupportedOperationException The grammar type is not supported by
     *         this operation.
     * 
     * @throws NullPointerException if vocabulary is null.
     * 
     * @throws IllegalArgumentException Charset is not specified.
     */
    public final void importVocabulary(final String vocabulary, final Vocabulary delegate, final float weight)
    {
        // The String form leaves encoding to the invoker, so no charset is passed.
        iLexicalUnitInvoker.importVocabulary(this, vocabulary, delegate, weight);
    }

    /**
     * Defines a main regex
     * 
     * @param charset The character set to use to encode the symbol to represent
     *        main regular expression.
     * 
     * @param mainRegex Symbol representing main regular expression
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineMainRegex(final Charset charset, final byte[] mainRegex)
    {
        // Defaults the weight to 0.0f.
        defineMainRegex(charset, mainRegex, 0.0f);
    }

    /**
     * Defines a main regex
     * 
     * @param charset The character set to use to encode the symbol to represent
     *        main regular expression.
     * 
     * @param mainRegex Symbol representing main regular expression
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineMainRegex(final Charset charset, final byte[] mainRegex, final float weight)
    {
        // The main regex symbol is given as bytes in the charset; the weight goes with it to the
        // native rule.
        iLexicalUnitInvoker.defineMainRegex(this, charset, mainRegex, weight);
    }

    /**
     * Defines a main regex
     * 
     * @param mainRegex Symbol representing main regular expression
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineMainRegex(final String mainRegex)
    {
        // Defaults the weight to 0.0f.
        defineMainRegex(mainRegex, 0.0f);
    }

    /**
     * Defines a main regex
     * 
     * @param mainRegex Symbol representing main regular expression
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineMainRegex(final String mainRegex, final float weight)
    {
        // String form; the invoker handles the encoding.
        iLexicalUnitInvoker.defineMainRegex(this, mainRegex, weight);
    }

    /**
     * Defines a regex
     * 
     * @param charset The character set to use to encode terminal symbols.
     * 
     * @param regex Regular expression.
     * 
     * @param symbol Regex symbol.
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineRegex(final Charset charset, final byte[] regex, final byte[] symbol)
    {
        // Defaults the weight to 0.0f.
        defineRegex(charset, regex, symbol, 0.0f);
    }

    /**
     * Defines a regex
     * 
     * @param charset The character set to use to encode terminal symbols.
     * 
     * @param regex Regular expression.
     * 
     * @param symbol Regex symbol.
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineRegex(final Charset charset, final byte[] regex, final byte[] symbol, final float weight)
    {
        // regex and symbol are both encoded in the same charset.
        iLexicalUnitInvoker.defineRegex(this, charset, regex, symbol, weight);
    }

    /**
     * Defines a regex
     * 
     * @param regex Regular expression.
     * 
     * @param symbol Regex symbol.
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineRegex(final String regex, final String symbol)
    {
        // Defaults the weight to 0.0f.
        defineRegex(regex, symbol, 0.0f);
    }

    /**
     * Defines a regex
     * 
     * @param regex Regular expression.
     * 
     * @param symbol Regex symbol.
     * 
     * @throws UnsupportedOperationException This operation is not supported on
     *         current object.
     * 
     * @throws IllegalArgumentException Wrong charset.
     */
    public final void defineRegex(final String regex, final String symbol, final float weight)
    {
        // String form; the invoker handles the encoding.
        iLexicalUnitInvoker.defineRegex(this, regex, symbol, weight);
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
    public final void compile(IProgress monitor)
    {
        // The monitor may interrupt compilation; compiling again after that throws
        // InvalidOperationException.
        iCompilableInvoker.compile(this, monitor);
    }

    /**
     * Decompiling is not supported for a LexicalUnit.
     * 
     * @throws InvalidOperationException
     *             always, a LexicalUnit cannot be decompiled.
     */
    @Override
    public final void decompile()
    {
        // Goes through the monitor overload so both throw the same way.
        decompile(null);
    }

    /**
     * Decompiling is not supported for a LexicalUnit.
     * 
     * @throws InvalidOperationException
     *             always, a LexicalUnit cannot be decompiled.
     */
    @Override
    public final void decompile(IProgress monitor)
    {
        checkDisposed();
        throw new InvalidOperationException("cannot decompile a LexicalUnit resource");
    }

    /**
     * Returns compilation status.
     *
     * @return true if compilation has been done successfully
     */
    @Override
    public final boolean isCompiled()
    {
        // Status is read from the native object on each call.
        return iCompilableInvoker.isCompiled(this);
    }
}
