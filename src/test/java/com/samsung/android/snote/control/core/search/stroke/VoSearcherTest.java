package com.samsung.android.snote.control.core.search.stroke;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stroke search as the note search runs it. No ink search engine library is installed here, so a
 * search over a stored index must stop on the engine's own failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class VoSearcherTest {

    private final VoSearcher searcher = new VoSearcher(RuntimeEnvironment.getApplication());

    @Test
    public void searchOfAStoredIndexStopsWhenTheEngineCannotLoad() {
        assertThrows(LinkageError.class, () -> searcher.search("note", new byte[] {1, 2, 3}, "en_US", 0.5f));
    }

    @Test
    public void emptyOrMissingSearchTextFindsNothingWithoutAskingTheProvider() {
        assertNull(searcher.search("/notes/a.spd", "page", "", "en_US"));
        assertNull(searcher.search("/notes/a.spd", "page", null, "en_US"));
    }
}
