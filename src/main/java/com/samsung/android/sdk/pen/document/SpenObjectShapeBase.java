/*
 * Keeps the outline colour and line style that shape subclasses share, each held as a private
 * copy: the setters copy what they are given and the getters hand back new objects, so a caller's
 * later edits never reach the stored effects. writeBody and readBody store the two effects as one
 * int colour, one float width and four ints for the begin and end arrows, in an order the two
 * methods must keep matching.
 */
package com.samsung.android.sdk.pen.document;

import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * What shapes and lines share: the colour and style of their outline, and the points on their
 * edge that lines can snap to.
 */
public abstract class SpenObjectShapeBase extends SpenObjectBase {
    private SpenLineColorEffect mLineColorEffect = new SpenLineColorEffect();
    private SpenLineStyleEffect mLineStyleEffect = new SpenLineStyleEffect();

    SpenObjectShapeBase(int type) {
        super(type);
    }

    SpenObjectShapeBase(int type, boolean isTemplate) {
        super(type, isTemplate);
    }

    public void setLineColorEffect(SpenLineColorEffect effect) {
        if (effect == null) {
            throw new IllegalArgumentException("effect is null.");
        }
        // Only the solid colour is taken over, into a fresh effect, so the caller's object is not
        // kept.
        mLineColorEffect = new SpenLineColorEffect();
        mLineColorEffect.setSolidColor(effect.getSolidColor());
        changed();
    }

    public SpenLineColorEffect getLineColorEffect() {
        SpenLineColorEffect effect = new SpenLineColorEffect();
        effect.setSolidColor(mLineColorEffect.getSolidColor());
        return effect;
    }

    public void setLineStyleEffect(SpenLineStyleEffect effect) {
        if (effect == null) {
            throw new IllegalArgumentException("effect is null.");
        }
        mLineStyleEffect = copyOf(effect);
        changed();
    }

    public SpenLineStyleEffect getLineStyleEffect() {
        return copyOf(mLineStyleEffect);
    }

    /**
     * Copies the width and both arrows' type and size; setLineStyleEffect and getLineStyleEffect
     * both go through here, so the stored effect is never the caller's object.
     */
    private static SpenLineStyleEffect copyOf(SpenLineStyleEffect effect) {
        SpenLineStyleEffect copy = new SpenLineStyleEffect();
        copy.setWidth(effect.getWidth());
        copy.setBeginArrow(effect.getBeginArrowType(), effect.getBeginArrowSize());
        copy.setEndArrow(effect.getEndArrowType(), effect.getEndArrowSize());
        return copy;
    }

    /** The snap points: the middles of the four sides of the rect. */
    public int getMagneticConnectionPointCount() {
        return 4;
    }

    @Override
    void writeBody(DataOutputStream out) throws IOException {
        out.writeInt(mLineColorEffect.getSolidColor());
        out.writeFloat(mLineStyleEffect.getWidth());
        out.writeInt(mLineStyleEffect.getBeginArrowType());
        out.writeInt(mLineStyleEffect.getBeginArrowSize());
        out.writeInt(mLineStyleEffect.getEndArrowType());
        out.writeInt(mLineStyleEffect.getEndArrowSize());
    }

    @Override
    void readBody(DataInputStream in) throws IOException {
        // Fields are read in exactly the order writeBody wrote them: colour, width, begin type and
        // size, then end type and size.
        mLineColorEffect = new SpenLineColorEffect();
        mLineColorEffect.setSolidColor(in.readInt());
        mLineStyleEffect = new SpenLineStyleEffect();
        mLineStyleEffect.setWidth(in.readFloat());
        // The arrow type goes into a local before its size is read, which makes the stream order,
        // type then size, plain at the call.
        int beginType = in.readInt();
        mLineStyleEffect.setBeginArrow(beginType, in.readInt());
        int endType = in.readInt();
        mLineStyleEffect.setEndArrow(endType, in.readInt());
    }
}
