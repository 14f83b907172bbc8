/*
 * Loads a named native library, first from directories on the device and then, if that fails, from
 * a copy pulled out of an installed package's APK. loadLibrary tries loadSystemLibrary, which
 * searches ABI-specific directories next to the APK and in vendor and system, then falls back to
 * System.loadLibrary. If nothing loads, unpackLibrary wipes the private "lib" directory, extracts
 * the first matching APK entry from getJniNameInApk into it, and loadLibrary loads that copy by
 * absolute path. Most methods are static synchronized, so they share the class lock around that
 * one directory.
 */
package com.samsung.android.sdk.handwriting.common.samsung;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HwrLibraryLoader {
    private static final String TAG = HwrLibraryLoader.class.getSimpleName();
    private static final String LIB_DIR = "lib";

    /**
     * Returns true as soon as loadSystemLibrary succeeds. Otherwise it returns false when
     * extraction fails or when the extracted file throws UnsatisfiedLinkError.
     */
    public static synchronized boolean loadLibrary(Context context, String name) {
        boolean result = true; 
        if (loadSystemLibrary(context, name)) {
            return result;
        }

        File lib = getWorkaroundLibFile(context, name);
        Log.d(TAG, "Trying to load: " + lib.toString());
        // A stale copy is removed first because unpackLibrary skips extraction and reports success
        // when the target file already exists.
        if (lib.exists()) {
            lib.delete();
        }
        if (!unpackLibrary(context, name)) {
            result = false;
        } else {
            try {
                // System.load needs an absolute path, unlike System.loadLibrary, which takes a
                // bare name.
                System.load(lib.getAbsolutePath());
                Log.d(TAG, "Load successfully");
            } catch (UnsatisfiedLinkError ex) {
                ex.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds three candidate directories per word size, in this order: the lib folder beside the
     * APK, then vendor, then system. The first existing file that links wins. For example, with
     * name "foo", config 0 and device ABI arm64-v8a, it tries <apk dir>/lib/arm64/libfoo.so,
     * /vendor/lib64/libfoo.so and /system/lib64/libfoo.so.
     */
    private static boolean loadSystemLibrary(Context context, String libName) {
        boolean isLoad = false;
        ArrayList<String> lib32Dirs = new ArrayList<String>();
        ArrayList<String> lib64Dirs = new ArrayList<String>();
        ApplicationInfo appInfo = context.getApplicationInfo();

        File appDir = new File(appInfo.sourceDir);
        lib32Dirs.add(appDir.getParent() + "/" + LIB_DIR + "/arm/");
        lib64Dirs.add(appDir.getParent() + "/" + LIB_DIR + "/arm64/");
        lib32Dirs.add("/vendor/" + LIB_DIR + "/");
        lib64Dirs.add("/vendor/" + LIB_DIR + "64/");
        lib32Dirs.add("/system/" + LIB_DIR + "/");
        lib64Dirs.add("/system/" + LIB_DIR + "64/");

        String file_name = System.mapLibraryName(libName);

        // Below API 21, or with config 0 on an ABI other than the three named ones, no directory
        // is searched and only the fallback at the end runs.
        if (Build.VERSION.SDK_INT >= 21) {
            String device_abi = Build.SUPPORTED_ABIS[0];
            // library ABI: 0 = follow the device, 1 = 32 bit, 2 = 64 bit
            if( (HwrConfig.getLibraryAbi() == 1)
                    || (HwrConfig.getLibraryAbi() == 0 && "armeabi-v7a".compareTo(device_abi) == 0)
                    || (HwrConfig.getLibraryAbi() == 0 && "armeabi".compareTo(device_abi) == 0)) {

                // A file that exists but fails to link is logged, and the search moves on to the
                // next directory.
                for (String dir : lib32Dirs) {
                    File f = new File(dir, file_name);
                    Log.d(TAG, "Trying to open " + dir + file_name);
                    if (f.exists()) {
                        try {
                            System.load(dir+file_name);
                            isLoad = true;
                            break;
                        } catch (UnsatisfiedLinkError ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            } else if ((HwrConfig.getLibraryAbi() == 2) || (HwrConfig.getLibraryAbi() == 0 && "arm64-v8a".compareTo(device_abi) == 0)) {
                Log.d(TAG, "Trying to open 64 bit library");
                for (String dir : lib64Dirs) {
                    File f = new File(dir, file_name);
                    Log.d(TAG, "Trying to open " + dir + file_name);
                    if (f.exists()) {
                        try {
                            System.load(dir + file_name);
                            isLoad = true;
                            break;
                        } catch (UnsatisfiedLinkError ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        // Any case where no directory load succeeded ends here, using the platform's normal
        // library search by short name.
        if (isLoad == false){
            try {
                Log.d(TAG, "Trying to open library from application");
                System.loadLibrary(libName);
                isLoad = true;
            } catch (UnsatisfiedLinkError ex) {
                ex.printStackTrace();
            }
        }
        return isLoad;
    }

    /**
     * This method is not synchronized itself, but deleteDirectorySync takes the class lock.
     */
    public static void deleteWorkaroundLibrariesSynchronously(Context context) {
        File workaroundLibDir = getWorkaroundLibDir(context);
        deleteDirectorySync(workaroundLibDir);
    }

    /**
     * Deletes only the extracted copy of the named library and logs if the delete fails.
     */
    public static synchronized void releaseLibrary(Context context, String name) {
        File lib = getWorkaroundLibFile(context, name);
        Log.d(TAG, "release: " + lib.toString());
        if ( lib.exists() ){
            if(!lib.delete())
                Log.e(TAG, "Failed to release");
        }
    }

    /**
     * Context.getDir creates the private directory if it is missing, so callers always get an
     * existing directory.
     */
    public static synchronized File getWorkaroundLibDir(Context context){
        return context.getDir(LIB_DIR, Context.MODE_PRIVATE);
    }

    private static synchronized File getWorkaroundLibFile(Context context, String name){
        String file_name = System.mapLibraryName(name);
        return new File(getWorkaroundLibDir(context), file_name);
    }

    private static synchronized boolean unpackLibrary(Context context, String name){
        File workaroundLibDir = getWorkaroundLibDir(context);
        deleteDirectorySync(workaroundLibDir);

        File lib = getWorkaroundLibFile(context, name);
        if( lib.exists() ){
            releaseLibrary(context, name);
        }

        String files_key = "com.samsung.android.sdk.handwriting";
        PackageManager pkg_manager = context.getPackageManager();

        try {
            // Reads another installed package's APK. If that package is absent,
            // NameNotFoundException is caught below and the method returns false.
            PackageInfo pkg_info = pkg_manager.getPackageInfo(files_key, PackageManager.GET_META_DATA);
            ApplicationInfo ai = pkg_info.applicationInfo;
            File appApkZipFile = new File(ai.sourceDir);
            ZipFile appZipFile = new ZipFile(appApkZipFile, ZipFile.OPEN_READ);
            ZipEntry zipEntry = null;

            // Candidate entry names are tried in order, and the first present entry is used.
            String [] possibleNames = getJniNameInApk(name);
            Log.d(TAG, "trying to find: " + Arrays.toString(possibleNames));
            for(String possibleName: possibleNames){
                zipEntry = appZipFile.getEntry(possibleName);
                if( zipEntry != null ){
                    break;
                }
            }

            if( zipEntry == null ){
                appZipFile.close();
                Log.e(TAG, ai.sourceDir + " doesn't have library " + name);
                return false;
            }

            // This is reached only if the earlier deletes left the file in place; the existing
            // file is then treated as already extracted.
            if( lib.exists() ){
                Log.d(TAG, "ignore extracting library");
                appZipFile.close();
                return true;
            }

            Log.i(TAG, "Extracting " + zipEntry.getName() + " into " + lib.getAbsolutePath());

            try {
                // If createNewFile fails, an IOException is raised. The catch below removes the
                // partial file and rethrows, and the outer handler wipes the directory and returns
                // false.
                if( !lib.createNewFile() ){
                    appZipFile.close();
                    throw new IOException();
                }

                InputStream is = null;
                FileOutputStream dexDumpFileStream = null;
                try {
                    is = appZipFile.getInputStream(zipEntry);
                    dexDumpFileStream = new FileOutputStream(lib);
                    // Copies in 16 KB chunks. read returns -1 at the end, so the loop stops; it
                    // would also stop on a zero-length read.
                    byte[] buf = new byte[16 * 1024];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        dexDumpFileStream.write(buf, 0, len);
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        if (dexDumpFileStream != null) {
                            dexDumpFileStream.close();
                        }
                    }
                }

                //ensure file is loadable
                lib.setReadable(true, false);
                // Readable and executable are granted to all users, while writable is granted to
                // the owner only.
                lib.setExecutable(true, false);
                lib.setWritable(true);
            } catch (IOException e) {
                // A partial or empty file is deleted so a later call does not mistake it for a
                // finished extraction.
                if( lib.exists() ){
                    if( !lib.delete())
                        Log.e(TAG, "Failed to delete " + lib.getAbsolutePath());
                }
                appZipFile.close();
                throw e;
            }

            appZipFile.close();
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Failed to unpack native libraries", e);
            // After any I/O failure the whole directory is cleared, leaving no half-written
            // library behind.
            deleteDirectorySync(workaroundLibDir);
        }
        return false;
    }


    /**
     * Builds APK entry paths of the form lib, ABI and file name, joined by
     * HwrConfig.FILE_SEPARATOR. Config 1 lists the 32-bit ABIs first and config 2 the 64-bit ABIs,
     * then every supported ABI follows. For example, config 1 on a device with 32-bit ABIs
     * {armeabi-v7a, armeabi} yields the armeabi-v7a and armeabi paths before the full list.
     * Duplicates can appear but do no harm, since the first match wins.
     */
    private static synchronized String[] getJniNameInApk(String name){
        ArrayList<String> result = new ArrayList<String>();
        String file_name = System.mapLibraryName(name);

        if (Build.VERSION.SDK_INT >= 21) {
            if(HwrConfig.getLibraryAbi() == 1)
                for(String abi: Build.SUPPORTED_32_BIT_ABIS){
                    result.add(LIB_DIR + HwrConfig.FILE_SEPARATOR + abi + HwrConfig.FILE_SEPARATOR + file_name);
                }
            else if(HwrConfig.getLibraryAbi() == 2)
                for(String abi: Build.SUPPORTED_64_BIT_ABIS){
                    result.add(LIB_DIR + HwrConfig.FILE_SEPARATOR + abi + HwrConfig.FILE_SEPARATOR + file_name);
                }

            for(String abi: Build.SUPPORTED_ABIS){
                result.add(LIB_DIR + HwrConfig.FILE_SEPARATOR + abi + HwrConfig.FILE_SEPARATOR + file_name);
            }
        } else {
            // Before API 21 only the single primary ABI from Build.CPU_ABI is tried.
            result.add(LIB_DIR + HwrConfig.FILE_SEPARATOR + Build.CPU_ABI + HwrConfig.FILE_SEPARATOR + file_name);
        }
        return result.toArray(new String[result.size()]);
    }


    /**
     * Deletes only the direct children of the directory. A non-empty subdirectory fails to delete
     * and is logged, which then makes the final directory delete fail too. Any exception is logged
     * and swallowed.
     */
    private static synchronized void deleteDirectorySync(File dir){
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for( File f: files ){
                    if(!f.delete())
                        Log.e(TAG, "Failed to remove " + f.getAbsolutePath());
                }
            }
            if(!dir.delete())
                Log.w(TAG, "Failed to remove " + dir.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "Failed to remove old libs, ", e);
        }
    }
}
