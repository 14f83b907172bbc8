/*
 * Fronts a symbol recognition engine chosen at construction: either the framework engine or the
 * internal SDK engine. Strokes are fed in with addStroke and recognized either synchronously
 * through recognize or asynchronously through requestRecognition. The asynchronous path stores the
 * caller's listener in mListener and registers mEventListener with the engine. onResults then
 * reads mListener, clears it and delivers the wrapped result, so each request is answered at most
 * once. The constructors set async mode on the engine, and the exposed constants are string values
 * that can be compared with recognition candidates.
 */
package com.samsung.android.sdk.handwriting.symbol;

import android.util.Log;

import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.symbol.impl.SymbolRecognizerLibInternal;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface;
import com.samsung.android.sdk.handwriting.symbol.sdl.SymbolRecognizerLibSdl;

public final class SymbolRecognizer
{
  public static final String CODE_POINT_CIRCLE = "\udb84\udc00";
  public static final String CODE_POINT_HEART = "\udb84\udc01";
  public static final String CODE_POINT_QUESTION = "\udb84\udc05";
  public static final String CODE_POINT_SMILE = "\udb84\udc02";
  public static final String CODE_POINT_STAR = "\udb84\udc03";
  public static final String FONT_CIRCLE = "\uf893";
  public static final String FONT_HEART = "\uf894";
  public static final String FONT_QUESTION = "?";
  public static final String FONT_SMILE = "\uf895";
  public static final String FONT_STAR = "\uf892";
  private static final String TAG = SymbolRecognizer.class.getSimpleName();
  /**
   * Holds the listener for the request in flight; it is set in setListener and cleared in
   * onResults.
   */
  SymbolRecognizer$RecognitionListener mListener = null;
  private SymbolRecognizerInterface mEngine = null;
  private boolean mbStrokeAdded = false;
  /**
   * Single bridge registered with the engine and shared by all requests.
   */
  private SymbolRecognizerInterface.EventListener mEventListener = new SymbolRecognizerInterface.EventListener()
  {
    public void onResults(SymbolRecognizerInterface.ResultInterface resultInterface, float[] xs, float[] ys)
    {
      mbStrokeAdded = false;
      
      // The field is cleared before the callback runs, so a requestRecognition made from inside
      // result() keeps its new listener instead of having it wiped afterwards.
      SymbolRecognizer$RecognitionListener listener = mListener;
      mListener = null;
      if (resultInterface == null) {
        // A null engine result is delivered as null itself, not as a Result that would report
        // empty candidates.
        listener.result(null);
      } else {
        listener.result(new SymbolRecognizer$Result(resultInterface));
      }
    }
    
    public void onRegionAreResults(boolean bRecognized, SymbolRecognizerInterface.ResultInterface resultInterface, float[] xs, float[] ys)
    {
      // Region and partial results are only logged; no listener is called for them.
      Log.e(SymbolRecognizer.TAG, "onRegionAreResults function does not supported");
    }
    
    public void onPartialResults(SymbolRecognizerInterface.ResultInterface resultInterface, float[] xs, float[] ys)
    {
      Log.e(SymbolRecognizer.TAG, "onPartialResults function does not supported");
    }
  };
  
  /**
   * Accepts only the framework engine. When it is unavailable, the exception message depends on
   * whether the SDK engine exists, but that engine is never used here.
   */
  public SymbolRecognizer(Recognizer recognizer, boolean async)
  {
    if (!recognizer.isInitialized()) {
      throw new UninitializedException("Recognizer SDK for Symbol Recognizer has not been initialized");
    }
    String TAG_INFO = "async mode = " + async;
    Log.d(TAG, TAG_INFO);
    if (!recognizer.isSDLAvailable())
    {
      if (recognizer.isSDKAvailable()) {
        throw new UninitializedException("Symbol Recognizer in SDK is not available");
      }
      throw new UninitializedException("Symbol Recognizer is not available");
    }
    Log.d(TAG,"recognizer in framework starts");
    mEngine = new SymbolRecognizerLibSdl(recognizer.getContext());
    
    setAsyncModeEnabled(async);
  }
  
