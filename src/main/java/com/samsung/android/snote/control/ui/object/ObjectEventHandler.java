/*
 * Contract for object handlers that follow canvas mode changes, can be enabled or disabled, report
 * whether they are active, and can be refreshed, released or closed.
 */
package com.samsung.android.snote.control.ui.object;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;

public interface ObjectEventHandler {
    public abstract void setCanvasMode(CanvasMode canvasMode);

    public abstract void setEnabled(boolean enable);

    public abstract boolean isActive();

    public abstract void release();

    public abstract void refresh();

    public abstract void close();
}
