/*
 * Manages one process-wide handwriting recognition engine with two resources loaded for a single
 * language, plus static helpers. getInstance stores the caller's context, picks a language, and
 * under a class lock either builds the instance lazily through the holder class or disposes it and
 * builds a new one when the requested language differs from the one last used. The constructor
 * reads the static language and context fields that getInstance sets, so those must be assigned
 * before construction. Resource files are found by taking the first LanguageDirectoryList path
 * that contains the language string and scanning that directory for the ak and lk file markers.
 */
package com.samsung.android.snote.library.recognition.utils;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.snote.control.core.recognition.MyCertificate;
import com.samsung.android.snote.library.log.Logger;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class VoUtils {

    /**
     * Set to true on the first getInstance call, before construction runs; later calls then
     * compare languages instead of creating the first instance.
     */
    public static boolean initialized = false;
    /**
     * Language the current instance was built for; the constructor reads it, so getInstance must
     * update it before creating an instance.
     */
    private static String language = "";
    private static String className = VoUtils.class.getName();
    public Engine engine = null;
    public Resource akResource = null;
    public Resource lkResource = null;
	/**
	 * Last context passed to getInstance, shared by the constructor and the path lookups; each
	 * call overwrites it.
	 */
	private static Context context;
    
    private static class VoUtilsHolder {
    	/**
    	 * The first read of this field runs the constructor, which is how the first engine gets
    	 * built; later it is reassigned directly on a language change.
    	 */
    	public static VoUtils instance = new VoUtils();
    }
    
    /**
     * Returns null if NoClassDefFoundError is caught; in that case during first creation,
     * initialized is already true.
     */
    public static VoUtils getInstance(Context context, String language) {
    	VoUtils.context = context;
    	Logger.info("VoUtils", "try to getInstance() " + language +"," + VoUtils.language);
        VoUtils instance = null;
        // Makes sure VoUtils.language is non-null for the comparison below.
        if(null == VoUtils.language) {
        	VoUtils.language = new String("");
        }
        
        // The lock object is the VoUtils class, so only one caller runs this block at a time.
        synchronized(VoUtils.class) {
        	
            // The parameter shadows the static field here, so an empty request is replaced with
            // the result of getAvailableLanguage.
            if (language == null || language.isEmpty())
                language = getAvailableLanguage(context);
            if (language == null)
                language = "";
	        try {                
	            if (!initialized) { /*first engine creating*/
	                Logger.notice("VoUtils", "First engine creating");
	                initialized = true;
	                // Must be assigned before the holder is touched on the next line, because the
	                // constructor loads resources for VoUtils.language.
	                VoUtils.language = new String(language);
	                instance = VoUtilsHolder.instance;
	            }
	            else {
	                // Example: engine built for "en_US" and the caller asks for "ja_JP", so the
	                // old engine is disposed and a new one is loaded for "ja_JP".
	                if (VoUtils.language != null && !VoUtils.language.equals(language)) {
	                	VoUtils.language = new String(language);
		                Logger.notice("VoUtils", "language changed, re-create engine");
		                // A language change disposes the old instance's engine and resources, then
		                // builds a new engine and resources for the new language.
		                if (VoUtilsHolder.instance != null)
		                    VoUtilsHolder.instance.disposeAll();
		                VoUtilsHolder.instance = new VoUtils();                                                        
	                }                                
	                if(VoUtilsHolder.instance == null) {
	                    Logger.notice("VoUtils", "instance null, re-create engine");
	                    VoUtilsHolder.instance = new VoUtils();
	                }
	                Logger.info("VoUtils", "return instance " + VoUtilsHolder.instance );
	                instance = VoUtilsHolder.instance;
	            }
	        } catch(NoClassDefFoundError e) {
	            e.printStackTrace();
	        }
	                            
	        return instance;
	    }
    }

    private VoUtils() {

        // Fields are still null at this point in a fresh instance, so disposeAll does nothing
        // here.
        disposeAll();

        // During construction the holder field is null; the assignment that follows the
        // constructor call stores the new object.
        VoUtilsHolder.instance = null;
        Logger.debug(this, "engine and resources are disposed!");

        //Create the engine
        Logger.info(this, "creating engine");
        // The engine reads this property to locate its native library, so it has to be set before
        // Engine.create.
        System.setProperty("com.zensatro.myscript.engine.library", VoPaths.engineLibraryPath);
        engine = Engine.create(MyCertificate.getBytes());
        final String language = VoUtils.language;
        Logger.info(this, "loadResource() loading... "+language);
        // For an unsupported language the engine still exists, but both resources stay null.
        if (isUnSupportedLanguage(context, language)) {
            Logger.warning(this, "loadResource() unsupported language");
        }
        else {
            String lang = language;
            if (lang == null || lang.isEmpty())
                lang = getAvailableLanguage(context);

            if (akResource != null) {
                akResource.dispose();
                akResource = null;
            }

            if (lkResource != null) {
                lkResource.dispose();
                lkResource = null;
            }

            if(lang == null || lang.isEmpty()) {
                Logger.error(this, "loadResource() failed");
            }else {
                // If no matching file is found, the path passed here is the empty string.
                akResource = (Resource) EngineObject.load(engine, getAkResourcePath(lang));
                lkResource = (Resource) EngineObject.load(engine, getLkResourcePath(lang));
                Logger.info(this, "loadResource() done");
            }
        }

    }


    private void disposeAll() {
        if(akResource != null) {
            akResource.dispose();
            akResource = null;
        }
        if(lkResource != null) {
            lkResource.dispose();
            lkResource = null;
        }
        if(engine != null) {
            if(! engine.isDisposed()) engine.dispose();
            engine = null;
        }
    }

    public static String getDefaultResourcePath() {
        return "/system/VODB/lib/ank-standard.res";
    }

    /**
     * Returns the full path of the first file in the language directory whose name contains
     * "-ak-cur.lite.res", or "" if the directory is missing, empty or has no such file.
     */
    private String getAkResourcePath(String lang) {
        String aBS = getAbsolutePath(context, lang);

        File dirFile = new File(aBS);
        File[] fileName = null;
        if((dirFile.listFiles() != null) && (dirFile.listFiles().length > 0)) {
            fileName = dirFile.listFiles();
            for (File f : fileName) {
                if(f.getName().contains("-ak-cur.lite.res")) {
                    Logger.trace(this, "getAkResourcePath(): " + aBS + "/" + f.getName());
                    return new StringBuilder().append(aBS).append("/").append(f.getName()).toString();
                }
            }
        }
        return "";
    }

    /**
     * Same scan as getAkResourcePath, but it matches "-lk-text.lite.res".
     */
    private String getLkResourcePath(String lang) {
        String aBS = getAbsolutePath(context, lang);

        File dirFile = new File(aBS);
        File[] fileName = null;
        if((dirFile.listFiles() != null) && (dirFile.listFiles().length > 0)) {
            fileName = dirFile.listFiles();
            for (File f : fileName) {
                if(f.getName().contains("-lk-text.lite.res")) {
                    Logger.trace(this, "getLkResourcePath(): " + aBS + "/" + f.getName());
                    return new StringBuilder().append(aBS).append("/").append(f.getName()).toString();
                }
            }
        }
        return "";
    }



    /**
     * Returns a directory path, not a language code: the en_US directory if it exists, else en_GB,
     * else null.
     */
    private static String getAvailableLanguage(Context context) {
        String retPath = VoUtils.getAbsolutePath(context, "en_US");
        if(new File(retPath).exists()) {
            Logger.trace(className, "getAvailableLanguage() en_US");
        }
        else
        {
            retPath = VoUtils.getAbsolutePath(context, "en_GB");
            if(new File(retPath).exists()) {
                Logger.trace(className, "getAvailableLanguage() en_GB");
            }
            else
            {
                Logger.warning(className, "getAvailableLanguage(), shouldn't enter here");
                retPath = null;
            }
        }
        return retPath;
    }
    
    
    /**
     * Matches by substring and keeps list order, so the first path containing lang wins; for
     * example, a list holding ".../en_GB" then ".../en_US" gives ".../en_US" for "en_US". Returns
     * "" when nothing matches.
     */
    private static String getAbsolutePath(Context context, String lang) {
        String returnValue = "";
        LanguageDirectoryList dirList = new LanguageDirectoryList(context);
        ArrayList<String> list = dirList.getPaths();
                
        int len = list.size();
        String path;
        Logger.trace("VoUtils","getAbsolutePath() list");
        for(int i = 0; i < len; i++) {
        	Logger.info("VoUtils", " - " + list.get(i));	
        	path = list.get(i);
            if(path.contains(lang)) {
            	returnValue = list.get(i); //First order
                break;
            }
            
        }
        
        // The directory list is released only after the scan, since the loop reads from its path
        // list.
        dirList.release();
        
        Logger.info("VoUtils", "getAbsolutePath return: "+returnValue);
        return returnValue;
    }
    

    /**
     * Check if the current language is not supported
     *
     * @param lang The current language
     *
     * @return true if the current language is not supported, false otherwise
     */
    public static boolean isUnSupportedLanguage(final Context context, String lang) {
        // An empty path from getAbsolutePath leaves no files to scan, so the language counts as
        // unsupported.
        String aBS = getAbsolutePath(context, lang);
        File dirFile = new File(aBS);
        File[] fileName = null;
        boolean AKExist = false;
        boolean LKExist = false;

        Logger.trace("VoUtils", "isUnSupportedLanguage()"+aBS+","+dirFile);
        if((dirFile.listFiles() != null) && (dirFile.listFiles().length > 0)) {
            fileName = dirFile.listFiles();
            for (File f : fileName) {
                if((f != null) && (f.getName() != null))
                {
                    Logger.trace("VoUtils", "isUnSupportedLanguage()"+f.getName());
                    if(f.getName().contains("-ak-cur.lite.res"))
                        AKExist = true;
                    if(f.getName().contains("-lk-text.lite.res"))
                        LKExist = true;
                }
            }
        }

        // Supported only when the directory has both an ak file and an lk file; one of them alone
        // is not enough.
        if((AKExist == true) && (LKExist == true))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    /**
     * Matching ignores case, so "ZH_cn" is accepted; a null language throws NullPointerException.
     */
    public static boolean isCjkLanguage(String language) {
    	boolean retValue = false;
    	
		String[] cjk = {"zh_CN", "zh_TW", "zh_HK", "ja_JP"};
		int len = cjk.length;
		for(int i = 0 ; i < len ; i++){
			if(language.equalsIgnoreCase(cjk[i])){
				retValue = true;
				break;
			}				
		}
		return retValue;
	}
    
    public static String getHandwritingLanguage(Context context) {
    	// Settings.System.getString returns null when the setting is absent.
    	return Settings.System.getString(context.getContentResolver(), "handwriting_language");
    }

    
    /**
     * Replaces every "%" with "&#37;"; unescapePercent reverses it, so text that already contains
     * "&#37;" does not survive a round trip unchanged.
     */
    public static String escapePercent(String text) {
    	String ret = new String(text);
    	if(text.contains("%")) { 
    		ret = ret.replace("%", "&#37;");
    	}
    	
    	return ret;
    }
    
    /**
     * Reverses escapePercent: "50&#37;" becomes "50%".
     */
    public static String unescapePercent(String text) {
    	String ret = new String(text);
    	
    	if(text.contains("&#37;")) {
    		ret = ret.replace("&#37;", "%");
    	}    	
    	return ret;
    }

    /**
     * Returns null if the bytes are not a valid serialized stream or the class cannot be found;
     * errors are printed, not thrown.
     */
    public static Object deserialize(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        Object retValue = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            retValue = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public static byte[] serialize(Object obj) {
    	byte[] ret = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Closing flushes the object stream's buffered bytes into baos; without it toByteArray
            // could return an incomplete stream.
            oos.close();
            ret = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reports false if the private mode library or method is absent at run time, or if the call
     * throws.
     */
    public static boolean isPrivateStorageMounted(Context ctx) {
        boolean ret = false;
        try {
            ret = PrivateModeManager.isPrivateStorageMounted(ctx);
        } catch(NoClassDefFoundError e)
        {
            e.printStackTrace();
        } catch(NoSuchMethodError e)
        {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Returns null when private mode support is missing or the call fails.
     */
    public static String getPrivateStorageDir(Context ctx) {
        String ret = null;
        try {
            ret = PrivateModeManager.getPrivateStorageDir(ctx);
        } catch(NoClassDefFoundError e)
        {
            e.printStackTrace();
        } catch(NoSuchMethodError e)
        {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getNativeLibraryDir() {
        String libPath = System.getProperty("java.library.path");
        String[] paths = libPath.split(":");

        // Takes the second colon-separated entry; if the path has fewer than two entries this
        // throws ArrayIndexOutOfBoundsException.
        return paths[1];

    }
}
