/*
 * Manages a native callback stub for a Java object: callback stays 0 until initialize gets a
 * nonzero address from Library.initializeCallbackStub(this). destroy passes the object to
 * Library.destroyCallbackStub and resets callback to 0. Because isInitialized only tests for
 * nonzero, getAddress works only between a successful initialize and destroy, and initialize can
 * run again after destroy.
 */
package com.zensatro.myscript.internal.engine;

public abstract class NativeCallback {

  /**
   * The field initializers run before this body, so context already exists when its three pointers
   * are zeroed.
   */
  public NativeCallback() {

    context.target.set(0L);
    context.stub.set(0L);
    context.valuePointers.set(0L);
    callback = 0L;

  }

  public final void destroy() {

    if (isInitialized()) {
      Library.destroyCallbackStub(this);
      callback = 0L;
    }

  }

  @Override
  protected void finalize() {

    if (isInitialized()) {
      destroy();
    }

  }

  public final long getAddress() {

    if (!isInitialized()) {
      throw new IllegalStateException("not initialized");
    }

    return callback;

  }

  protected abstract NativeFunctionCallInterface getCallInterface();

  public final void initialize() {

    if (isInitialized()) {
      throw new IllegalStateException("already initialized");
    }

    callback = Library.initializeCallbackStub(this);

    // A zero result is treated as failure, and callback stays 0, so the object remains
    // uninitialized.
    if (callback == 0L) {
      throw new RuntimeException("Failed to initialize callback stub");
    }

  }

  protected abstract void invoke();

  public final boolean isInitialized() {

    return callback != 0L;

  }

  final Context context = new Context();

  protected long callback = 0L;

  static final class Context extends Structure {

    final OpaquePointer target = new OpaquePointer(this);
    final OpaquePointer stub = new OpaquePointer(this);
    final OpaquePointer valuePointers = new OpaquePointer(this);

  }

}
