/*
 * Callback interface whose single method receives a CanvasMode value.
 */
package com.samsung.android.snote.control.core.clipboard;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;

public interface OnObjectBucketListener {
   void onObjectChanged(CanvasMode mode);
}
