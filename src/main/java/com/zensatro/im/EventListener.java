package com.zensatro.im;

/**
 * Object that allows to receive events from an asynchronous recognizer.
 */
public abstract class EventListener {

	/**
	 * Notification that {@link Recognizer#addStroke(int, IStroke)} has returned successfully.
	 *
	 * @param itemIndex The input item to which the operation applied, or -1.
	 * @param strokeId  Identifier of the stroke.
	 */
	public void onAddStroke(int itemIndex, int strokeId) {
	}

	/**
	 * Notification that {@link Recognizer#addStroke(int, IStroke)} has thrown an exception.
	 *
	 * @param itemIndex The input item to which the operation applied, or -1.
	 * @param strokeId  Identifier of the stroke.
	 * @param failure   Exception that was raised.
	 */
	public void onAddStrokeFailed(int itemIndex, int strokeId, RuntimeException failure) {
	}

	/**
	 * Notification that {@link Recognizer#cancel()} has returned successfully.
	 */
	public void onCancel() {
	}

	/**
	 * Notification that {@link Recognizer#cancel()} has thrown an exception.
	 *
	 * @param failure Exception that was raised.
	 */
	public void onCancelFailed(RuntimeException failure) {
	}

	/**
	 * Notification that {@link Recognizer#commit()} has returned successfully.
	 */
	public void onCommit() {
	}

	/**
	 * Notification that {@link Recognizer#commit()} has thrown an exception.
	 *
	 * @param failure Exception that was raised.
	 */
	public void onCommitFailed(RuntimeException failure) {
	}

	/**
	 * Notification that the state of the recognizer has been synchronized.
	 *
	 * @param updates Recognizer state.
	 */
	public void onFlowSync(int updates) {
	}

	/**
	 * Notification that {@link Recognizer#newInputItem()} has returned successfully.
	 */
	public void onNewInputItem() {
	}

	/**
	 * Notification that {@link Recognizer#newInputItem()} has thrown an exception.
	 *
	 * @param failure Exception that was raised.
	 */
	public void onNewInputItemFailed(RuntimeException failure) {
	}

	/**
	 * Notification that the recognition of one input item has ended.
	 */
	public void onRecognitionEnd() {
	}

	/**
	 * Notification that an error has occurred during a recognition operation.
	 *
	 * @param failure Exception that was raised.
	 */
	public void onRecognitionFailed(RuntimeException failure) {
	}

	/**
	 * Notification that the recognition of an item has progressed.
	 *
	 * @param strokeCount Number of strokes received so far.
	 * @param updates     State of the recognition.
	 */
	public void onRecognitionProgress(int strokeCount, int updates) {
	}

	/**
	 * Notification that a new recognition process has started.
	 *
	 * @param strokeCount Number of strokes received at start.
	 * @param itemIndex   The input item to which the operation applied, or -1.
	 * @param strokeId    Identifier of the stroke to which this recognition applies.
	 */
	public void onRecognitionStart(int strokeCount, int itemIndex, int strokeId) {
	}

	/**
	 * Notification that {@link Recognizer#setMode(Language, String)} has returned successfully.
	 *
	 * @param language Language to which the mode belongs.
	 * @param mode     Recognition mode.
	 */
	public void onSetMode(Language language, String mode) {
	}

	/**
	 * Notification that {@link Recognizer#setMode(Language, String)} has thrown an exception.
	 *
	 * @param language Language to which the mode belongs.
	 * @param mode     Recognition mode.
	 * @param failure  Exception that was raised.
	 */
	public void onSetModeFailed(Language language, String mode, RuntimeException failure) {
	}

	/**
	 * Notification that {@link Recognizer#setPositionAndScaleIndicator(float, float, float)}
	 * has returned successfully.
	 *
	 * @param x     x-coordinate of the position indicator.
	 * @param y     y-coordinate of the position indicator.
	 * @param scale Scale of the position indicator.
	 */
	public void onSetPositionAndScaleIndicator(float x, float y, float scale) {
	}

	/**
	 * Notification that a call to
	 * {@link Recognizer#setPositionAndScaleIndicator(float, float, float)}
	 * has thrown an exception.
	 *
	 * @param x       x-coordinate of the position indicator.
	 * @param y       y-coordinate of the position indicator.
	 * @param scale   Scale of the position indicator.
	 * @param failure Exception that was raised.
	 */
	public void onSetPositionAndScaleIndicatorFailed(float x, float y, float scale, RuntimeException failure) {
	}

	/**
	 * Notification that {@link Recognizer#setUserDictionary(Dictionary)} has returned
	 * successfully.
	 *
	 * @param dictionary Dictionary that was set, or {@code null}.
	 */
	public void onSetUserDictionary(Dictionary dictionary) {
	}

	/**
	 * Notification that {@link Recognizer#setUserDictionary(Dictionary)} has thrown an
	 * exception.
	 *
	 * @param dictionary Dictionary that was set, or {@code null}.
	 * @param failure    Exception that was raised.
	 */
	public void onSetUserDictionaryFailed(Dictionary dictionary, RuntimeException failure) {
	}
}
