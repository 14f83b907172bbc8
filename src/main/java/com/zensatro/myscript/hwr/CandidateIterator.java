package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.Iterator;
import com.zensatro.myscript.internal.hwr.ICandidateIteratorInvoker;

import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;

public final class CandidateIterator extends Iterator
{
    /* The fields of all candidates are dumped into a buffer at construction,
     * so that the simple getters read them from the buffer instead of calling
     * the native side for every field of each candidate. Native advancement
     * is postponed until a getter needs the native iterator.
     */

    CandidateIterator(Engine engine, long nativeref)
    {
        super(engine, nativeref);
        // A null dump leaves the iterator fully native; every getter then calls the native side.
        this.dumpbuf = iCandidateIteratorInvoker.dump(this);
        if (this.dumpbuf != null)
        {
            // Check for a potentially reliable format
            if (dumpbuf[0] != 1)
            {
                this.dumpbuf = null;
            }
            else
            {
                // count is after the format version (1 byte)
                this.count = readInt(dumpbuf, 1);

                // Java iterator starts at 0
                java_i = 0;
                // C++ iterator starts at 0
                native_i = 0;
            }
        }
    }

    // ============================================

    @Override
    public final void dispose()
    {
        super.dispose();
        // Dropping the buffer makes later calls take the native path on the disposed object.
        this.dumpbuf = null;
    }

    public final CandidateFlags getFlags() throws Throwable
    {
        if (dumpbuf != null)
        {
            // The native iterator may lag behind, so bounds are checked against the cached count.
            if (java_i >= count)
            {
                throw new NoSuchElementException();
            }
            // header; candidate_i; flags field
            return (CandidateFlags) CandidateFlags.valueOf(candidateFlagsClass != null ? candidateFlagsClass : (candidateFlagsClass = classForName("com.zensatro.myscript.hwr.CandidateFlags")), readInt(dumpbuf, (1 + 4) + java_i * (6 * 4) + (4 * 4)));
        }
        else
        {
            return iCandidateIteratorInvoker.getFlags(this);
        }
    }

    public final String getLabel()
    {
        if (dumpbuf != null)
        {
            // cached
            if (java_i >= count)
            {
                throw new NoSuchElementException();
            }
            // header; candidate_i; label offset; label length
            int offset = readInt(dumpbuf, (1 + 4) + java_i * (6 * 4));
            int length = readInt(dumpbuf, (1 + 4) + java_i * (6 * 4) + 4);
            try
            {
                return new String(dumpbuf, offset, length, "UTF-8");
            }
            catch (final UnsupportedEncodingException e)
            {
                // Every JVM supports UTF-8, so this cannot occur.
                throw new AssertionError("Non conforming JVM");
            }
        }
        else
        {
            return iCandidateIteratorInvoker.getLabel(this);
        }
    }

    public final byte[] getLabel(Charset charset)
    {
        if (dumpbuf != null)
        {
            // If the optimized code is still active, real advancement
            // will be postponed until needed.
            while (native_i < java_i)
            {
                super.next();
                native_i++;
            }
        }
        return iCandidateIteratorInvoker.getLabel(this, charset);
    }

    public final float getNormalizedRecognitionScore()
    {
        if (dumpbuf != null)
        {
            // cached
            if (java_i >= count)
            {
                throw new NoSuchElementException();
            }
            // header; candidate_i; normalized recognition score field
            return readFloat(dumpbuf, (1 + 4) + java_i * (6 * 4) + (2 * 4));
        }
        else
        {
            return iCandidateIteratorInvoker.getNormalizedRecognitionScore(this);
        }
    }

    public final float getResemblanceScore()
    {
        if (dumpbuf != null)
        {
            // cached
            if (java_i >= count)
            {
                throw new NoSuchElementException();
            }
            // header; candidate_i; resemblance score field
            return readFloat(dumpbuf, (1 + 4) + java_i * (6 * 4) + (3 * 4));
        }
        else
        {
            return iCandidateIteratorInvoker.getResemblanceScore(this);
        }
    }

