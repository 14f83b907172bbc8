package com.zensatro.im;

import java.util.AbstractList;
import java.util.List;

/**
 * Informations and assets of a language.
 */
public final class Language {

	final Engine engine;

	/**
	 * Live view: every size() and get() calls into the native library, nothing is cached, and
	 * either can throw once the engine or language is destroyed. Being an AbstractList, it rejects
	 * modification with UnsupportedOperationException.
	 */
	private List<String> modeNames = new AbstractList<String>() {

		@Override
		public String get(int index) {
			engine.checkNotDestroyed();
			checkNotDestroyed();
			final String modeName = NativeLibrary.getLanguageModeNameAt(engine.handle, handle, index);
			// Null from the native side marks failure; the error comes from the engine.
			if (modeName == null) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			return modeName;
		}

		@Override
		public int size() {
			engine.checkNotDestroyed();
			checkNotDestroyed();
			final int modeCount = NativeLibrary.getLanguageModeCount(engine.handle, handle);
			// -1 marks failure; any other value is the mode count.
			if (modeCount == -1) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			return modeCount;
		}
	};

	/**
	 * Zero means destroyed; cleared by destroy() only after the native destroy succeeded.
	 */
	long handle;

	/**
	 * Language constructor.
	 * <p/>
	 * Language objects are obtained from a {@link LanguageManager} and must not be created
	 * manually by users.
	 */
	Language(Engine engine, long handle) {
		this.engine = engine;
		this.handle = handle;
	}

