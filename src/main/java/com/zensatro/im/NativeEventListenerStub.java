package com.zensatro.im;

/**
 * This class is a mediator between the native Recognizer and the Java EventListener.
 * <p/>
 * It advertises itself as a native event-listener, and redirects incoming events to the Java
 * listener that is attached to it.
 */
class NativeEventListenerStub {

    /**
     * The recognizer to which the listener is attached.
     */
    private final Recognizer recognizer;

    /**
     * The attached java event listener, which can be null.
     */
    private EventListener eventListener;

    /**
     * Handle of the associated native callback, or 0 if there is none.
     */
    long callback;

    /**
     * User parameter of the native callback.
     */
    long callbackUserParameter;

    /**
     * NativeEventListenerStub constructor.
     */
    NativeEventListenerStub(Recognizer recognizer) {
        this.recognizer = recognizer;
        this.eventListener = null;
        // Both init() and destroy() act only when callback is non-zero, which makes a second init
        // a no-op.
        this.callback = 0L;
        this.callbackUserParameter = 0L;
    }

    /**
     * Destroys the native listener stub. Does nothing if there is no native callback.
     */
    synchronized void destroy() {
        if (callback != 0L) {
            NativeLibrary.destroyEventListenerStub(this);
        }
    }

    @Override
    protected void finalize() {
        destroy();
    }

    /**
     * Gets the java side listener that is attached to the recognizer.
     *
     * @return the java side listener attached to the recognizer, or null if there is none.
     */
    synchronized EventListener getEventListener() {
        // Synchronized so native callback threads see the listener last set by setEventListener.
        return eventListener;
    }

    /**
     * Initializes the NativeEventListenerStub. Does nothing if the stub has already been
     * initialized.
     */
    synchronized void init() {
        if (callback == 0L) {
            if (!NativeLibrary.initEventListenerStub(this)) {
                throw new RuntimeException("failed to initialize NativeEventListenerStub");
            }
        }
    }

