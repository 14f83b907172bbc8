/*
 * Stand-in for the vendor text parser's result (android.util.secutil.SmartParsingData), which no
 * package registry serves: the matches found in a text, listed by info type (3 phone numbers,
 * 4 e-mail addresses, 5 web addresses), in the order they appear.
 */
package android.util.secutil;

import java.util.ArrayList;
import java.util.HashMap;

public class SmartParsingData {
    private final HashMap<Integer, ArrayList<String>> info = new HashMap<>();

    void add(int type, String value) {
        getInfo(type).add(value);
    }

    public ArrayList<String> getInfo(int type) {
        ArrayList<String> list = info.get(type);
        if (list == null) {
            list = new ArrayList<>();
            info.put(type, list);
        }
        return list;
    }
}
