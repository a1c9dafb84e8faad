/*
 * Stand-in for the tracking service's client library, which can't be had here. It keeps the
 * members that the wrapper calls: sessions with counting ids, events recorded as they are tracked,
 * and pending events delivered, that is logged through AppLogger as the service would receive
 * them, when they are processed or flushed. Nothing is sent over the network.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.analytics;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GlotSession {
	private static final String TAG = "GlotSession";
	private static int lastSessionId = 0;
	private static GlotSession shared = null;

	private final String description;
	private final List<Event> pending = new ArrayList<Event>();
	private int sessionId;

	private static class Event {
		final boolean titan;
		final int id;
		final int sessionId;
		final Object[] values;

		Event(boolean titan, int id, int sessionId, Object[] values) {
			this.titan = titan;
			this.id = id;
			this.sessionId = sessionId;
			this.values = values;
		}
	}

	private GlotSession(String... arguments) {
		description = Arrays.toString(arguments);
		sessionId = nextSessionId();
	}

	private static synchronized int nextSessionId() {
		return ++lastSessionId;
	}

	public static GlotSession create(String clientId, String appKey, String version, String schema, String deviceId) {
		return new GlotSession(clientId, appKey, version, schema, deviceId);
	}

	public static GlotSession create(String clientId, String appKey, String version, String schema, String deviceId,
			String service, String partnerId) {
		return new GlotSession(clientId, appKey, version, schema, deviceId, service, partnerId);
	}

	public static synchronized GlotSession getInstance(String clientId, String appKey, String version, String schema,
			String deviceId) {
		if (shared == null)
			shared = create(clientId, appKey, version, schema, deviceId);
		return shared;
	}

	public static synchronized GlotSession getInstance(String clientId, String appKey, String version, String schema,
			String deviceId, String service, String partnerId) {
		if (shared == null)
			shared = create(clientId, appKey, version, schema, deviceId, service, partnerId);
		return shared;
	}

	public synchronized int getSessionId() {
		return sessionId;
	}

	/**
	 * Delivers what is pending before the session goes to the background.
	 */
	public void pause() {
		flush();
	}

	/**
	 * Comes back from the background as a new session.
	 */
	public synchronized void resume() {
		sessionId = nextSessionId();
	}

	public synchronized void trackEvent(int eventId, Object... values) {
		pending.add(new Event(false, eventId, sessionId, values));
	}

	public synchronized void trackTitanEvent(int eventId, Object... values) {
		pending.add(new Event(true, eventId, sessionId, values));
	}

	public void processEvents() {
		deliver(false, true);
	}

	public void processTitanEvents() {
		deliver(true, false);
	}

	public void flush() {
		deliver(true, true);
	}

	/**
	 * Delivers what is pending and ends the shared session, so that the next getInstance creates
	 * a new one.
	 */
	public void release() {
		flush();
		synchronized (GlotSession.class) {
			if (shared == this)
				shared = null;
		}
	}

	private synchronized void deliver(boolean titan, boolean glot) {
		Iterator<Event> events = pending.iterator();
		while (events.hasNext()) {
			Event event = events.next();
			if (event.titan ? titan : glot) {
				AppLogger.log(TAG, (event.titan ? "titan" : "glot") + " event " + event.id + " session " + event.sessionId
						+ " " + description + " " + Arrays.toString(event.values));
				events.remove();
			}
		}
	}
}
