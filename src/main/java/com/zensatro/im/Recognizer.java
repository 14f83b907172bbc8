package com.zensatro.im;

/**
 * Provides handwriting recognition methods.
 */
public final class Recognizer
{

    final Engine engine;
    long handle;

    private NativeEventListenerStub eventListenerStub;

    /**
     * Wires the native notification callback at construction, so the listener stub must be
     * initialised first.
     */
    Recognizer(Engine engine, long handle)
    {
        this.engine = engine;
        this.handle = handle;

        this.eventListenerStub = new NativeEventListenerStub(this);
        this.eventListenerStub.init();
        // If this fails, the native recognizer handle is not destroyed here, and the stub is left
        // initialised.
        if(!NativeLibrary.setNotificationCallback(engine.handle, handle,
            eventListenerStub.callback, eventListenerStub.callbackUserParameter))
            throw NativeLibrary.getErrorException(engine.handle);
    }

    /**
     * Adds an input stroke to the current {@link Recognizer}. No data will be returned.
     * 
     * @param stroke
     *            An {@link IStroke} implementation of the input stroke.
     */
    public final void addStroke(IStroke stroke)
    {
        // The message says stroke name, but it is the stroke itself that is null.
        if(stroke == null)
            throw new NullPointerException("invalid argument: stroke name is null");

        // The engine is checked before this object, so a destroyed engine reports first.
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final int pointCount = stroke.getPointCount();

        // For example, 3 points give an array of 6 floats, [x0, y0, x1, y1, x2, y2].
        float[] inputPoints = new float[pointCount * 2];
        for(int pointIndex = 0; pointIndex < pointCount; ++pointIndex)
        {
            inputPoints[pointIndex * 2] = stroke.getX(pointIndex);
            inputPoints[pointIndex * 2 + 1] = stroke.getY(pointIndex);
        }

        if(!NativeLibrary.addStroke(engine.handle, handle, inputPoints))
        {
            throw NativeLibrary.getErrorException(engine.handle);
        }
    }

