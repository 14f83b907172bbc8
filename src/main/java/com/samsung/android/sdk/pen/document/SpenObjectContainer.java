/*
 * Groups objects under one rect so they move, scale, are stored and report changes as a unit. Each
 * child points back through mParent, and the container hands its page down to every child and
 * nested container with setPage, so a child's changed() climbs the parent chain to the page's
 * history. appendObject and removeObject keep those links in step with the child list.
 * onRectChanged maps each child from the old rect into the new one. writeBody and readBody store
 * the children after the common state, each with its type code, and rebuild the links when
 * reading.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of objects that moves, scales and is stored as one. Its rect is the box around its
 * children while they are added; moving or scaling the container moves or scales them.
 */
public class SpenObjectContainer extends SpenObjectBase {
    private final ArrayList<SpenObjectBase> mObjects = new ArrayList<SpenObjectBase>();

    public SpenObjectContainer() {
        super(TYPE_CONTAINER);
    }

    public SpenObjectContainer(boolean isTemplate) {
        super(TYPE_CONTAINER, isTemplate);
    }

    /** A container holding the given objects; null gives an empty one. */
    public SpenObjectContainer(List<SpenObjectBase> objects) {
        super(TYPE_CONTAINER);
        if (objects != null) {
            for (SpenObjectBase object : objects) {
                appendObject(object);
            }
        }
    }

    public void appendObject(SpenObjectBase object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null.");
        }
        if (object == this) {
            throw new IllegalArgumentException("a container can't hold itself.");
        }
        // An object sits in at most one container, so it leaves its old one first, which also
        // marks that one changed.
        if (object.mParent != null) {
            object.mParent.removeObject(object);
        }
        RectF childRect = object.getRect();
        // The first child replaces the rect outright and later ones only widen it: (0,0,10,10)
        // then (20,5,30,15) gives (0,0,30,15). Removing a child never shrinks the rect; revise
        // does that.
        if (mObjects.isEmpty()) {
            mRect.set(childRect);
        } else {
            mRect.union(childRect);
        }
        mObjects.add(object);
        object.mParent = this;
        object.mPage = mPage;
        if (object instanceof SpenObjectContainer) {
            ((SpenObjectContainer) object).setPage(mPage);
        }
        changed();
    }

    public void appendObject(ArrayList<SpenObjectBase> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("objects is null.");
        }
        for (SpenObjectBase object : objects) {
            appendObject(object);
        }
    }

    public SpenObjectBase getObject(int index) {
        if (index < 0 || index >= mObjects.size()) {
            throw new IndexOutOfBoundsException("index(" + index + ") is out of range (count = " + mObjects.size() + ").");
        }
        return mObjects.get(index);
    }

    public void removeObject(SpenObjectBase object) {
        // A null object, or one that is not a child, is ignored without marking anything changed.
        if (object != null && mObjects.remove(object)) {
            object.mParent = null;
            object.mPage = null;
            if (object instanceof SpenObjectContainer) {
                ((SpenObjectContainer) object).setPage(null);
            }
            changed();
        }
    }

    public ArrayList<SpenObjectBase> getObjectList() {
        // The list is a copy, but the objects in it are the live children.
        return new ArrayList<SpenObjectBase>(mObjects);
    }

    /** Hands the page on to the children, so their changes reach its history. */
    void setPage(SpenPageDoc page) {
        mPage = page;
        for (SpenObjectBase object : mObjects) {
            object.mPage = page;
            if (object instanceof SpenObjectContainer) {
                ((SpenObjectContainer) object).setPage(page);
            }
        }
    }

    @Override
    void revise() {
        RectF rect = null;
        for (SpenObjectBase object : mObjects) {
            // Children fit themselves first, so the union uses their revised rects; an empty
            // container keeps its current rect.
            object.revise();
            if (rect == null) {
                rect = object.getRect();
            } else {
                rect.union(object.getRect());
            }
        }
        if (rect != null) {
            mRect.set(rect);
        }
    }

    @Override
    void onRectChanged(RectF oldRect, RectF newRect) {
        // A zero-width or zero-height old rect gives scale 1 on that axis, so children only shift.
        // With old (0,0,10,10) and new (0,0,20,10), scaleX is 2 and a child at (5,0,10,5) lands at
        // (10,0,20,5).
        float scaleX = oldRect.width() == 0.0f ? 1.0f : newRect.width() / oldRect.width();
        float scaleY = oldRect.height() == 0.0f ? 1.0f : newRect.height() / oldRect.height();
        for (SpenObjectBase object : mObjects) {
            RectF rect = object.getRect();
            RectF moved = new RectF(newRect.left + (rect.left - oldRect.left) * scaleX, newRect.top + (rect.top - oldRect.top) * scaleY,
                    newRect.left + (rect.right - oldRect.left) * scaleX, newRect.top + (rect.bottom - oldRect.top) * scaleY);
            RectF old = new RectF(object.mRect);
            // The child's rect is set directly rather than through setRect, so no change is
            // reported per child; the caller's setRect reports once. Nested containers pass the
            // scaling down through their own onRectChanged.
            object.mRect.set(moved);
            object.onRectChanged(old, moved);
        }
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        out.writeInt(mObjects.size());
        for (SpenObjectBase object : mObjects) {
            writeObject(out, object);
        }
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        // Old children are cut loose before the list is rebuilt, so they no longer report into
        // this container or its page.
        for (SpenObjectBase object : mObjects) {
            object.mParent = null;
            object.mPage = null;
        }
        mObjects.clear();
        // A stored count of zero or less yields no children.
        for (int i = in.readInt(); i > 0; i--) {
            SpenObjectBase object = readObject(in);
            object.mParent = this;
            mObjects.add(object);
        }
        // The children that were read get the page only here, once all are linked, through
        // setPage.
        setPage(mPage);
    }
}