  /**
   * Picks exactly one engine from useFramework, with no fallback. For example, useFramework true
   * with no framework engine throws even if the SDK engine is available.
   */
  public SymbolRecognizer(Recognizer recognizer, boolean async, boolean useFramework)
  {
    if (!recognizer.isInitialized()) {
      throw new UninitializedException("not initialized");
    }
    String TAG_INFO = "async mode = " + async + ", framework library use = " + useFramework;
    Log.d(TAG, TAG_INFO);
    
    if ((useFramework) && (recognizer.isSDLAvailable()))
    {
      Log.d(TAG,"recognizer in framework starts");
      mEngine = new SymbolRecognizerLibSdl(recognizer.getContext());
    }
    else if ((!useFramework) && (recognizer.isSDKAvailable()))
    {
      mEngine = new SymbolRecognizerLibInternal(recognizer.getContext());
    }
    else
    {
      throw new UninitializedException("Symbol Recognizer is not available");
    }
    setAsyncModeEnabled(async);
  }
  
  private static SymbolRecognizer create(Recognizer recognizer, boolean async)
  {
    if (!recognizer.isInitialized()) {
      throw new UninitializedException("not initialized");
    }
    return new SymbolRecognizer(recognizer, async);
  }

  // 0: no engine, 1: internal SDK engine, 2: framework engine
  public final int getTypeOfEngineIstance() {
    int ret;

    ret = 0; 

    // After either constructor returns, mEngine is set, so 0 can appear only if the field were
    // never assigned.
    if (mEngine != null) {

      if( mEngine instanceof SymbolRecognizerLibInternal) {
        ret = 1;
      }
      else if (mEngine instanceof SymbolRecognizerLibSdl) {
        ret = 2;
      }
    }

    return ret;
  }

  private static SymbolRecognizer create(Recognizer recognizer, boolean async, boolean useFramework)
  {
    if (!recognizer.isInitialized()) {
      throw new UninitializedException("not initialized");
    }
    return new SymbolRecognizer(recognizer, async, useFramework);
  }
  
  /**
   * mbStrokeAdded is reset, but mEngine keeps its reference to the disposed engine.
   */
  public final void close()
  {
    if (mEngine != null) {
      mEngine.dispose();
    }
    mbStrokeAdded = false;
  }
  
  /**
   * Relies on mEngine already being assigned, so the constructors call it only after choosing the
   * engine.
   */
  private void setAsyncModeEnabled(boolean enabled)
  {
    mEngine.setAsyncMode(enabled);
  }
  
  private void setListener(SymbolRecognizer$RecognitionListener listener)
  {
    // The listener is stored before registration and before request, so a result delivered during
    // request already finds it.
    mListener = listener;
    mEngine.setListener(mEventListener);
  }
  
  public final void addStroke(float[] arrayOfX, float[] arrayOfY)
  {
    // Null or empty arrays are rejected before reaching the engine; the two lengths are not
    // compared with each other.
    if (arrayOfX == null) {
      throw new IllegalArgumentException("stroke x point data is null");
    }
    if (arrayOfY == null) {
      throw new IllegalArgumentException("stroke y point data is null");
    }
    if (arrayOfX.length <= 0) {
      throw new IllegalArgumentException("stroke x point data is invalid");
    }
    if (arrayOfY.length <= 0) {
      throw new IllegalArgumentException("stroke y point data is invalid");
    }
    mEngine.addStroke(arrayOfX, arrayOfY);
    if (!mbStrokeAdded) {
      mbStrokeAdded = true;
    }
  }
  
  public final void clearStrokes()
  {
    mEngine.clearStrokes();
    mbStrokeAdded = false;
    Log.d(TAG, "strokes are cleared");
  }
  
  public final SymbolRecognizer$Result recognize()
  {
    Log.d(TAG, "Sync mode recognizing");
    mbStrokeAdded = false;
    
    // The engine result is wrapped even when null, so callers get an empty candidate array rather
    // than null.
    return new SymbolRecognizer$Result(mEngine.recognize());
  }
  
  public final void requestRecognition(SymbolRecognizer$RecognitionListener listener)
  {
    if (listener == null) {
      throw new IllegalArgumentException("Listener is null");
    }
    Log.d(TAG, "Async mode recognizing");
    mbStrokeAdded = false;
    
    setListener(listener);
    // The result arrives later through mEventListener.onResults, not as a return value.
    mEngine.request();
  }
}
