package com.samsung.android.camera.core2.util;

import com.samsung.android.camera.core2.exception.InvalidOperationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Sequencer.
 * This is utility class for call back sequence.
 */

public class Sequencer {
    private static final CLog.Tag TAG = new CLog.Tag(Sequencer.class.getSimpleName());

    /**
     * Condition names registered per sequence by addCondition; this template is never consumed, so
     * a sequence can be replayed after clearSequence.
     */
    private final Map<String, List<String>> mConditionListMap = new HashMap<>();
    /**
     * Working copy of the condition list for a started sequence; endSequence removes entries and
     * the sequence completes when the copy is empty.
     */
    private final Map<String, List<String>> mCurrentConditionListMap = new HashMap<>();
    private final Map<String, Object> mSequenceData = new HashMap<>();

    private final String mName;
    private final List<String> mSequenceList;

    private SequenceCallback mSequenceCallback;

    /**
     * -1 means no sequence has started yet; startSequence only accepts the entry at index
     * mCurrentSequenceIndex + 1, so the first start must be element 0.
     */
    private int mCurrentSequenceIndex = -1;
    private boolean mCurrentSequenceStarted;

    /**
     * Constructor.
     *
     * @param name      The Name of this sequencer object.
     * @param sequences The list of length sequences to execute.
     */
    public Sequencer(String name, String... sequences) {
        ConditionChecker.checkNotEmpty(name, "name");
        ConditionChecker.checkArrayLengthNotZero(sequences, "sequences");

        mName = name;
        // Order of the varargs defines the only permitted start order; a duplicate name makes
        // indexOf always resolve to its first position.
        mSequenceList = Arrays.asList(sequences);
    }

    /**
     * Add condition with sequence.
     *
     * @param sequence The sequence to add condition.
     * @param state    The states to add to sequence instance.
     */
    public synchronized void addCondition(String sequence, String... state) {
        if (!mSequenceList.contains(sequence)) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s addSubSequence fail - sequence %s is not contained sequence list", mName, sequence));
        }

