/*
 * Declares the native entry points of the recognition library and turns its error codes into Java
 * exceptions. Native objects (engine, language manager, language, dictionary, recognizer, result)
 * are passed around as long handles, and most calls take the engine handle first, followed by the
 * handle of the object they act on. Callers such as Result treat a false return, a negative count
 * or index, or a null string as failure. They then call getErrorException with the same engine
 * handle and throw the exception it returns.
 */
package com.zensatro.im;

final class NativeLibrary
{
	/**
	 * The private constructor keeps the class from being instantiated, since it only holds static
	 * natives.
	 */
	private NativeLibrary()
	{
		// Nothing
	}

	/**
	 * The returned handle is the engine argument that most other natives take, and it is freed
	 * with destroyEngine.
	 */
	static final native long createEngine(byte[] applicationKey, String configurationDirName, String userDirName);

	static final native void destroyEngine(long engine);

	static final native long createLanguageManager(long engine, String packageFileName, String memoryUnit);

	static final native boolean destroyLanguageManager(long engine, long languageManager);

	static final native boolean refreshLanguageList(long engine, long languageManager);

	static final native int getLanguageCount(long engine, long languageManager);

	static final native String getLanguageNameAt(long engine, long languageManager, int languageIndex);

	static final native long getLanguage(long engine, long languageManager, String languageName);

	static final native boolean destroyLanguage(long engine, long language);

	static final native String getLanguageName(long engine, long language);

	static final native String getLanguageAttribute(long engine, long language, String attributeName);

	static final native String getLanguageFileName(long engine, long language);

	static final native int getLanguageModeCount(long engine, long language);

	static final native String getLanguageModeNameAt(long engine, long language, int modeIndex);

	static final native String getLanguageModeAttribute(long engine, long language, int modeIndex, String attributeName);

	static final native int getLanguageModeInputType(long engine, long language, int modeIndex);

	static final native int getLanguageModeResultItemType(long engine, long language, int modeIndex);

	static final native int isLanguageModeUsingUserDictionary(long engine, long language, int modeIndex);

	static final native long createDictionary(long engine);

	static final native boolean destroyDictionary(long engine, long dictionary);

	static final native boolean addWordsToDictionary(long engine, long dictionary, char[] words, int wordCount);

	static final native long createRecognizer(long engine, long languageManager, String languageName, String modeName);

	static final native boolean destroyRecognizer(long engine, long recognizer);

	static final native boolean setUserDictionary(long engine, long recognizer, long dictionary);

	static final native boolean setMode(long engine, long recognizer, String languageName, String modeName);

	static final native boolean addStroke(long engine, long recognizer, float[] inputPoints);

	static final native boolean newInputItem(long engine, long recognizer);

	static final native boolean cancel(long engine, long recognizer);

	static final native boolean commit(long engine, long recognizer);

	static final native boolean flowSync(long engine, long recognizer, int flowSyncFlags);

	/**
	 * The returned handle is what a Result wraps, and Result.destroy releases it through
	 * destroyResult.
	 */
	static final native long getResult(long engine, long recognizer, boolean wantIntermediate, boolean wantAlternates);

	static final native boolean destroyResult(long engine, long result);

	static final native int getItemCount(long engine, long result);

	/**
	 * Result reads this as three states: -1 is failure, 1 is intermediate, and any other value is
	 * stable.
	 */
	static final native int isResultIntermediate(long engine, long result);

	/**
	 * Result treats a negative value from this call and the three below it as failure.
	 */
	static final native int getItemInkElementCount(long engine, long result, int itemIndex);

	static final native int getItemInkElementFirstStroke(long engine, long result, int itemIndex, int inkElementIndex);

	static final native int getItemInkElementLastStroke(long engine, long result, int itemIndex, int inkElementIndex);

	static final native int getItemInkElementFirstPoint(long engine, long result, int itemIndex, int inkElementIndex);

	static final native int getItemInkElementLastPoint(long engine, long result, int itemIndex, int inkElementIndex);

	static final native int getItemCandidateCount(long engine, long result, int itemIndex);

	static final native String getItemCandidateLabel(long engine, long result, int itemIndex, int candidateIndex);

	/**
	 * A negative score is Result's failure signal, so valid scores are zero or more.
	 */
	static final native float getItemCandidateScore(long engine, long result, int itemIndex, int candidateIndex);

	/**
	 * Result treats only -1 as failure here and in getItemCandidatePredictedOffset, so other
	 * negative values pass through to the caller.
	 */
	static final native int getItemCandidateCompletedOffset(long engine, long result, int itemIndex, int candidateIndex);

	static final native int getItemCandidatePredictedOffset(long engine, long result, int itemIndex, int candidateIndex);

	static final native boolean initEventListenerStub(NativeEventListenerStub listenerStub);

	static final native boolean destroyEventListenerStub(NativeEventListenerStub listenerStub);

	static final native boolean setNotificationCallback(long engine, long recognizer, long notificationCallback,
			long callbackUserParameter);

	static final native boolean setPositionAndScaleIndicator(long engine, long recognizer, float x, float y, float scale);

	/**
	 * Being private, this call is reached only through getErrorException, so a raw error code
	 * never leaves this class.
	 */
	private static final native int getError(long engine);

	/**
	 * The method returns the exception rather than throwing it, so callers write throw
	 * NativeLibrary.getErrorException(engine).
	 */
	static final RuntimeException getErrorException(long engine)
	{
		int errorCode = getError(engine);
		switch(errorCode)
		{
			// A failed call with no recorded error code still yields an exception, so a caller's
			// throw always has something to throw.
			case 0:
				return new InternalErrorException("No error reported by native library");
			case 67108865:
				return new OutOfMemoryException("Memory allocation failure reported by native library");
			case 67108866:
				return new IOFailureException("I/O failure reported by native library");
			case 67108868:
				return new InternalErrorException("Internal error reported by native library");
			// Argument, index and state errors map to the standard Java exceptions, while memory,
			// I/O and internal errors map to this package's own types.
			case 16777216:
				return new IllegalArgumentException("Illegal argument reported by native library");
			case 16908290:
				return new IndexOutOfBoundsException("Index out-of-bounds reported by native library");
			case 33554432:
				return new IllegalStateException("Illegal state reported by native library");
		}

		// Any code not listed keeps its number in the message, for example "#42" for code 42.
		return new InternalErrorException("Unknown error reported by native library: #" + errorCode);
	}
}
