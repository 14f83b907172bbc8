/*
 * Adapts one framework SemLanguagePack to LanguagePackInterface. Each query is passed directly to
 * the wrapped pack. Each method that takes a listener registers an anonymous framework listener
 * that forwards progress and completion codes to the caller's listener. The caller may pass a null
 * listener, in which case the framework events are received and silently dropped.
 */
package com.samsung.android.sdk.handwriting.resources.sdl;

import com.samsung.android.handwriting.resources.SemLanguagePack;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface$OnDeleteListener;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface$OnDownloadListener;

public class LanguagePackSdl
  implements LanguagePackInterface
{
  /**
   * Must be non-null, since every method dereferences it without a check; LanguageManagerSdl only
   * builds wrappers from non-null packs.
   */
  private SemLanguagePack mLanguagePack = null;
  
  public LanguagePackSdl(SemLanguagePack LP)
  {
    this.mLanguagePack = LP;
  }
  
  public void download(final LanguagePackInterface$OnDownloadListener listener)
  {
    // A new adapter is made on every call, so the framework holds a reference to the caller's
    // listener through it.
    this.mLanguagePack.download(new SemLanguagePack.OnDownloadListener()
    {
      @Override
      public void onProgress(int transferred, int total)
      {
        // The null check sits inside each callback rather than before registering, so a download
        // still starts when no listener is given.
        if (listener != null) {
          listener.onProgress(transferred, total);
        }
      }
      
      @Override
      public void onComplete(int error)
      {
        if (listener != null) {
          listener.onComplete(error);
        }
      }
    });
  }
  
  public void downloadLanguage(final LanguagePackInterface$OnDownloadListener listener)
  {
    // This is the same forwarding pattern as download, but it starts the framework's
    // downloadLanguage operation instead.
    this.mLanguagePack.downloadLanguage(new SemLanguagePack.OnDownloadListener()
    {
      @Override
      public void onProgress(int transferred, int total)
      {
        if (listener != null) {
          listener.onProgress(transferred, total);
        }
      }
      
      @Override
      public void onComplete(int error)
      {
        if (listener != null) {
          listener.onComplete(error);
        }
      }
    });
  }
  
  public void setDownloadListener(final LanguagePackInterface$OnDownloadListener listener)
  {
    // Only registers a listener and starts nothing; the adapter forwards transferred and total
    // unchanged, for example 512 of 2048.
    this.mLanguagePack.setDownloadListener(new SemLanguagePack.OnDownloadListener()
    {
      @Override
      public void onProgress(int transferred, int total)
      {
        if (listener != null) {
          listener.onProgress(transferred, total);
        }
      }
      
      @Override
      public void onComplete(int error)
      {
        if (listener != null) {
          listener.onComplete(error);
        }
      }
    });
  }
  
  public void setDownloadLanguageListener(final LanguagePackInterface$OnDownloadListener listener)
  {
    // Registers a listener for the downloadLanguage operation, with the same null-tolerant
    // forwarding.
    this.mLanguagePack.setDownloadLanguageListener(new SemLanguagePack.OnDownloadListener()
    {
      @Override
      public void onProgress(int transferred, int total)
      {
        if (listener != null) {
          listener.onProgress(transferred, total);
        }
      }
      
      @Override
      public void onComplete(int error)
      {
        if (listener != null) {
          listener.onComplete(error);
        }
      }
    });
  }
  
  public void delete(final LanguagePackInterface$OnDeleteListener listener)
  {
    // Delete progress carries one int, named error in both interfaces, and it is passed through
    // unchanged.
    this.mLanguagePack.delete(new SemLanguagePack.OnDeleteListener()
    {
      @Override
      public void onProgress(int error)
      {
        if (listener != null) {
          listener.onProgress(error);
        }
      }
      
      @Override
      public void onComplete(int error)
      {
        if (listener != null) {
          listener.onComplete(error);
        }
      }
    });
  }
  
  public String getLanguage()
  {
    return this.mLanguagePack.getLanguage();
  }
  
  public boolean isDownloaded()
  {
    return this.mLanguagePack.isDownloaded();
  }
  
  public boolean isUpdateAvailable()
  {
    return this.mLanguagePack.isUpdateAvailable();
  }
  
  public boolean isPreloaded()
  {
    return this.mLanguagePack.isPreloaded();
  }
  
  public boolean isInstallable()
  {
    return this.mLanguagePack.isInstallable();
  }
  
  public boolean isDownloadInProgress()
  {
    return this.mLanguagePack.isDownloadInProgress();
  }
  
  /**
   * Maps the interface's cancel onto the framework's cancelDownload.
   */
  public void cancel()
  {
    this.mLanguagePack.cancelDownload();
  }
}
