/*
 * Stand-in for the contract of the recognition engine's resource manager app, a separate
 * application that serves the installed language resources through a content provider under
 * this authority. That app is not part of this build, so no provider answers these URIs and the
 * callers report no languages.
 */
package com.zensatro.resourcemanager;

import android.net.Uri;

public final class ResourceManagerContract {

    public static final String AUTHORITY = "com.zensatro.resourcemanager";

    private ResourceManagerContract() {
    }

    public static final class Langs {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/langs");

        private Langs() {
        }
    }

    public static final class Engine {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/engine");

        private Engine() {
        }
    }
}
