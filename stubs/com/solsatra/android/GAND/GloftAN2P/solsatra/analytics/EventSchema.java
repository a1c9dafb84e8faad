/*
 * Stand-in for the tracking service's client library, which can't be had here: the name of the
 * event schema that sessions are created with.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.analytics;

public class EventSchema {
	public static String getEventSchema() {
		return "wrapper-events";
	}
}
