/*
 * Input filter that limits tag text to the activity's mMaxTagWidth characters and shows a toast,
 * formatted with maxLength, whenever input is cut. It returns null to accept input unchanged, ""
 * to reject it, or the leading part that still fits.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

final class TagLengthFilter implements InputFilter {

	final Context context;
	final int messageResId;
	final int maxLength;
	final AMapAddTagActivity activity;


	TagLengthFilter(final AMapAddTagActivity activity, final int maxLength,
			final Context context, final int messageResId) {

		this.activity = activity;
		this.maxLength = maxLength;
		this.context = context;
		this.messageResId = messageResId;
	}

	@Override
	public final CharSequence filter(final CharSequence source, final int sourceStart,
			final int sourceEnd, final Spanned dest, final int destStart, final int destEnd) {

		CharSequence result = null;

		// A source range of 0 to 0 inserts nothing, as when deleting, so it passes through with
		// null.
		if (sourceStart != 0 || sourceEnd != 0) {

			final int initialLength = dest.length();
			final int newLength = destEnd - destStart;
			// currentLength is what remains after the replaced range is removed; e.g. 18
			// characters with 2 selected gives 16.
			final int currentLength = initialLength - newLength;

			// With mMaxTagWidth 20 and currentLength 16, remainder is 4.
			final int remainder = activity.mMaxTagWidth - currentLength;

			// No room left, so the whole insertion is rejected.
			if (remainder <= 0) {
				// 글자 수가 더이상 입력될 수 없도록 예방한다.

				if (activity.toast == null) {
					activity.toast = Toast.makeText(context,
							this.context.getString(this.messageResId, this.maxLength),
							Toast.LENGTH_SHORT);
				} else {
					activity.toast.setText(this.context.getString(this.messageResId,
							this.maxLength));
				}

				activity.toast.show();

				result = "";
			} else if (remainder < sourceEnd - sourceStart) {

				// 더이상 추가할 수 있는 글자 수가 들어오는 capacity 보다 작은 경우
				if (remainder >= sourceEnd - sourceStart) {
					result = null;
				} else {
					result = "";
					try {
						if (activity.toast == null) {
							activity.toast = Toast.makeText(context,
									this.context.getString(this.messageResId, this.maxLength),
									Toast.LENGTH_SHORT);
						} else {
							activity.toast.setText(this.context.getString(this.messageResId,
									this.maxLength));
						}

						activity.toast.show();

						// Keeps only the first remainder characters; e.g. pasting 10 characters
						// with remainder 4 inserts the first 4.
						result = source.subSequence(sourceStart, sourceStart + remainder);
					} catch (final IndexOutOfBoundsException e) {
						// 범위를 벗어나면 빈 문자열을 그대로 둔다.
					}
				}
			}
		}

		// An insertion that fits entirely falls through with null and is accepted.
		return result;
	}
}
