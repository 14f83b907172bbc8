package com.samsung.android.camera.core2;

import android.content.Context;
import android.os.Handler;

import com.samsung.android.camera.core2.maker.BeautyPhotoMaker;
import com.samsung.android.camera.core2.maker.VideoMaker;

import java.util.Locale;

/**
 * Makes the makers by their numbers.
 */
public final class MakerFactory {

    public static final int MAKER_BEAUTY_PHOTO = 2;
    public static final int MAKER_VIDEO = 3;

    private MakerFactory() {
    }

    /** The maker of the given number; its events go to the handler, or to the caller's looper. */
    public static MakerInterface create(int makerId, Handler handler, Context context) {
        switch (makerId) {
            case MAKER_BEAUTY_PHOTO:
                return new BeautyPhotoMaker(handler, context);
            case MAKER_VIDEO:
                return new VideoMaker(handler, context);
            default:
                throw new IllegalArgumentException(String.format(Locale.UK, "create fail - unknown maker %d", makerId));
        }
    }
}