	/**
	 * Internal implementation to get the index of a mode.
	 *
	 * @param name Name of the mode whose index is sought.
	 * @return Index of the recognition mode in the list of modes, -1 if not found.
	 * @throws NullPointerException     If {@code name} is {@code null}.
	 * @throws IllegalArgumentException If {@code name} is an empty string.
	 */
	private int getModeIndex(String name) {
		if (name == null) {
			throw new NullPointerException("invalid argument: name is null");
		}
		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid argument: name is empty");
		}
		// The size is read once. Each get() is a native call, so a language with n modes costs up
		// to n + 1 native calls.
		final int modeCount = this.modeNames.size();
		for (int i = 0; i < modeCount; ++i) {
			if (this.modeNames.get(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Ensures not destroyed.
	 */
	final void checkNotDestroyed() {
		if (handle == 0L) {
			throw new IllegalStateException("object destroyed");
		}
	}

	/**
	 * Destroys the language.
	 * <p/>
	 * If this method is not called by a user, it will be called when the language is garbage
	 * collected. If a user calls this method, calling it again will have no effect.
	 */
	public final void destroy() {
		if (handle != 0L) {
			// The engine must still be alive. If it was destroyed first, this throws, including
			// when called from finalize.
			engine.checkNotDestroyed();
			if (!NativeLibrary.destroyLanguage(engine.handle, handle)) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			handle = 0L;
		}
	}

	@Override
	protected final void finalize() {
		destroy();
	}

	/**
	 * Gets the value of an attribute of the language.
	 *
	 * @param name Name of the attribute to access.
	 */
	public final String getAttribute(String name) {
		if (name == null) {
			throw new NullPointerException("invalid argument: name is null");
		}
		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid argument: name is empty");
		}
		engine.checkNotDestroyed();
		checkNotDestroyed();
		// The native result is returned as is; a null is not turned into an exception here.
		return NativeLibrary.getLanguageAttribute(engine.handle, handle, name);
	}

	/**
	 * Gets the engine to which this language is related.
	 */
	public final Engine getEngine() {
		return this.engine;
	}

	/**
	 * Gets the file name of the language.
	 */
	public final String getFileName() {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		final String fileName = NativeLibrary.getLanguageFileName(engine.handle, handle);
		if (fileName == null) {
			throw NativeLibrary.getErrorException(engine.handle);
		}
		return fileName;
	}

	/**
	 * Gets the value of an attribute of the specified mode.
	 *
	 * @param index         Index of the mode.
	 * @param attributeName Name of the attribute to access.
	 * @throws NullPointerException      If {@code attributeName} is {@code null}.
	 * @throws IllegalArgumentException  If {@code attributeName} is an empty string.
	 */
	public final String getModeAttribute(int index, String attributeName) {
		if (attributeName == null) {
			throw new NullPointerException("invalid argument: attribute name is null");
		}
		if (attributeName.length() == 0) {
			throw new IllegalArgumentException("invalid argument: attribute name is empty");
		}
		engine.checkNotDestroyed();
		checkNotDestroyed();
		return NativeLibrary.getLanguageModeAttribute(engine.handle, handle, index, attributeName);
	}

	/**
	 * Gets the value of an attribute of the specified mode, operating with the mode name instead
	 * of the index.
	 *
	 * @param modeName      Mode name.
	 * @param attributeName Name of the attribute to access.
	 * @throws IllegalArgumentException If an argument is invalid.
	 * @see #getModeAttribute(int, String)
	 */
	public final String getModeAttribute(String modeName, String attributeName) {
		final int index = getModeIndex(modeName);
		if (index == -1) {
			throw new IllegalArgumentException("no such mode: " + modeName);
		}
		// The destroyed checks already ran inside getModeIndex through modeNames.size().
		return NativeLibrary.getLanguageModeAttribute(engine.handle, handle, index, attributeName);
	}

	/**
	 * Gets the input type of the specified mode.
	 *
	 * @param index Index of the mode.
	 */
	public final InputType getModeInputType(int index) {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		final int inputType = NativeLibrary.getLanguageModeInputType(engine.handle, handle, index);
		if (inputType == -1) {
			throw NativeLibrary.getErrorException(engine.handle);
		}
		// Relies on InputType declaration order matching the native values 0, 1, 2 listed in
		// NativeConstants$voInputType. Reordering the enum changes the mapping.
		return InputType.values()[inputType];
	}

	/**
	 * Gets the input type of the specified mode. Same as {@link #getModeInputType(int)},
	 * but operates with the mode name instead of the index.
	 *
	 * @param modeName Name of the mode.
	 * @throws IllegalArgumentException If an argument is invalid.
	 * @see #getModeInputType(int)
	 */
	public final InputType getModeInputType(String modeName) {
		final int index = getModeIndex(modeName);
		if (index == -1) {
			throw new IllegalArgumentException("no such mode: " + modeName);
		}
		return getModeInputType(index);
	}

	/**
	 * Gets the list of the mode names.
	 */
	public final List<String> getModeNames() {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		return modeNames;
	}

	/**
	 * Gets the type of the output result of the specified mode.
	 *
	 * @param index Index of the mode.
	 */
	public final ResultItemType getModeResultItemType(int index) {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		final int resultItemType = NativeLibrary.getLanguageModeResultItemType(engine.handle, handle, index);
		if (resultItemType == -1) {
			throw NativeLibrary.getErrorException(engine.handle);
		}
		// Relies on ResultItemType declaration order matching the native values 0 and 1 listed in
		// NativeConstants$voResultItemType.
		return ResultItemType.values()[resultItemType];
	}

	/**
	 * Gets the type of the output result of the specified mode. Same as
	 * {@link #getModeResultItemType(int)}, but operates with the mode name instead of the index.
	 *
	 * @param modeName Name of the mode.
	 * @throws IllegalArgumentException If an argument is invalid.
	 * @see #getModeResultItemType(int)
	 */
	public final ResultItemType getModeResultItemType(String modeName) {
		final int index = getModeIndex(modeName);
		if (index == -1) {
			throw new IllegalArgumentException("no such mode: " + modeName);
		}
		return getModeResultItemType(index);
	}

	/**
	 * Gets the name of the language.
	 */
	public final String getName() {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		final String name = NativeLibrary.getLanguageName(engine.handle, handle);
		if (name == null) {
			throw NativeLibrary.getErrorException(engine.handle);
		}
		return name;
	}

	/**
	 * Indicates whether the language has the specified mode.
	 *
	 * @param modeName Name of the mode to look for.
	 * @throws NullPointerException     If {@code modeName} is {@code null}.
	 * @throws IllegalArgumentException If {@code modeName} is an empty string.
	 */
	public final boolean hasMode(String modeName) {
		return getModeIndex(modeName) != -1;
	}

	/**
	 * Local check; true if the language has been destroyed. This method does not perform a
	 * native call.
	 */
	public final boolean isDestroyed() {
		return handle == 0L;
	}

	/**
	 * Indicates whether the specified mode uses the user dictionary.
	 *
	 * @param index Index of the mode.
	 */
	public final boolean isModeUsingUserDictionary(int index) {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		final int result = NativeLibrary.isLanguageModeUsingUserDictionary(engine.handle, handle, index);
		if (result == -1) {
			throw NativeLibrary.getErrorException(engine.handle);
		}
		// Native yes/no: 1 is yes, 0 is no, -1 is error, as in NativeConstants$voYesNo.
		return result == 1;
	}

	/**
	 * Indicates whether the specified mode uses the user dictionary. Same as
	 * {@link #isModeUsingUserDictionary(int)}, but operates with the mode name instead of the
	 * index.
	 *
	 * @param modeName Name of the mode.
	 * @throws IllegalArgumentException If an argument is invalid.
	 * @see #isModeUsingUserDictionary(int)
	 */
	public final boolean isModeUsingUserDictionary(String modeName) {
		final int index = getModeIndex(modeName);
		if (index == -1) {
			throw new IllegalArgumentException("no such mode: " + modeName);
		}
		return isModeUsingUserDictionary(index);
	}
}
