package com.samsung.android.snote.control.core.element.control;

import android.os.AsyncTask;

import com.samsung.android.snote.control.core.recognition.manager.RecognitionTask;

/**
 * Creates the recognizer for the current recognition mode and runs it in the background.
 */
public final class ModeLoaderTask extends AsyncTask<Object, Object, Object> {
    /**
     * Back reference to host, for communication purposes.
     */
    private final ObjectContextMenu host;
    /**
     * A secondary recognition task handler. 
     */
    RecognitionTask modeHandler = null;

    /**
     * Creates new instance of mode loading task.
     * Needed data is retrieved from ObjectContextMenu host.
     */
    public ModeLoaderTask(ObjectContextMenu parent) {
        host = parent;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        if (host.recognizer != null) {
            // Only mode 2 wires the sender and converter listeners into the recognizer before it
            // starts.
            if (host.selectedIndex == 2) {
                host.recognizer.mSender = host.recognitionListener;
                host.recognizer.mConverter = host.recognizerListener;
            }
            host.recognizer.startRecognition(); 
        }

        // Mode 4 runs the combination text recognizer after the shape recognizer, on the same
        // background thread.
        if (modeHandler != null && host.selectedIndex == 4) {
            modeHandler.startRecognition();
        }
        // The call to publishProgress moves work to the UI thread, where the progress dialog is
        // shown only while there is no result container.
        publishProgress();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate();
        if (host.progressDialog == null) {
            host.showProgressDialog();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        /*
         * First, set up the processor class for current mode.
         * Next, the background thread is run by the superclass.
         */
        switch (host.selectedIndex) {
        case 1:
            host.recognizer = host.createTextRecognizer();
            break;

        case 2:
            host.recognizer = host.createFormulaRecognizer();
            break;

        case 3:
            host.recognizer = host.createShapeRecognizer();
            break;

        case 6:
            host.recognizer = host.createChartRecognizer();
            break;

        case 4:
            host.recognizer = host.createCombinationShapeRecognizer();
            modeHandler = host.createCombinationTextRecognizer(); 
            break;

        default:
            break;
        }
    }
}
