package com.samsung.android.spen;

/**
 * Resource ids of the pen library, which ships its resources in the app: each is the app's
 * resource of the same name.
 */
public final class R {
    public static final class id {
        public static final int text1 = com.samsung.android.snote.R.id.text1;
    }

    public static final class style {
        public static final int ScrollbarVerticalPopupTheme = com.samsung.android.snote.R.style.ScrollbarVerticalPopupTheme;
    }
}
