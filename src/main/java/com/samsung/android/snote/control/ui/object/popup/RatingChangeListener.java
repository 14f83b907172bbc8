/*
 * Copies each new rating from the bar into the dialog's rating field, where captureAndApply reads
 * it on close; with half-star steps, values such as 3.5 arrive.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.widget.RatingBar;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final RatingDialog owner;

	RatingChangeListener(RatingDialog ratingDialog) {
		owner = ratingDialog;
	}

	@Override
	public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
		owner.rating = rating;
	}
}
