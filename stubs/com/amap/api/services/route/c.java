/*
 * Stand-in for the AMap search SDK's thread that searches a bus route (a transit plan) with a route
 * search (a_2) and hands the result to the search's listener on the main thread.
 */
package com.amap.api.services.route;

public final class c extends Thread {

    private final a_2 search;
    private final e query;

    public c(a_2 search, e query) {
        this.search = search;
        this.query = query;
    }

    @Override
    public void run() {
        final BusRouteResult result = search.a(query);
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
