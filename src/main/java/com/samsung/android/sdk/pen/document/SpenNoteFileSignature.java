/*
 * Locks and unlocks a note file with a handwritten signature, using a native signature engine plus
 * native file routines. An instance is built for one file and context. register is called with
 * stroke lists until the engine holds at least three registrations, and then lock passes the
 * engine's model to the native lock routine. unlock reads the stored signature data, verifies new
 * strokes against it and only then calls the native unlock. The constructor, isLocked and
 * verifySignature first make sure the library is loaded, and native failures are read from
 * SpenError.getError and mapped to IOException, SpenUnsupportedTypeException or
 * SpenInvalidPasswordException.
 */
package com.samsung.android.sdk.pen.document;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.util.SpenError;
import com.samsung.android.sdk.recognition.spenrecognitionsignature.Signature;
import com.samsung.android.sdk.recognition.spenrecognitionsignature.SignatureEngine;
import com.samsung.android.sdk.recognition.spenrecognitionsignature.Stroke;
import com.samsung.android.sdk.recognition.spenrecognitionsignature.TouchPoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpenNoteFileSignature
{
  private static final String SIGNATURE_LIBRARY_NAME = "SPenRecognitionNRRSignature";
  private static final int SIGNATURE_REGISTRATION_MAX = 3;
  /**
   * Shared by all instances and set only after a successful load, so a failed load is tried again
   * on the next call.
   */
  private static boolean flagLoadLibrary = false;
  private String mFilePath = null;
  /**
   * False until resetRegister runs; register checks it so that the first register call on an
   * instance starts a fresh registration set.
   */
  private boolean mInitFlag = false;
  /**
   * Holds this instance's registrations across register, lock and unlock calls.
   */
  private SignatureEngine mEngine = null;
  private Context mContext = null;
  
  private SpenNoteFileSignature() {}
  
  public SpenNoteFileSignature(Context context, String filePath)
  {
    // A null context or path throws IllegalArgumentException, and the engine is created only after
    // the native library has loaded; otherwise IllegalStateException is thrown.
    if ((context == null) || (filePath == null)) {
      throw new IllegalArgumentException("context or filePath is null");
    }
    if (!loadSignatureLibrary()) {
      throw new IllegalStateException("Signature Engine library is not loaded.");
    }
    this.mEngine = new SignatureEngine();
    this.mContext = context;
    this.mFilePath = filePath;
  }
  
  private static native String NoteFileSignature_getSignatureData(String filesDir, String filePath);
  
  private static native boolean NoteFileSignature_isLocked(String filePath);
  
  private static native boolean NoteFileSignature_lock(String filesDir, String filePath, String model);
  
  private static native boolean NoteFileSignature_unlock(String filesDir, String filePath, String signatureData);
  
  /**
   * Adds the converted strokes to one Signature in their original order.
   */
  private static Signature convertSpenObjectStrokesToSignature(List<SpenObjectBase> objects)
  {
    Signature signature = new Signature();
    for (Stroke stroke : convertSpenObjectStrokesToTouchPoints(objects))
    {
      signature.add(stroke);
    }
    return signature;
  }
  
  /**
   * Every object must have type 1 and is cast to SpenObjectStroke; any other type throws.
   * lastTimestamp is declared outside the object loop, so it carries from one stroke into the
   * next.
   */
  private static List<Stroke> convertSpenObjectStrokesToTouchPoints(List<SpenObjectBase> objects)
  {
    List<Stroke> strokes = new ArrayList<>(objects.size());
    int lastTimestamp = Integer.MIN_VALUE;
    for (SpenObjectBase object : objects)
    {
      if (object.getType() != 1) {
        throw new IllegalArgumentException("An object which is not an SpenObjectStroke is included");
      }
      SpenObjectStroke spenStroke = (SpenObjectStroke)object;
      int pointCount = spenStroke.getPoints().length;
      Stroke stroke = new Stroke();
      PointF[] points = spenStroke.getPoints();
      float[] pressures = spenStroke.getPressures();
      int[] timeStamps = spenStroke.getTimeStamps();
      float[] orientations = spenStroke.getOrientations();
      float[] tilts = spenStroke.getTilts();
      // Only orientations and tilts are checked for null; pressures and timestamps are indexed
      // directly, so all four arrays must be at least as long as the points array.
      if ((orientations == null) || (tilts == null)) {
        throw new IllegalArgumentException("The informations for this stroke is not enough.");
      }
      for (int i = 0; i < pointCount; i++)
      {
        TouchPoint touchPoint = new TouchPoint();
        touchPoint.setPoint(new com.samsung.android.sdk.recognition.spenrecognitionsignature.PointF(points[i].x, points[i].y));
        touchPoint.setPressure(pressures[i]);
        touchPoint.setOrientation(orientations[i]);
        touchPoint.setTilt(tilts[i]);
        // Worked example for one stroke with times 100, 1500, 120, 90: 100 is the first point and
        // is kept; 1500 is 1400 away and dropped; 120 is kept and becomes lastTimestamp; 90 is
        // within 1000 but earlier, so it is kept with timestamp 120.
        int timestamp = timeStamps[i];
        // Skip points that jump more than a second away; keep timestamps non-decreasing
        if ((i == 0) || (Math.abs(timestamp - lastTimestamp) <= 1000L))
        {
          // The first point of each stroke is always accepted, but if it is earlier than the
          // previous stroke's last time it is clamped: a previous end at 5000 and a new start at
          // 4000 gives 5000, and lastTimestamp stays 5000.
          if (timestamp < lastTimestamp)
          {
            touchPoint.setTimestamp(lastTimestamp);
          }
          else
          {
            touchPoint.setTimestamp(timestamp);
            lastTimestamp = timestamp;
          }
          stroke.add(touchPoint);
        }
      }
      // A stroke is added even when its source had no points, which gives an empty Stroke.
      strokes.add(stroke);
    }
    return strokes;
  }
  
  /**
   * Returns true at once after an earlier success. Otherwise it tries the library file under the
   * Spen package's data directory first and, if that file is missing or fails to load, falls back
   * to System.loadLibrary by name; it returns false only when that fallback also fails.
   */
  private static boolean loadSignatureLibrary()
  {
    boolean loaded = true;
    if (!flagLoadLibrary)
    {
      String path = "/data/data/" + Spen.getSpenPackageName() + "/lib/libSPenRecognitionNRRSignature.so";
      if (new File(path).exists())
      {
        try
        {
          // Load failures throw UnsatisfiedLinkError, which is an Error, so these catches
          // name it alongside Exception.
          System.load(path);
          flagLoadLibrary = true;
          return loaded;
        }
        catch (Exception | UnsatisfiedLinkError e)
        {
          e.printStackTrace();
        }
      }
      try
      {
        System.loadLibrary("SPenRecognitionNRRSignature");
        flagLoadLibrary = true;
      }
      catch (Exception | UnsatisfiedLinkError e)
      {
        e.printStackTrace();
        loaded = false;
      }
    }
    return loaded;
  }
  
  /**
   * Checks strokes against the signature data stored in filePath without unlocking anything and
   * returns that data on success. It uses a fresh SignatureEngine, not any instance's
   * registrations, and a null context throws NullPointerException at getFilesDir.
   */
  static String verifySignature(Context context, String filePath, ArrayList<SpenObjectBase> objects)
    throws SpenUnsupportedTypeException, IOException
  {
    if (!loadSignatureLibrary()) {
      throw new IllegalStateException("Signature Engine library is not loaded.");
    }
    if (objects == null) {
      throw new IllegalArgumentException("signature is null");
    }
    String filesDir = context.getFilesDir().getAbsolutePath();
    String signatureData = NoteFileSignature_getSignatureData(filesDir, filePath);
    if (signatureData == null)
    {
      // A null result means the native read failed: error 11 becomes IOException, 13 becomes
      // SpenUnsupportedTypeException, and any other code is reported as the file not being locked
      // by signature.
      switch (SpenError.getError())
      {
      case 11: 
        throw new IOException();
      case 13: 
        throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + filePath + "] does not correspond to the SPD file format");
      default: 
        throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the file isn't locked by signature.");
      }
    }
    SignatureEngine engine = new SignatureEngine();
    Signature signature = convertSpenObjectStrokesToSignature(objects);
    boolean verified = engine.verify(signatureData, signature);
    if (!verified) {
      throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
    }
    return signatureData;
  }
  
  public int getRegisteredCount()
  {
    return this.mEngine.getRegisteredCount();
  }
  
  public static boolean isLocked(String filePath)
  {
    if (!loadSignatureLibrary()) {
      throw new IllegalStateException("Signature Engine library is not loaded.");
    }
    return NoteFileSignature_isLocked(filePath);
  }
  
  public void lock()
    throws SpenUnsupportedTypeException, IOException
  {
    // At least three registrations are required before lock goes any further; with two, this
    // throws IllegalStateException and nothing reaches the native side.
    if (this.mEngine.getRegisteredCount() < 3) {
      throw new IllegalStateException("Registered signatures are not enough.");
    }
    String model = this.mEngine.getModel();
    String filesDir = this.mContext.getFilesDir().getAbsolutePath();
    if (NoteFileSignature_lock(filesDir, this.mFilePath, model)) {
      return;
    }
    // If the native lock fails, errors 11 and 13 map as in unlock, and any other code is passed to
    // SpenError.ThrowUncheckedException.
    switch (SpenError.getError())
    {
    case 11: 
      throw new IOException();
    case 13: 
      throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + this.mFilePath + "] does not correspond to the SPD file format");
    default: 
      SpenError.ThrowUncheckedException(SpenError.getError());
      break;
    }
  }
  
  public void register(ArrayList<SpenObjectBase> objects)
  {
    // The reset comes before the null check, so the first register call on an instance resets the
    // engine even when objects is null.
    if (!this.mInitFlag) {
      resetRegister();
    }
    if (objects == null) {
      throw new IllegalArgumentException("signature is null");
    }
    int registeredCount = this.mEngine.getRegisteredCount();
    Signature signature = convertSpenObjectStrokesToSignature(objects);
    if (!this.mEngine.signatureRegister(signature)) {
      throw new IllegalArgumentException("fail to register the signature");
    }
    // Even when signatureRegister returns true, a count of 1 before and still 1 after throws; once
    // three are held, an unchanged count is accepted.
    if ((getRegisteredCount() == registeredCount) && (registeredCount < 3)) {
      throw new IllegalArgumentException("fail to register the signature");
    }
  }
  
  /**
   * Calls the engine's initRegister and marks the instance as started, so a later register call
   * does not reset it again.
   */
  public void resetRegister()
  {
    this.mEngine.initRegister();
    this.mInitFlag = true;
  }
  
  public void unlock(ArrayList<SpenObjectBase> objects)
    throws SpenUnsupportedTypeException, IOException
  {
    if (objects == null) {
      throw new IllegalArgumentException("signature is null");
    }
    String filesDir = this.mContext.getFilesDir().getAbsolutePath();
    String signatureData = NoteFileSignature_getSignatureData(filesDir, this.mFilePath);
    // Same error mapping as in verifySignature.
    if (signatureData == null) {
      switch (SpenError.getError())
      {
      case 11: 
        throw new IOException();
      case 13: 
        throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + this.mFilePath + "] does not correspond to the SPD file format");
      default: 
        throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the file isn't locked by signature.");
      }
    }
    // The native unlock runs only after the strokes match the stored data, and it is given that
    // same data.
    if (!this.mEngine.verify(signatureData, convertSpenObjectStrokesToSignature(objects))) {
      throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
    }
    if (NoteFileSignature_unlock(filesDir, this.mFilePath, signatureData)) {
      return;
    }
    // Error 17 from the native unlock is reported as a wrong signature, 11 and 13 map as before,
    // and any other code goes to SpenError.ThrowUncheckedException.
    switch (SpenError.getError())
    {
    case 11: 
      throw new IOException();
    case 13: 
      throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + this.mFilePath + "] does not correspond to the SPD file format");
    case 17: 
      throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
    default: 
      SpenError.ThrowUncheckedException(SpenError.getError());
      break;
    }
  }
}
