package com.zensatro.im;

import java.io.File;
import java.util.Properties;

/**
 * Entry point of the handwriting engine. It creates language manager, recognizer and dictionary
 * instances.
 */
public final class Engine {

    /**
     * Whether the native library has been loaded.
     */
    private static boolean libraryLoaded = false;

    /**
     * Engine handle.
     */
    long handle;

    /**
     * Engine constructor. Engine objects must be created with {@link #create(byte[], File)}.
     *
     * @param handle Engine handle.
     */
    Engine(long handle) {
        this.handle = handle;
    }

    /**
     * Creates a new instance of the handwriting engine.
     *
     * @param certificate Binary recognition certificate, as a byte array.
     * @param cacheDir    Cache directory of the application.
     */
    public static Engine create(byte[] certificate, File cacheDir) {
        // A null configuration selects the default configuration.
        return create(certificate, cacheDir, null);
    }

    /**
     * Creates a new instance of the handwriting engine, with the specified configuration.
     *
     * @param certificate Binary recognition certificate, as a byte array.
     * @param cacheDir    Cache directory of the application.
     * @param configuration   Configuration to instantiate the engine, as key/value pairs
     *                        ({@link Properties}), or {@code null} to use the default configuration.
     * @throws NullPointerException       If {@code cacheDir} is {@code null}.
     * @throws NativeException            If the native engine could not be created.
     */
    public static synchronized Engine create(byte[] certificate, File cacheDir,
                                             Properties configuration) {
        // The native library is loaded once per process. The method is synchronized on the class,
        // so concurrent first calls load it only once. Only the first call's cacheDir and
        // configuration choose the library.
        if (!libraryLoaded) {
            final String path = PropertyUtils.getNativeLibrary(cacheDir, configuration);
            final File file = new File(path);
            // An existing absolute path is loaded as a file. Anything else is taken as a library
            // name, which System.loadLibrary maps to the platform file name.
            if (file.exists() && file.isAbsolute()) {
                System.load(file.toString());
            } else {
                System.loadLibrary(path);
            }
            // Set only after loading returned normally. If loading throws, the next call tries
            // again.
            libraryLoaded = true;
        }
        final String propertiesString = PropertyUtils.toString(configuration);
        // A null cacheDir throws NullPointerException here, after the library loading step.
        final String cacheDirPath = cacheDir.toString();
        final long handle = NativeLibrary.createEngine(certificate, cacheDirPath, propertiesString);
        // Zero signals failure. No engine handle exists yet to read an error from, so a generic
        // NativeException is thrown.
        if (handle == 0L) {
            throw new NativeException("failed to create the handwriting engine native object");
        }
        return new Engine(handle);
    }

    /**
     * Ensures not destroyed.
     */
    final void checkNotDestroyed() {
        if (handle == 0L) {
            throw new IllegalStateException("object destroyed");
        }
    }

    /**
     * Creates a new dictionary.
     *
     * @return a dictionary
     * @throws IllegalStateException Object destroyed.
     */
    public final Dictionary createDictionary() {
        checkNotDestroyed();
        // The local handle shadows the field; this.handle is the engine handle.
        final long handle = NativeLibrary.createDictionary(this.handle);
        if (handle == 0L) {
            // The exception is built from the engine's last native error.
            throw NativeLibrary.getErrorException(this.handle);
        }
        return new Dictionary(this, handle);
    }

    /**
     * Creates a new language manager.
     *
     * @param tempPath    Temporary path, or {@code null}.
     * @return The language manager.
     * @throws IllegalStateException Object destroyed.
     */
    public final LanguageManager createLanguageManager(File tempPath) {
        return createLanguageManager(tempPath, null);
    }

