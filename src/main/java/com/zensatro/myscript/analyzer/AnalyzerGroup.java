package com.zensatro.myscript.analyzer;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.internal.analyzer.IAnalyzerGroupInvoker;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

/**
 * The {@link AnalyzerDocument} basic structuring item : a paragraph, a list or
 * a text in graphics, ...
 */
public final class AnalyzerGroup extends AnalyzerElement
{
    /* Lazily resolved AnalyzerGroupType class, used for the native value lookup */
    static Class analyzerGroupTypeClass;

    /**
     * One invoker is shared by every group; each call passes the group itself, so the invoker
     * holds no per-group state.
     */
    private static final IAnalyzerGroupInvoker iAnalyzerGroupInvoker = new IAnalyzerGroupInvoker();

    /**
     * Constructor.
     * 
     * @param engine
     *            The engine context. Cannot be <code>null</code>.
     * @param handle
     *            The C++ handle. Cannot be <code>0</code>.
     * @throws IllegalArgumentException
     *             If engine is <code>null</code> or handle is <code>0</code> .
     */
    AnalyzerGroup(final Engine engine, final long handle)
    {
        // The superclass checks the engine and handle, as the constructor contract above
        // describes.
        super(engine, handle);
    }

    /* Resolves a class by name, rethrowing a missing class as NoClassDefFoundError */
    static Class loadClass(String className) throws Throwable
    {
        try
        {
            // Uses the defining loader of this class, so the enum type must be visible from the
            // same loader.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked lookup failure into a linkage error, keeping the original
            // exception as its cause.
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Returns the group element at the specified position.
     * 
     * @param index
     *            The index of an element.
     * @return A non <code>null</code> object. An {@link AnalyzerTextLine
     *         textline}, an {@link AnalyzerTable table} or an
     *         {@link AnalyzerShape shape}.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     * @throws ArrayIndexOutOfBoundsException
     *             If index is out of bounds.
     */
    public final AnalyzerElement getElementAt(final int index)
    {
        // Bounds are checked by the invoker; valid indices run from 0 to getElementCount() - 1.
        return iAnalyzerGroupInvoker.getElementAt(this, index);
    }

    /**
     * Returns the total number of elements in this group.
     * 
     * @return A positive integer.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final int getElementCount()
    {
        return iAnalyzerGroupInvoker.getElementCount(this);
    }

    /**
     * Returns the group type.
     * 
     * @return A non <code>null</code> object. Either paragraph, list or text inside graphics.
     * @throws NullPointerException
     *             If the context is <code>null</code>.
     */
    public final AnalyzerGroupType getType() throws Throwable
    {
        // The native value is read before the enum class is resolved, so a failing native call
        // never loads the class.
        int nativeValue = iAnalyzerGroupInvoker.getType(this);
        Class enumType;
        // The cache is an unsynchronized static; two threads may both load the class, but they
        // store the same Class object, so the race has no effect.
        if (analyzerGroupTypeClass == null)
        {
            analyzerGroupTypeClass = loadClass("com.zensatro.myscript.analyzer.AnalyzerGroupType");
            enumType = analyzerGroupTypeClass;
        }
        else
        {
            enumType = analyzerGroupTypeClass;
        }
        // Maps the native integer back to one of the AnalyzerGroupType constants; only the first
        // element of the returned array is used.
        final TypeSafeEnum[] t = TypeSafeEnum.valueOf(enumType, nativeValue);
        return (AnalyzerGroupType) t[0];
    }
}
