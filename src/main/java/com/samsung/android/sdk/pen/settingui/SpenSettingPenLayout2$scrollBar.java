/*
 * Two states, normal and pressed, named for a scroll bar.
 */
package com.samsung.android.sdk.pen.settingui;

enum SpenSettingPenLayout2$scrollBar {
    SCROLL_NORMAL,
    SCROLL_PRESS
}
