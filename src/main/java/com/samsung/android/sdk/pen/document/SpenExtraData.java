/*
 * Keeps an app's keyed values in four insertion-ordered maps and writes or reads them as one
 * binary record: strings, then ints, then string arrays, then byte arrays, each block a count
 * followed by its entries. read must take fields in exactly the order write put them, since no
 * block carries its total length. Each read clears its map first, so reading replaces the contents
 * rather than merging. checkKey rejects only a null key.
 */
package com.samsung.android.sdk.pen.document;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values an app attaches by key to a note, a page or an object: strings, ints, string arrays
 * and byte arrays, each kind under its own keys. A missing int reads as 0, anything else as null.
 */
final class SpenExtraData {
    /**
     * LinkedHashMap keeps insertion order, so entries are written, and come back after read, in
     * the order they were first put.
     */
    final LinkedHashMap<String, String> strings = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, Integer> ints = new LinkedHashMap<String, Integer>();
    final LinkedHashMap<String, String[]> stringArrays = new LinkedHashMap<String, String[]>();
    final LinkedHashMap<String, byte[]> byteArrays = new LinkedHashMap<String, byte[]>();

    static void checkKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("key is null.");
        }
    }

    /**
     * Unboxes the stored value; an absent key gives 0, so only ints.containsKey tells a stored 0
     * from a missing key.
     */
    int getInt(String key) {
        Integer value = ints.get(key);
        return value == null ? 0 : value;
    }

    /**
     * The block order here is the order read expects; changing one means changing the other.
     */
    void write(DataOutputStream out) throws IOException {
        writeStringMap(out, strings);
        writeIntMap(out, ints);
        out.writeInt(stringArrays.size());
        for (Map.Entry<String, String[]> entry : stringArrays.entrySet()) {
            writeString(out, entry.getKey());
            writeStringArray(out, entry.getValue());
        }
        out.writeInt(byteArrays.size());
        for (Map.Entry<String, byte[]> entry : byteArrays.entrySet()) {
            writeString(out, entry.getKey());
            writeBytes(out, entry.getValue());
        }
    }

    void read(DataInputStream in) throws IOException {
        readStringMap(in, strings);
        readIntMap(in, ints);
        stringArrays.clear();
        for (int i = in.readInt(); i > 0; i--) {
            stringArrays.put(readString(in), readStringArray(in));
        }
        byteArrays.clear();
        for (int i = in.readInt(); i > 0; i--) {
            byteArrays.put(readString(in), readBytes(in));
        }
    }

    /**
     * A presence flag comes first, so null and "" differ: null writes only false, while "" writes
     * true and a length of 0. The length is the UTF-8 byte count, not the char count: "é" writes
     * 2.
     */
    static void writeString(DataOutputStream out, String value) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            byte[] bytes = value.getBytes("UTF-8");
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    static String readString(DataInputStream in) throws IOException {
        if (!in.readBoolean()) {
            return null;
        }
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    static void writeBytes(DataOutputStream out, byte[] value) throws IOException {
        // -1 marks a null array, kept apart from an empty one, which writes 0.
        out.writeInt(value == null ? -1 : value.length);
        if (value != null) {
            out.write(value);
        }
    }

    static byte[] readBytes(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Any negative length read back means the array was null.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    static void writeStringArray(DataOutputStream out, String[] value) throws IOException {
        out.writeInt(value == null ? -1 : value.length);
        if (value != null) {
            for (String item : value) {
                writeString(out, item);
            }
        }
    }

    static String[] readStringArray(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        // Each element is read with its own presence flag, so null items inside the array survive
        // the round trip.
        String[] value = new String[length];
        for (int i = 0; i < length; i++) {
            value[i] = readString(in);
        }
        return value;
    }

    static void writeStringMap(DataOutputStream out, Map<String, String> map) throws IOException {
        out.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            writeString(out, entry.getKey());
            writeString(out, entry.getValue());
        }
    }

    static void readStringMap(DataInputStream in, Map<String, String> map) throws IOException {
        map.clear();
        for (int i = in.readInt(); i > 0; i--) {
            // Java evaluates arguments left to right, so the key is read before the value,
            // matching the write order.
            map.put(readString(in), readString(in));
        }
    }

    static void writeIntMap(DataOutputStream out, Map<String, Integer> map) throws IOException {
        out.writeInt(map.size());
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            writeString(out, entry.getKey());
            out.writeInt(entry.getValue());
        }
    }

    static void readIntMap(DataInputStream in, Map<String, Integer> map) throws IOException {
        map.clear();
        for (int i = in.readInt(); i > 0; i--) {
            // As above, the key is read first, then the int, as writeIntMap wrote them.
            map.put(readString(in), in.readInt());
        }
    }
}
