/*
 * Constants for the object-storage server: the "/ors" path prefix, action query strings that begin
 * the query with '?', follow-on '&' parameters, a header pair and server error codes.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.servicemanager;

public interface ORSConstants {
    
    public static final String ORS = "/ors";
    
    public static final String GETMETADATA = "?action=get";
    public static final String UPLOAD_FILE = "?action=upload";
    public static final String DOWNLOAD_FILE = "?action=download";
    public static final String DELETE_FILE = "?action=delete";
    public static final String CREATE_FOLDER = "?action=create";

    /**
     * AbstractServiceManager sends this header pair for request type 5, asking for a JSON
     * response.
     */
    public static final String METADATA_HEADER_NAME = "Accept";
    public static final String METADATA_HEADER_VALUE = "application/json";
    
    public static final String METADATA = "metadata";

    public static final String FILE_NAME = "&file_name=";
    public static final String FOLDER_NAME = "&folder_name=";
    public static final String BOUNDARY = "AaB03x";

    public static final String FILE_TIMESTAMP = "&timestamp=";
    
    public  interface ERROR {
		public static final int FOLDER_ALREADY_EXISTS = 31000;
		public static final int RESOURCE_NOT_EXISTS = 32006;
		public static final int FILE_NOT_EXISTS = 32002;
		public static final int FOLDER_NOT_EXISTS = 32000;
	}
}
