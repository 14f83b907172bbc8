/*
 * Builds pipeline nodes: the beauty node directly, and a JPEG node by reflection from its class.
 * That class needs a public constructor taking only a JpegNodeBase.NodeCallback.
 */
package com.samsung.android.camera.core2.node;

import com.samsung.android.camera.core2.node.beauty.BeautyNodeBase;
import com.samsung.android.camera.core2.node.beauty.samsung.v3.SecBeautyNode;
import com.samsung.android.camera.core2.node.jpeg.JpegNodeBase;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes the nodes that the makers put in their pipelines.
 */
public final class NodeFactory {

    private NodeFactory() {
    }

    /** The beauty node (the current library version, in full mode). */
    public static BeautyNodeBase create(BeautyNodeBase.BeautyInitParam initParam,
            BeautyNodeBase.NodeCallback callback) {
        // Every beauty node made here passes false as the third constructor argument.
        return new SecBeautyNode(initParam, callback, false);
    }

    /** A JPEG node of the given class. */
    public static <T extends JpegNodeBase> T create(Class<T> nodeClass, JpegNodeBase.NodeCallback callback) {
        try {
            // getConstructor sees only public constructors, so a class without a matching public
            // one fails here as IllegalArgumentException.
            return nodeClass.getConstructor(JpegNodeBase.NodeCallback.class).newInstance(callback);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("create fail - " + nodeClass.getSimpleName(), e);
        } catch (InvocationTargetException e) {
            // A runtime exception from the node's constructor is rethrown unchanged; any other is
            // wrapped in IllegalStateException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("create fail - " + nodeClass.getSimpleName(), cause);
        }
    }
}
