/*
 * Holds permission name strings in a nested permission class. These cover reading another app's
 * data, help, and read and write access for the stroke search provider.
 */
package com.samsung.android.snote;

public final class Manifest {
    
    public static final class permission { 
        public static final String READ_DATA = "evernote.permission.READ_DATA"; 
        public static final String HELP = "com.samsung.android.snote.permission.HELP"; 
        public static final String READ = "samsung.strokesearch.provider.permission.READ"; 
        public static final String WRITE = "samsung.strokesearch.provider.permission.WRITE"; 
    } 
}
