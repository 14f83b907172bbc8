/*
 * Creates, opens and releases `SpenNoteDoc` instances, sizing them from the current display
 * through `getNoteRect`. Orientation values follow 0 for portrait and 1 for landscape.
 * `getDocWidth` reads a file's stored orientation to choose the width, and `isLandscapeFile` tests
 * it for 1. Most factories print any failure and return null, so callers must null-check. Only
 * `openDoc` passes an `IOException` on, and `openNoteDoc` turns that back into null.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.IOException;

public final class SpenHelper {
    /**
     * Scratch point that `getNoteRect` overwrites with the display size on every call.
     */
    private static final Point displaySize = new Point();

    public static SpenNoteDoc createDoc(Context context, String filePath, String packageName, boolean isPortrait) {
        int orientation;
        SpenNoteDoc spenNoteDoc = null;
        if (isPortrait) {
            orientation = 0;
        } else {
            orientation = 1;
        }
        int noteDocWidth;
        // Quick notes take a fixed resource width. Other files take a width from their own stored
        // orientation, not from `isPortrait`, which only chooses the orientation argument.
        if (CoverUtils.isQuickNote(SpenNoteFile.getAppName(filePath))) {
            noteDocWidth = context.getResources().getInteger(R.integer.document_width);
        } else {
            noteDocWidth = getDocWidth(context, filePath);
        }
        try {
            if (packageName != null) {
                spenNoteDoc = new SpenNoteDoc(context, filePath, packageName, noteDocWidth, orientation);
            } else {
                spenNoteDoc = new SpenNoteDoc(context, filePath, noteDocWidth, orientation);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return spenNoteDoc;
    }

    public static SpenNoteDoc openDoc(Context context, String filePath, String packageName, boolean isPortrait, boolean updateThumbnail) throws IOException {
        int noteDocWidth = getDocWidth(context, filePath);
        SpenNoteDoc spenNoteDoc = null;
        try {
            if (packageName != null) {
                spenNoteDoc = new SpenNoteDoc(context, filePath, packageName, noteDocWidth, 1, updateThumbnail);
            } else {
                spenNoteDoc = new SpenNoteDoc(context, filePath, noteDocWidth, 1, updateThumbnail);
            }
        } catch (IOException e) {
            // Only `IOException` reaches the caller, as a fresh exception. Any other `Throwable`
            // is printed and null is returned.
            throw new IOException();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return spenNoteDoc;
    }

    public static SpenNoteDoc createBlankDoc(Context context, boolean isPortrait) {
        // A null path sends `createSizedDoc` down its branch that builds a new document with both
        // width and height.
        return createSizedDoc(context, null, isPortrait);
    }

    public static SpenNoteDoc createSizedDoc(Context context, String filePath, boolean isPortrait) {
        int orientation = 1;
        Point noteRect = getNoteRect(context, isPortrait);
        SpenNoteDoc spenNoteDoc = null;
        try {
            // With a path, only the rect width is passed. Without one, the full width and height
            // are used, plus 0 for portrait or 1 for landscape.
            if (filePath != null) {
                spenNoteDoc = new SpenNoteDoc(context, filePath, noteRect.x, 1);
            } else {
                if (isPortrait) {
                    orientation = 0;
                }
                spenNoteDoc = new SpenNoteDoc(context, orientation, noteRect.x, noteRect.y);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return spenNoteDoc;
    }

    public static SpenNoteDoc createDocOfSize(Context context, int width, int height) {
        SpenNoteDoc spenNoteDoc = null;
        try {
            spenNoteDoc = new SpenNoteDoc(context, width, height);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return spenNoteDoc;
    }

    public static SpenNoteDoc createDocWithSize(Context context, String filePath, String packageName, int docWidth, boolean isPortrait) {
        SpenNoteDoc spenNoteDoc = null;
        try {
            if (packageName != null) {
                spenNoteDoc = new SpenNoteDoc(context, filePath, packageName, docWidth, 1);
            } else {
                spenNoteDoc = new SpenNoteDoc(context, filePath, docWidth, 1);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return spenNoteDoc;
    }

    public static void closeDoc(SpenNoteDoc spenNoteDoc) {
        releaseDoc(spenNoteDoc, false);
    }

    /**
     * Null is a no-op. When `unchanged` is true the document is discarded, otherwise closed, and
     * an `IOException` from either is only printed.
     */
    public static void releaseDoc(SpenNoteDoc mNoteDoc, boolean unchanged) {
        try {
            if (mNoteDoc != null) {
                if (unchanged) {
                    mNoteDoc.discard();
                } else {
                    mNoteDoc.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int getDocWidth(Context context, String filePath) {
        boolean z = true;
        // Any stored orientation other than 0 is treated as landscape for sizing.
        if (SpenNoteFile.getOrientation(filePath) != 0) {
            z = false;
        }
        return getNoteRect(context, z).x;
    }

    /**
     * Returns portrait-shaped or landscape-shaped dimensions whatever the current rotation.
     * Rotations 0 and 2 are the natural orientation; for others the display's x and y are swapped.
     * Example: a 1080x1920 device turned sideways reports 1920x1080, so a portrait request gives
     * width 1080 and height 1920, and a landscape request gives 1920x1080.
     */
    public static Point getNoteRect(Context context, boolean isPortrait) {
        int noteDocWidth;
        int noteDocHeight;
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        display.getSize(displaySize);
        Logger.debugFormat("SpenHelper", "getNoteFileRect %d %d", Integer.valueOf(displaySize.x), Integer.valueOf(displaySize.y));
        int rotate = display.getRotation();
        // When the cocktail bar is supported, the fixed 1440 replaces the short side: the width
        // for portrait, the height for landscape.
        boolean isCB = CommonUtils.isCocktailBarSupported();
        if (rotate != 0 && rotate != 2) {
            if (isPortrait) {
                if (isCB) {
                    noteDocWidth = 1440;
                } else {
                    noteDocWidth = displaySize.y;
                }
            } else {
                noteDocWidth = displaySize.x;
            }
            if (isPortrait) {
                noteDocHeight = displaySize.x;
            } else if (isCB) {
                noteDocHeight = 1440;
            } else {
                noteDocHeight = displaySize.y;
            }
        } else {
            if (isPortrait) {
                if (isCB) {
                    noteDocWidth = 1440;
                } else {
                    noteDocWidth = displaySize.x;
                }
            } else {
                noteDocWidth = displaySize.y;
            }
            if (isPortrait) {
                noteDocHeight = displaySize.y;
            } else if (isCB) {
                noteDocHeight = 1440;
            } else {
                noteDocHeight = displaySize.x;
            }
        }
        Logger.debugFormat("SpenHelper", "getNoteFileRect isPortrait[%s] / noteDocWidth[%d] / noteDocHeight[%d] / width[%d] / height[%d]", new Object[]{Boolean.valueOf(isPortrait), Integer.valueOf(noteDocWidth), Integer.valueOf(noteDocHeight), Integer.valueOf(displaySize.x), Integer.valueOf(displaySize.y)});
        return new Point(noteDocWidth, noteDocHeight);
    }

    public static boolean isLandscapeFile(String filePath) {
        return SpenNoteFile.getOrientation(filePath) == 1;
    }

    public static boolean isLocked(String filePath) {
        return SpenNoteFile.isLocked(filePath);
    }


    /** openDoc with the note's password, giving null where the file cannot be read. */
    public static SpenNoteDoc openNoteDoc(Context context, String filePath, String password, boolean updateThumbnail) {
        try {
            // The string is passed to `openDoc` in its `packageName` slot, so null picks the
            // constructor without that argument. Orientation is passed as portrait.
            return openDoc(context, filePath, password, true, updateThumbnail);
        } catch (IOException e) {
            // Null also comes back when `openDoc` swallowed some other failure, so a null result
            // doesn't tell the caller which of the two happened.
            return null;
        }
    }
}
