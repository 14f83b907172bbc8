/*
 * Entry point of the SDK. It reports version data, runs the one-time initialization that loads the
 * native library and starts the monitor service, and answers feature-support queries. The context,
 * feature table and initialized flag are static, so whatever one instance stores is shared by all.
 * isFeatureEnabled reads the table from SapaFeature, whose slots are addressed by the SUPPORT_*
 * constants below.
 */
package com.samsung.android.sdk.professionalaudio;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.SsdkInterface;
import com.samsung.android.sdk.SsdkUnsupportedException;

public final class Sapa implements SsdkInterface {
    /* Reserved 0 */
    static final int SUPPORT_RESERVED                       = 0;
    /**
     * Each value is the vector slot where SapaFeature stores that feature, so these numbers must
     * stay in step with its getIndex mapping and its initial size of ten.
     */
    public static final int SUPPORT_LOW_LATENCY             = 1;
    public static final int SUPPORT_MID_LATENCY             = 2;
    public static final int SUPPORT_HIGH_LATENCY            = 3;
    public static final int SUPPORT_CAPTURE_DEVICE          = 4;
    public static final int SUPPORT_DUMMY                   = 5;
    public static final int SUPPORT_PLAYBACK_DEVICE         = 6;
    public static final int SUPPORT_BOOST_MODE              = 7;
    public static final int SUPPORT_SAMPLERATE_48000        = 8;
    public static final int SUPPORT_SAMPLERATE_44100        = 9;

    /**
     * Set only after the library loads and the API-level check passes. Nothing here resets it.
     */
    static boolean mIsInitialized                           = false;
    private static Context mContext                         = null;
    private static SapaFeature mFeature                     = null;

    /**
     * Creates an instance and loads the device feature table.
     */
    public Sapa() {
        // Each new instance replaces the shared feature table with a fresh read of the feature
        // file.
        mFeature = new SapaFeature();
    }

    /**
     * Returns the version code of the SDK.
     * 
     * @return The version code of the SDK
     */
    @Override
    public int getVersionCode() {
        return 0x0001;
    }

    /**
     * Returns the version name of the SDK
     * 
     * @return The version name of the SDK
     */
    @Override
    public String getVersionName() {
        return "ProfessionalAudio_v1.0.b5";
    }

    /**
     * You must perform the Professional Audio initialization process before
     * using this function. This function works synchronously.
     * 
     * @param context
     *            - The applicationContext of the caller component.
     * @throws SsdkUnsupportedException
     *             if the device does not support 3rd party SDK
     * @throws IllegalArgumentException
     *             if the Context is not valid
     */
    @Override
    public void initialize(Context context) throws SsdkUnsupportedException, IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("The context is not vaild parameter");
        }
        try {
            // Any failure to load the native library, whatever its type, is reported as an
            // unsupported device with the same message and code.
            System.loadLibrary("apa_jni");
        } catch ( UnsatisfiedLinkError e ) {
            throw new SsdkUnsupportedException("Not Support JAM", 1);
        } catch ( Exception e ) {
            throw new SsdkUnsupportedException("Not Support JAM", 1);
        } catch ( Throwable e ) {
            throw new SsdkUnsupportedException("Not Support JAM", 1);
        }

        // The API-level check runs only after the library has loaded. If it fails, mIsInitialized
        // stays false and the context is not stored.
        if(!SapaServiceInternal.isAPILevelAllowed()) {
            throw new SsdkUnsupportedException("Your sdk version is NOT allowed", 1);
        }
        mIsInitialized = true;
        mContext = context;
        try {
            // Any failure to start the monitor service is swallowed, so initialization still
            // counts as a success.
            context.startService(new Intent().setAction("com.samsung.android.sdk.professionalaudio.action.START_MONITOR"));
        } catch(Exception e){
        } catch(Throwable e){
        }
    }

    /*package*/ static Context getContext() {
        return mContext;
    }

    /**
     * This function returns whether the device supports the given professional
     * audio feature (low latency/dummy sink/capture device/...). <b>Check all
     * requirements that you need before using any other API's.</b>
     * 
     * @param type One of the SUPPORT_* constants.
     * @return True if the feature is enabled, false otherwise.
     */
    @Override
    public boolean isFeatureEnabled(int type){
        if(mFeature == null) {
            mFeature = new SapaFeature();
        }        
        // A type with no slot in the table gives false, because SapaFeature catches the index
        // error.
        return mFeature != null?mFeature.isFeatureEnabled(type):false;
    }
}
