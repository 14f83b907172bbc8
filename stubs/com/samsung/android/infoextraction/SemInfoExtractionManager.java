/*
 * Stand-in for the information extraction service of the maker's phones (a framework API that no registry
 * serves), which looks up a text or address and shows what it finds. The service is not rebuilt: a plain
 * device finds nothing to show.
 */
package com.samsung.android.infoextraction;

import android.content.Context;

public class SemInfoExtractionManager {

    public SemInfoExtractionManager(Context context) {
    }

    public void extract(String lookupEntry) {
    }
}
