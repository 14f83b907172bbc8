/*
 * Adapters implement this to give the popup text for a group index.
 */
package com.samsung.android.snote.view.filemanager.timeline;

public interface SectionLabelProvider {
    String getSectionLabel(int position);
}
