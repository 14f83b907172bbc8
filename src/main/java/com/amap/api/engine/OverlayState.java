/*
 * Holds start and end integer points, a count and the owning engine; it has no behaviour.
 */
package com.amap.api.engine;

final class OverlayState {
	com.map.core.geometry.IntPoint startPoint = new com.map.core.geometry.IntPoint();
	com.map.core.geometry.IntPoint endPoint = new com.map.core.geometry.IntPoint();
	int count;
	MapCore mapEngine;

	public OverlayState(MapCore engine) {
		mapEngine = engine;
	}
}
