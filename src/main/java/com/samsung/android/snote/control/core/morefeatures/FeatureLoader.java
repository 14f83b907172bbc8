/*
 * Loads the ids of the features that the More features screen lists: the screen's own entry list,
 * each entry named by its title resource.
 */
package com.samsung.android.snote.control.core.morefeatures;

import android.content.Context;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ui.morefeatures.FeatureItem;
import com.samsung.android.snote.control.ui.morefeatures.FeatureListController;

import java.util.ArrayList;

final class FeatureLoader {

    private FeatureLoader() {
    }

    static ArrayList<String> loadFeatures() {
        final Context context = SNoteApp.getAppContext();
        final ArrayList<String> ids = new ArrayList<String>();
        for (FeatureItem item : FeatureListController.loadFeatures(context)) {
            ids.add(context.getResources().getResourceEntryName(item.titleRes));
        }
        return ids;
    }
}
