/*
 * Holds the feature ids last loaded, shared through one instance. An update replaces them on the
 * manager's own worker thread. MoreFeaturesService tears the shared instance down when it is
 * destroyed; a manager marked destroyed takes no more updates.
 */
package com.samsung.android.snote.control.core.morefeatures;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class FeatureManager {

    static FeatureManager instance;

    ArrayList<String> items = new ArrayList<String>();
    ExecutorService executor = Executors.newSingleThreadExecutor();
    volatile boolean destroyed;

    private FeatureManager() {
    }

    static FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }
        return instance;
    }

    void update(final ArrayList<String> ids) {
        if (destroyed) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> list = items;
                if (destroyed || list == null) {
                    return;
                }
                synchronized (list) {
                    list.clear();
                    list.addAll(ids);
                }
            }
        });
    }
}
