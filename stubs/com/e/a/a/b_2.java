/*
 * Stand-in for an easing interpolator of an obfuscated animation library (com.e.a.a) that no
 * registry serves: a cubic ease-out curve, the easing library's AppearInterpolator stand-in's.
 */
package com.e.a.a;

import com.ease.animation.interpolator.AppearInterpolator;

public class b_2 extends AppearInterpolator {
}
