/* Stand-in for the device maker's extended media file format (com.samsung.android.media.SemExtendedFormat), which no registry serves: it appends tagged data to a media file; this build has no writer for the format, so adding reports failure (-1) and leaves the file as it is. */
package com.samsung.android.media;

import java.io.File;
import java.io.IOException;

public final class SemExtendedFormat {
    private SemExtendedFormat() {
    }

    public static int addData(File file, String keyName, File data, int dataType, int keyType) throws IOException {
        return -1;
    }

    public static int addData(File file, String keyName, byte[] data, int dataType, int keyType) throws IOException {
        return -1;
    }
}
