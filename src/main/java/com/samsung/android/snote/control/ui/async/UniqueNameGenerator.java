/*
 * Builds a file name that does not clash with a given list. The constructor strips the suffix and
 * its dot from the base name. makeUnique then tries the bare base, followed by base_1, base_2 and
 * so on. It stops at the first candidate that, with its suffix, is absent from existingNames.
 */
package com.samsung.android.snote.control.ui.async;

public final class UniqueNameGenerator {

    private final String suffix;
    private String baseName = null;
    private java.util.ArrayList<String> existingNames = null;
    String uniqueName = null;
    RenameCallback callback;

   public UniqueNameGenerator(String baseName, String suffix,
                              java.util.ArrayList<String> existingNames) {
        this.existingNames = existingNames;
        this.baseName = baseName;
        this.suffix = suffix;
        // Example: "memo.txt" with suffix "txt" cuts suffix length plus one characters, leaving
        // "memo".
        this.baseName = this.baseName.substring(0,this.baseName.length()-(suffix.length()+1));
    }

    /**
     * Example: with existing "memo.txt" and "memo_1.txt", "memo.txt" and "memo_1.txt" are
     * rejected, so uniqueName ends as "memo_2.txt".
     */
    void makeUnique() {
        int index = 0;
        uniqueName = baseName;

        String testedUniqueName = suffix == null ? uniqueName : (uniqueName + "." + suffix);
        while (true) {

            boolean found = false;
            // A linear scan per candidate, so the cost grows with both the list size and the
            // number of clashes.
            for (String usedName : existingNames) {
                if (testedUniqueName.equals(usedName)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                break;
            }
            index++;
            uniqueName = baseName + "_" + index;
            testedUniqueName = suffix == null ?
                    uniqueName : (uniqueName + "." + suffix);
        }

        uniqueName = uniqueName + "." + suffix;
    }
}
