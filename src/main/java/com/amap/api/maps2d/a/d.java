/*
 * Draws a walking route from a WalkPath in a single green colour. Each WalkStep gets a polyline
 * over its points f and a marker at its first point using the icon from c(). Extra lines join the
 * start e_3 to the first step, adjacent steps whose endpoints differ, and the last step to the end
 * f. The constructor sets the map g, the path, e_3 and f, which a() reads. a() adds markers to a
 * and polylines to b, then calls d() once.
 */
package com.amap.api.maps2d.a;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.engine.dj;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.j;
import com.amap.api.maps2d.model.m;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

public final class d extends c {
	private WalkPath walkPath;

	public d(Context context, com.amap.api.maps2d.a_2 amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(context);
		this.g = amap;
		this.walkPath = path;
		e_3 = e.a(start);
		f = e.a(end);
	}

	 public final void a() {
	        List<WalkStep> walkPaths = this.walkPath.c;
			for (int i = 0; i < walkPaths.size(); i++) {
	            WalkStep step = walkPaths.get(i);
	            // Each step needs at least one point in f, because both its first and last points
	            // are read.
	            LatLng stepLatlng = e.a
						(step.f.get(0));
	            // Only non-last steps get the start link (first step only) and the gap link. A
	            // one-step path skips the start link and goes straight to the line to f.
	            if (i < walkPaths.size() - 1) {
	                if (i == 0) {
	                	com.amap.api.maps2d.a_2 mAmap = g;
						PolylineOptions options = new PolylineOptions().a( e_3, stepLatlng);
	                    options.d = Color.parseColor("#6db74d");
	                    options.c = dj.b;
	                    m polyline = mAmap.a(options);
	                    b.add(polyline);
	                }
	                LatLng firstlatLng = e
							.a(step.f.get(step.f.size() - 1));
						
	                LatLng secondLatLng = e.a
							(walkPaths.get(i + 1).f.get(0));
						
	                // The test is exact equality, so touching steps get no connector, while even a
	                // tiny nonzero gap still gets one.
	                if (!firstlatLng.equals(secondLatLng)) {
	                	com.amap.api.maps2d.a_2 mAmap = g;
						PolylineOptions options = new PolylineOptions().a(firstlatLng, secondLatLng);
	                    options.d = Color.parseColor("#6db74d");
	                    options.c = dj.b;
	                    m polyline = mAmap.a(options);
	                    b.add(polyline);
	                }
	            } else {
	                LatLng latLng =e
							.a(step.f.get(step.f.size() - 1));
						
	                com.amap.api.maps2d.a_2 mAmap = g;
					PolylineOptions options = new PolylineOptions().a(latLng, f);
	                options.d = Color.parseColor("#6db74d");
	                options.c = dj.b;
	                m polyline = mAmap.a(options);
	                b.add(polyline);
	            }

	            // The snippet puts step.g after 方向: and step.c on a second line after 道路:, and the
	            // marker title is step.a.
	            String snippet = "方向:" + step.g + "\n道路:" + step.c;
	            com.amap.api.maps2d.a_2 mAmap = g;
				MarkerOptions options = new MarkerOptions();
				options.b = stepLatlng;
				options.c =  snippet;
				options.d = step.a;
				// The icon comes from c(), not from super.a with an asset name as in the driving
				// route.
				j walkMarker = mAmap.a(options.a(0.5f,0.5f).a(c()));
	            a.add(walkMarker);
				
	            com.amap.api.maps2d.a_2 mAmap1 = g;
				PolylineOptions options1 = new PolylineOptions().a(e
						.a(step.f));
	            options1.d = Color.parseColor("#6db74d");
	            options1.c = dj.b;
	            m polyline = mAmap1.a(options1);
	            b.add(polyline);
	        }
	        // Runs only after every marker and polyline has been added to a and b.
	        d();
	    }
}
