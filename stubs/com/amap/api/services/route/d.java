/*
 * Stand-in for the AMap search SDK's thread that searches a drive route with a route
 * search (a_2) and hands the result to the search's listener on the main thread.
 */
package com.amap.api.services.route;

public final class d extends Thread {

    private final a_2 search;
    private final f query;

    public d(a_2 search, f query) {
        this.search = search;
        this.query = query;
    }

    @Override
    public void run() {
        final DriveRouteResult result = search.a(query);
        search.post(new Runnable() {
            @Override
            public void run() {
                if (search.a != null) {
                    search.a.a(result, a_2.OK);
                }
            }
        });
    }
}