    /**
     * Cancels the current input process and initializes the {@link Recognizer} for a new writing item.
     */
    public final void cancel()
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        if(!NativeLibrary.cancel(engine.handle, handle))
            throw NativeLibrary.getErrorException(engine.handle);
    }

    /**
     * Handle 0 marks this wrapper as destroyed; every native call is guarded by this check.
     */
    final void checkNotDestroyed()
    {
        if(handle == 0)
            throw new IllegalStateException("object destroyed");
    }

    /**
     * Finalizes the current input process and initializes the {@link Recognizer} for a new writing item.
     */
    public final void commit()
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        if(!NativeLibrary.commit(engine.handle, handle))
            throw NativeLibrary.getErrorException(engine.handle);
    }

    /**
     * Destroys the {@link Recognizer}.
     */
    public final void destroy()
    {
        // Running it again is a no-op, so an explicit destroy followed by finalize does no harm.
        if(handle != 0)
        {
            // Throws if the engine was destroyed first, so the recognizer must be destroyed before
            // its engine.
            engine.checkNotDestroyed();

            if(!NativeLibrary.destroyRecognizer(engine.handle, handle))
                throw NativeLibrary.getErrorException(engine.handle);

            // Cleared only after native destruction succeeds; on failure the handle stays and
            // destroy can be retried.
            handle = 0;

            // Released after the recognizer, so the native side cannot call back into a stub that
            // is already gone.
            eventListenerStub.destroy();
        }
    }

    /**
     * Releases native memory when collected, but if the engine is already gone the resulting
     * exception is discarded by finalization.
     */
    @Override
    protected final void finalize()
    {
        destroy();
    }

    /**
     * Flushes the engine processing.
     * 
     * @param maxTimeMs
     *            Maximum time to spend processing.
     */
    public final void flowSync(int maxTimeMs)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        // The int parameter is passed to the native side as its flags argument.
        if(!NativeLibrary.flowSync(engine.handle, handle, maxTimeMs))
            throw NativeLibrary.getErrorException(engine.handle);
    }

    /**
     * Returns a reference to the {@link Engine} instance that owns this {@link Recognizer}.
     * 
     * @return An {@link Engine} instance.
     */
    public final Engine getEngine()
    {
        return engine;
    }

    /**
     * Returns the results for the current input.
     * 
     * @param wantIntermediateResults
     *            {@code true} if you want intermediate results.
     * @param wantAlternates
     *            {@code true} if you want alternate results.
     * @return A {@link Result} instance.
     */
    public final Result getResult(boolean wantIntermediateResults, boolean wantAlternates)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        final long result = NativeLibrary.getResult(
            engine.handle, handle, wantIntermediateResults, wantAlternates);

        // The returned Result belongs to the caller, who must destroy it before the engine.
        return (result == 0 ? null : new Result(engine, result));
    }

    /**
     * Indicates whether this {@link Recognizer} instance has been destroyed.
     * 
     * @return {@code true} if the {@link Recognizer} instance has been destroyed.
     */
    public final boolean isDestroyed()
    {
        return (handle == 0);
    }

    /**
     * Clears the current input engine buffers and initializes the engine for a new writing item.
     */
    public final void newInputItem()
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        if(!NativeLibrary.newInputItem(engine.handle, handle))
            throw NativeLibrary.getErrorException(engine.handle);
    }

    /**
     * Sets an instance of {@link EventListener}.
     * 
     * @param eventListener
     *            The {@link EventListener} instance.
     */
    public final void setEventListener(EventListener eventListener)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        eventListenerStub.setEventListener(eventListener);
    }

    /**
     * Sets the language and mode to use for the recognition.
     * 
     * @note The {@link Language} and mode must first be installed with the standard method supplied by the {@link Package}.
     * 
     * @param languageName
     *            The name of the {@link Language} to recognize (the name of the {@link Language} must be the name of one of the
     *            {@link Languages} installed with a {@link Package}, not the name of the {@link Language} definition file).
     * @param modeName
     *            The name of the mode of the Language.
     */
    public final void setMode(String languageName, String modeName)
    {
        if(languageName == null)
            throw new NullPointerException("invalid argument: language name is null");

        // Null and empty names are rejected here, before the native call.
        if(languageName.equals(""))
            throw new IllegalArgumentException("invalid argument: language name is empty");

        if(modeName == null)
            throw new NullPointerException("invalid argument: mode name is null");

        if(modeName.equals(""))
            throw new IllegalArgumentException("invalid argument: mode name is empty");

        engine.checkNotDestroyed();
        checkNotDestroyed();

        if(!NativeLibrary.setMode(engine.handle, handle, languageName, modeName))
            throw NativeLibrary.getErrorException(engine.handle);
    }

    /**
     * Sets the writing position and scale on screen.
     * 
     * @param x
     *            Horizontal coordinate for the position of the writing area start point.
     * @param y
     *            Vertical coordinate for the position of the writing area start point.
     * @param lineHeight
     *            Current scale in height in pixels.
     */
    public final void setPositionAndScaleIndicator(float x, float y, float lineHeight)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        if(!NativeLibrary.setPositionAndScaleIndicator(engine.handle, handle, x, y, lineHeight))
            throw NativeLibrary.getErrorException(engine.handle);
    }

    /**
     * Allows you to attach a new or existing {@link Dictionary} to the {@link Recognizer} for boosting recognition scores.
     * 
     * @param dictionary
     *            The {@link Dictionary}.
     */
    public final void setUserDictionary(Dictionary dictionary)
    {
        engine.checkNotDestroyed();
        checkNotDestroyed();

        // Pending dictionary changes are synced before the native side reads the handle.
        if(dictionary != null)
            dictionary.sync();

        // Passing null sends handle 0, which detaches the current dictionary.
        if(!NativeLibrary.setUserDictionary(
            engine.handle, handle, (dictionary == null ? 0 : dictionary.handle)))
            throw NativeLibrary.getErrorException(engine.handle);
    }

}
