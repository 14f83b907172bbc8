/*
 * Stand-in for an easing interpolator of an obfuscated animation library (com.e.a.a) that no
 * registry serves: a sine ease-in-out curve, used by the file list's show animations; the curve
 * is the maker's SineInOut33 stand-in's.
 */
package com.e.a.a;

import com.sec.android.easing.SineInOut33;

public class e extends SineInOut33 {
}
