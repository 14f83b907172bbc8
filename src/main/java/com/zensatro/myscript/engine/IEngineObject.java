package com.zensatro.myscript.engine;

/**
 * This interface allows an object to refer to an engine, although some other objects may refer to other types of
 * engine objects (e.g. an ITextDocument object refers to an ITextPart object). Therefore, any of these classes
 * must implement IEngineObject.
 */
public interface IEngineObject extends IDisposable
{
    /**
     * Return the Engine object of the current object.
     *
     * @return the engine object associated with this object.
     */
    public Engine getEngine();

    /**
     * Handle to the native object this wrapper stands for; 0 marks a wrapper whose native side is
     * gone.
     */
    public long getNativeReference();
}
