/*
 * Adapts the framework SemLanguageManager to LanguageManagerInterface, wrapping each
 * SemLanguagePack it returns in a LanguagePackSdl. Lifecycle calls and lookups are passed straight
 * through to the single wrapped manager. update checks by reflection whether the framework has the
 * two-argument updateLanguageList. If it does, forceUpdate is passed on; if not, the one-argument
 * form is called and forceUpdate is dropped. In both paths the framework's result map is converted
 * to a map of wrappers before the caller's listener sees it.
 */
package com.samsung.android.sdk.handwriting.resources.sdl;

import android.content.Context;
import android.util.Log;

import com.samsung.android.handwriting.resources.SemLanguageManager;
import com.samsung.android.handwriting.resources.SemLanguagePack;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguageManagerInterface$OnUpdateListener;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface;

import java.util.HashMap;
import java.util.Map;

public class LanguageManagerSdl
  implements LanguageManagerInterface
{
  private static final String TAG = LanguageManagerSdl.class.getSimpleName();
  /**
   * Created once in the constructor and never replaced, so every method works against the same
   * framework manager.
   */
  private SemLanguageManager mLanguageManager;
  
  public LanguageManagerSdl(Context context)
  {
    this.mLanguageManager = new SemLanguageManager(context);
  }
  
  public void initialize()
  {
    this.mLanguageManager.initialize();
  }
  
  public void close()
  {
    this.mLanguageManager.close();
  }
  
  public void update(LanguageManagerInterface$OnUpdateListener listener)
  {
    // A plain update is the same as a non-forced update.
    update(listener, false);
  }
  
  public void update(final LanguageManagerInterface$OnUpdateListener listener, boolean forceUpdate)
  {
    try
    {
      // Older frameworks only offer the single-argument overload; probe for the newer one first.
      SemLanguageManager.class.getMethod("updateLanguageList", new Class[] { SemLanguageManager.OnUpdateListener.class, Boolean.TYPE });
      Log.d(TAG, "call SemLanguageManager.updateLanguageList(OnUpdateListener, boolean)");
      // Only reached when getMethod found the overload, so this call is known to exist at run
      // time.
      this.mLanguageManager.updateLanguageList(new SemLanguageManager.OnUpdateListener()
      {
        public void onUpdateLanguageList(Map<String, SemLanguagePack> updatableList)
        {
          // A null list from the framework reaches the caller as null, not as an empty map, so
          // listeners must handle both.
          if (updatableList == null) {
            listener.onUpdateLanguageList(null);
            return;
          }
          // Keys are copied unchanged and each value gets a fresh wrapper; an empty framework map
          // yields an empty map.
          Map<String, LanguagePackInterface> packs = new HashMap<String, LanguagePackInterface>();
          for (Map.Entry<String, SemLanguagePack> entry : updatableList.entrySet()) {
            packs.put(entry.getKey(), new LanguagePackSdl(entry.getValue()));
          }
          listener.onUpdateLanguageList(packs);
        }
      }, forceUpdate);
    }
    catch (NoSuchMethodException e)
    {
      // On this path forceUpdate has no effect, because the only overload available takes no flag.
      Log.d(TAG, "call SemLanguageManager.updateLanguageList(OnUpdateListener)");
      this.mLanguageManager.updateLanguageList(new SemLanguageManager.OnUpdateListener()
      {
        public void onUpdateLanguageList(Map<String, SemLanguagePack> updatableList)
        {
          if (updatableList == null) {
            listener.onUpdateLanguageList(null);
            return;
          }
          Map<String, LanguagePackInterface> packs = new HashMap<String, LanguagePackInterface>();
          for (Map.Entry<String, SemLanguagePack> entry : updatableList.entrySet()) {
            packs.put(entry.getKey(), new LanguagePackSdl(entry.getValue()));
          }
          listener.onUpdateLanguageList(packs);
        }
      });
    }
  }
  
  public String[] getAvailableLanguage()
  {
    return this.mLanguageManager.getAvailableLanguage();
  }
  
  public LanguagePackInterface get(String key)
  {
    SemLanguagePack LP = this.mLanguageManager.get(key);
    // A missing key gives null, never a wrapper around null.
    return LP == null ? null : new LanguagePackSdl(LP);
  }
}
