/*
 * URL fragments for the key-value store: paths ending in '?' go after the base URL, and the '&'
 * fragments follow. For example, getKeys builds base + "/kvs/keys?" + API params + "&start=" + key
 * + "&count=" + n.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.servicemanager;

public interface KVSConstants {
    public static final String GETKEYS = "/kvs/keys?";
    public static final String GETKEY = "/kvs/key?";
    public static final String SET = "/kvs/?action=set";
    public static final String DELETE = "/kvs/?action=delete";
    public static final String ITEMS = "/kvs/items?";
    public static final String ITEM = "/kvs/item?";
    public static final String TIMESTAMP = "/kvs/timestamp?";
    public static final String UPDATE = "/kvs/updates?";
    public static final String START = "&start=";
    public static final String START_TIMESTAMP = "&start_timestamp=";
    public static final String COUNT = "&count=";
}
