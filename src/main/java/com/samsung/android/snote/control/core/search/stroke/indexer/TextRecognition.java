/*
 * Loads a handwriting text recognizer and feeds it ink. init first copies three properties files
 * from the app assets into the private "Data" directory, then builds an Engine, a LanguageManager
 * and a Recognizer in that order, each created from the one before. Callers then choose a language
 * with setLanguage and submit strokes with request, and they read the output through
 * getRecognizer. destroy releases the three objects. The last language chosen is kept in a static
 * field, so every instance shares it.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.recognition.MyCertificate;
import com.samsung.android.snote.control.core.recognition.RmHelper;
import com.samsung.android.snote.control.core.recognition.VoInk;
import com.zensatro.im.Engine;
import com.zensatro.im.EventListener;
import com.zensatro.im.IStroke;
import com.zensatro.im.LanguageManager;
import com.zensatro.im.Recognizer;
import com.zensatro.myscript.engine.IOFailureException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.Properties;

/**
 * Wraps one engine, language manager and recognizer. They are created together in init and
 * released together in destroy.
 */
public class TextRecognition {
	private Engine mEngine;
    private LanguageManager mLanguageManager;
    private Recognizer mRecognizer;
    private RmHelper mRsrcManager;
    /**
     * Static, so it is shared by all instances. It stays null until setLanguage is called with a
     * non-null language.
     */
    public static String mCurrLanguage = null;
    
	// PROPERTIES MANAGEMENT
	public static final String LANGUAGE_MANAGER_PROPERTIES = "LanguageManager.properties";
	public static final String RECOGNIZER_PROPERTIES = "Recognizer.properties";
	public static final String ENGINE_PROPERTIES = "Engine.properties";
	
	public static final String PROPERTY_PATH = "properties";
	
	// PATHS
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String PATH_SEPARATOR = System.getProperty("path.separator");

    public boolean mOnComitted = false;

