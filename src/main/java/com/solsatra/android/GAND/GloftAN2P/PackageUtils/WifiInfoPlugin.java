/*
 * Periodically scans nearby Wi-Fi networks and reports a status code plus a JSON summary through
 * JNIBridge.SetWifiScannerResult. EnableWifiScanner schedules scanTask on a single-thread
 * executor, and each run re-checks Wi-Fi state and location permission. A run then reports the
 * status with "{}", reports only the connected network, or starts a scan whose broadcast
 * ScanReceiver turns into a full report on the same executor. All state is static and shared by
 * every instance.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.ViewGroup;

import com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem.Plugin;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiInfoPlugin implements Plugin {
	/**
	 * Status codes are sent with every report and returned by GetWifiScannerStatus; -1 means off
	 * and 0 means scans are being started.
	 */
	static final int WIFI_SCANNER_OFF = -1;
	static final int WIFI_SCANNER_RUNNING = 0;
	static final int WIFI_SCANNER_NO_PERMISSION = 1;
	static final int WIFI_SCANNER_DISABLED = 2;
	static final int WIFI_SCANNER_FAILED = 3;
	
	private static Activity activity=null;
	private static WifiManager wifiManager = null;
	private static ScanReceiver scanReceiver = null;
	private static ScheduledExecutorService scanExecutor = Executors.newSingleThreadScheduledExecutor();
	private static ScheduledFuture scanFuture = null;
	private static long scanIntervalSeconds = 60;
	private static int scannerStatus = WIFI_SCANNER_OFF;
	private static volatile boolean scannerEnabled = false;
	/**
	 * Starts true, so nothing is scanned until the plugin system calls resume.
	 */
	private static volatile boolean paused = true;
	private static volatile boolean receiverRegistered = false;
	
	private static final Runnable scanTask = new Runnable() {
		public void run() {
			// Ticks that arrive while disabled or paused return at once; pausing leaves the
			// schedule running.
			if(!scannerEnabled || paused) {
				return;
			}
			
			InitializeWifiScanner();
			if(WIFI_SCANNER_DISABLED == scannerStatus || WIFI_SCANNER_FAILED == scannerStatus) {
				JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
			} else {
				if(PermissionPlugin.isLocationPermissionEnabled()) {
					// Results arrive later through the SCAN_RESULTS_AVAILABLE_ACTION broadcast to
					// ScanReceiver, not from this call.
					wifiManager.startScan();
				} else {
					// Android location permission is disabled, we cannot scan for wifis but we can still collect info about our connected wifi
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					JSONObject jsonResult = new JSONObject();
					AppendCurrentWifiInfo(jsonResult, wifiInfo);
					JNIBridge.SetWifiScannerResult(scannerStatus, jsonResult.toString());
				}
			}
		}
	};
	
	/**
	 * Recomputes scannerStatus on each tick in priority order: off, failed (no WifiManager or any
	 * exception), disabled, no permission, then running. The receiver is registered only when
	 * running is reached.
	 */
	private static void InitializeWifiScanner() {
		if(!scannerEnabled) {
			scannerStatus = WIFI_SCANNER_OFF;
			return;
		}
		try {
			if(wifiManager == null)
				wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wifiManager == null) {
				scannerStatus = WIFI_SCANNER_FAILED;
			} else if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
				scannerStatus = WIFI_SCANNER_DISABLED;
			} else {
				if(!PermissionPlugin.isLocationPermissionEnabled()) {
					scannerStatus = WIFI_SCANNER_NO_PERMISSION;
				} else {
					if (!receiverRegistered) {
						scanReceiver = new ScanReceiver();
						RegisterScannerReceiver();
					}
					scannerStatus = WIFI_SCANNER_RUNNING;
				}
			}
		} catch (Exception e) {
			scannerStatus = WIFI_SCANNER_FAILED;
		}
	}
	
	private static void RegisterScannerReceiver() {
		// Returns when already registered, so repeated ticks never register the receiver twice.
		if(!scannerEnabled || wifiManager == null || scanReceiver == null || receiverRegistered)
			return;
		
		activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		receiverRegistered = true;
	}
	
	private static void UnregisterScannerReceiver() {
		// Also returns early once scannerEnabled is false, which is why DisableWifiScanner
		// unregisters before it clears that flag.
		if(!scannerEnabled || !receiverRegistered || wifiManager == null || scanReceiver == null) 
			return;
		
		activity.unregisterReceiver(scanReceiver);
		receiverRegistered = false;
	}
	
	/**
	 * Adds "connected_wifi" with the non-empty SSID and BSSID only while the Wi-Fi network reports
	 * connected. Any exception, such as a null activity or BSSID, leaves jsonWrapper without it.
	 */
	public static void AppendCurrentWifiInfo(JSONObject jsonWrapper, WifiInfo wifi) {
		try {
			ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			boolean connected = mWifi.isConnected();
			JSONObject buf = new JSONObject();
			
			if(!wifi.getSSID().isEmpty()	&&	connected) { buf.put("SSID",		wifi.getSSID());}
			if(!wifi.getBSSID().isEmpty()	&& 	connected) { buf.put("BSSID",		wifi.getBSSID());}
			
			if(connected) {
				// connected_wifi object will have: SSID, BSSID
				jsonWrapper.put("connected_wifi", buf);
			}
		} catch (Exception e) {
		}
	}
	
	public static void AppendScannedWifiInfo(JSONObject jsonWrapper, List<ScanResult> wifis) {
		try {
			// Sorts the caller's list in place by SSID, then by BSSID; if sorting throws, entries
			// are still reported in their original order. Example: (A,b2),(A,b1),(B,a) sorts to
			// (A,b1),(A,b2),(B,a).
			Collections.sort(wifis, new Comparator<ScanResult>() {
				@Override
				public int compare(ScanResult left, ScanResult right) {
					int result = left.SSID.compareTo(right.SSID);
					if(result == 0)
						result = left.BSSID.compareTo(right.BSSID);
					return result;
				}	
			});
		} catch (Exception e) {
		}
		try {
			boolean isAvailableWifi = false;
			JSONArray jsonObjectArray = new JSONArray();
			
			Iterator<ScanResult> wifiIterator = wifis.iterator();
			while (wifiIterator.hasNext()) {
				ScanResult wifi = wifiIterator.next();
				JSONObject buf = new JSONObject();
				
				boolean isAvailable = false;
				// An entry is kept when at least one of SSID, BSSID or Venue is non-empty.
				if(!wifi.SSID.isEmpty()				) { buf.put("SSID",		wifi.SSID);	 isAvailable =true;}
				if(!wifi.BSSID.isEmpty()			) { buf.put("BSSID",		wifi.BSSID); isAvailable =true;}
				// venueName exists only from API 23, and may be null there.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					String venue = wifi.venueName == null ? "" : wifi.venueName.toString();
					if(!venue.isEmpty()					) { buf.put("Venue",		venue);		 isAvailable =true;}
				}
				if(isAvailable) {
					// available_wifis array entries will have: SSID, BSSID, Venue
					jsonObjectArray.put(buf);
					isAvailableWifi = true;
				}
			}
			
			// With no kept entries, the key is left out entirely; on a fresh object, accumulate
			// stores the array itself under "available_wifis".
			if(isAvailableWifi) {
				jsonWrapper.accumulate("available_wifis", jsonObjectArray);
			}
		} catch (Exception e) {
		}
	}
	
	static class ScanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so the reading and reporting move to the scan
			// executor, where they run one at a time with the periodic ticks.
			scanExecutor.submit(scanTask);
		}
		final Runnable scanTask = new Runnable() {
			public void run() {
				// The connected network and the sorted scan list go into one JSON object, sent
				// with the current scannerStatus.
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				List<ScanResult> wifis = wifiManager.getScanResults();
				JSONObject jsonResult = new JSONObject();
				
				AppendCurrentWifiInfo(jsonResult, wifiInfo);
				AppendScannedWifiInfo(jsonResult, wifis);
				
				JNIBridge.SetWifiScannerResult(scannerStatus, jsonResult.toString());
			}
		};
	}
	
	/* Plugin System */
	public void init(Activity activity, ViewGroup layout)
	{
		WifiInfoPlugin.activity = activity;
	}

	public void pause() 
	{
		paused = true;
	}

	public void resume() 
	{
		paused = false;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}

	public void stop() 
	{
	}
	
	public void destroy() 
	{
		// The receiver is registered on this activity, which must not outlive it.
		UnregisterScannerReceiver();
		// Must follow the unregister call, which needs the activity.
		activity = null;
	}
	
	public static void EnableWifiScanner() {
		// Set before scheduling so that the first run, which starts with no delay, is not skipped;
		// the null check stops repeated calls from adding a second schedule.
		scannerEnabled = true;
		if(scanFuture == null)
			scanFuture = scanExecutor.scheduleAtFixedRate(scanTask, 0, scanIntervalSeconds, TimeUnit.SECONDS);
	}
	
	public static void DisableWifiScanner() {
		if (scanFuture != null) {    
			scanFuture.cancel(true);
			scanFuture = null;
		}
		
		UnregisterScannerReceiver();
		scannerEnabled = false;
		scannerStatus = WIFI_SCANNER_OFF;
		// Reports the off status once, with "{}", at the moment of disabling.
		JNIBridge.SetWifiScannerResult(scannerStatus, "{}");
	}
	
	public static int GetWifiScannerStatus() {
		return scannerStatus;
	}
	
}
