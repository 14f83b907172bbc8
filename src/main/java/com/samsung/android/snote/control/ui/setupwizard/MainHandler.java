/*
 * Handler that holds the SetupWizardActivity weakly and acts on three message codes. Code 100
 * clears database records and thumbnails, refreshes tag and page data with empty lists, and starts
 * the download. Code 101 marks sync as changed and presses the start button. Code 102 passes arg1
 * to onStepMessage. If the activity has been collected, no code is handled and the message only
 * goes to the superclass.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;
import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

final class MainHandler extends WeakReferenceHandler<SetupWizardActivity>
{
    public MainHandler(final SetupWizardActivity setupWizardActivity) {
        super(setupWizardActivity);
    }
    
    public MainHandler(final SetupWizardActivity setupWizardActivity, final Looper looper) {
        super(setupWizardActivity, looper);
    }
    
    @Override
    public final void handleMessage(final Message message) {
        final SetupWizardActivity top = this.reference.get();
        if (top != null) {
            switch (message.what) {
                default: {
                    break;
                }
                case 100: {
                    DbManager.deleteAllRecords(top);
                    ThumbDbManager.clearThumbnails(top);
                    TagDbManager.refresh(top, new java.util.ArrayList<String>());
                    PageDbManager.refresh(top, new java.util.ArrayList<String>());
                    // DownloadListener.run reads activity.syncCallback, so it is assigned here
                    // before downloadHandler is started.
                    top.syncCallback = ResourceInitManager.getInstance(top.getApplicationContext());
                    // With no downloadHandler the records are still cleared but no copy starts.
                    if (top.downloadHandler != null) {
                        top.downloadHandler.start();
                        break;
                    }
                    break;
                }
                case 101: {
                    top.syncChanged = true;
                    // performClick runs the start button's click handling right away, with
                    // syncChanged already set to true.
                    top.startButton.performClick();
                    break;
                }
                case 102: {
                    top.onStepMessage(message.arg1);
                    break;
                }
            }
        }
        super.handleMessage(message);
    }
}