    /**
     * An IOException from init is only printed. The object still exists, but some fields can be
     * null, which is why setListener checks mRecognizer.
     */
    public TextRecognition(Context context) {
    	try {
			init(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * The resources must be copied before the files are checked, because the files read below live
     * in the same "Data" directory that unsplitResources writes to.
     */
    public void init(Context context) throws IOException {
		mRsrcManager = new RmHelper(context);
		unsplitResources(context);
		
        // MANAGER
		String engineList = mRsrcManager.getEngineList();
		String langPath = mRsrcManager.getLangPath();
		String dataPath = context.getDir( "Data", Context.MODE_PRIVATE ).toString();
		String propertyPath = dataPath;
		
		// Both native library paths are built from the directory given by getEngineList. For
		// example, "/x" gives "/x/libvoim.so".
		Properties engProperties = new Properties();
		engProperties.setProperty( "com.zensatro.im.library", engineList+FILE_SEPARATOR+ "libvoim.so" );
		engProperties.setProperty( "com.zensatro.myscript.engine.library", engineList+FILE_SEPARATOR+"libMyScriptEngine.so" );
		
		// Language packs are found by searching langPath for manifests whose names end in ".lang".
		Properties lpProperties = new Properties();
		lpProperties.setProperty("com.zensatro.im.languageSearchPath", langPath);
		lpProperties.setProperty("com.zensatro.im.languageManifestSuffix", ".lang");

		// Each properties file must be readable. Otherwise init stops with FileNotFoundException
		// before any engine object is created, so no partly built engine is left behind.
		File engineFile = new File(propertyPath, ENGINE_PROPERTIES);
        if (!engineFile.canRead()) {
            throw new FileNotFoundException(engineFile.getPath());
        }
        File languageManagerFile = new File(propertyPath, LANGUAGE_MANAGER_PROPERTIES);
        if (!languageManagerFile.canRead()) {
            throw new FileNotFoundException(languageManagerFile.getPath());
        }
        // After this check the engine is created first, the language manager comes from it and
        // refreshes its list of installed languages, and the recognizer needs both. This order
        // must be kept.
        File recognizerFile = new File(propertyPath, RECOGNIZER_PROPERTIES);
        if (!recognizerFile.canRead()) {
            throw new FileNotFoundException(recognizerFile.getPath());
        }
        
        // Retrieve a certificate to instantiate the engine
        byte[] certificateBytes = MyCertificate.getBytes();
        // Create an engine instance
        mEngine = Engine.create(certificateBytes, engineFile, engProperties);
     	// Create the language manager
        mLanguageManager = mEngine.createLanguageManager(languageManagerFile, lpProperties);
        // Get installed resources
        mLanguageManager.refreshLanguageList();
    	// Create the recognizer
        mRecognizer = mEngine.createRecognizer(mLanguageManager, recognizerFile);
    }
    
    /**
     * Does nothing when the recognizer was never built or when the listener is null. Otherwise the
     * new listener is passed to setEventListener on the recognizer.
     */
    public void setListener(EventListener listener) {
    	if (mRecognizer == null || listener == null) return;
    	// Add the listener
    	mRecognizer.setEventListener(listener);
    }
    
	public void setLanguage(String lang, String recog) {
		Log.d(this, "setLanguage() : " + lang );
		
		// Refreshes the language list before every mode change, so languages installed since init
		// can be picked.
		mLanguageManager.refreshLanguageList();
		
		// A null language leaves the recognizer mode and the current language as they were.
		if (lang != null) {
			
	        try {
				// recog is the recognition mode name. VoIndexer passes "text".
				mRecognizer.setMode(lang, recog);
		        // This line runs only when setMode did not throw.
		        mCurrLanguage = lang;
			} catch (IOFailureException e) {
				e.printStackTrace();
			}
		}
	}
    
	public String getCurrentLanguage() {
		return mCurrLanguage;
	}
	
    public Recognizer getRecognizer() {
    	return mRecognizer;
    }
    
	/**
	 * Copies the array from the resource helper into a new ArrayList, so callers can change the
	 * list.
	 */
	public ArrayList<String> getSupportedLanguage() {
		String[] list = mRsrcManager.getLangList();
		return new ArrayList<String> (Arrays.asList(list));
		
 	}
	
	/**
	 * Adds every stroke of the ink in order and then commits. Results are read afterwards from
	 * getRecognizer.
	 */
	public void request(VoInk ink ) {
		// Locking on the recognizer means two callers cannot mix their strokes into the same
		// commit.
		synchronized(mRecognizer) {
			ListIterator<IStroke> it = ink.strokeIterator();
			while(it.hasNext())
				mRecognizer.addStroke(it.next());
			
			Log.d(this, "request() : commited");
			// Request a commit
			mRecognizer.commit();
		}
    }
	
	/**
	 * Each object is destroyed only if it still exists and is not already destroyed, and its field
	 * is then set to null. Repeated calls therefore do nothing.
	 */
	public void destroy() {
		// Release the engine resources
		if (mLanguageManager != null && !mLanguageManager.isDestroyed()) {
			mLanguageManager.destroy();
			mLanguageManager = null;
		}
		
		if (mRecognizer != null && !mRecognizer.isDestroyed()) {
			mRecognizer.destroy();
			mRecognizer = null;
		}
		
		// The engine is released last, after the language manager and recognizer that were created
		// from it.
		if (mEngine != null && !mEngine.isDestroyed()) {
		   mEngine.destroy();
		   mEngine = null;
		}
	}
	
	/**
	 * Copies the three asset files "properties/<name>" into the private "Data" directory under the
	 * same names. The file names here match the constants that init checks.
	 */
	public void unsplitResources(Context context) {
		try {
			File dataDir = context.getDir("Data", Context.MODE_PRIVATE);
			
			File folderFiles = new File("properties" + FILE_SEPARATOR + "Engine.properties");
			File outFiles = new File(dataDir, "Engine.properties");
			
			unsplitAdditionalResource(context, folderFiles, outFiles);
			
			folderFiles = new File("properties" + FILE_SEPARATOR + "LanguageManager.properties");
			outFiles = new File(dataDir, "LanguageManager.properties");
			
			unsplitAdditionalResource(context, folderFiles, outFiles);
			
			folderFiles = new File("properties" + FILE_SEPARATOR + "Recognizer.properties");
			outFiles = new File(dataDir, "Recognizer.properties");
			unsplitAdditionalResource(context, folderFiles, outFiles);
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns at once when the target already exists, so each file is copied only once per
	 * install. Any later change to the asset does not replace a copy that is already there.
	 */
	private static void unsplitAdditionalResource(final Context context, final File folderFiles, final File outFiles) throws IOException {
        if (outFiles.exists()) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // Read and write failures inside the try block are printed and the target is deleted.
            // Only a failure while closing a stream in finally reaches the caller.
            fileOutputStream = new FileOutputStream(outFiles);
            inputStream = context.getAssets().open(folderFiles.getPath());
            outFiles.createNewFile();
            // Copies the asset in chunks of up to 1024 bytes, writing only the count that read
            // returned each time.
            byte[] b = new byte[1024];
            int length;
            while ((length = inputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            outFiles.delete();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

}
