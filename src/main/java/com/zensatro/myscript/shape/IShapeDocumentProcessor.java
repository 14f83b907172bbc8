package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.IEngineObject;
import com.zensatro.myscript.engine.IProgress;

/**
 * Shape document processor interface.
 * <p/>
 * This interface defines the methods used to process a shape document.
 */
public interface IShapeDocumentProcessor extends IEngineObject
{

    /**
     * Processes a shape document.
     * <p>
     * This method is synchronous. It adds the beautified shapes to the shape document.
     * 
     * @param document The shape document.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the shape document has been closed.
     * @throws InvalidObjectException if the shape document does not belong to the same engine.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NotInitializedException if the shape document has not been initialized.
     * @throws NullPointerException if the shape document is null.
     */
    void process(ShapeDocument document);

    /**
     * Processes asynchronously a shape document.
     * <p>
     * This method is asynchronous. The work is done in a separate thread. It adds the beautified shapes to the shape
     * document.
     * <p>
     * The specified progress observer can be used to get information on the progress made by the work, and to cancel
     * the work if needed.
     * 
     * @param document The shape document.
     * @param progress The progress observer, or null.
     * 
     * @throws EngineObjectClosedException if the engine of this worker object has been closed.
     * @throws EngineObjectClosedException if the engine of the shape document has been closed.
     * @throws InvalidObjectException if the shape document does not belong to the same engine.
     * @throws NotFoundException if the engine of this worker object has been removed.
     * @throws NotInitializedException if the shape document has not been initialized.
     * @throws NullPointerException if the shape document is null.
     */
    void process(ShapeDocument document, IProgress progress);

}
