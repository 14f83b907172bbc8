/*
 * Copies bundled media into app storage and records whether that copy matches the installed
 * package. Template pages for portrait and landscape, and background images, are streamed from raw
 * resources into subfolders of the files directory. Asset folders are copied flat to their
 * destinations, and copyFile does the byte transfer for all of them. A marker file holds the APK's
 * last-modified time: setInitCompleted writes it after a copy and isInited compares it, so a
 * reinstall or update makes isInited false again. The boot path runs the copy on a worker thread
 * and writes the marker from its callback, while help sample notes are copied into and removed
 * from the note root, with a preference flag tracking them.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.text.format.DateFormat;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResourceInitManager {
    private static final String TAG = "ResourceInitManager";

    private final Context mContext;

    /**
     * Fallback base folder, used when getFilesDir returns null, for both the marker file and asset
     * copy destinations.
     */
    private static final String pathForDefault = "/data/data/com.samsung.android.snote/files";
    /**
     * Asset folders copied by copyResource. An entry starting with Common.PATH_FULL_ROOT_NAME is
     * treated as an absolute destination instead of one under the files directory.
     */
    private static final String[] mPathToCopy = { "Spensound" };
    private static final String mTemplatePortraitPathToCopy = "template_portrait";
    private static final String mTemplateLandscapePathToCopy = "template_landscape";
    private static final String mBgPathToCopy = "template_bg";

    /**
     * Marker file holding one long, the package time seen at the last completed copy. Its path is
     * fixed at construction.
     */
    private final String mInitFilePath;

    /**
     * Single shared instance created by getInstance. It keeps the first Context it was given for
     * the rest of the process.
     */
    private static ResourceInitManager mSelf = null;
    /**
     * Counts copyResource calls. Each call logs with the value before the increment, and
     * executeInitCopyAtBootCompleted starts a thread only while the count is still 0.
     */
    private int mIndexOfCopy;
    /**
     * Set while a boot-time copy thread exists and cleared to null by that thread's callback.
     * isRunningInitThread reads it.
     */
    private InitCopyThread mInitThread;

    private ResourceInitManager(Context context) {
        mContext = context;
        mIndexOfCopy = 0;
        if (mContext.getFilesDir() == null) {
            mInitFilePath = pathForDefault + File.separator + "init.txt";
        } else {
            mInitFilePath = mContext.getFilesDir() + File.separator + "init.txt";
        }
    }

    /**
     * Runs the copy on the calling thread and then writes the marker. Copy errors are only logged,
     * so isInited returns true afterwards even if individual files failed.
     */
    public void executeInitCopy() {
        Log.v(TAG, "executeInitCopy %d", mIndexOfCopy);

        boolean afterBoot = false;
        copyResource(afterBoot);
        setInitCompleted();
    }

    public void executeInitCopyAtBootCompleted() {
        Log.v(TAG, "executeInitCopyAtBootCompleted %d", mIndexOfCopy);
        // Skipped once any copyResource call has run on this instance, including one from
        // executeInitCopy. The boot copy is therefore started at most once per instance.
        if (mIndexOfCopy == 0) {
            mInitThread = new InitCopyThread(new ITaskResponse() {
                @Override
                public void onResponse(Object... param) {
                    // Runs on the worker thread after copyResource finishes, so the marker is
                    // written only once the copy is done.
                    setInitCompleted();

                    mInitThread = null;
                }
            });

            mInitThread.start();
        }
    }

    public static ResourceInitManager getInstance(Context context) {
        if (mSelf == null) {
            Log.v(TAG, "getInstance");
            mSelf = new ResourceInitManager(context);
        }

        return mSelf;
    }

    /**
     * Reads the stored long and returns true only when it equals the current package time. A
     * missing, short or unreadable file, or any exception, yields false. Example: a marker of 1700
     * with an APK timestamp of 1700 gives true, but an update that moves the APK timestamp to 1800
     * gives false until setInitCompleted runs again.
     */
    public boolean isInited() {
        boolean ret = false;

        File initCheckFile = new File(mInitFilePath);
        if (initCheckFile.exists()) {
            DataInputStream is = null;
            try {
                is = new DataInputStream(new FileInputStream(initCheckFile));

                long restoredInstalledTime = is.readLong();
                long packageInstalledTime = getPackageInstalledTime();
                Log.v(TAG, "isInited %d %d", restoredInstalledTime, packageInstalledTime);
                if (restoredInstalledTime == packageInstalledTime) {
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.v(TAG, "isInited returns %s", ret);
        return ret;
    }

    public boolean isRunningInitThread() {
        boolean ret = false;
        if (mInitThread != null && mInitThread.isAlive()) {
            ret = true;
        }

        return ret;
    }

    /**
     * Uses the last-modified time of the installed APK file as an install stamp. If the package
     * lookup fails, Long.MAX_VALUE is returned, and that value is what isInited then compares and
     * setInitCompleted stores.
     */
    private long getPackageInstalledTime() {
        long packageInstalledTime = Long.MAX_VALUE;
        final String myPackage = SNote.getInstance().getPackageName();
        try {
            ApplicationInfo info = SNote.getInstance().getPackageManager().getApplicationInfo(myPackage, 0);
            File file = new File(info.publicSourceDir);
            packageInstalledTime = file.lastModified();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInstalledTime;
    }

    @SuppressWarnings("resource")
    private void setInitCompleted() {
        DataOutputStream os = null;
        try {
            long packageInstalledTime = getPackageInstalledTime();

            os = new DataOutputStream(new FileOutputStream(mInitFilePath, false));
            os.writeLong(packageInstalledTime);

            Log.v(TAG, "setInitCompleted %d", packageInstalledTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies templates first on every call, then copies the asset folders in mPathToCopy only when
     * afterBoot is true. With afterBoot false, the loop exits before any asset is listed, and the
     * background images are copied instead.
     */
    public void copyResource(boolean afterBoot) {
        String from = null;
        String to = null;
        AssetManager assets = mContext.getAssets();
        // Takes the current count for log lines and advances the shared counter, which also blocks
        // the boot-time thread from starting later.
        int indexOfCopy = mIndexOfCopy++;

        copyTemplate();

        for (String pathToCopy : mPathToCopy) {
            String pathPrefix = null;
            if (mContext.getFilesDir() == null) {
                pathPrefix = pathForDefault + File.separator;
            } else {
                pathPrefix = mContext.getFilesDir() + File.separator;
            }

            to = pathPrefix + pathToCopy;

            if (afterBoot == false) {
                break;
            }

            // Absolute entries keep their full path as the destination and drop the root prefix to
            // get the asset folder name.
            if (pathToCopy.startsWith(Common.PATH_FULL_ROOT_NAME)) {
                to = pathToCopy;
                pathToCopy = pathToCopy.replace(Common.PATH_FULL_ROOT_NAME + "/", "");
            }

            if (afterBoot == true) {
                // On the boot path, the sound folder goes to a hidden folder under
                // Common.SDCARD_PATH rather than to the files directory.
                if (pathToCopy.startsWith("Spensound")) {
                    to = Common.SDCARD_PATH + ".Spensound";
                }
            }

            String paths[] = null;
            try {
                paths = assets.list(pathToCopy);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Creates only the last path component. A mkdir failure is logged, and each file copy
            // is still attempted.
            File filesDir = new File(to);
            if (filesDir.exists() == false) {
                if (filesDir.mkdir() == false) {
                    Log.v(TAG, "[%s] Make  Fail", to);
                }
            }

            // An asset folder that cannot be listed still gets its destination folder created, but
            // nothing is copied into it.
            if (paths == null) {
                continue;
            }

            // Copies only the direct children, flat, overwriting existing files. Each failure is
            // logged and the remaining files are still copied.
            for (String path : paths) {
                OutputStream os = null;
                InputStream is = null;
                from = pathToCopy + File.separator + path;
                String toFile = to + File.separator + path;
                try {
                    is = assets.open(from);
                    os = new FileOutputStream(toFile, false);

                    long totalLength = copyFile(is, os);
                    Log.v(TAG, "[%d] copied [%s] to [%s] / [%d] bytes", indexOfCopy, from, toFile, totalLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v(TAG, "failed to copy [%s]", from);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (afterBoot == false) {
            copyTemplateBgImages();
        }

    }

    /**
     * Copies each background raw resource into template_bg, named by the entry at the same index
     * in template_bg_raw_copy. The two arrays must line up, and copyList must be at least as long
     * as the typed array, because copyList is indexed outside the try.
     */
    public void copyTemplateBgImages() {
        int i;
        int id;
        String toFile = null;
        InputStream input = null;
        OutputStream output = null;
        TypedArray ColorTheme = null;
        File filesDir = null;
        int indexOfCopy = mIndexOfCopy;

        String[] copyList = mContext.getResources().getStringArray(R.array.template_bg_raw_copy);

        ColorTheme = mContext.getResources().obtainTypedArray(R.array.template_bg_raw);
        toFile = mContext.getFilesDir() + File.separator + mBgPathToCopy;

        filesDir = new File(toFile);
        if (filesDir.exists() == false) {
            if (filesDir.mkdir() == false) {
                Log.v(TAG, "%s mkdir fail", indexOfCopy, toFile);
            }
        }

        for (i = 0; i < ColorTheme.length(); i++) {
            input = null;
            output = null;
            // A missing resource id gives 0, which makes openRawResource throw inside the try, so
            // that entry is logged and skipped.
            id = ColorTheme.getResourceId(i, 0);
            toFile = mContext.getFilesDir() + File.separator + mBgPathToCopy + File.separator + copyList[i];
            try {
                input = mContext.getResources().openRawResource(id);
                output = new FileOutputStream(toFile, false);

                long totalLength = copyFile(input, output);
                Log.v(TAG, "[%d] copied [%s] / [%d] bytes", indexOfCopy, toFile, totalLength);
            } catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, "failed to copy [%s]", copyList[i]);
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Recycling hands the typed array back to the resource system, so it must not be read
        // after this.
        ColorTheme.recycle();
    }

    /**
     * To copy template to internal storage from resource
     */
    private void copyTemplate() {
        String toFile = null;
        InputStream input = null;
        OutputStream output = null;
        int indexOfCopy = mIndexOfCopy;
        // Pass 0 fills template_portrait, using the region-specific lists when Common.IsJPNCModel
        // is true. Pass 1 fills template_landscape.
        for (int count = 0; count < 2; count++) {
            String[] copyList = null;
            TypedArray templateList = null;
            if (count == 0) {
                if (Common.IsJPNCModel()) {
                    copyList = mContext.getResources().getStringArray(R.array.template_raw_copy_jpn);
                    templateList = mContext.getResources().obtainTypedArray(R.array.template_raw_jpn);
                } else {
                    copyList = mContext.getResources().getStringArray(R.array.template_raw_copy);
                    templateList = mContext.getResources().obtainTypedArray(R.array.template_raw);
                }
                toFile = mContext.getFilesDir() + File.separator + mTemplatePortraitPathToCopy;
            } else if (count == 1) {
                copyList = mContext.getResources().getStringArray(R.array.template_landscape_raw_copy);
                templateList = mContext.getResources().obtainTypedArray(R.array.template_landscape_raw);
                toFile = mContext.getFilesDir() + File.separator + mTemplateLandscapePathToCopy;
            }

            File filesDir = new File(toFile);
            if (filesDir.exists() == false) {
                if (filesDir.mkdir() == false) {
                    Log.v(TAG, "%s mkdir fail", indexOfCopy, toFile);
                }
            }

            int i = 0;
            for (i = 0; i < templateList.length(); i++) {
                input = null;
                output = null;
                int id = templateList.getResourceId(i, 0);
                // Output file names come from the string array at the same index as the raw
                // resource id, so both arrays must stay in the same order.
                String targetPath = toFile + File.separator + copyList[i];
                try {
                    input = mContext.getResources().openRawResource(id);
                    output = new FileOutputStream(targetPath, false);

                    long totalLength = copyFile(input, output);
                    Log.v(TAG, "[%d] copied [%s] / [%d] bytes", indexOfCopy, targetPath, totalLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v(TAG, "failed to copy [%s]", copyList[i]);
                } finally {
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            templateList.recycle();

        }

    }

    /**
     * Streams in 4096-byte chunks until read returns -1 and returns the number of bytes written. A
     * zero-length read writes nothing and the loop continues. Neither stream is closed here;
     * callers close both. Example: a 10000-byte input read in full chunks gives writes of 4096,
     * 4096 and 1808, and returns 10000.
     */
    private long copyFile(InputStream is, OutputStream os) throws IOException {
        long totalLength = 0;

        final int BUF_SIZE = 4096;
        byte[] buf = new byte[BUF_SIZE];

        int readLength = 0;
        while (readLength > -1) {
            readLength = is.read(buf);

            if (readLength > 0) {
                os.write(buf, 0, readLength);
                totalLength += readLength;
            }
        }

        return totalLength;
    }

    /**
     * Worker started by executeInitCopyAtBootCompleted. It calls copyResource(false), which copies
     * the templates and background images and skips the asset folders, and then calls the response,
     * which writes the marker.
     */
    private class InitCopyThread extends Thread {
        ITaskResponse mResponse;

        public InitCopyThread(ITaskResponse response) {
            mResponse = response;
        }

        @Override
        public void run() {
            super.run();

            boolean afterBoot = false;
            copyResource(afterBoot);

            if (mResponse != null) {
                mResponse.onResponse();
            }
        }
    }

    /**
     * To copy Sample .spd files to Internal Storage
     */
    public void copyHelpSampleSpd(boolean isInsertDB) {
        int i = 0;
        // Common.init runs first while SCREEN_WIDTH is still 0, so Common is set up before
        // IsTabletModel picks between the phone and tablet asset folders.
        if (Common.SCREEN_WIDTH == 0) {
            Common.init(mContext);
        }
        AssetManager assets = mContext.getAssets();
        String path = "preload/note";
        if (Common.IsTabletModel()) {
            path += "/tablet";
        }

        String paths[] = null;
        try {
            paths = assets.list(path);
        } catch (IOException e) {
            Log.v(TAG, "failed to access sample spd files from assests folder");
            return;
        }

        // Copies listed files into the note root in listing order. It stops at the first name that
        // does not contain Help.spd, so only a leading run of help files is copied.
        for (i = 0; i < paths.length; i++) {
            OutputStream os = null;
            InputStream is = null;
            String from = path + File.separator + paths[i];
            String to = Common.PATH_FULL_ROOT_NAME + File.separator + paths[i];

            String helpname = "Help.spd";
            File filesDir = new File(Common.PATH_FULL_ROOT_NAME);

            if (filesDir.exists() == false) {
                filesDir.mkdir();
            }

            if (from.contains(helpname) == false) {
                break;
            }

            // An existing note is kept and the copy gets a date and time suffix instead. Help.spd
            // becomes Help_, then the formatted date, an underscore, the time as HHmmss and .spd,
            // and that name is what the preferences record.
            if (new File(to).exists() == true) {
                Date curDate = new Date(System.currentTimeMillis()); // get Current Date
                SimpleDateFormat sdfCur = (SimpleDateFormat) DateFormat.getDateFormat(mContext);
                SimpleDateFormat timeSdfCur = new SimpleDateFormat("HHmmss", Locale.getDefault());
                String strCurDate = Common.getDateFormat(sdfCur).format(curDate);
                String strTime = timeSdfCur.format(curDate);
                to = to.substring(0, to.lastIndexOf("."));
                to += "_" + strCurDate + "_" + strTime + ".spd";
                helpname = "Help_" + strCurDate + "_" + strTime + ".spd";
            }

            final String HELP_PREF_BUG_FIX = "helpPref";
            SharedPreferences pref = mContext.getSharedPreferences(HELP_PREF_BUG_FIX, Context.MODE_PRIVATE);
            final String ASSETS_COPIED_BUGFIX = "assets_copied";
            final String HELP_NAME = "HELP_NAME";
            SharedPreferences.Editor prefEdit = pref.edit();

            try {
                os = new FileOutputStream(to);
                is = assets.open(from);

                long totalLength = copyFile(is, os);
                Log.v(TAG, "[%d] copied [%s] / [%d] bytes", mIndexOfCopy, to, totalLength);

                // Recorded only after a full copy, so the flag and stored name mean the file at
                // that name was written.
                prefEdit.putBoolean(ASSETS_COPIED_BUGFIX, true);
                prefEdit.putString(HELP_NAME, helpname);
                prefEdit.commit();
            } catch (Exception e) {
                e.printStackTrace();
                Log.v(TAG, "failed to copy [%s]", paths[i]);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    // Runs even after a failed copy, so a partly written file that exists is still
                    // added to the database when isInsertDB is true.
                    File sampleSpdFile = new File(to);
                    if (isInsertDB && sampleSpdFile.exists()) {
                        FileDbOperation.insertDB(mContext, to, null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes from the database and disk the first note in the root whose cover index is 9, then
     * stops scanning. The copied flag is cleared whether or not such a note was found.
     */
    public void deleteHelpSampleSpd() {
        File rootDir = new File(Common.PATH_FULL_ROOT_NAME);
        String[] allFiles = rootDir.list();
        if (allFiles != null) {
            for (int i = 0; i < allFiles.length; i++) {
                String filePath = Common.PATH_FULL_ROOT_NAME + File.separator + allFiles[i];
                String coverPath = SpenNoteFile.getCoverImagePath(mContext, filePath);
                int thumbCoverIndex = getCoverIndex(coverPath);

                // Cover index 9 marks the help note
                if (9 == thumbCoverIndex) {
                    FileDbOperation.deleted(mContext, filePath);

                    File file = new File(filePath);
                    if (file.exists() && !file.delete()) {
                        Log.v(TAG, "[%s]delete Fail", filePath);
                    }
                    break;
                }
            }
        }

        final String HELP_PREF_BUG_FIX = "helpPref";
        SharedPreferences pref = mContext.getSharedPreferences(HELP_PREF_BUG_FIX, Context.MODE_PRIVATE);
        final String ASSETS_COPIED_BUGFIX = "assets_copied";
        SharedPreferences.Editor prefEdit = pref.edit();
        prefEdit.putBoolean(ASSETS_COPIED_BUGFIX, false);
        prefEdit.commit();
    }

    /**
     * Takes the cover file name after the last slash and parses the digits before its first
     * underscore; for example, /covers/9_thumb.png gives 9. A null path gives 0. A name without an
     * underscore, or with a non-numeric prefix, throws, and nothing here catches it.
     */
    private static int getCoverIndex(String imgPath) {
        int result = 0;
        if (imgPath != null) {
            String temp = imgPath.substring(imgPath.lastIndexOf('/') + 1, imgPath.length());
            String index = temp.substring(0, temp.indexOf('_'));
            int val = Integer.parseInt(index);
            result = val;
        }

        return result;
    }
}
