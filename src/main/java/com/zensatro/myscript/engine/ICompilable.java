package com.zensatro.myscript.engine;

/**
 * This interface provides methods for managing the compilation of engine objects.
 * <p>
 * Some engine objects require compilation in order to perform some operations. Compilation of other engine objects
 * is performed internally. This interface also provides a method for identifying whether an engine object is already
 * compiled for internal rendering and/or reset compiled data.
 */
public interface ICompilable extends IEngineObject
{
    /**
     * Compiles an object. Each object may compile several customizable sets of data to make some operations on the
     * input faster. Compiled data is implicitly kept in memory after initial computation.
     * <p>
     * NOTE: the compilation of a database or a context must be explicitly triggered, while the compilation of a part
     * may be implicitly done in order to perform a recognition or a splitting operation.
     *
     * @throws EngineException if any error occurs.
     */
    public void compile();

    /**
     * Compiles an object. Each object may compile several customizable sets of data to make some operations on the
     * input faster. Compiled data is implicitly kept in memory after initial computation.
     * <p>
     * NOTE: the compilation of a database or a context must be explicitly triggered, while the compilation of a part
     * may be implicitly done in order to perform a recognition or a splitting operation.
     *
     * @param progress an object allowing to monitor compilation progress.
     * @throws EngineException if any error occurs.
     */
    public void compile(IProgress progress);

    /**
     * Frees compiled data contained or related to an object. Sets cache data back to a clean state, and frees some
     * memory.
     */
    public void decompile();

    /**
     * Frees compiled data contained or related to an object. Sets cache data back to a clean state, and frees some
     * memory.
     *
     * @param progress an object allowing to monitor decompilation progress.
     * @throws EngineException if any error occurs.
     */
    public void decompile(IProgress progress);

    /**
     * @return true if the object is compiled, false otherwise.
     */
    public boolean isCompiled();
}
