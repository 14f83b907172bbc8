package com.zensatro.myscript.engine;

/**
 * This final class consists exclusively of data access methods that return some information about memory allocated
 * by the engine.
 * <p>
 * NOTE: objects of this class are immutable.
 */
public final class MemoryStatistics
{
    /**
     * Fields are final and set only in the constructor, so instances never change.
     */
    private final long currentAllocationCount;
    private final long currentMemoryUsage;
    private final long maximumMemoryUsage;
    private final long totalAllocationCount;

    MemoryStatistics(final long currentMemoryUsage, final long maximumMemoryUsage, final long currentAllocationCount, final long totalAllocationCount)
    {
        this.currentMemoryUsage = currentMemoryUsage;
        this.maximumMemoryUsage = maximumMemoryUsage;
        this.currentAllocationCount = currentAllocationCount;
        this.totalAllocationCount = totalAllocationCount;
    }

    /**
     * Equal only when all four counters match; final, so subclasses cannot alter this.
     */
    public final boolean equals(final Object other)
    {
        if (other == this) {
            return true;
        } else if (other == null || !(other instanceof MemoryStatistics)) {
            return false;
        } else {
            final MemoryStatistics otherMemoryStatistics = (MemoryStatistics)other;
            return (currentMemoryUsage == otherMemoryStatistics.currentMemoryUsage &&
                    maximumMemoryUsage == otherMemoryStatistics.maximumMemoryUsage &&
                    currentAllocationCount == otherMemoryStatistics.currentAllocationCount &&
                    totalAllocationCount == otherMemoryStatistics.totalAllocationCount);
        }
    }

    /**
     * Returns the current count of objects allocated by the engine internally.
     *
     * @return count of objects allocated by the engine internally.
     */
    public final long getCurrentAllocationCount()
    {
        return currentAllocationCount;
    }

    /**
     * Returns the current memory allocated by the engine internally.
     *
     * @return current memory allocated by the engine internally.
     */
    public final long getCurrentMemoryUsage()
    {
        return currentMemoryUsage;
    }

    /**
     * Returns the maximum amount of memory allocated by the engine internally since the  library  state was last
     * initialized.
     * <p>
     * The Engine must be initialized before calling this method.
     *
     * @return maximum amount of memory allocated by the engine internally since the library state was last
     *     initialized.
     */
    public final long getMaximumMemoryUsage()
    {
        return maximumMemoryUsage;
    }

    /**
     * Returns the total count of objects allocated by the engine since it was first initialized.
     *
     * @return count of objects allocated by the engine since it was first initialized.
     */
    public final long getTotalAllocationCount()
    {
        return totalAllocationCount;
    }

    public final int hashCode()
    {
        // Each long is folded into an int by XOR of its high and low halves, then mixed with
        // multiplier 37 from seed 17.
        final int hashCode_0 = 37 * 17 + ((int)(currentMemoryUsage ^ (currentMemoryUsage >>> 32)));
        final int hashCode_1 = 37 * hashCode_0 + ((int)(maximumMemoryUsage ^ (maximumMemoryUsage >>> 32)));
        final int hashCode_2 = 37 * hashCode_1 + ((int)(currentAllocationCount ^ (currentAllocationCount >>> 32)));
        // Uses the same four fields as equals, so equal objects always hash alike.
        return 37 * hashCode_2 + ((int)(totalAllocationCount ^ (totalAllocationCount >>> 32)));
    }

    public final String toString()
    {
        // Output example: MemoryStatistics(1024,4096,3,10), in the field order usage, maximum,
        // current count, total count.
        final StringBuffer buffer = new StringBuffer();
        buffer.append("MemoryStatistics(");
        buffer.append(currentMemoryUsage);
        buffer.append(',');
        buffer.append(maximumMemoryUsage);
        buffer.append(',');
        buffer.append(currentAllocationCount);
        buffer.append(',');
        buffer.append(totalAllocationCount);
        buffer.append(')');
        return buffer.toString();
    }
}
