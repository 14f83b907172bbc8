/*
 * Reads the JSON text held by the base result as a list of connections, each an input and output
 * port name. getConnections checks result() first, then parses mJsonString as a JSON array and
 * builds one OneConnection from each object after the first.
 */
package com.samsung.android.sdk.professionalaudio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/*package*/ final class ApaGetAllConnectionsCommandResult extends ApaCommandResult {
    ApaGetAllConnectionsCommandResult(String jsonString) {
        super(jsonString);
    }

    public List<OneConnection> getConnections() {
        List<OneConnection> list = null;
        if (!result()) {
            return null;
        }
        try {
            JSONArray json_result = (JSONArray) new JSONTokener(mJsonString).nextValue();
            int length = json_result.length();
            list = new ArrayList<OneConnection>(length);
            // The loop starts at 1, so element zero is never read as a connection, and an array of
            // length 1 gives an empty list.
            for (int i = 1; i < length; ++i) {
                list.add(new OneConnection(json_result.getJSONObject(i).getString("input"), json_result.getJSONObject(i).getString("output")));
            }
        } catch (JSONException e) {
            // One missing key or non-object element throws away the whole list, so the caller gets
            // null, just as for a failed result.
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    public final class OneConnection {
        private String mInputPortName;
        private String mOutputPortName;

        /*package*/ OneConnection(String in, String out) {
            mInputPortName = in;
            mOutputPortName = out;
        }

        public String getInput() {
            return mInputPortName;
        }

        public String getOutput() {
            return mOutputPortName;
        }
    }
}
