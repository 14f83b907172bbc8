package com.samsung.android.customtabs;

/**
 * Listens to the custom tab toolbar being dragged; the toolbar resizes its sheet only while one is set.
 */
interface DragListener {
}
