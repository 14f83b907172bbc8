package com.zensatro.im;

/**
 * Provides methods to access the recognition results.
 */
public final class Result
{

    /**
     * Invalid input character.
     */
    public static final String INVALID_INPUT = "\uFFFD";

    /**
     * Kept so that each accessor can check the engine and use its handle for error lookup.
     */
    final Engine engine;
    long handle;

    Result(Engine engine, long handle)
    {
        this.engine = engine;
        this.handle = handle;
    }

    final void checkNotDestroyed()
    {
        if(handle == 0)
            throw new IllegalStateException("object destroyed");
    }

    /**
     * Destroys the current {@link Result}.
     */
    public final void destroy()
    {
        if(handle != 0)
        {
            // The native result must be released while the engine is alive, so this throws once
            // the engine is destroyed.
            engine.checkNotDestroyed();

            if(!NativeLibrary.destroyResult(engine.handle, handle))
                throw NativeLibrary.getErrorException(engine.handle);

            // Cleared only after native destruction succeeds, so a failure leaves the handle in
            // place to retry.
            handle = 0;
        }
    }

    @Override
    protected final void finalize()
    {
        destroy();
    }

    /**
     * Returns a reference to the {@link Engine} instance that owns this {@link Result}.
     * 
     * @return An {@link Engine} instance.
     */
    public final Engine getEngine()
    {
        return engine;
    }

    /**
     * Returns the completed offset for the candidate at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param candidateIndex
     *            The index of the {@link ResultCandidate} in the {@link ResultCandidate} list associated with the {@link ResultItem}.
     * @return The completed offset.
     */
    public final int getItemCandidateCompletedOffset(int itemIndex, int candidateIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int completedOffset = NativeLibrary.getItemCandidateCompletedOffset(
            engine.handle, handle, itemIndex, candidateIndex);

        // Only -1 signals an error here; any other value is returned as is.
        if(completedOffset == -1)
            throw NativeLibrary.getErrorException(engine.handle);

        return completedOffset;
    }

