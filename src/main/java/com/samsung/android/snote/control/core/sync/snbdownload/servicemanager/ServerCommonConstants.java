package com.samsung.android.snote.control.core.sync.snbdownload.servicemanager;

/**
 * Values shared by the server managers: the JSON content type, storage-full result codes,
 * '&'-prefixed URL parameter fragments and error codes.
 */
public interface ServerCommonConstants {

    public static final String CONTENT_TYPE_URI = "Application/JSON;charset=UTF-8";
    public static final int ORS_SERVER_STORAGE_FULL = 20004;
    public static final int KVS_SERVER_STORAGE_FULL = 20003;
    // URI related parameters
    public static final String ACCESS_TOKEN_PARM = "&access_token=";
    public static final String CID_PARM = "&cid=";
    public static final String USER_ID_PARM = "&uid=";
    public static final String DEVICE_ID_PARM = "&did=";
    public static final String KEY = "&key=";

    // Error code
    public static final int BAD_ACCESS_TOKEN = 19008;

}
