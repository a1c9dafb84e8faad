package com.solsatra.android.GAND.GloftAN2P.solsatra.Tracking;

import com.solsatra.android.GAND.GloftAN2P.solsatra.AppLogger;
import com.solsatra.android.GAND.GloftAN2P.solsatra.analytics.GlotSession;
import com.solsatra.android.GAND.GloftAN2P.solsatra.analytics.EventSchema;
import com.solsatra.android.GAND.GloftAN2P.solsatra.time.Clock;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.FeatureConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.config.GameConfig;
import com.solsatra.android.GAND.GloftAN2P.solsatra.util.Settings;

import java.util.UUID;

/**
 * Runnable for GlotService. It follows the JobFinishTask flow, but the Titan event carries
 * "invalid" and the sub client id read from Settings, and no job is finished afterwards.
 */
class GlotServiceTask implements Runnable {
	final GlotService	service;

	GlotServiceTask(GlotService service) {
		this.service = service;
	}

	@Override
	public void run(){
		AppLogger.debug("AYCE_GlotService", "run() ");
		// With no client id nothing is tracked for this run.
		if(this.service.clientId==null || this.service.clientId.isEmpty()) {
			AppLogger.debug("AYCE_GlotService", "Invalid client id: null or empty. Tracking data will not be recorded.");
			return;
		}
		// The fallback is stored on the service, so it persists for later runs.
		if (this.service.igpCode == null || this.service.igpCode.isEmpty()) {
			AppLogger.debug("AYCE_GlotService", "Invalid igp code: null or empty");
			this.service.igpCode = "N/A";
		}
		GlotSession tracking;
		String deviceUuid = "";
		if (FeatureConfig.isTitanTracking()){
			// Read before the event is built so the sub client id is current. It is only refreshed on
			// the Titan path; otherwise the previous value stays.
			this.service.subClientId = Settings.getInstance().getString("SUB-CLIENT-ID");
			tracking = GlotSession.getInstance(this.service.clientId, this.service.igpCode, "0", EventSchema.getEventSchema(), deviceUuid,this.service.service,this.service.partnerId);
		} else {
			tracking = GlotSession.getInstance(this.service.clientId, this.service.igpCode, "0", EventSchema.getEventSchema(), deviceUuid);
		}
		if (tracking != null) {
			if (FeatureConfig.isTitanTracking()){
				 AppLogger.debug("AYCE_GlotService", " m_purchaseId: " + this.service.purchaseId + "m_iType: " + this.service.interactionType + " tracking.GetSessionID(): " + tracking.getSessionId() + " m_timeSpent: " + this.service.playTime +
						 "s_operationID: " +this.service.operationId+ "\ts_userID: " +this.service.userId);
				// The array order is the event layout. The sixth entry is the session id minus one
				// when the type is interactionClose.
				tracking.trackTitanEvent(
						GameConfig.sessionEventId,
						new Object[]{
								Clock.currentTime(),
								UUID.randomUUID().toString(),
								GameConfig.sessionEventId,
								this.service.purchaseId,
								this.service.interactionType,
								GameConfig.interactionClose == this.service.interactionType ? (tracking.getSessionId()-1) : tracking.getSessionId(),// for a close the previous session id is reported
								this.service.playTime,"invalid", "active",  this.service.subClientId});
				AppLogger.debug("AYCE_GlotService", "Stop GLOT tracking");
			} else {
				tracking.trackEvent(
						GameConfig.sessionEventId,
						new Object[]{this.service.wrapperConfigVersion, "valid",
								this.service.interactionType,
								this.service.purchaseId,
								tracking.getSessionId(), "active",
								this.service.playTime,
								this.service.wrapperVersion});
				AppLogger.debug("AYCE_GlotService", "Stop GLOT tracking");
			}
		} else {
			AppLogger.debug("AYCE_GlotService", "Can not get GLOT instance");
		}
	}
}
