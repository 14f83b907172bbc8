package com.zensatro.im;

/**
 * A dictionary that can be taken into account by a language.
 */
public final class Dictionary {

	/**
	 * Size of the default word buffer.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 1024;

	private final Engine engine;

	/**
	 * Allocated lazily on the first addWord call, with DEFAULT_BUFFER_SIZE chars; stays null until
	 * then.
	 */
	private char[] buffer;

	/**
	 * Zero means destroyed; destroy() sets it to 0 only after the native destroy succeeded.
	 */
	long handle;

	/**
	 * Number of chars buffered but not yet sent to the engine; reset to 0 only after a successful
	 * native call.
	 */
	private int position;

	/**
	 * Dictionary constructor.
	 * <p/>
	 * Dictionary objects are created by the engine and must not be created manually by users.
	 */
	Dictionary(Engine engine, long handle) {
		this.engine = engine;
		this.handle = handle;
		this.buffer = null;
		this.position = 0;
	}

	/**
	 * Adds a word to a dictionary.
	 * <p/>
	 * Words are buffered and sent to the engine in batches; {@link #sync()} must be called after
	 * adding the last word to ensure all buffered words reach the dictionary.
	 *
	 * @param word A non-empty non-null string to be added to the dictionary.
	 * @throws NullPointerException     If {@code word} is {@code null}.
	 * @throws IllegalArgumentException If {@code word} is an empty string or is too long.
	 */
	public final void addWord(String word) {
		if (word == null) {
			throw new NullPointerException("invalid argument: word is null");
		}
		final int length = word.length();
		if (length == 0) {
			throw new IllegalArgumentException("invalid argument: word is empty");
		}
		engine.checkNotDestroyed();
		checkNotDestroyed();
		// Each word takes length + 1 chars, so with 1024 chars the longest accepted word is 1023
		// chars.
		final int bufferCapacity = (buffer == null ? DEFAULT_BUFFER_SIZE : buffer.length);
		if (length + 1 > bufferCapacity) {
			throw new IllegalArgumentException("invalid argument: word is too long");
		}
		if (buffer == null) {
			buffer = new char[bufferCapacity];
		}
		final char[] buffer = this.buffer;
		// Flush the buffered words when the new one (length prefix + chars) does not fit
		if (position + length + 1 > bufferCapacity) {
			if (!NativeLibrary.addWordsToDictionary(engine.handle, handle, buffer, position)) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			// Reached only if the flush succeeded; on failure the buffered words stay and the new
			// word is not added.
			position = 0;
		}
		// The length goes into one char as a prefix; it fits because the capacity check keeps it
		// below 1024.
		buffer[position++] = (char) length;
		word.getChars(0, length, buffer, position);
		position += length;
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
	 * Destroys the dictionary.
	 * <p/>
	 * If this method is not called by a user, it will be called when the dictionary is garbage
	 * collected. If a user calls this method, calling it again will have no effect.
	 */
	public final void destroy() {
		if (handle != 0L) {
			engine.checkNotDestroyed();
			if (!NativeLibrary.destroyDictionary(engine.handle, handle)) {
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
	 * Local check; true if the dictionary has been destroyed. This method does not perform a
	 * native call.
	 */
	public final boolean isDestroyed() {
		return handle == 0L;
	}

	/**
	 * Sends the buffered words to the dictionary. If there are no buffered words, calling this
	 * method has no effect.
	 */
	public final void sync() {
		engine.checkNotDestroyed();
		checkNotDestroyed();
		if (position > 0) {
			if (!NativeLibrary.addWordsToDictionary(engine.handle, handle, buffer, position)) {
				throw NativeLibrary.getErrorException(engine.handle);
			}
			position = 0;
		}
	}
}
