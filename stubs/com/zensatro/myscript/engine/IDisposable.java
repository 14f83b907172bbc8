/*
 * Stand-in for the recognition engine SDK's disposable interface, which the shipped binding lacks:
 * engine and engine objects release their native handle through dispose().
 */
package com.zensatro.myscript.engine;

public interface IDisposable {

    void dispose();

    boolean isDisposed();
}
