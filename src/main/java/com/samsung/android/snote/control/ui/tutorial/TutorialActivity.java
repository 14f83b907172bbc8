/*
 * Declares an empty class with no fields or methods.
 */
package com.samsung.android.snote.control.ui.tutorial;

public class TutorialActivity {
}
