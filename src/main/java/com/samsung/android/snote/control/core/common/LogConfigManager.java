/*
 * Holds the process-wide flag that Log checks before writing, and stores per-component log
 * switches as a single int in logconfig.txt under the app's files directory. Bit 0x0001 covers the
 * app and bit 0x0002 the provider. saveLogConfig writes the bits, loadLogConfig reads them back
 * masked for one type, and init applies the result to the flag. The flag starts true only on eng
 * builds, and init changes it only when the file could be read.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.os.Build;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Manages whether logging is enabled, kept in a config file in the app files directory.
 */
public class LogConfigManager {
    private static boolean sIsEnabled = false;

    public static final int LOG_TYPE_ALL = 0;
    public static final int LOG_TYPE_APP = 1;
    public static final int LOG_TYPE_PROVIDER = 2;

    private static final int LOG_MASK_APP = 0x0001;
    private static final int LOG_MASK_PROVIDER = 0x0002;

    private static final String LOG_CONFIG_FILE = "logconfig.txt";

    static {
        if ("eng".equals(Build.TYPE)) {
            sIsEnabled = true;
        }
    }

    /**
     * Initialize log configure.
     * 
     * @param context Context
     */
    public static void init(Context context, int type) {
        // For example, a file holding 3 read with LOG_TYPE_PROVIDER gives 2 and turns logging on.
        // A file holding 1 gives 0 and turns logging off, even on an eng build. A missing or
        // unreadable file gives -1 and leaves the flag as it was.
        int config = loadLogConfig(context, type);

        if (config >= 0) {
            boolean isEnabledLog = false;

            // For LOG_TYPE_ALL, or any other type, no case matches, so a readable file sets the
            // flag to false.
            switch (type) {
                case LOG_TYPE_APP:
                    isEnabledLog = (config & LOG_MASK_APP) > 0 ? true : false;
                    break;

                case LOG_TYPE_PROVIDER:
                    isEnabledLog = (config & LOG_MASK_PROVIDER) > 0 ? true : false;
                    break;
            }

            setEnableLog(isEnabledLog);
        }
    }

    /**
     * @return boolean, sIsEnabled
     */
    public static boolean isEnabledLog() {
        return sIsEnabled;
    }

    /**
     * There is one flag for the whole process, not one per type, so this switches every Log call
     * at once.
     */
    public static void setEnableLog(boolean enable) {
        sIsEnabled = enable;
    }

    /**
     * @return int, the stored config bits masked for the type. -1 : error.
     */
    public static int loadLogConfig(Context context, int type) {
        DataInputStream stream = null;
        int status = 0;

        try {
            stream = new DataInputStream(new FileInputStream(getConfigFilePath(context)));
            // readInt needs the four bytes written by saveLogConfig's writeInt; a shorter file
            // throws and is reported as -1.
            int config = stream.readInt();

            if (type == LOG_TYPE_APP) {
                status = config & LOG_MASK_APP;

            } else if (type == LOG_TYPE_PROVIDER) {
                status = config & LOG_MASK_PROVIDER;

            } else if (type == LOG_TYPE_ALL) {
                // For LOG_TYPE_ALL both bits are kept, so a stored 3 returns 3; an unknown type
                // returns 0.
                status = config & LOG_MASK_APP | config & LOG_MASK_PROVIDER;
            }

        } catch (Throwable t) {
            // Any failure, including a missing file, gives -1 so that callers can tell it apart
            // from a stored 0.
            status = -1;

        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }

        return status;
    }

    /**
     * Meant for a value from loadLogConfig; the error value -1 has every bit set and reads as
     * enabled here, so -1 must be checked first.
     */
    public static boolean isAppLogEnabled(int config) {
        return ((config & LOG_MASK_APP) > 0) ? true : false;
    }

    public static boolean isProviderLogEnabled(int config) {
        return ((config & LOG_MASK_PROVIDER) > 0) ? true : false;
    }

    /**
     * After removal loadLogConfig returns -1, so init keeps the flag at its current value.
     */
    public static void removeLogConfig(Context context) {
        File file = new File(getConfigFilePath(context));

        if (file.exists()) {
            file.delete();
        }
    }

    public static void saveLogConfig(Context context, boolean appLog, boolean providerLog) {
        DataOutputStream stream = null;
        int config = 0;

        try {
            // Opening with append set to false replaces any earlier config, so only the latest
            // pair of switches is kept.
            stream = new DataOutputStream(new FileOutputStream(getConfigFilePath(context), false));

            if (appLog) {
                config |= LOG_MASK_APP;
            }

            if (providerLog) {
                config |= LOG_MASK_PROVIDER;
            }

            // Failures are swallowed. Depending on where the save stopped, the old file may
            // remain, or an empty file that loadLogConfig reads as -1.
            stream.writeInt(config);
            stream.close();

        } catch (Throwable t) {
            // ignore
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // ignore
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getConfigFilePath(Context context) {
        // Placed under the app's private files directory.
        return context.getFilesDir() + File.separator + LOG_CONFIG_FILE;
    }
}
