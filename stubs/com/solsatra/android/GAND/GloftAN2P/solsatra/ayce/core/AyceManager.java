/*
 * Stand-in for the subscription service's client, which can't be had here. It keeps the members
 * that the wrapper calls: the manager and its helper, which records the time of the first launch.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.ayce.core;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;

public class AyceManager {
	private static final AyceManager instance = new AyceManager();
	private final Helper helper = new Helper();

	public static AyceManager getInstance() {
		return instance;
	}

	public Helper getHelper() {
		return helper;
	}

	public static class Helper {
		private long firstLaunchTime = 0;

		/**
		 * Records the first launch once; later calls keep the first time.
		 */
		public synchronized void startFirstLaunch() {
			if (firstLaunchTime == 0) {
				firstLaunchTime = System.currentTimeMillis();
				AppLogger.log("AyceManager", "First launch at " + firstLaunchTime);
			}
		}
	}
}
