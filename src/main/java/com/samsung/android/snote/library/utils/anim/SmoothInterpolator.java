package com.samsung.android.snote.library.utils.anim;

import android.view.animation.Interpolator;

/**
 * Starts and ends slowly along half a cosine wave, so a sliding view eases into its place.
 */
public class SmoothInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return (float) ((1.0 - Math.cos(Math.PI * input)) / 2.0);
	}
}
