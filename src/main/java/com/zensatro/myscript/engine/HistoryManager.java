package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.IHistoryManagerInvoker;

/**
 * This class provides control to the undo/redo mechanism of the engine. It keeps track of changes made to objects,
 * producing an undo stack. A history manager is created using an IVersionable object.
 * <p>
 * Note: Depending on the internal data of an IVersionable object, history management may generate a significant
 * overhead, resulting in a poorer performance.
 */
public class HistoryManager extends EngineObject
{
    /**
     * One stateless invoker is shared by every HistoryManager.
     */
    private final static IHistoryManagerInvoker iHistoryManagerInvoker = new IHistoryManagerInvoker();

    /**
     * Protected so that only the versionable owner hands out instances, bound to its own native
     * object.
     */
    protected HistoryManager(final Engine engine, final long reference) {
        super(engine, reference);
    }

    /**
     * Checks whether the redo stack is empty.
     *
     * @return true if at least one redoable action is available.
     */
    public final boolean canRedo()
    {
        return iHistoryManagerInvoker.canRedo(this);
    }

    /**
     * Checks whether the undo stack is empty.
     *
     * @return true if at least one undoable action is available.
     */
    public final boolean canUndo()
    {
        return iHistoryManagerInvoker.canUndo(this);
    }

    /**
     * Commits all undoable actions since the latest startTransaction as a single undoable action.
     */
    public final void commit()
    {
        // Pairs with startTransaction: everything since the latest start becomes one undo step.
        iHistoryManagerInvoker.commit(this);
    }

    /**
     * Commits all undoable actions since the latest startTransaction as a single automatic undoable action.
     * <p>
     * This method rolls back changes as soon as the history manager tries to undo/redo changes.
     */
    public final void commitAsGhost()
    {
        // A ghost commit is rolled back automatically at the next undo or redo instead of becoming
        // a regular step.
        iHistoryManagerInvoker.commitAsGhost(this);
    }

    /**
     * Gets the auto-purge factor.
     * <p>
     * The length of the undo stack (in bytes) depends on the length of the object being manipulated (i.e. the number
     * of strokes of an iNkType object): this length is proportional to the number of primitives of the manipulated
     * object. The elements of the undo stack which take up more than the number of primitives multiplied by the
     * auto-purge factor are automatically removed from the undo stack.
     *
     * @return the factor used to remove large elements from the undo stack.
     */
    public final float getAutoPurgeFactor()
    {
        return iHistoryManagerInvoker.getAutoPurgeFactor(this);
    }

    /**
     * Gets the maximum undo stack depth.
     *
     * @return the maximum number of undoable actions.
     */
    public final int getMaximumUndoStackDepth()
    {
        return iHistoryManagerInvoker.getMaximumUndoStackDepth(this);
    }

    /**
     * Gets the undo stack depth.
     *
     * @return the number of undoable actions available.
     */
    public final int getUndoStackDepth()
    {
        return iHistoryManagerInvoker.getUndoStackDepth(this);
    }

    /**
     * Prevents the undo operation on the current undoable action since the last undo.
     * <p>
     * This will avoid the fusion of two pre-erase and post-erase differentials undo units in case of immediate undo
     * after an erase update by replacing them by a single automatic undo entry removed on the next undo.
     * <p>
     * If this method is called and an automatic undo entry has already been created, then this method removes it from
     * the history manager, else if this method is called and a manual undo entry has already been created, then this
     * method removes the last differential undo by updating accurately the internal counter of the history manager.
     */
    public final void preventUndo()
    {
        // Avoids merging the pre-erase and post-erase differentials when an undo immediately
        // follows an erase.
        iHistoryManagerInvoker.preventUndo(this);
    }

    /**
     * Redoes the next available action on the redo stack.
     */
    public final void redo()
    {
        iHistoryManagerInvoker.redo(this);
    }

    /**
     * Rolls back all undoable actions since the latest startTransaction.
     */
    public final void rollback()
    {
        // Discards, rather than groups, the actions since the latest startTransaction.
        iHistoryManagerInvoker.rollback(this);
    }

    /**
     * Sets the auto-purge factor.
     * <p>
     * Specifically, this value is applied to the actual length of the object undergoing manipulations: small changes
     * to the object are always kept in memory, but very large changes (when they take up a number of bytes greater
     * than "objectLength * autoPurgeFactor") are removed from the undo stack.
     * <p>
     * As large changes take up more memory than is used by small changes, correctly choosing this factor may have an
     * impact on a program's memory footprint.
     * <p>
     * Note that the value provided must be greater than or equal to 1, otherwise an exception is thrown.
     *
     * @param factor the factor used to remove large elements from the undo stack
     */
    public final void setAutoPurgeFactor(final float factor)
    {
        // Factors below 1 are rejected before reaching the engine; 1 itself is allowed. With
        // factor 2 and an object of 500 units, changes above 1000 bytes are purged.
        if (factor < 1) {
            throw new IllegalArgumentException("invalid value: must be greater or equal to 1");
        }
        iHistoryManagerInvoker.setAutoPurgeFactor(this, factor);
    }

    /**
     * Sets the maximum undo stack depth.
     * <p>
     * If a value of 0 is specified then no limitation will be applied.
     *
     * @param depth the maximum number of undoable actions
     */
    public final void setMaximumUndoStackDepth(final int depth)
    {
        // Zero is accepted and means no depth limit, so only negative values are rejected.
        if (depth < 0) {
            throw new IllegalArgumentException("invalid value: must be positive");
        }
        iHistoryManagerInvoker.setMaximumUndoStackDepth(this, depth);
    }

    /**
     * Starts accumulating undoable actions.
     * <p>
     * Calling this method is not necessary to produce undo units, it makes less sense to call it at each manipulation
     * to the observed object. Actually, thanks to this method it is possible to accumulate as many actions as the
     * caller wants and then make a single undoable action by using the method commit().
     */
    public final void startTransaction()
    {
        iHistoryManagerInvoker.startTransaction(this);
    }

    /**
     * Undoes the next available action on the undo stack.
     */
    public final void undo()
    {
        iHistoryManagerInvoker.undo(this);
    }
}
