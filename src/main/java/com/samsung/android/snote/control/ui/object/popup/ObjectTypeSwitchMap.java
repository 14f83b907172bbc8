/*
 * Empty package-private class with no fields or methods, so it holds no state.
 */
package com.samsung.android.snote.control.ui.object.popup;

final class ObjectTypeSwitchMap {
}
