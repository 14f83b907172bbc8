/*
 * Copies bundled templates, asset directories and plugin template files into the app's private
 * files directory, and records completion in an init file that holds the APK's last-modified time.
 * One process-wide instance from getInstance owns the Context and the init file path. isInited
 * compares the stored time with the current APK time, so installing a new APK makes it false
 * again. copyResources does the main copy, driven by InitThread or ResourceInitTask and followed
 * by setInitCompleted; isInitRunning lets the task wait for the thread rather than copy a second
 * time. copyFile overwrites its target, while copyPluginAssets skips files already present.
 */
package com.samsung.android.snote.control.core.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.commom.PluginPrefs;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginInfo;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ResourceInitManager
{
  private static ResourceInitManager instance;
  /**
   * Asset entries copied only when copyResources runs with forInit true; each entry's files go to
   * a same-named folder under the files directory.
   */
  private static final String[] assetDirs = { "sordata" };
  /**
   * Asset folder names read from the plugin package; each becomes a subfolder of the hidden target
   * directory.
   */
  private static final String[] templateNames = { "bg_portrait", "bg_landscape", "template_portrait", "template_landscape", "cover" };
  /**
   * Public so that a caller can assign the running thread; CompletionHandler sets it back to null
   * when the copy ends, and isInitRunning checks whether it is alive.
   */
  public InitThread initThread;
  private final String initFilePath;
  private final Context context;
  /**
   * Incremented on each copyResources call and used only to tag copy log lines, so the first run
   * logs [1].
   */
  public int initCount;

  /**
   * initFilePath always gets a value, because a null getFilesDir falls back to a fixed package
   * files path.
   */
  private ResourceInitManager(Context paramContext)
  {
    this.context = paramContext;
    this.initCount = 0;
    if (this.context.getFilesDir() == null)
      this.initFilePath = "/data/data/com.samsung.android.snote/files" + File.separator + "init.txt";
    else
      this.initFilePath = (this.context.getFilesDir() + File.separator + "init.txt");
  }

  /**
   * Not synchronized. The Context passed on the first call is kept for the instance's lifetime,
   * and Contexts passed on later calls are ignored.
   */
  public static ResourceInitManager getInstance(Context paramContext)
  {
    if (instance == null)
    {
      Logger.debug("ResourceInitManager", "getInstance");
      instance = new ResourceInitManager(paramContext);
    }
    return instance;
  }

  /**
   * Returns true only if the first long in the init file equals the current APK time. A missing
   * file, a file too short or unreadable, or a mismatch all give false because res starts false.
   * The APK lookup uses paramContext rather than the stored context.
   */
  public final boolean isInited(Context paramContext)
  {
    boolean res = false;
    DataInputStream i = null;
    File file = new File(this.initFilePath);
    // The init file holds the APK timestamp of the last completed copy.
    if (file.exists())
    {
      long l1;
      try
      {
        i = new DataInputStream(new FileInputStream(file));
        l1 = i.readLong();
        long l2 = getApkLastModified(paramContext);
        Logger.debug("ResourceInitManager", "isInited %d %d", new Object[] { Long.valueOf(l1), Long.valueOf(l2) });
        if (l1 == l2)
          res = true;
        else {
          res = false;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        if (i != null)
        {
          try
          {
            i.close();
          }
          catch (IOException localIOException2)
          {
            localIOException2.printStackTrace();
          }
        }
      }
    }
    Logger.debug("ResourceInitManager", "isInited returns %s", new Object[] { Boolean.valueOf(res) });
    return res;
  }

  public final boolean isInitRunning()
  {
    // An assigned thread that was never started, or has finished, counts as not running.
    return (this.initThread != null) && (this.initThread.isAlive());
  }

  /**
   * Gives the installed APK file's modification time. File.lastModified yields 0 if that file is
   * missing, and an unknown package gives Long.MAX_VALUE.
   */
  private static long getApkLastModified(Context paramContext)
  {
    String i = paramContext.getPackageName();
    long l = 0L;
    try
    {
      ApplicationInfo localApplicationInfo = paramContext.getPackageManager().getApplicationInfo(i, 0);
      l = new File(localApplicationInfo.publicSourceDir).lastModified();
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      l = 9223372036854775807L;
    }
    return l;
  }

  /**
   * Overwrites the init file with the current APK time, which is the value isInited later compares
   * against. Failures are only printed and are not reported to the caller.
   */
  final void setInitCompleted(Context paramContext)
  {
    DataOutputStream localObject = null;
    try
    {
      long l = getApkLastModified(paramContext);
      localObject = new DataOutputStream(new FileOutputStream(this.initFilePath, false));
      localObject.writeLong(l);
      Logger.debug("ResourceInitManager", "setInitCompleted %d", new Object[] { Long.valueOf(l) });
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localObject != null)
      {
        try
        {
          localObject.close();
        }
        catch (IOException localIOException2)
        {
          localIOException2.printStackTrace();
        }
      }
    }
  }

  /**
   * Copies the portrait and landscape template raw resources, then the plugin's files when its
   * conditions hold. It then copies either the asset directories (forInit true) or the template
   * backgrounds (forInit false). Every call increments initCount first.
   */
  public final void copyResources(boolean forInit)
  {
    AssetManager localAssetManager = this.context.getAssets();
    this.initCount += 1;
    // Pass k 0 uses the portrait arrays and folder, pass k 1 the landscape ones. Each names-array
    // entry names the file for the resource at the same index of the typed array.
    for (int k = 0; k < 2; ++k)
    {
      String[] arrayOfString = null;
      TypedArray i = null;
      String str = null;
      if (k == 0)
      {
        arrayOfString = this.context.getResources().getStringArray(R.array.template_raw_copy);
        i = this.context.getResources().obtainTypedArray(R.array.template_raw);
        str = this.context.getFilesDir() + File.separator + "template_portrait";
      }
      else if (k == 1)
      {
        arrayOfString = this.context.getResources().getStringArray(R.array.template_landscape_raw_copy);
        i = this.context.getResources().obtainTypedArray(R.array.template_landscape_raw);
        str = this.context.getFilesDir() + File.separator + "template_landscape";
      }
      makeDirectory(str);
      // The count comes from the typed array, so the names array needs at least as many entries or
      // the lookup throws.
      int m = i.length();
      for (int n = 0; n < m; ++n)
      {
        int i1 = i.getResourceId(n, 0);
        String curPath = str + File.separator + arrayOfString[n];
        copyFile(i1, null, curPath);
      }
      // Returns the TypedArray to the resource system; it must not be read after this.
      i.recycle();
    }
    // The returned instance is discarded; the call comes before the static registry lookups below.
    PluginRegistry.getInstance(this.context);
    String packName = PluginRegistry.getPackageNameByType("montblanc");
    // Plugin files are copied only if the registry maps this type to a package, that package is
    // installed, and the common UI is not yet ready. The cover and default-note preferences are
    // then set.
    if ((!PluginRegistry.isCommonUiReady(this.context)) && (packName != null) && (PackageUtils.isPackageInstalled(this.context, packName)))
    {
      copyPluginAssets(packName);
      if (MontblancHelper.isMontblancCoverAttached(this.context))
        MontblancHelper.setDefaultNote(this.context, true);
      new PluginPrefs(this.context);
      if (!MontblancHelper.isCoverAttachedPref(this.context))
        MontblancHelper.setCoverAttached(this.context, true);
    }
    for (String dirName : assetDirs)
    {
      String dirPathString;
      // Same null fallback as the constructor uses for the init file path.
      if (this.context.getFilesDir() == null)
        dirPathString = "/data/data/com.samsung.android.snote/files" + File.separator + dirName;
      else
        dirPathString = this.context.getFilesDir() + File.separator + dirName;
      // If forInit is false the loop ends here, so the asset directories are copied only when
      // forInit is true, and the template backgrounds below only when it is false.
      if (!forInit)
        break;
      String assetManager;
      // An entry that starts with the data-dir prefix is listed from the asset folder with that
      // prefix and its slash removed, and written to the entry path itself. Any other entry serves
      // as both the asset folder and the subfolder name. With prefix "a", entry "a/b" reads assets
      // from "b" and writes to "a/b".
      if (dirName.startsWith(CommonUtils.snoteDataDir))
      {
        assetManager = dirName.replace(CommonUtils.snoteDataDir + "/", "");
        dirPathString = dirName;
      }
      else
      {
        assetManager = dirName;
      }
      String[] fileNames;
      try
      {
        // A listing failure counts as no files, so for that entry no folder is made and nothing is
        // copied.
        fileNames = localAssetManager.list(assetManager);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        fileNames = null;
      }
      if (fileNames != null)
      {
        makeDirectory(dirPathString);
        int n = fileNames.length;
        for (int i1 = 0; i1 < n; ++i1)
        {
          String fileName = fileNames[i1];
          // The resource id 0 is ignored, because copyFile opens the asset path whenever it is
          // non-null.
          copyFile(0, assetManager + File.separator + fileName, dirPathString + File.separator + fileName);
        }
      }
    }
    if (!forInit)
      copyTemplateBackgrounds();
  }

  /**
   * Copies every template_bg_raw resource into files/template_bg. Each file is named from
   * template_bg_raw_copy at the same index, and existing files are overwritten.
   */
  public final void copyTemplateBackgrounds()
  {
    String[] names = this.context.getResources().getStringArray(R.array.template_bg_raw_copy);
    TypedArray res = this.context.getResources().obtainTypedArray(R.array.template_bg_raw);
    String dirName = this.context.getFilesDir() + File.separator + "template_bg";
    makeDirectory(dirName);
    int len = res.length();
    for (int i = 0; i < len; ++i)
    {
      int id = res.getResourceId(i, 0);
      String fileName = dirName + File.separator + names[i];
      copyFile(id, null, fileName);
    }
    res.recycle();
  }

  /**
   * Creates only the last path element. If that fails, for example because a parent is missing, it
   * is logged and not thrown, and later writes into the folder fail inside copyFile.
   */
  private static void makeDirectory(String dirPathString)
  {
    File localFile = new File(dirPathString);
    if ((!localFile.exists()) && (!localFile.mkdir()))
      Logger.debug("ResourceInitManager", "[%s] Make  Fail", new Object[] { dirPathString });
  }

  /**
   * Copies one source to the destination path, truncating any existing file. A null asset path
   * selects the raw resource by id; otherwise the asset is opened and the id is ignored. Errors
   * are logged and swallowed. The nested finally blocks mean a failed input close still closes the
   * output.
   */
  private void copyFile(int paramInt, String paramString1, String paramString2)
  {
    InputStream input = null;
    OutputStream output = null;
    try
    {
      if (paramString1 == null)
        input = this.context.getResources().openRawResource(paramInt);
      else
        input = this.context.getAssets().open(paramString1);
      output = new FileOutputStream(paramString2, false);
      long copied = copyStream(input, output);
      Logger.debug("ResourceInitManager", "[%d] copied[%s] to [%s] / [%d] bytes", new Object[] { Integer.valueOf(this.initCount), paramString1, paramString2, Long.valueOf(copied) });
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Logger.debug("ResourceInitManager", "failed to copy [%s]", new Object[] { paramString2 });
    }
    finally
    {
      try
      {
        if (input != null)
          input.close();
      }
      catch (IOException localIOException4)
      {
        localIOException4.printStackTrace();
      }
      finally
      {
        try
        {
          if (output != null)
            output.close();
        }
        catch (IOException localIOException5)
        {
          localIOException5.printStackTrace();
        }
      }
    }
  }

  /**
   * Copies input to output in 4096-byte chunks until read returns -1, and returns the byte total
   * without closing either stream. The first pass writes nothing because n starts at 0, and
   * zero-byte reads are skipped. For a 10000-byte input the reads give 4096, 4096 and 1808, and
   * the result is 10000.
   */
  private static long copyStream(InputStream input, OutputStream output)
          throws IOException
  {
    long count = 0L;
    byte[] buffer = new byte[4096];
    int n = 0;
    while (n >= 0)
    {
      if (n > 0)
      {
        output.write(buffer, 0, n);
        long oldCount = count;
        count = n;
        count += oldCount;
      }
      n = input.read(buffer);
    }
    return count;
  }

  /**
   * Copies the plugin package's template asset folders into files/hidden/, plus the plugin type
   * folder when the registry knows it, unless the hidden-file preference is already set. The
   * preference is committed, and the default template pointed at the copied blank note, only after
   * every folder succeeds. Any exception therefore leaves the preference unset, and the next call
   * retries.
   */
  public final void copyPluginAssets(String paramString)
  {
    String str1 = this.context.getFilesDir() + File.separator + "hidden" + File.separator;
    PluginPrefs pref = new PluginPrefs(this.context);
    if (PackageUtils.isPackageInstalled(this.context, paramString) && !pref.isHiddenFileExist())
    {
      PackageManager pm = this.context.getPackageManager();
      OutputStream out = null;
      InputStream inputstream = null;
      Resources pr;
      try
      {
        // This early return happens before the try that owns the stream-closing finally, but no
        // stream has been opened yet at this point.
        if (pm == null)
        {
          Logger.warn("COMMON", "PackageManager is null!");
          return;
        }
        // Resources of the other package give access to that package's assets.
        pr = pm.getResourcesForApplication(paramString);
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        localNameNotFoundException.printStackTrace();
        pr = null;
      }
      if (pr != null)
      {
        AssetManager am = pr.getAssets();
        if (am != null)
        {
          String file_name = null;
          try
          {
            PluginRegistry.getInstance(this.context);
            PluginInfo pi = PluginRegistry.findByPackageName(paramString);
            // Without a registry entry or type, the folders go directly under hidden/.
            if ((pi != null) && (pi.type != null))
              str1 = str1 + pi.type + File.separator;
            for (String str2 : templateNames)
            {
              String[] filesName = am.list(str2);
              // A null listing skips the folder; any other listing, even an empty one, creates its
              // target folder.
              if (filesName == null)
                continue;
              File file = new File(str1 + str2);
              if(!file.exists())
              {
                file.mkdirs();
              }
              for (String fileName : filesName)
              {
                Logger.debug("Assets:", fileName);
                file_name = str2 + File.separator + fileName;
                String str3 = str1 + file_name;
                // Existing files are kept, so a retry after a partial run copies only the missing
                // ones.
                if (new File(str3).exists())
                {
                  continue;
                }
                // Each pair of streams is closed once its file is copied, and a file whose copy
                // fails is removed so that a later run copies it again.
                out = new FileOutputStream(str3);
                long copied;
                try
                {
                  inputstream = am.open(file_name);
                  copied = copyStream(inputstream, out);
                }
                catch (IOException e)
                {
                  out.close();
                  out = null;
                  new File(str3).delete();
                  throw e;
                }
                inputstream.close();
                inputstream = null;
                out.close();
                out = null;
                Logger.debug("ResourceInitManager", "[%d] copied [%s] / [%d] bytes", new Object[] { Integer.valueOf(this.initCount), str3, Long.valueOf(copied) });
              }
            }
            // Reached only after every folder has been copied without an exception.
            pref.editor = pref.prefs.edit();
            pref.editor.putBoolean("hiddenfile_exist", true);
            if ((pi != null) && (pi.type != null))
              MontblancHelper.setDefaultTemplate(this.context,
                      "hidden" + File.separator + pi.type + File.separator + "template_portrait/Blank note.spd");
            pref.editor.commit();
          }
          catch (Exception localException1)
          {
            // Any failure, including a copy error rethrown by the inner catch, stops all remaining
            // folders and is only logged, together with the last file name attempted.
            Logger.debug("List error:", "can't list" + file_name);
          }
          finally
          {
            // Closes whichever stream an exception left open; after a successful run both are
            // already null.
            try
            {
              if (inputstream != null)
                inputstream.close();
            }
            catch (IOException localIOException8)
            {
              localIOException8.printStackTrace();
            }
            finally
            {
              try
              {
                if (out != null)
                  out.close();
              }
              catch (IOException localIOException9)
              {
                localIOException9.printStackTrace();
              }
            }
          }
          Logger.error("ResourceInitManager", " Resource asset folder : " + file_name);
        }
        else
        {
          Logger.error("ResourceInitManager", "not find resource!");
        }
      }
      else
      {
        Logger.error("ResourceInitManager", "Resource is null!");
      }
    }
  }

  /**
   * Copies the template resource at index 4 of the portrait arrays, overwriting it, so both arrays
   * need at least five entries.
   */
  public final void copyCoverTemplate()
  {
    String[] names = this.context.getResources().getStringArray(R.array.template_raw_copy);
    TypedArray res = this.context.getResources().obtainTypedArray(R.array.template_raw);
    String dirName = this.context.getFilesDir() + File.separator + "template_portrait";
    makeDirectory(dirName);
    int id = res.getResourceId(4, 0);
    String fileName = dirName + File.separator + names[4];
    copyFile(id, null, fileName);
    res.recycle();
  }
}
