/*
 * Draws a driving route from a DrivePath in the bus colour. Each DriveStep gets a polyline over
 * its points i and a car-icon marker at its first point. Connector lines close the gaps between
 * steps, from the start e_3 to the first step, and from the last step to the end f. The
 * constructor sets the map g, the path, e_3 and f. a() then adds markers to a and polylines to b
 * in one pass and calls d() at the end.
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
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

public final class b_2 extends c {
	private DrivePath drivePath;

	public b_2(Context context, com.amap.api.maps2d.a_2 amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
		super(context);
		this.g = amap;
		this.drivePath = path;
		e_3 = e.a(start);
		f = e.a(end);
	}

	public final void a() {
		List<DriveStep> drivePaths = this.drivePath.d;
		for (int i = 0; i < drivePaths.size(); i++) {
			DriveStep step = drivePaths.get(i);
			// step.i must hold at least one point, because both its first and last points are
			// read.
			LatLng stepLatlng = e.a
					(step.i.get(0));

			// Only the first step gets the line from e_3. A connector to the next step is added
			// only when the two endpoints differ by LatLng.equals.
			if (i < drivePaths.size() - 1) {
				if (i == 0) {
					com.amap.api.maps2d.a_2 mAmap = g;
					PolylineOptions options = new PolylineOptions()
							.a( e_3, stepLatlng);
					options.d = Color.parseColor("#537edc");
					options.c = dj.b;
					m polyline = mAmap.a(options);
					b.add(polyline);
				}
				LatLng firstlatLng = e.a
						(step.i.get(step.i.size() - 1));
						
				LatLng secondLatLng = e.a
						(drivePaths.get(i + 1).i.get(0));
				if (!firstlatLng.equals(secondLatLng)) {
					com.amap.api.maps2d.a_2 mAmap1 = g;
					PolylineOptions options2 = new PolylineOptions()
							.a(firstlatLng, secondLatLng);
					options2.d = Color.parseColor("#537edc");
					options2.c = dj.b;
					m polyline = mAmap1.a(options2);
					b.add(polyline);
				}
			} else {
				// With a single step only this branch runs, so no line from e_3 is drawn.
				LatLng latLng = e.a(step.i
						.get(step.i.size() - 1));
				com.amap.api.maps2d.a_2 mAmap = g;
				PolylineOptions options = new PolylineOptions().a(latLng, f);
				options.d = Color.parseColor("#537edc");
				options.c = dj.b;
				m polyline = mAmap.a(options);
				b.add(polyline);
			}

			// The marker snippet puts step.j after 方向: and step.c on a second line after 道路:, and
			// the title is step.a.
			String snippet = "方向:" + step.j + "\n道路:" + step.c;
			com.amap.api.maps2d.a_2 mAmap = g;
			MarkerOptions options = new MarkerOptions();
			options.b = stepLatlng;
			options.c =  snippet;
			options.d = step.a;
			// The icon comes from super.a with field i and the asset name amap_car.png.
			j driveMarker = mAmap.a(options.a(0.5f,0.5f).a(super
					.a(this.i,
							"amap_car.png")));
			a.add(driveMarker);
			
			com.amap.api.maps2d.a_2 mAmap1 = g;
			PolylineOptions options1 = new PolylineOptions().a(e
					.a(step.i));
			options1.d = Color.parseColor("#537edc");
			options1.c = dj.b;
			m polyline = mAmap1.a(options1);
			b.add(polyline);
		}
		d();
	}
}
