/*
 * Background thread that passes a provider's two object lists to the note document's
 * reviseObjectList, primary list first. Callers must set noteDoc and objectProvider before start.
 * A null provider ends the run at once, and a null document causes both lists to be skipped. The
 * run clears both fields at its end.
 */
package com.samsung.android.snote.control.core.note;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

final class ObjectReviser extends Thread {
    SpenNoteDoc noteDoc = null;
    ObjectListProvider objectProvider = null;

    private ObjectReviser() {
    }

    /**
     * The byte argument is ignored; this constructor gives the package access to the private one.
     */
    ObjectReviser(byte b) {
        this();
    }

    @Override
    public final void run() {
        Logger.i(this, "run(), thread run() started");
        super.run();
        if (this.objectProvider == null) {
            Logger.i(this, "run(), null return");
            return;
        }
        ArrayList<SpenObjectBase> objectList = this.objectProvider.getObjectList();
        ArrayList<SpenObjectBase> objectList2 = this.objectProvider.getSecondaryObjectList();
        reviseObjects(objectList);
        reviseObjects(objectList2);
        this.noteDoc = null;
        this.objectProvider = null;
        Logger.i(this, "reviseObjectList(), thread run() end");
    }

    private synchronized void reviseObjects(ArrayList<SpenObjectBase> objectList) {
        // Null or empty lists are skipped. A failure in reviseObjectList is printed and does not
        // stop the second list.
        if (objectList == null || objectList.size() <= 0) {
            Logger.i(this, "reviseObjectList(), objectList is empty, skip");
        } else if (this.noteDoc == null || this.objectProvider == null) {
            Logger.i(this, "reviseObjectList(), objectList is null, skip");
        } else {
            try {
                Logger.d(this, "reviseObjectList start()");
                this.noteDoc.reviseObjectList(objectList);
                Logger.d(this, "reviseObjectList end()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