    /**
     * Returns the number of candidates associated with the {@link ResultItem} at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @return The number of candidates.
     */
    public final int getItemCandidateCount(int itemIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int candidateCount = NativeLibrary.getItemCandidateCount(engine.handle, handle, itemIndex);
        if(candidateCount < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return candidateCount;
    }

    /**
     * Returns the label for the candidate at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param candidateIndex
     *            The index of the {@link ResultCandidate} in the {@link ResultCandidate} list associated with the {@link ResultItem}.
     * @return The label.
     */
    public final String getItemCandidateLabel(int itemIndex, int candidateIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final String label = NativeLibrary.getItemCandidateLabel(
            engine.handle, handle, itemIndex, candidateIndex);
        if(label == null)
            throw NativeLibrary.getErrorException(engine.handle);

        return label;
    }

    /**
     * Returns the predicted offset for the candidate at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param candidateIndex
     *            The index of the {@link ResultCandidate} in the {@link ResultCandidate} list associated with the {@link ResultItem}.
     * @return The predicted offset.
     */
    public final int getItemCandidatePredictedOffset(int itemIndex, int candidateIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int predictedOffset = NativeLibrary.getItemCandidatePredictedOffset(
            engine.handle, handle, itemIndex, candidateIndex);

        if(predictedOffset == -1)
            throw NativeLibrary.getErrorException(engine.handle);

        return predictedOffset;
    }

    /**
     * Returns the score for the candidate at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param candidateIndex
     *            The index of the {@link ResultCandidate} in the {@link ResultCandidate} list associated with the {@link ResultItem}.
     * @return The score.
     */
    public final float getItemCandidateScore(int itemIndex, int candidateIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final float score = NativeLibrary.getItemCandidateScore(
            engine.handle, handle, itemIndex, candidateIndex);

        // A negative score is taken as an error, so valid scores are never negative.
        if(score < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return score;
    }

    /**
     * Returns the number of {@link ResultItem} associated with the current {@link Result}.
     * 
     * @return The number of {@link ResultItem}.
     */
    public final int getItemCount()
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int itemCount = NativeLibrary.getItemCount(engine.handle, handle);
        if(itemCount < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return itemCount;
    }

    /**
     * Returns the number of {@link InkElement} associated with the {@link ResultItem} at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @return The number of {@link InkElement}.
     */
    public final int getItemInkElementCount(int itemIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int elementCount = NativeLibrary.getItemInkElementCount(engine.handle, handle, itemIndex);
        if(elementCount < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return elementCount;
    }

    /**
     * Returns the index of the first point of the {@link InkElement} associated with the {@link ResultItem} at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param inkElementIndex
     *            The index of the {@link InkElement} in the {@link InkElement} list associated with the {@link ResultItem}.
     * @return The first point {@link InkElement}.
     */
    public final int getItemInkElementFirstPoint(int itemIndex, int inkElementIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int firstPoint = NativeLibrary.getItemInkElementFirstPoint(
            engine.handle, handle, itemIndex, inkElementIndex);
        if(firstPoint < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return firstPoint;
    }

    /**
     * Returns the index of the first stroke of the {@link InkElement} associated with the {@link ResultItem} at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param inkElementIndex
     *            The index of the {@link InkElement} in the {@link InkElement} list associated with the {@link ResultItem}.
     * @return The first stroke {@link InkElement}.
     */
    public final int getItemInkElementFirstStroke(int itemIndex, int inkElementIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int firstStroke = NativeLibrary.getItemInkElementFirstStroke(
            engine.handle, handle, itemIndex, inkElementIndex);
        if(firstStroke < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return firstStroke;
    }

    /**
     * Returns the index of the last point of the {@link InkElement} associated with the {@link ResultItem} at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param inkElementIndex
     *            The index of the {@link InkElement} in the {@link InkElement} list associated with the {@link ResultItem}.
     * @return The last point {@link InkElement}.
     */
    public final int getItemInkElementLastPoint(int itemIndex, int inkElementIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int lastPoint = NativeLibrary.getItemInkElementLastPoint(
            engine.handle, handle, itemIndex, inkElementIndex);
        if(lastPoint < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return lastPoint;
    }

    /**
     * Returns the index of the last stroke of the {@link InkElement} associated with the {@link ResultItem} at the specified index.
     * 
     * @param itemIndex
     *            The index of the {@link ResultItem} in the {@link Result}.
     * @param inkElementIndex
     *            The index of the {@link InkElement} in the {@link InkElement} list associated with the {@link ResultItem}.
     * @return The last stroke {@link InkElement}.
     */
    public final int getItemInkElementLastStroke(int itemIndex, int inkElementIndex)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int lastStroke = NativeLibrary.getItemInkElementLastStroke(
            engine.handle, handle, itemIndex, inkElementIndex);
        if(lastStroke < 0)
            throw NativeLibrary.getErrorException(engine.handle);

        return lastStroke;
    }

    /**
     * Indicates whether this {@link Result} instance has been destroyed.
     * 
     * @return {@code true} if the {@link Result} instance has been destroyed.
     */
    public final boolean isDestroyed()
    {
        return (handle == 0);
    }

    /**
     * Indicates whether this {@link Result} is intermediate (it can change over time while the recognizer is processing the input) or stable
     * (it will not change over time).
     *
     * @return {@code true} if the {@link Result} is intermediate, {@code false} otherwise.
     */
    public final boolean isIntermediate()
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int state = NativeLibrary.isResultIntermediate(engine.handle, handle);
        // -1 means error, 1 means intermediate, and any other value means stable.
        if(state == -1)
            throw NativeLibrary.getErrorException(engine.handle);

        return (state == 1);
    }

    /**
     * Returns the first candidate label for each {@link ResultItem} of the current {@link Result}.
     * 
     * @return The first candidate label of the {@link Result}.
     */
    @Override
    public final String toString()
    {
        // Throws rather than returning text if the result or engine is destroyed.
        StringBuilder builder = new StringBuilder();

        // getItemCount is called again on every pass; candidate 0 is the top label, and an item
        // with no candidates throws.
        for(int itemIndex = 0; itemIndex < getItemCount(); ++itemIndex)
            builder.append(getItemCandidateLabel(itemIndex, 0));

        return builder.toString();
    }

}