        // Replaces any earlier condition list for this sequence rather than merging; it takes
        // effect on the next startSequence, not on one already running.
        mConditionListMap.put(sequence, Arrays.asList(state));
    }

    /**
     * Clear sequence.
     */
    public synchronized void clearSequence() {
        // Reports completion of a sequence still in progress before wiping state, so callers see
        // onSequenceComplete even when it is aborted.
        if (mCurrentSequenceStarted && mCurrentSequenceIndex >= 0 && mSequenceCallback != null) {
            mSequenceCallback.onSequenceComplete(mSequenceList.get(mCurrentSequenceIndex));
        }

        mCurrentSequenceIndex = -1;
        mCurrentSequenceStarted = false;
        mCurrentConditionListMap.clear();
        mSequenceData.clear();
    }

    /**
     * End the sequence with condition.
     *
     * @param sequence  The Sequence to end.
     * @param condition The condition that need to check ending time.
     */
    public synchronized void endSequence(String sequence, String condition) {
        int sequenceIndex = mSequenceList.indexOf(sequence);
        if (sequenceIndex < 0) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s endSequence fail - sequence %s is not contained sequence list", mName, sequence));
        }

        if (mCurrentSequenceIndex != sequenceIndex) {
            throw new IllegalArgumentException(
                    String.format(Locale.UK, "%s endSequence fail - sequence %s is not current sequence %s",
                            mName,
                            sequence,
                            mCurrentSequenceIndex > -1 ? mSequenceList.get(mCurrentSequenceIndex) : "NONE"));
        }

        // A sequence with no registered conditions cannot be ended through this overload; every
        // condition-less name throws here.
        List<String> condList = mConditionListMap.get(sequence);
        if (condList == null || !condList.contains(condition)) {
            throw new IllegalArgumentException(
                    String.format(Locale.UK, "%s endSequence fail - condition %s is not contained condition list for " +
                            "sequence %s", mName, condition, sequence));
        }

        if (!mCurrentSequenceStarted) {
            throw new InvalidOperationException(String.format(Locale.UK,
                    "%s endSequence fail - sequence %s is not started or ended, it must be started", mName, sequence));
        }

        // Non-null here because startSequence copied the registered list, which the check above
        // proved exists.
        List<String> currentCondList = mCurrentConditionListMap.get(sequence);
        // A condition already removed is ignored with a warning instead of throwing, so repeated
        // signals for one condition are harmless.
        if (!currentCondList.remove(condition)) {
            CLog.w(TAG, "%s endSequence - duplicated call for sequence %s and condition %s, ignore", mName, sequence,
                    condition);
        } else if (currentCondList.isEmpty()) {
            // Started is cleared but the index stays, so the next startSequence must be the
            // following entry in the list.
            mCurrentSequenceStarted = false;
            mSequenceData.remove(sequence);

            CLog.d(TAG, "%s endSequence - sequence %s, condition %s", mName, sequence, condition);
            if (mSequenceCallback != null) {
                mSequenceCallback.onSequenceComplete(sequence);
            }

            // the last sequence is ended
            if (sequenceIndex == mSequenceList.size() - 1) {
                clearSequence();
            }
        }
    }

    /**
     * End the sequence.
     *
     * @param sequence The Sequence to end.
     */
    public synchronized void endSequence(String sequence) {
        // Ends the current sequence immediately, ignoring any outstanding conditions.
        int sequenceIndex = mSequenceList.indexOf(sequence);
        if (sequenceIndex < 0) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s endSequence fail - sequence %s is not contained sequence list", mName, sequence));
        }

        if (mCurrentSequenceIndex != sequenceIndex) {
            throw new IllegalArgumentException(
                    String.format(Locale.UK, "%s endSequence fail - sequence %s is not current sequence %s",
                            mName,
                            sequence,
                            mCurrentSequenceIndex > -1 ? mSequenceList.get(mCurrentSequenceIndex) : "NONE"));
        }

        if (!mCurrentSequenceStarted) {
            throw new InvalidOperationException(String.format(Locale.UK,
                    "%s endSequence fail - sequence %s is not started or ended, it must be started", mName, sequence));
        }

        mCurrentSequenceStarted = false;
        mSequenceData.remove(sequence);

        CLog.d(TAG, "%s endSequence - sequence %s", mName, sequence);
        if (mSequenceCallback != null) {
            mSequenceCallback.onSequenceComplete(sequence);
        }

        // the last sequence is ended
        if (sequenceIndex == mSequenceList.size() - 1) {
            clearSequence();
        }
    }

    /**
     * Returns null instead of throwing when the sequence is unknown, not current or not started,
     * so null is ambiguous with stored null data.
     */
    public synchronized Object getSequenceData(String sequence) {
        int sequenceIndex = mSequenceList.indexOf(sequence);
        if (sequenceIndex < 0) {
            CLog.e(TAG, "%s getSequenceData fail - sequence %s is not contained sequence list", mName, sequence);
        } else if (mCurrentSequenceIndex != sequenceIndex) {
            CLog.e(TAG, "%s getSequenceData fail - sequence %s is not current sequence %s",
                    mName,
                    sequence,
                    mCurrentSequenceIndex > -1 ? mSequenceList.get(mCurrentSequenceIndex) : "NONE");
        } else if (!mCurrentSequenceStarted) {
            CLog.e(TAG, "%s getSequenceData fail - sequence %s is not started or ended, it must be started",
                    mName, sequence);
        } else {
            return mSequenceData.get(sequence);
        }
        return null;
    }

    /**
     * Return whether the sequence is started and possible to end.
     *
     * @param sequence the sequence to check.
     * @return true if the sequence is valid, else false.
     */
    public synchronized boolean isValidSequence(String sequence) {
        try {
            // With mCurrentSequenceIndex at -1, get throws IndexOutOfBoundsException and the
            // method returns false.
            return Objects.equals(mSequenceList.get(mCurrentSequenceIndex), sequence) && mCurrentSequenceStarted;
        } catch (IndexOutOfBoundsException e) {
            // There is no sequence
        }
        return false;
    }

    /**
     * Return whether the sequence and condition are started and possible to end.
     *
     * @param sequence  the sequence to check.
     * @param condition the condition to check.
     * @return true if the sequence and condition are valid, else false.
     */
    public synchronized boolean isValidSequence(String sequence, String condition) {
        List<String> currentCondList = mCurrentConditionListMap.get(sequence);
        // Also false for a condition already ended, since endSequence removes it from the working
        // copy.
        return isValidSequence(sequence) && currentCondList != null && currentCondList.contains(condition);
    }

    /**
     * Set sequence callback.
     *
     * @param callback The callback to invoke on sequence start or complete.
     */
    public synchronized void setSequenceCallback(SequenceCallback callback) {
        mSequenceCallback = callback;
    }

    /**
     * Start the sequence.
     *
     * @param sequence The Sequence to start.
     */
    public synchronized void startSequence(String sequence) {
        int sequenceIndex = mSequenceList.indexOf(sequence);
        if (sequenceIndex < 0) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s startSequence fail - sequence %s is not contained sequence list", mName, sequence));
        }

        // Enforces strict order: e.g. with list [A, B, C] and index 0 (A), only B may start next.
        if (mCurrentSequenceIndex != sequenceIndex - 1) {
            throw new IllegalArgumentException(String.format(Locale.UK,
                    "%s startSequence fail - sequence %s is not next of current sequence %s", mName, sequence,
                    mCurrentSequenceIndex > -1 ? mSequenceList.get(mCurrentSequenceIndex) : "NONE"));
        }

        if (mCurrentSequenceStarted) {
            throw new InvalidOperationException(String.format(Locale.UK,
                    "%s startSequence fail - current sequence %s already started, it must be ended", mName,
                    mSequenceList.get(mCurrentSequenceIndex)));
        }

        mCurrentSequenceIndex = sequenceIndex;
        mCurrentSequenceStarted = true;

        List<String> condList = mConditionListMap.get(sequence);
        if (condList != null) {
            // Copies so endSequence can remove entries without changing the registered template.
            mCurrentConditionListMap.put(sequence, new ArrayList<>(condList));
        }

        CLog.d(TAG, "%s startSequence - sequence %s", mName, sequence);
        if (mSequenceCallback != null) {
            mSequenceCallback.onSequenceStarted(sequence);
        }
    }

    public synchronized void startSequence(String sequence, Object data) {
        // Data is stored after onSequenceStarted runs, so getSequenceData called from that
        // callback still returns null.
        startSequence(sequence);
        mSequenceData.put(sequence, data);
    }

    public interface SequenceCallback {
        /**
         * Called when the next sequence started.
         *
         * @param sequence the new sequence name.
         */
        void onSequenceStarted(String sequence);

        /**
         * Called when all condition for this sequence completed and moved to next sequence.
         *
         * @param sequence the completed sequence name.
         */
        void onSequenceComplete(String sequence);
    }
}
