/*
 * Runs one tracking pass for a GlotJobService job. A missing client id ends the pass at once, and
 * a missing igp code is replaced with "N/A". Otherwise it gets a GlotSession with Titan or regular
 * arguments and posts one session event built from the service's stored purchase, interaction and
 * play-time values. Every path ends with jobFinished, so the job is always released.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import android.app.job.JobParameters;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.analytics.GlotSession;
import com.solsatra.android.GAND.GloftAN2P.solsatra.time.Clock;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.FeatureConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.GameConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.analytics.EventSchema;

import java.util.UUID;

class JobFinishTask implements Runnable {
	final GlotJobService	service;
	final JobParameters parameters;

	JobFinishTask(GlotJobService service, JobParameters parameters) {
		this.service = service;
		this.parameters = parameters;
	}

	@Override
	public void run() {
		// With no client id nothing is tracked, but the job is still reported as finished.
		if(this.service.clientId==null || this.service.clientId.isEmpty()) {
			AppLogger.debug("AYCE_GlotJobService", "Invalid client id: null or empty. Tracking data will not be recorded.");
			// The false argument asks the scheduler not to reschedule this job.
			this.service.jobFinished(this.parameters, false);
			return;
		}
		if (this.service.igpCode == null || this.service.igpCode.isEmpty()) {
			AppLogger.debug("AYCE_GlotJobService", "Invalid igp code: null or empty");
			// Written back to the service, so later runs also see "N/A" and skip this log.
			this.service.igpCode = "N/A";
		}
		GlotSession tracking;
		if (FeatureConfig.isTitanTracking()){
			// The device id is null on both paths; only the Titan call also passes the service and
			// partner id.
			tracking = GlotSession.getInstance(this.service.clientId, this.service.igpCode, "0", EventSchema.getEventSchema(), null, this.service.service,this.service.partnerId);
		} else {
			tracking = GlotSession.getInstance(this.service.clientId, this.service.igpCode, "0", EventSchema.getEventSchema(), null);
		}
		if (tracking != null) {
			if (FeatureConfig.isTitanTracking()){

				// Titan layout: time, random UUID, event id, purchase, interaction type, session
				// id, play time, "valid", "active", then the sub client id as stored. For example,
				// a close with session id 7 reports 6.
				tracking.trackTitanEvent(GameConfig.sessionEventId, new Object[]{
						Clock.currentTime(),
						UUID.randomUUID().toString(),
						GameConfig.sessionEventId,
						this.service.purchaseId,
						this.service.interactionType,
						this.service.interactionType == GameConfig.interactionClose ? (tracking.getSessionId()-1) : tracking.getSessionId(),// for a close the previous session id is reported
						this.service.playTime, "valid", "active", this.service.subClientId});
			} else {
				// Regular layout, eight entries: config version, "valid", interaction type,
				// purchase, session id, "active", play time, then wrapper version.
				tracking.trackEvent(
						GameConfig.sessionEventId,
						new Object[]{this.service.wrapperConfigVersion, "valid",
								this.service.interactionType,
								this.service.purchaseId,
								tracking.getSessionId(), "active",
								this.service.playTime,
								this.service.wrapperVersion});
			}
			AppLogger.debug("AYCE_GlotJobService", "Stop GLOT tracking");
		} else {
			AppLogger.debug("AYCE_GlotJobService", "Can not get GLOT instance");
		}

		AppLogger.debug("AYCE_GlotJobService", "Call jobFinished!");
		// Also reached when no session was obtained, so a failed lookup still finishes the job
		// without a retry.
		this.service.jobFinished(this.parameters, false);
	}
}
