/*
 * Holds process-wide on/off switches in static fields, keyed by flag number, so every caller in
 * the process sees the same state. Numbers 10, 11, 15 and 16 each map to their own field, while 17
 * and 18 share one. enableFlag and disableFlag ignore any other number, and isFlagSet always
 * reports it as unset.
 */
package com.samsung.android.snote.control.core.fileconverter;

public final class ConvertFlags
{
    static boolean enabled10 = false, enabled11 = false;

    static boolean enabled15 = false, enabled16 = false;

    /**
     * Numbers 17 and 18 share this field. Enabling either one makes isFlagSet report true for
     * both, and disabling either one clears both.
     */
    static boolean enabled1718 = false;

    public static void enableFlag(final int flagNo)
    {
        switch (flagNo) {
            case 10:
                enabled10 = true;
                break;
            case 11:
                enabled11 = true;
                break;

            case 16:
                enabled16 = true;
                break;
            case 15:
                enabled15 = true;
                break;
            case 17:
            case 18:
                enabled1718 = true;
                break;
            default:
                break;
        }
    }

    public static void disableFlag(final int flagNo)
    {
        switch (flagNo) {
            case 10:
                enabled10 = false;
                break;
            case 11:
                enabled11 = false;
                break;

            case 15:
                enabled15 = false;
                break;
            case 16:
                enabled16 = false;
                break;
            case 17:
            case 18:
                enabled1718 = false;
                break;
            default:
                break;
        }
    }

    public static boolean isFlagSet(final int flagNo)
    {
        boolean isSet = false;
        switch (flagNo) {
            case 10:
                isSet = enabled10;
                break;
            case 11:
                isSet = enabled11;
                break;
            case 15:
                isSet = enabled15;
                break;

            case 16:
                isSet = enabled16;
                break;

            case 17:
            case 18:
                isSet = enabled1718;
                break;
            default:
                break;
        }

        return isSet;
    }
}