    /**
     * Creates a new language manager.
     *
     * @param tempPath         Temporary path, or {@code null}.
     * @param configuration Configuration as key/value pairs (see {@link PropertyUtils}), or
     *                         {@code null} to use the default configuration.
     * @return The language manager.
     * @throws IllegalStateException Object destroyed.
     */
    public final LanguageManager createLanguageManager(File tempPath, Properties configuration) {
        checkNotDestroyed();
        final String tempPathString;
        final String configurationString;
        if (tempPath == null) {
            tempPathString = null;
        } else {
            tempPathString = tempPath.getPath();
        }
        // A null configuration reaches the native side as a null string.
        if (configuration != null) {
            configurationString = PropertyUtils.toString(configuration);
        } else {
            configurationString = null;
        }
        final long handle = NativeLibrary.createLanguageManager(this.handle, tempPathString, configurationString);
        if (handle == 0L) {
            throw NativeLibrary.getErrorException(this.handle);
        }
        return new LanguageManager(this, handle);
    }

    /**
     * Creates a new recognizer with the default configuration.
     *
     * @param languageManager LanguageManager.
     * @return The recognizer.
     * @throws NullPointerException If {@code languageManager} is {@code null}.
     * @throws IllegalStateException Object destroyed.
     */
    public final Recognizer createRecognizer(LanguageManager languageManager) {
        return createRecognizer(languageManager, null, null);
    }

    /**
     * Creates a new recognizer.
     *
     * @param languageManager         LanguageManager.
     * @param tempPath                Temporary path, or {@code null}.
     * @return The recognizer.
     * @throws NullPointerException  If {@code languageManager} is {@code null}.
     * @throws IllegalStateException Object destroyed.
     */
    public final Recognizer createRecognizer(LanguageManager languageManager, File tempPath) {
        return createRecognizer(languageManager, tempPath, null);
    }

    /**
     * Creates a new recognizer.
     *
     * @param languageManager         LanguageManager.
     * @param tempPath                Temporary path, or {@code null}.
     * @param configuration Configuration as key/value pairs (see {@link PropertyUtils}), or
     *                         {@code null} to use the default configuration.
     * @return The recognizer.
     * @throws NullPointerException  If {@code languageManager} is {@code null}.
     * @throws IllegalStateException Object destroyed.
     */
    public final Recognizer createRecognizer(LanguageManager languageManager, File tempPath, Properties configuration) {
        // The destroyed check runs first, so a destroyed engine with a null manager throws
        // IllegalStateException.
        checkNotDestroyed();

        if (languageManager == null) {
            throw new NullPointerException("invalid argument: languageManager is null");
        }

        final String tempPathString;
        final String configurationString;
        if (tempPath == null) {
            tempPathString = null;
        } else {
            tempPathString = tempPath.getPath();
        }
        if (configuration != null) {
            configurationString = PropertyUtils.toString(configuration);
        } else {
            configurationString = null;
        }

        final long recognizerHandle = NativeLibrary.createRecognizer(this.handle, languageManager.handle, tempPathString, configurationString);
        if (recognizerHandle == 0L) {
            throw NativeLibrary.getErrorException(this.handle);
        }
        return new Recognizer(this, recognizerHandle);
    }

    /**
     * Creates a new recognizer.
     *
     * @param languageManager         LanguageManager.
     * @param configuration Configuration as key/value pairs (see {@link PropertyUtils}), or
     *                         {@code null} to use the default configuration.
     * @return The recognizer.
     * @throws NullPointerException  If {@code languageManager} is {@code null}.
     * @throws IllegalStateException Object destroyed.
     */
    public final Recognizer createRecognizer(LanguageManager languageManager, Properties configuration) {
        return createRecognizer(languageManager, null, configuration);
    }

    /**
     * Destroys the engine.
     * <p/>
     * Objects returned by this engine must not be used after {@link #destroy} has been called.
     * Destroying this engine will have no effect if the engine has already been destroyed.
     */
    public final void destroy() {
        if (handle != 0L) {
            // The native result is not checked; the handle is cleared regardless, so repeated
            // calls do nothing.
            NativeLibrary.destroyEngine(handle);
            // Objects created by this engine keep their own handles, but their next call fails
            // engine.checkNotDestroyed() with IllegalStateException.
            handle = 0L;
        }
    }

    @Override
    protected final void finalize() {
        destroy();
    }

    /**
     * Local check; true if the engine has been destroyed. This method does not perform any native
     * call.
     */
    public final boolean isDestroyed() {
        return handle == 0L;
    }
}
