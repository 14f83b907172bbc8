/*
 * Stand-in for the AMap search SDK's route search under its short name (the online route service
 * and its road and transit data are not rebuilt): each route answers with the straight leg from
 * the start to the end that the query gives, on foot for a walk or a transit plan, by car for a
 * drive. The threads b_2 (walk), c (bus) and d (drive) run a search and hand the result to the
 * listener (a) on the main thread.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 {

    /** The code of a search that succeeded. */
    static final int OK = 0;

    /** The listener that gets the results. */
    public h a;
    final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a_2(Context context) {
        this.context = context;
    }

    /** The transit plan: the whole way on foot, since no transit data is at hand. */
    BusRouteResult a(e query) {
        BusWalk walk = new BusWalk();
        walk.c = Collections.singletonList(walkStep(query.fromAndTo));
        BusStep step = new BusStep();
        step.a = walk;
        BusPath path = new BusPath(Collections.singletonList(step));
        return new BusRouteResult(query.fromAndTo.from, query.fromAndTo.to, Collections.singletonList(path));
    }

    /** The driving path: one leg from the start to the end. */
    DriveRouteResult a(f query) {
        DriveStep step = new DriveStep();
        step.a = "";
        step.c = "";
        step.j = "";
        step.i = leg(query.fromAndTo);
        DrivePath path = new DrivePath(Collections.singletonList(step));
        return new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, Collections.singletonList(path));
    }

    /** The walking path: one leg from the start to the end. */
    WalkRouteResult a(i query) {
        WalkPath path = new WalkPath(Collections.singletonList(walkStep(query.fromAndTo)));
        return new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to, Collections.singletonList(path));
    }

    /** Runs on the main thread, as the app's listener expects. */
    void post(Runnable delivery) {
        mainHandler.post(delivery);
    }

    private static WalkStep walkStep(g fromAndTo) {
        WalkStep step = new WalkStep();
        step.a = "";
        step.c = "";
        step.g = "";
        step.f = leg(fromAndTo);
        float[] metres = new float[1];
        Location.distanceBetween(fromAndTo.from.a, fromAndTo.from.b, fromAndTo.to.a, fromAndTo.to.b, metres);
        step.d = metres[0];
        return step;
    }

    private static List<LatLonPoint> leg(g fromAndTo) {
        List<LatLonPoint> points = new ArrayList<LatLonPoint>(2);
        points.add(fromAndTo.from);
        points.add(fromAndTo.to);
        return points;
    }
}
