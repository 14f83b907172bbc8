/*
 * Checks handwritten signatures against enrolled ones held in one shared NRRUserModel. onLoad must
 * run first: it initialises the native engine, starts a single worker thread and builds the model
 * under the app's files directory if no instance has built it yet. register enrols a signature on
 * the caller's thread. request queues a verification on the worker, which posts the boolean
 * outcome to the main thread for the listener.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenSignatureVerificationInterface;
import com.samsung.recognitionengine.StrictnessLevel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NRRSignatureRecognitionPlugin implements SpenSignatureVerificationInterface {
    private static final String LOG_TAG = NRRSignatureRecognitionPlugin.class.getSimpleName();

    /**
     * Static, so every plugin instance in the process shares the enrolled signatures. It is built
     * once and onUnload leaves it in place; volatile lets the worker thread see the instance set
     * in onLoad.
     */
    static volatile NRRUserModel mModel = null;

    /**
     * Single-thread executor, so queued verifications run one at a time in the order request was
     * called. It is null before onLoad and after onUnload, which is what the guards in register
     * and request test.
     */
    private ExecutorService mExecutor;
    /**
     * Read on the main thread when a result is delivered, not when the request is queued.
     */
    SpenSignatureVerificationInterface.ResultListener mListener;

    /**
     * Bound to the main looper, so listener callbacks arrive on the UI thread whichever thread
     * called request.
     */
    final Handler mUiHandler = new Handler(Looper.getMainLooper());
    public static final String VERIFICATION_LEVEL_KEY = "VerificationLevel";

    public static final int VERIFICATION_STRICTNESS_LOW = 1;

    public static final int VERIFICATION_STRICTNESS_MEDIUM = 2;
    public static final int VERIFICATION_STRICTNESS_HIGH = 3;
    /**
     * Internal level 1..3, held as the strictest until setProperty changes it; it becomes an
     * engine StrictnessLevel only when a task is built.
     */
    private int mStrictLevel = VERIFICATION_STRICTNESS_HIGH;

    @Override
    public void onLoad(Context context) {
        Log.d(LOG_TAG, "onLoad");

        // Native setup runs before the model is constructed and before any worker exists.
        NRRNativeInit.initialize();
        mExecutor = Executors.newSingleThreadExecutor();

        // Only the first load builds the model; later loads, even from a new instance with another
        // Context, reuse it.
        if (mModel == null) {
            mModel = new NRRUserModel(context.getFilesDir().getAbsolutePath());
        }
    }

    @Override
    public boolean unlock(String password) {
        return true;
    }

    @Override
    public void onUnload() {
        Log.d(LOG_TAG, "onUnload");

        // shutdownNow keeps queued verifications from starting, so their listeners are never
        // called. The null field makes later register or request calls throw
        // IllegalStateException.
        mExecutor.shutdownNow();
        mExecutor = null;
    }

    @Override
    public void register(List<SpenObjectStroke> stroke) {
        Log.d(LOG_TAG, "register");
        if (mModel == null || mExecutor == null) {
            throw new IllegalStateException("Signature Engine is not Opened!");
        }
        if (stroke == null) {
            throw new NullPointerException("stroke is null");
        }
        // Enrolment runs synchronously on the caller's thread, unlike request; a false result from
        // the model becomes an unchecked RuntimeException.
        if (!mModel.addSignature(stroke)) {
            throw new RuntimeException("Fail to register the signature!");
        }
    }

    @Override
    public void request(List<SpenObjectStroke> stroke) {
        Log.d(LOG_TAG, "request");
        if (mModel == null || mExecutor == null) {
            throw new IllegalStateException("Signature Engine is not Opened!");
        }
        if (stroke == null) {
            throw new NullPointerException("stroke is null");
        }
        if (stroke.isEmpty()) {
            throw new IllegalArgumentException("stroke is empty");
        }
        // The current strictness is copied into the task now, so a later setProperty does not
        // affect requests already queued; the caller returns at once.
        mExecutor.execute(new SignatureRecognitionTask(this, stroke, mStrictLevel));
    }

    @Override
    public int getMinimumRequiredCount() {
        return NRRUserModel.getMinimumRequiredCount();
    }

    @Override
    public int getRegisteredCount() {
        return mModel.getSignaturesNumber();
    }

    @Override
    public void unregisterAll() {
        Log.d(LOG_TAG, "unregisterAll()");
        mModel.drop();
    }

    @Override
    public void setResultListener(ResultListener listener) {
        mListener = listener;
    }

    @Override
    public void setProperty(Bundle bundle) {
        // A null bundle or one without the key leaves the level unchanged. Any value outside 0..2,
        // such as 5 or -1, falls to the default and selects HIGH.
        if (bundle != null && bundle.containsKey(VERIFICATION_LEVEL_KEY)) {
            final int verificationLevel = bundle.getInt(VERIFICATION_LEVEL_KEY);
            // Bundle levels 0..2 map to the internal strictness levels 1..3
            switch (verificationLevel) {
                case 0:
                    mStrictLevel = VERIFICATION_STRICTNESS_LOW;
                    break;
                case 1:
                    mStrictLevel = VERIFICATION_STRICTNESS_MEDIUM;
                    break;
                case 2:
                    mStrictLevel = VERIFICATION_STRICTNESS_HIGH;
                    break;
                default:
                    mStrictLevel = VERIFICATION_STRICTNESS_HIGH;
                    break;
            }
            Log.d(LOG_TAG, "setProperty: Strictness level set to " + mStrictLevel);
        }
    }

    @Override
    public void getProperty(Bundle bundle) {
        // Inverse of setProperty: internal 1 writes 0, 2 writes 1 and 3 writes 2, so a round trip
        // keeps the level.
        if (bundle != null) {
            switch (mStrictLevel) {
                case VERIFICATION_STRICTNESS_LOW:
                    bundle.putInt(VERIFICATION_LEVEL_KEY, 0);
                    break;
                case VERIFICATION_STRICTNESS_MEDIUM:
                    bundle.putInt(VERIFICATION_LEVEL_KEY, 1);
                    break;
                case VERIFICATION_STRICTNESS_HIGH:
                    bundle.putInt(VERIFICATION_LEVEL_KEY, 2);
                    break;
                default:
                    bundle.putInt(VERIFICATION_LEVEL_KEY, 2);
                    break;
            }
        }
    }

    @Override
    public long getNativeHandle() {
        return 0;
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    private static class SignatureRecognitionTask implements Runnable {
        private final List<SpenObjectStroke> mSpenObjectStrokes;
        private final StrictnessLevel mVerifierStrictLevel;

        final NRRSignatureRecognitionPlugin plugin;

        SignatureRecognitionTask(NRRSignatureRecognitionPlugin plugin,
                                 List<SpenObjectStroke> SpenObjectStrokes, int verifierStrictLevel) {
            this.plugin = plugin;
            mSpenObjectStrokes = SpenObjectStrokes;
            switch (verifierStrictLevel) {
                case VERIFICATION_STRICTNESS_LOW:
                    mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_Low;
                    break;
                case VERIFICATION_STRICTNESS_MEDIUM:
                    mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_Medium;
                    break;
                case VERIFICATION_STRICTNESS_HIGH:
                    mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_High;
                    break;
                default:
                    mVerifierStrictLevel = StrictnessLevel.StrictnessLevel_High;
                    break;
            }
        }

        @Override
        public void run() {
            // Reads the shared static model, and verify runs here on the worker, off the main
            // thread.
            boolean result = mModel.verify(mVerifierStrictLevel, mSpenObjectStrokes);

            plugin.mUiHandler.post(new ResultNotifier(plugin, mSpenObjectStrokes, result));
        }
    }

    private static class ResultNotifier implements Runnable {
        final NRRSignatureRecognitionPlugin plugin;

        private final List<SpenObjectStroke> mSpenObjectStrokes;
        private final boolean mResult;

        ResultNotifier(NRRSignatureRecognitionPlugin plugin,
                       List<SpenObjectStroke> SpenObjectStrokes, boolean result) {
            this.plugin = plugin;
            mSpenObjectStrokes = SpenObjectStrokes;
            mResult = result;
        }

        @Override
        public void run() {
            // The listener is read at delivery time, so one set after request still receives the
            // result, while a null listener means the result is dropped.
            final SpenSignatureVerificationInterface.ResultListener listener = plugin.mListener;
            if (listener != null) {
                listener.onResult(mSpenObjectStrokes, mResult);
            }
        }
    }
}
