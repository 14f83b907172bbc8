/*
 * Engine object whose native counterpart is created by init together with a destroy callback. When
 * native code destroys it, onDestroy zeroes the reference, and finalize releases the callback.
 */
package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.VO_ENGINE_T;
import com.zensatro.myscript.internal.engine.voUserObjectInitializer;

public class UserObject extends EngineObject
{
    final OnDestroyCallback onDestroyCallback;

    protected UserObject(Engine engine)
    {
        // Built without a native reference; the reference is assigned only in init.
        super(engine);
        this.onDestroyCallback = new OnDestroyCallback(this);
    }

    void onDestroy()
    {
        // Zeroing marks that the native object no longer exists behind this wrapper.
        this.reference = 0;
    }

    @Override
    protected void finalize()
    {
        // Releases the callback registration when the wrapper is garbage-collected.
        this.onDestroyCallback.destroy();
    }

    protected void init()
    {
        // Register the OnDestroy callback.
        onDestroyCallback.initialize();
        // Create a user object passing the OnDestroy callback.
        voUserObjectInitializer info = new voUserObjectInitializer();
        info.userParam.set(0);
        // The native object receives the registered callback's address, so its destruction calls
        // back into onDestroy.
        info.onDestroy.set(onDestroyCallback.getAddress());
        this.reference = Library.createObject(engine.getNativeReference(), VO_ENGINE_T.VO_UserObject.getValue(), new Pointer(info));
    }
}
