/*
 * Keeps one user's handwritten-signature model for the recognition engine and moves it between the
 * EMPTY, LOADED_FROM_FILE and TRAINED_FROM_USER_INPUT states. The constructor tries to read a
 * saved model from a fixed file under the given directory. If that fails, addSignature feeds
 * converted pen strokes into a Trainer until the minimum count is reached, then trains, builds a
 * Verifier and writes the model to disk. Once a model exists, verify runs a Verifier that may add
 * the accepted signature to the model and saves it again. The public instance methods are
 * synchronized, so the model, trainer, verifier and state change under one lock; drop resets them
 * all and deletes the file.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.recognitionengine.RecognitionEngineJNI;
import com.samsung.recognitionengine.Verifier;
import com.samsung.recognitionengine.StrictnessLevel;
import com.samsung.recognitionengine.Signature;
import com.samsung.recognitionengine.Stroke;
import com.samsung.recognitionengine.TouchPoint;
import com.samsung.recognitionengine.Trainer;
import com.samsung.recognitionengine.ResultCode;
import com.samsung.recognitionengine.SimplicityLevel;
import com.samsung.recognitionengine.UserModel;
import com.samsung.recognitionengine.UserModelStringReader;
import com.samsung.recognitionengine.UserModelStringWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

@SuppressLint("DefaultLocale")
class NRRUserModel {
    /**
     * Values returned by getState. mState starts at EMPTY, and only the constructor, addSignature
     * and drop change it; verify never does.
     */
    public static final int EMPTY = 0;
    public static final int LOADED_FROM_FILE = 1;
    public static final int TRAINED_FROM_USER_INPUT = 2;
    private static final String FILES_DIR = "signatures";
    private static final String LOG_TAG = NRRUserModel.class.getSimpleName();
    private static final String MODEL_FILE = "model.dat";

    /**
     * The model that verify checks against and saveModelToFile writes; it is set by loading,
     * training or a successful verify.
     */
    private UserModel mModel;
    private final String mDirPath;
    private final String mModelFileName;

    private Trainer mTrainer;
    private Verifier mVerifier;
    private int mState = NRRUserModel.EMPTY;

    public NRRUserModel(String path) {
        mDirPath = path + File.separator + FILES_DIR;
        mModelFileName = mDirPath + File.separator + MODEL_FILE;

        // A readable, valid file moves straight to LOADED_FROM_FILE. Any failure leaves the state
        // EMPTY, and training starts on the first addSignature.
        if (loadModelFromFile()) {
            mState = NRRUserModel.LOADED_FROM_FILE;
        }
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Counts from the loaded or trained model when one exists, otherwise from the training in
     * progress, and returns 0 before anything was added.
     */
    public synchronized int getSignaturesNumber() {
        UserModel model = getModel();
        if (model != null) {
            return (int) RecognitionEngineJNI.UserModel_getSignaturesNumber(model.swigCPtr, model);
        }
        if (mTrainer != null) {
            return (int) mTrainer.getSignaturesNumber();
        } else {
            return 0;
        }
    }

    /**
     * Requires a non-EMPTY state. The verifier is allowed to add extra signatures, so on success
     * its model replaces mModel and is written to disk. A rejected signature leaves every field as
     * it was.
     */
    public synchronized boolean verify(StrictnessLevel level, List<SpenObjectStroke> strokes) {
        boolean result = false;
        if (mState != NRRUserModel.EMPTY && mModel.isValid()) {
            Verifier verifier = new Verifier(mModel);
            RecognitionEngineJNI.Verifier_setStrictnessLevel(verifier.swigCPtr, verifier, level.swigValue);
            RecognitionEngineJNI.Verifier_setAddExtraSignatures(verifier.swigCPtr, verifier, true);
            Signature signature = convertSpenObjectStrokesToSignature(strokes);
            if (verifier.verify(signature)) {
                result = true;
                mModel = verifier.getModel();
                mVerifier = verifier;
                saveModelToFile();
            }
        }
        return result;
    }

    public synchronized boolean addSignature(List<SpenObjectStroke> spenObjectStrokes) {
        boolean result = false;

        if (spenObjectStrokes != null) {
            // Once a model is loaded, adding a signature means verifying it at high strictness, so
            // only a matching signature counts.
            if (mState == NRRUserModel.LOADED_FROM_FILE) {
                result = verify(StrictnessLevel.StrictnessLevel_High, spenObjectStrokes);
            } else {
                if (mTrainer == null) {
                    createTrainer();
                }

                Signature signature = convertSpenObjectStrokesToSignature(spenObjectStrokes);
                // A signature is kept only when the trainer returns RES_OK. Training starts once
                // the count reaches getMinimumRequiredCount, which with the value 3 is the third
                // accepted signature, and each later accepted one trains again.
                if (mTrainer.addSignature(signature) == ResultCode.RES_OK
                        && mTrainer.getSignaturesNumber() >= getMinimumRequiredCount()) {
                    mModel = mTrainer.trainModel();

                    if (mModel != null && mModel.isValid()) {
                        mState = NRRUserModel.TRAINED_FROM_USER_INPUT;
                        mVerifier = new Verifier(mModel);
                        saveModelToFile();
                    }
                    // The result is true once enough signatures were accepted, even when the
                    // trained model is invalid and the state stays the same.
                    result = true;
                }
            }
        }
        return result;
    }

    public synchronized void drop() {
        mModel = null;
        mTrainer = null;
        mVerifier = null;
        mState = NRRUserModel.EMPTY;

        dropFile(mModelFileName);
    }

    /**
     * Prefers the verifier's model, which holds any signatures verify added. If the native library
     * lacks that method, the UnsatisfiedLinkError is logged and mModel is returned instead.
     */
    private UserModel getModel() {
        try {
            if (mVerifier != null) {
                return mVerifier.getModel();
            }
        } catch (UnsatisfiedLinkError e) {
            Log.w(LOG_TAG,
                    "Can not resolve native method getModel() in com.samsung.recognitionengine.Verifier. May be you are using old " +
                            "native library.", e);
        }
        return mModel;
    }

    private void dropFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads the whole file line by line and puts back the newline that readLine strips before
     * parsing. A missing file or a parse error is logged and returns false, and the reader is
     * closed in every case.
     */
    private boolean loadModelFromFile() {
        boolean result = false;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(mModelFileName)));
            StringBuilder result_string = new StringBuilder();

            String sCurrentLine;
            while ((sCurrentLine = reader.readLine()) != null) {
                result_string.append(sCurrentLine).append('\n');
            }
            UserModelStringReader reader1 = new UserModelStringReader(result_string.toString());
            mModel = UserModel.readModel(reader1);
            if (mModel != null && mModel.isValid()) {
                mVerifier = new Verifier(mModel);
                result = true;
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "Failed to read model from file " + mModelFileName + '!', e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Log.w(LOG_TAG, "Failed to close reader!", e);
            }
        }

        return result;
    }

    private boolean saveModelToFile() {
        boolean result = false;
        BufferedWriter writer = null;
        File dir = new File(mDirPath);
        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        if (dir.mkdirs() || dir.isDirectory()) {
            try {
                UserModelStringWriter writer1 = new UserModelStringWriter();
                // The model is first written to an in-memory string, so the file is opened, and so
                // truncated, only when that step succeeds.
                result = mModel.writeTo(writer1);
                if (result) {
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mModelFileName)));
                    writer.write(RecognitionEngineJNI.UserModelStringWriter_getString(writer1.swigCPtr3, writer1));
                }
            } catch (Exception e) {
                result = false;
                Log.w(LOG_TAG, "Can not open file " + mModelFileName + '!', e);
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Failed to close writer!", e);
                }
            }
        } else {
            Log.w(LOG_TAG, "Failed to create directory " + mDirPath);
        }
        return result;
    }

    private void createTrainer() {
        mTrainer = new Trainer();
        // Turns on validation of the next signature, then simplicity checking at medium level.
        // Exceptions from the simplicity setters are ignored, so the trainer is still used without
        // them.
        RecognitionEngineJNI.Trainer_setValidateNextSignature(mTrainer.swigCPtr, mTrainer, true);

        try {
            RecognitionEngineJNI.Trainer_setSimplicityChecking(mTrainer.swigCPtr, mTrainer, true);
            RecognitionEngineJNI.Trainer_setSimplicityLevel(mTrainer.swigCPtr, mTrainer,
                    SimplicityLevel.SimplicityLevel_Medium.swigValue);
        } catch (Exception e) {
        }
    }

    /**
     * Largest allowed gap between a point's timestamp and the last kept timestamp, in the units of
     * the stroke timestamps.
     */
    private static final int MAX_DEVIATION = 10 * 1000;

    /**
     * Expects the pressure, timestamp, orientation and tilt arrays of each stroke to be at least
     * as long as its points. An empty list gives a signature with no strokes.
     */
    public static Signature convertSpenObjectStrokesToSignature(List<SpenObjectStroke> spenObjectStrokes) {
        Signature signature = new Signature();
        // This value carries across strokes. A later stroke's first point that is earlier than the
        // previous stroke's last kept time is therefore clamped to that time.
        int prevTimestamp = Integer.MIN_VALUE;
        for (int i = 0; i < spenObjectStrokes.size(); i++) {
            SpenObjectStroke spenObjectStroke = spenObjectStrokes.get(i);
            int numberOfPoints = spenObjectStroke.getPoints().length;
            Stroke stroke = new Stroke();
            PointF[] points = spenObjectStroke.getPoints();
            float[] pressures = spenObjectStroke.getPressures();
            int[] timestamps = spenObjectStroke.getTimeStamps();
            float[] orientations = spenObjectStroke.getOrientations();
            float[] tilts = spenObjectStroke.getTilts();

            for (int j = 0; j < numberOfPoints; j++) {
                TouchPoint point = new TouchPoint();
                point.setPoint(new com.samsung.recognitionengine.PointF(points[j].x, points[j].y));
                RecognitionEngineJNI.TouchPoint_setPressure(point.swigCPtr, point, pressures[j]);
                RecognitionEngineJNI.TouchPoint_setOrientation(point.swigCPtr, point, orientations[j]);
                RecognitionEngineJNI.TouchPoint_setTilt(point.swigCPtr, point, tilts[j]);
                int currentTimestamp = timestamps[j];
                // points whose timestamp jumps too far from the previous one are skipped;
                // timestamps are kept non-decreasing
                if (j == 0 || Math.abs(currentTimestamp - prevTimestamp) <= NRRUserModel.MAX_DEVIATION) {
                    if (currentTimestamp < prevTimestamp) {
                        point.setTimestamp(prevTimestamp);
                    } else {
                        point.setTimestamp(currentTimestamp);
                        prevTimestamp = currentTimestamp;
                    }
                    stroke.addPoint(point);
                }
            }
            // Each input stroke becomes one Stroke, even when all of its later points were
            // dropped.
            signature.addStroke(stroke);
        }
        return signature;
    }

    /**
     * Number of accepted signatures the trainer needs before addSignature trains a model.
     */
    public static int getMinimumRequiredCount() {
        return 3;
    }
}