    public final SegmentIterator getSegments()
    {
        if (dumpbuf != null)
        {
            // If the optimized code is still active, real advancement
            // will be postponed until needed.
            while (native_i < java_i)
            {
                super.next();
                native_i++;
            }
        }
        return iCandidateIteratorInvoker.getSegments(this);
    }

    public final int getSelectedTransliterationCandidateIndex()
    {
        if (dumpbuf != null)
        {
            // If the optimized code is still active, real advancement
            // will be postponed until needed.
            while (native_i < java_i)
            {
                super.next();
                native_i++;
            }
        }
        return iCandidateIteratorInvoker.getSelectedTransliterationCandidateIndex(this);
    }

    public final LinguisticKnowledge getSourceLinguisticKnowledge()
    {
        if (dumpbuf != null)
        {
            // If the optimized code is still active, real advancement
            // will be postponed until needed.
            while (native_i < java_i)
            {
                super.next();
                native_i++;
            }
        }
        return iCandidateIteratorInvoker.getSourceLinguisticKnowledge(this);
    }

    public final String getSourceLinguisticKnowledgeName()
    {
        if (dumpbuf != null)
        {
            // If the optimized code is still active, real advancement
            // will be postponed until needed.
            while (native_i < java_i)
            {
                super.next();
                native_i++;
            }
        }
        return iCandidateIteratorInvoker.getSourceLinguisticKnowledgeName(this);
    }

    public final float getSpellingDistortionRatio()
    {
        if (dumpbuf != null)
        {
            // cached
            if (java_i >= count)
            {
                throw new NoSuchElementException();
            }
            // header; candidate_i; spelling distortion ratio field
            return readFloat(dumpbuf, (1 + 4) + java_i * (6 * 4) + (5 * 4));
        }
        else
        {
            return iCandidateIteratorInvoker.getSpellingDistortionRatio(this);
        }
    }

    public final CandidateIterator getTransliterationCandidates()
    {
        if (dumpbuf != null)
        {
            // If the optimized code is still active, real advancement
            // will be postponed until needed.
            while (native_i < java_i)
            {
                super.next();
                native_i++;
            }
        }
        return iCandidateIteratorInvoker.getTransliterationCandidates(this);
    }

    @Override
    public final boolean isAtEnd()
    {
        if (dumpbuf != null)
        {
            // End is judged from the cached count only; the native iterator is not advanced here.
            return java_i >= count;
        }
        else
        {
            return super.isAtEnd();
        }
    }

    @Override
    public final void next()
    {
        if (dumpbuf != null)
        {
            if (java_i >= count)
            {
                throw new NoSuchElementException();
            }
            // Only the Java index moves; native advancement waits for a getter that needs it.
            java_i++;
        }
        else
        {
            super.next();
        }
    }

    // ============================================

    static Class classForName(String name) throws Throwable
    {
        try
        {
            return Class.forName(name);
        }
        catch (final ClassNotFoundException e)
        {
            // Missing class is turned into a linkage error carrying the original cause.
            throw new NoClassDefFoundError().initCause(e);
        }
    }

    // ============================================

    private static float readFloat(final byte[] buf, int off)
    {
        return Float.intBitsToFloat(readInt(buf, off));
    }

    private static int readInt(final byte[] buf, int off)
    {
        // little-endian
        return (((buf[off + 0] & 0xFF) << 0 * 8) //
                | ((buf[off + 1] & 0xFF) << 1 * 8) //
                | ((buf[off + 2] & 0xFF) << 2 * 8) //
                | ((buf[off + 3] & 0xFF) << 3 * 8)) //
                ;
    }

    // ============================================

    private static Class candidateFlagsClass;
    private byte[] dumpbuf;
    private int count;
    private int java_i, native_i;

    private static final ICandidateIteratorInvoker iCandidateIteratorInvoker = new ICandidateIteratorInvoker();
}
