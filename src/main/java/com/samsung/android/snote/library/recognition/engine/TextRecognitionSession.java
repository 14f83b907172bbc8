/*
 * Sets up a handwriting text recognizer and feeds it strokes. The constructor installs language
 * data through LanguageDirectoryList and checks three property files in the app's private Data
 * directory. It then creates the engine, a language manager over the installed data, and a
 * recognizer from them. After construction, setLanguage3 picks a language and mode, commitStrokes
 * submits strokes, and release tears the objects down.
 */
package com.samsung.android.snote.library.recognition.engine;

import android.content.Context;

import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.control.core.recognition.MyCertificate;
import com.samsung.android.snote.library.recognition.utils.LanguageDirectoryList;
import com.samsung.android.snote.library.recognition.utils.StrokeList;
import com.samsung.android.snote.library.recognition.utils.VoPaths;
import com.zensatro.im.Engine;
import com.zensatro.im.IStroke;
import com.zensatro.im.LanguageManager;
import com.zensatro.im.Recognizer;
import com.zensatro.myscript.engine.IOFailureException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ListIterator;
import java.util.Properties;

public final class TextRecognitionSession  {
    private LanguageDirectoryList dataHelper;
    private LanguageManager languageManager;
    private Engine engine;

    /**
     * Static, so the last language set by any session is visible to all sessions; it is separate
     * from TextRecognizer.currentLanguage.
     */
    public static String currentLanguage = null;
    public Recognizer recognizer;

    public TextRecognitionSession(Context ctx) {
        // Any IOException, including the FileNotFoundException thrown below for an unreadable
        // property file, is only printed; the engine, language manager and recognizer then stay
        // null, while the other methods need them non-null.
        try {
            String dataRoot;

            dataHelper = new LanguageDirectoryList(ctx);
            // refresh and install data
            dataHelper.refresh();
            dataHelper.install();
            // The search path is read only after refresh and install have run; it becomes the
            // language manager's search path below.
            dataRoot = dataHelper.getSearchPath();

            String dataDir = ctx.getDir("Data", Context.MODE_PRIVATE)
                    .toString();

            final Properties engineProperties = new Properties();
            engineProperties.setProperty("com.zensatro.im.library", VoPaths.engineDirectory + "libvoim.so");
            engineProperties.setProperty("com.zensatro.myscript.engine.library",
                    VoPaths.engineDirectory + "libMyScriptEngine.so");
            final Properties languageManagerProperties = new Properties();

            // Languages are looked up under dataRoot through manifests ending in ".lang".
            languageManagerProperties.setProperty("com.zensatro.im.languageSearchPath",
                    dataRoot);
            languageManagerProperties.setProperty("com.zensatro.im.languageManifestSuffix", ".lang");

            final File engineDataFile = new File(dataDir, "Engine.properties");
            // All three files must be readable before Engine.create runs, so any missing file
            // stops setup before an engine object exists.
            if (engineDataFile.canRead() == false) { // if it cannot be read, throw an
                // exception
                throw new FileNotFoundException(engineDataFile.getPath());
            }

            final File languageManagerDataFile = new File(dataDir,
                    "LanguageManager.properties");
            if (languageManagerDataFile.canRead() == false) { // if it cannot be read,
                // throw an exception
                throw new FileNotFoundException(languageManagerDataFile.getPath());
            }

            final File recognizerDataFile = new File(dataDir, "Recognizer.properties");
            if (recognizerDataFile.canRead() == false) { // if it cannot be read, throw an
                // exception
                throw new FileNotFoundException(recognizerDataFile.getPath());
            }

            // create the IM Engine
            engine = Engine.create(MyCertificate.getBytes(),
                    engineDataFile, engineProperties);

            // create language manager
            this.languageManager = engine.createLanguageManager(languageManagerDataFile,
                    languageManagerProperties);

            this.languageManager.refreshLanguageList(); // refresh language manager

            // The recognizer is built on the language manager, which must already exist and have
            // its list refreshed.
            recognizer = engine.createRecognizer(this.languageManager, recognizerDataFile);  // create the recognizer

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the language list on each call, even when language is null. The static
     * currentLanguage is updated even when setMode throws IOFailureException, since that exception
     * is only printed.
     */
    public final void setLanguage3(String language, String mode) {
        Logger.log(this, "setLanguage() : " + language);

        languageManager.refreshLanguageList(); // refresh language manager
        if (language != null) {
            try {
                recognizer.setMode(language, mode);
            } catch (IOFailureException e) {
                e.printStackTrace();
            }
            TextRecognitionSession.currentLanguage = language; // we get the current
            // language
        }
    }

    public final void commitStrokes(StrokeList strokes) {
        // Locking the recognizer keeps other code that synchronizes on the same object from
        // interleaving work between these adds and the commit; the strokes are committed together
        // as one input.
        synchronized (recognizer) {
            final ListIterator<IStroke> iterator = strokes.getStrokeIterator();
            while (iterator.hasNext()) {
                recognizer.addStroke(iterator.next());
            }

            Logger.log(this, "request() : commited");

            recognizer.commit();

        }
    }

    /**
     * Releases the engine resources.
     */
    public final void release() {
        // Destroys objects in the order language manager, recognizer, engine and nulls each field,
        // so a second call skips them; dataHelper is not nulled and is released on every call.
        if (languageManager != null && !languageManager.isDestroyed()) {
            languageManager.destroy();
            languageManager = null;
        }
        if (recognizer != null && !recognizer.isDestroyed()) {
            recognizer.destroy();
            recognizer = null;
        }
        if (engine != null && !engine.isDestroyed()) {
            engine.destroy();
            engine = null;
        }
        if (dataHelper != null) {
            dataHelper.release();
        }
    }
}
