/*
 * Parses the JSON array in the base result into port descriptions, one for each element after the
 * first. Each element is an object with either an "input" or an "output" name plus a "type".
 * getPorts turns each one into an OnePort that records the direction, name and type, and whether
 * the type marks a MIDI port. A failed result or any JSON error gives null instead of a list.
 */
package com.samsung.android.sdk.professionalaudio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/*package*/ final class ApaGetPortsCommandResult extends ApaCommandResult {

    ApaGetPortsCommandResult(String jsonString) {
        super(jsonString);
    }

    public List<OnePort> getPorts() {
        List<OnePort> list = null;
        if (!result()) {
            return null;
        }
        try {
            JSONArray json_result = (JSONArray) new JSONTokener(mJsonString).nextValue();
            int length = json_result.length();
            list = new ArrayList<OnePort>(length);
            // Index 0 is skipped, so the list holds at most length minus one ports.
            for (int i = 1; i < length; ++i) {
                // Direction depends only on whether "input" is present. Any element without it is
                // read as an output and must then carry "output", or the whole parse fails.
                if (json_result.getJSONObject(i).has("input")) {
                    String tmp      = json_result.getJSONObject(i).getString("input");
                    String tmpType  = json_result.getJSONObject(i).getString("type");
                    // MIDI detection is a suffix match on the type string, so any type ending in
                    // "midi" counts.
                    if(tmpType.endsWith("midi"))
                        list.add(new OnePort(true, true, tmp, tmpType));
                    else
                        list.add(new OnePort(true, false, tmp, tmpType));
                } else {
                    String tmp      = json_result.getJSONObject(i).getString("output");
                    String tmpType  = json_result.getJSONObject(i).getString("type");
                    if(tmpType.endsWith("midi"))
                        list.add(new OnePort(false, true, tmp, tmpType));
                    else
                        list.add(new OnePort(false, false, tmp, tmpType));
                }
            }
        } catch (JSONException e) {
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    public final class OnePort {
        private boolean mIsInputPort;
        private String mPortName;
        private String mTypeName;
        private boolean mIsMidiPort;

        /*package*/ OnePort(boolean isInput, boolean isMidiPort, String port, String type) {
            mIsInputPort = isInput;
            mPortName = port;
            mTypeName = type;
            mIsMidiPort = isMidiPort;
        }

        public String getPort() {
            return mPortName;
        }

        public String getType() {
            return mTypeName;
        }

        public boolean isInputPort() {
            return mIsInputPort;
        }

        public boolean isMidiPort() {
            return mIsMidiPort;
        }
    }
}
