package com.zensatro.im;

import java.util.AbstractList;
import java.util.List;

/**
 * Manager that gives access to languages for a handwriting engine.
 */
public final class LanguageManager {

	/**
	 * Live view: each size() and get() is a native call, so it reflects refreshLanguageList()
	 * without being rebuilt.
	 */
	private List<String> languageNames = new AbstractList<String>() {

		@Override
		public String get(int index) {
			engine.checkNotDestroyed();
			checkNotDestroyed();
			final String languageName = NativeLibrary.getLanguageNameAt(engine.handle, handle, index);
			if (languageName == null) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			return languageName;
		}

		@Override
		public int size() {
			engine.checkNotDestroyed();
			checkNotDestroyed();
			final int languageCount = NativeLibrary.getLanguageCount(engine.handle, handle);
			if (languageCount == -1) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			return languageCount;
		}
	};

	final Engine engine;

	long handle;

	/**
	 * LanguageManager constructor.
	 * <p/>
	 * Language manager objects are created by the engine and must not be created manually by
	 * users.
	 */
	LanguageManager(Engine engine, long handle) {
		this.engine = engine;
		this.handle = handle;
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
	 * Destroys the language manager.
	 * <p/>
	 * If this method is not called by a user, it will be called when the language manager is
	 * destroyed by the GC. If a user calls this method, calling it again will have no effect.
	 */
	public final void destroy() {
		if (handle != 0L) {
			engine.checkNotDestroyed();
			if (!NativeLibrary.destroyLanguageManager(engine.handle, handle)) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			// Cleared only after the native destroy succeeded; after a failure, a later call tries
			// again.
			handle = 0L;
		}
	}

	@Override
	protected final void finalize() {
		destroy();
	}

	/**
	 * Gets the engine to which this manager is related.
	 */
	public final Engine getEngine() {
		return engine;
	}

	/**
	 * Gets the specified language.
	 * <p/>
	 * Language objects shall not be instantiated directly but rather with this method.
	 *
	 * @param name Name of the language to access.
	 * @throws NullPointerException     If {@code name} is {@code null}.
	 * @throws IllegalArgumentException If {@code name} is an empty string.
	 */
	public final Language getLanguage(String name) {
		if (name == null) {
			throw new NullPointerException("invalid argument: name is null");
		}
		if (name.length() == 0) {
			throw new IllegalArgumentException("invalid argument: name is empty");
		}
		engine.checkNotDestroyed();
		checkNotDestroyed();
		final long languageHandle = NativeLibrary.getLanguage(engine.handle, handle, name);
		if (languageHandle == 0L) {
			throw NativeLibrary.getErrorException(engine.handle);
		}
		// Each call returns a new wrapper with its own handle. The caller owns it and destroys it.
		return new Language(this.engine, languageHandle);
	}

	/**
	 * Gets the list of all the languages known to this manager.
	 */
	public final List<String> getLanguageNames() {
		// No destroyed check here; the checks run when the list is read.
		return this.languageNames;
	}

	/**
	 * Local check; true if the language manager has been destroyed. This method does not perform
	 * a native call.
	 */
	public final boolean isDestroyed() {
		return handle == 0L;
	}

	/**
	 * Refreshes the list of the Languages for the language manager.
	 */
	public final void refreshLanguageList() {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		// After success, languageNames shows the new list, since it caches nothing.
		if (!NativeLibrary.refreshLanguageList(engine.handle, handle)) {
			throw NativeLibrary.getErrorException(engine.handle);
		}
	}
}
