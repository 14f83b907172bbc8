package com.samsung.android.sdk.rcl;

/**
 * Callbacks from RclExpansionHelper about the container height and the expansion state. All calls
 * are made from inside the helper's touch, layout and animation handling.
 */
public interface RclExpansionHelper$OnExpansionStatusListener {

	/**
	 * Notified for change in the height limit of the container. This can be used to adjust
	 * application layout.
	 * @param height the current height limit of the container minus the fixed height
	 */
	void onMaxHeightChanged(int height);

	/**
	 * Notified when the collapsing/expanding are ready to get started.
	 * @param expand specifies if the container is expanded.
	 */
	void onStart(boolean expand);

	/**
	 * Notified for progress of animation.
	 * @param progress specifies progress value from 0 (collapsed) to 100 (expanded).
	 */
	void onProgress(int progress);

	/**
	 * Notified for complete of collapsing/expanding.
	 * @param expand specifies if the container is expanded.
	 */
	void onFinish(boolean expand);

	/**
	 * Notified when the container has been closed and hidden.
	 */
	void onClose();
}
