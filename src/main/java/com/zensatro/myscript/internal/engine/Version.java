/*
 * Holds a version as one packed int: major in bits 24 to 31, minor in bits 16 to 23 and revision
 * in the low 16 bits. It can be built from separate parts with range checks, from a raw int, or by
 * parsing a "major.minor[.revision]" string with valueOf. valueOf funnels into the three-argument
 * constructor, so the same range checks apply to parsed input. The getters unpack the fields by
 * shifting and masking, and toString always prints all three parts. equals and hashCode both use
 * only the packed value, so two instances with the same int are interchangeable as map keys.
 */
package com.zensatro.myscript.internal.engine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version
{
    // +------------------------------------------------------------------+
    // | Private Static Members |
    // +------------------------------------------------------------------+

    private static final Pattern PATTERN = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})(\\.(\\d{1,5}))?");


    // +------------------------------------------------------------------+
    // | Constructors |
    // +------------------------------------------------------------------+

    public Version(final int version)
    {
        // Values of 0x01000000 or more are taken as already packed. Smaller ones, negatives
        // included, are read with major in bits 16 to 23 and minor in bits 0 to 7, moved into
        // place, and all other bits are dropped: 0x00020001 becomes 0x02010000, that is 2.1.0.
        if (version >= 0x01000000)
            this.version = version;
        else
            this.version = ((version & 0xff) << 16) | ((version & 0xff0000) << 8);
    }

    public Version(final int major, final int minor)
    {
        if (major < 0 || major > 127)
            throw new IllegalArgumentException("invalid major version number: must lie in the 0 ... 127 range");
        if (minor < 0 || minor > 127)
            throw new IllegalArgumentException("invalid minor version number: must lie in the 0 ... 127 range");
        // Capping major at 127 keeps bit 31 clear, so the packed value stays non-negative.
        this.version = (major << 24) | (minor << 16);
    }

    public Version(final int major, final int minor, final int revision)
    {
        if (major < 0 || major > 127)
            throw new IllegalArgumentException("invalid major version number: must lie in the 0 ... 127 range");
        if (minor < 0 || minor > 127)
            throw new IllegalArgumentException("invalid minor version number: must lie in the 0 ... 127 range");
        if (revision < 0 || revision > 32767)
            throw new IllegalArgumentException("invalid revision version number: must lie in the 0 ... 32767 range");
        // The revision fits in 15 bits, so it never spills into the minor field: 1.2.3 packs to
        // 0x01020003.
        this.version = (major << 24) | (minor << 16) | revision;
    }


    // +------------------------------------------------------------------+
    // | Public Static Methods |
    // +------------------------------------------------------------------+

    public static final Version valueOf(final String versionString)
    {
        if (versionString == null)
            throw new NullPointerException("invalid version string: null is not allowed");
        final Matcher m = Version.PATTERN.matcher(versionString);
        if (!m.matches())
            throw new IllegalArgumentException(new StringBuffer("invalid version format: ").append(versionString)
                    .toString());
        try
        {
            final int major = Integer.parseInt(m.group(1));
            final int minor = Integer.parseInt(m.group(2));
            // Without the optional part the revision defaults to 0, so "1.2" yields the same value
            // as "1.2.0".
            final int revision = (m.group(3) != null) ? Integer.parseInt(m.group(4)) : 0;
            // Range checks happen in the constructor, so "1.2.40000" matches the pattern but still
            // fails with IllegalArgumentException.
            return new Version(major, minor, revision);
        }
        catch (final NumberFormatException e)
        {
            // Rewraps a parse failure as IllegalArgumentException and keeps the original exception
            // as the cause, so callers handle a single exception type for bad input.
            throw (IllegalArgumentException) new IllegalArgumentException(new StringBuffer("invalid version format: ")
                    .append(versionString).toString()).initCause(e);
        }
    }


    // +------------------------------------------------------------------+
    // | Public Methods |
    // +------------------------------------------------------------------+

    @Override
    public final boolean equals(final Object other)
    {
        return this == other || other != null && other.getClass() == this.getClass()
                && this.version == ((Version) other).version;
    }

    public final int getMajor()
    {
        // The 0xff mask strips sign extension from the arithmetic shift when bit 31 is set, which
        // the int constructor can allow.
        return (this.version >> 24) & 0xff;
    }

    public final int getMinor()
    {
        return (this.version >> 16) & 0xff;
    }

    public final int getRevision()
    {
        return this.version & 0xffff;
    }

    public final int getValue()
    {
        return this.version;
    }

    @Override
    public final int hashCode()
    {
        return this.version;
    }

    @Override
    public final String toString()
    {
        // Always prints three parts, so a version parsed from "3.4" prints as "3.4.0". The
        // capacity of 5 is only a starting size for the buffer.
        return new StringBuffer(5).append(this.getMajor()).append('.').append(this.getMinor()).append('.')
                .append(this.getRevision()).toString();
    }


    // +------------------------------------------------------------------+
    // | Private Members |
    // +------------------------------------------------------------------+

    private final int version;
}