    /**
     * Invokes EventListener#onAddStroke(int, int) or its failure variant.
     *
     * @param itemIndex The input item to which the operation applied, or -1.
     * @param strokeId  Identifier of the stroke.
     * @param rc        Whether the operation succeeded.
     */
    final void onAddStroke(int itemIndex, int strokeId, boolean rc) {
        // The listener is read once under the lock and called outside it. A concurrent
        // setEventListener cannot swap it mid-dispatch, and listener code can call
        // setEventListener without blocking.
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            if (rc) {
                eventListener.onAddStroke(itemIndex, strokeId);
            } else {
                // The error is read from the engine's last native error when the callback runs.
                final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                eventListener.onAddStrokeFailed(itemIndex, strokeId, ex);
            }
        }
    }

    /**
     * Invokes EventListener#onCancel() or its failure variant.
     *
     * @param rc Whether the operation succeeded.
     */
    final void onCancel(boolean rc) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            if (rc) {
                eventListener.onCancel();
            } else {
                final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                eventListener.onCancelFailed(ex);
            }
        }
    }

    /**
     * Invokes EventListener#onCommit() or its failure variant.
     *
     * @param rc Whether the operation succeeded.
     */
    final void onCommit(boolean rc) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            if (rc) {
                eventListener.onCommit();
            } else {
                final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                eventListener.onCommitFailed(ex);
            }
        }
    }

    /**
     * Invokes the callback EventListener#onFlowSync(int) with the correct parameter.
     */
    final void onFlowSync(int categories) {
        // No failure variant; categories is passed through as updates.
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            eventListener.onFlowSync(categories);
        }
    }

    /**
     * Invokes the callback EventListener#onNewInputItem() or its failure variant.
     *
     * @param rc Whether the operation succeeded.
     */
    final void onNewInputItem(boolean rc) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            if (rc) {
                eventListener.onNewInputItem();
            } else {
                final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                eventListener.onNewInputItemFailed(ex);
            }
        }
    }

    /**
     * Invokes the callback EventListener#onRecognitionEnd() or EventListener#onRecognitionFailed.
     *
     * @param rc Whether the operation succeeded.
     */
    final void onRecognitionEnd(boolean rc) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            if (rc) {
                eventListener.onRecognitionEnd();
            } else {
                final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                eventListener.onRecognitionFailed(ex);
            }
        }
    }

    /**
     * Invokes the callback EventListener#onRecognitionProgress(int, int) with the correct
     * parameters.
     */
    final void onRecognitionProgress(int strokeCount, int categories) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            eventListener.onRecognitionProgress(strokeCount, categories);
        }
    }

    /**
     * Invokes the callback EventListener#onRecognitionStart(int, int, int) with the correct
     * parameters.
     */
    final void onRecognitionStart(int strokeCount, int itemIndex, int strokeId) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            eventListener.onRecognitionStart(strokeCount, itemIndex, strokeId);
        }
    }

    /**
     * Invokes the callback EventListener#onSetMode(Language, String) or its failure variant.
     * The temporary language wrapper is destroyed afterwards.
     */
    final void onSetMode(long languageHandle, int modeIndex, boolean rc) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            // Temporary wrapper around a native language handle. It is destroyed in the finally
            // block, so the listener must not keep the Language after returning.
            final Language language = new Language(recognizer.engine, languageHandle);
            try {
                // This is a native lookup. If it throws, no listener method runs, but the wrapper
                // is still destroyed.
                final String modeName = language.getModeNames().get(modeIndex);
                if (rc) {
                    eventListener.onSetMode(language, modeName);
                } else {
                    final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                    eventListener.onSetModeFailed(language, modeName, ex);
                }
            } finally {
                // Throws IllegalStateException if the engine was destroyed, which would replace
                // any exception from the try block.
                language.destroy();
            }
        }
    }

    /**
     * Invokes the callback
     * EventListener#onSetPositionAndScaleIndicator(float, float, float)
     * or its failure variant.
     *
     * @param x     The x-coordinate of the indicator.
     * @param y     The y-coordinate of the indicator.
     * @param scale The scale of the indicator.
     * @param rc    false if an error occurred during the call.
     */
    final void onSetPositionAndScaleIndicator(float x, float y, float scale, boolean rc) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            if (rc) {
                eventListener.onSetPositionAndScaleIndicator(x, y, scale);
            } else {
                final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                eventListener.onSetPositionAndScaleIndicatorFailed(x, y, scale, ex);
            }
        }
    }

    /**
     * Invokes the callback EventListener#onSetUserDictionary(Dictionary) or its failure variant.
     *
     * @param dictionaryHandle handle of the {@link com.zensatro.im.Dictionary}, or 0.
     * @param rc               true if the call was successful.
     */
    final void onSetUserDictionary(long dictionaryHandle, boolean rc) {
        final EventListener eventListener = getEventListener();
        if (eventListener != null) {
            // Stays null when the handle is 0, so the listener then receives a null dictionary.
            Dictionary dictionary = null;
            try {
                if (dictionaryHandle != 0L) {
                    dictionary = new Dictionary(recognizer.engine, dictionaryHandle);
                }
                if (rc) {
                    eventListener.onSetUserDictionary(dictionary);
                } else {
                    final RuntimeException ex = NativeLibrary.getErrorException(recognizer.engine.handle);
                    eventListener.onSetUserDictionaryFailed(dictionary, ex);
                }
            } finally {
                if (dictionary != null) {
                    // The wrapper is destroyed after dispatch; the listener must not keep the
                    // Dictionary after returning.
                    dictionary.destroy();
                }
            }
        }
    }

    /**
     * Attaches the specified Java side event listener to the recognizer.
     */
    synchronized void setEventListener(EventListener eventListener) {
        // Passing null detaches the listener; later events are then dropped.
        this.eventListener = eventListener;
    }
}
