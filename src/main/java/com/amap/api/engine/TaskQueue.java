/*
 * Collects MapAction objects for the engine in a copy-on-write list.
 */
package com.amap.api.engine;

import com.amap.api.mapcore2d.MapMessage;

import java.util.concurrent.CopyOnWriteArrayList;

final class TaskQueue {

	private CopyOnWriteArrayList<MapMessage> mapMessages = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<MapAction> overlayItems = new CopyOnWriteArrayList<>();
	MapCore mapEngine;

	public TaskQueue(MapCore mapEngine) {
		this.mapEngine = mapEngine;
	}

	/**
	 * Copy-on-write appends let other threads iterate the list without concurrent modification
	 * errors.
	 */
	public final void enqueue(MapAction overlayItem) {
		overlayItems.add(overlayItem);
	}
}
