/*
 * Draws a transit route on the map from a BusPath. Each step can carry a walk part (step.a, whose
 * c lists WalkSteps with point lists f) and a bus line (step.a(), whose point list is i). The
 * constructor stores the path, the map in g, and e.a of the start and end in e_3 and f. After
 * that, a() draws everything in one pass and calls d() once at the end. lastPoint carries the end
 * of the latest walk segment forward, so that a later step with neither part can be joined to f.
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
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public final class a_2 extends c {

	/**
	 * Stays null until some walk segment has been drawn. Each walk segment overwrites it.
	 */
	private LatLng lastPoint;
	private BusPath busPath;

	public a_2(Context context, com.amap.api.maps2d.a_2 amap, BusPath path,
			LatLonPoint start, LatLonPoint end) {
		super(context);
		this.busPath = path;
		e_3 = e.a(start);
		f = e.a(end);
		this.g = amap;
	}

	/**
	 * For each step, this draws connectors to the next step first, then the step's own walk lines
	 * and then its bus line. Markers go into a and polylines into b, including the lines from
	 * drawLineArrow. Every step except the last needs a
	 * successor, hence the i < size-1 guard.
	 */
	public final void a() {
		// Needs the last walk step of a step to hold at least one point, and each bus line to hold
		// at least one point, because the code reads their first or last element.
		List<BusStep> steps = busPath.e;

		for (int i = 0; i < steps.size(); i++) {

			BusStep step = steps.get(i);

			if (i < steps.size() - 1) {
				BusStep nextStep = steps.get(i + 1);

				// Walk plus bus on the same step: joins the last point of the last walk segment to
				// the entry point. When getEnterPoint gives null, the first bus point is used
				// instead.
				if (step.a != null && step.a() != null) {
					LatLonPoint latlonPoint = step.a.c
							.get(step.a.c.size() - 1).f
							.get(step.a.c.get(step.a.c.size() - 1).f.size() - 1);
					LatLonPoint enterpoint = getEnterPoint(step);
					if (enterpoint == null) {
						enterpoint = step.a().i.get(0);
					}

					LatLng gludeLatlng = e
							.a( enterpoint);
					LatLng endLatlng = e
							.a(latlonPoint);
					com.amap.api.maps2d.a_2 mAmap = g;
					PolylineOptions optionsWalk = new PolylineOptions()
							.a(endLatlng, gludeLatlng);
					optionsWalk.d = Color.parseColor("#6db74d");
					optionsWalk.c = dj.b;
					m walkPolyline = mAmap.a(optionsWalk);
					b.add(walkPolyline);
				}
				// Bus step followed by a walk step: if an exit is known, draws from the last bus
				// point to it. The next step's first walk point is then joined from the exit, or
				// from the last bus point when there is no exit.
				if (step.a() != null && nextStep.a != null) {
					// 绘制公交线路到步行线路的连线
					LatLonPoint exitPoint = getExitPoint(step);
					LatLonPoint endPoint = step.a().i
							.get(step.a().i.size() - 1);
					if (exitPoint != null) {
						LatLng glide_endLatlng = e
								.a(endPoint);
						LatLng glide_startLatlng = e
								.a(exitPoint);
						com.amap.api.maps2d.a_2 mAmap1 = g;
						PolylineOptions glideOptions = new PolylineOptions()
								.a(glide_endLatlng, glide_startLatlng);
						glideOptions.c = dj.b;
						glideOptions.d = Color
								.parseColor("#6db74d");
						m polyline = mAmap1.a(glideOptions);
						b.add(polyline);
						// From here the connector below starts at the exit rather than at the end
						// of the bus line.
						endPoint = exitPoint;
					}

					// 绘制到下一段步行路线的连线。
					LatLonPoint firstWalkPoint = nextStep
							.a.c.get(0).f
							.get(0);
					LatLng gludeLatlng = e
							.a(endPoint);
					LatLng glideLatlng = e
							.a(firstWalkPoint);
					com.amap.api.maps2d.a_2 mAmap2 = g;
					PolylineOptions glideWalkOptions = new PolylineOptions()
							.a(gludeLatlng, glideLatlng);
					glideWalkOptions.c = dj.b;
					glideWalkOptions.d = Color
							.parseColor("#6db74d");
					m walkPolyline = mAmap2.a(glideWalkOptions);
					b.add(walkPolyline);
				}

				// Bus step followed directly by another bus step. The exit (or last bus point) is
				// joined to the next step's entry (or first bus point) in the bus colour.
				if (step.a() != null && nextStep.a == null
						&& nextStep.a() != null) {
					// 绘制公交线路到公交路线的连线。
					LatLonPoint exitPoint = getExitPoint(step);
					if (exitPoint == null) {
						exitPoint = step.a().i
								.get(step.a().i.size() - 1);
					}
					LatLng endLatlng = e.a(exitPoint);
					LatLonPoint enterPoint = getEnterPoint(nextStep);
					if (enterPoint == null) {
						enterPoint = nextStep.a().i.get(0);
					}
					LatLng startLatlng = e
							.a(enterPoint);
					drawLineArrow(endLatlng, startLatlng);
				}

				// This checks the same condition again and compares the raw line endpoints. A line
				// is drawn only when the latitude or longitude differs by more than 0.0001.
				if (step.a() != null && nextStep.a == null
						&& nextStep.a() != null) {
					// 绘制公交线路到公交路线的连线。
					LatLng endLatlng = e
							.a(step.a().i
									.get(step.a().i.size() - 1));
					LatLng startLatlng = e
							.a(nextStep.a().i
									.get(0));

					// For example, end (39.90000, 116.40000) and start (39.90005, 116.40000)
					// differ by 0.00005 in each field, so no line is drawn.
					if (Math.abs(startLatlng.b - endLatlng.b) > 0.0001 || Math.abs(startLatlng.c
							- endLatlng.c) > 0.0001) {
						drawLineArrow(endLatlng, startLatlng);
					}
				}

				// Same walk-plus-bus test as the first block. It joins the entry point, or the
				// last walk point when no entry is known, to the first bus point.
				if (step.a != null && step.a() != null) {
					// 绘制入口处到公交路线的连线。
					LatLonPoint enterLatlonPoint = getEnterPoint(step);
					if (enterLatlonPoint == null) {
						enterLatlonPoint = step.a.c.get(step
								.a.c.size() - 1).f
								.get(step.a.c.get(step.a.c.size() - 1).f.size() - 1);
					}
					LatLng gludeLatlng = e
							.a(enterLatlonPoint);
					LatLng endLatlng = e
							.a(step.a().i.get(0));
					com.amap.api.maps2d.a_2 mAmap = g;
					PolylineOptions optionsWalk = new PolylineOptions()
							.a(gludeLatlng, endLatlng);
					// Only the later assignment of dj.b to c remains in effect.
					optionsWalk.c = 3.0f;
					optionsWalk.d = Color.parseColor("#6db74d");
					optionsWalk.c = dj.b;
					m walkPolyline = mAmap.a(optionsWalk);
					b.add(walkPolyline);
				}
			}

			// Each walk segment gets its own polyline, and only the first segment (j == 0) gets a
			// marker.
			if (step.a != null && step.a.c.size() > 0) {
				// 绘制步行路线图标
				List<WalkStep> walkSteps = step.a.c;
				for (int j = 0; j < walkSteps.size(); j++) {
					WalkStep walk = walkSteps.get(j);
					LatLng walkStart = e
							.a(walk.f.get(0));

					String snippet = walk.c;
					// Sums d over all walk segments of this step, so every pass computes the same
					// total. With segments of 120 and 80 the title reads 步行200.0米.
					float length = 0.0f;
					for (WalkStep walk1 : walkSteps) {
						length += walk1.d;
					}
					String title = "步行" + length + "米";
					List<LatLng> latlngList = e
							.a( walk.f);
					LatLng latLng = latlngList
							.get(latlngList.size() - 1);
					// After the loop this holds the final point of the step's last walk segment.
					lastPoint = latLng;
					if (j == 0) {
						com.amap.api.maps2d.a_2 mAmap = g;
						MarkerOptions options = new MarkerOptions();
						options.b = walkStart;
						options.c = snippet;
						options.d = title;
						j walkMarker = mAmap.a(options
								.a(0.5f,0.5f).a(
										c()));

						a.add(walkMarker);
					}

					com.amap.api.maps2d.a_2 mAmap = g;
					PolylineOptions options = new PolylineOptions()
							.a(latlngList);
					options.d = Color.parseColor("#6db74d");

					options.c = dj.b;
					m walkPolyline = mAmap.a(options);
					b.add(walkPolyline);

					// A gap line to the next segment is added only when this segment's last point
					// and the next segment's first point are not equal by LatLng.equals.
					if (j < walkSteps.size() - 1) {
						LatLng firstlatLng = latlngList.get(latlngList
								.size() - 1);
						LatLng secondLatLng = e
								.a(walkSteps.get(j + 1).f.get(0));
						if (!firstlatLng.equals(secondLatLng)) {
							com.amap.api.maps2d.a_2 mAmap1 = g;
							PolylineOptions options2 = new PolylineOptions()
									.a(firstlatLng, secondLatLng);
							options2.c = dj.b;
							options2.d = Color.parseColor("#6db74d");
							m polyline = mAmap1.a(options2);
							b.add(polyline);
						}
					}

				}
			} else if (step.a() == null) {
				com.amap.api.maps2d.a_2 mAmap = g;
				PolylineOptions options = new PolylineOptions()
						.a(lastPoint, f);
				options.d = Color.parseColor("#6db74d");
				options.c = dj.b;
				m walkPolyline = mAmap.a(options);
				b.add(walkPolyline);
			}

			// The marker sits at the position c of the boarding station busline.g, with busline.b
			// in field c. Its text joins the b fields of g and h and shows j+1 stops, so j = 4
			// reads 经过5站.
			if (step.a() != null) {
				RouteBusLineItem busline = step.a();
				ArrayList<LatLng> buslatlngList = e.a(busline.i);
				BusStationItem startbusstation = busline.g;
				com.amap.api.maps2d.a_2 mAmap = g;
				PolylineOptions busPolylineOptions = new PolylineOptions()
						.a(buslatlngList);
				busPolylineOptions.d = Color.parseColor("#537edc");
				busPolylineOptions.c = dj.b;
				m busPolyline = mAmap.a(busPolylineOptions);
				b.add(busPolyline);
				com.amap.api.maps2d.a_2 mAmap1 = g;
				MarkerOptions optionsMarker = new MarkerOptions();
				optionsMarker.b = e
						.a(startbusstation.c);
				optionsMarker.c = busline.b;
				optionsMarker.d = "("+busline.g.b
						+ "-->" + busline.h.b
						+ ") " + "经过" + (busline.j+1) + "站";
				j stationMarker = mAmap1.a(optionsMarker.a(0.5f, 0.5f).a(super.a(this.h, "amap_bus.png")));
				a.add(stationMarker);
			}
		}
		d();
	}
	/**
	 * The polyline is added to the map and to b.
	 */
	private void drawLineArrow(LatLng endLatlng, LatLng startLatlng) {
		// Draws a plain two-point polyline in the bus colour. No arrow shape is added here, and
		// only the dj.b width remains in effect.
		com.amap.api.maps2d.a_2 mAmap = g;
		PolylineOptions options = new PolylineOptions().a(endLatlng, startLatlng);
		options.c = 3.0f;
		options.d = Color.parseColor("#537edc");
		options.c = dj.b;
		b.add(mAmap.a(options));
	}
	/**
	 * Returns the b of step.d, or null when d is null. Callers then use bus line endpoints
	 * instead.
	 */
	private static LatLonPoint getExitPoint(BusStep busStep) {
		if (busStep.d == null) {
			return null;
		}
		return busStep.d.b;
	}

	/**
	 * Returns the b of step.c, or null when c is null. Callers then fall back to the first bus
	 * point or the last walk point.
	 */
	private static LatLonPoint getEnterPoint(BusStep busStep) {
		if (busStep.c == null) {
			return null;
		}
		return busStep.c.b;
	}
}
