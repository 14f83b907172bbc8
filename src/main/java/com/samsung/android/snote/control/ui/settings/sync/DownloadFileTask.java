package com.samsung.android.snote.control.ui.settings.sync;

import android.os.AsyncTask;

/**
 * A file download that runs off the main thread. SetupWizardActivity holds one while its download
 * step is open and cancels it when the sync controls are released.
 */
public abstract class DownloadFileTask extends AsyncTask<String, Integer, Boolean> {
}
