/*
 * Drives WifiInfoPlugin and the audio focus listener through Robolectric shadows and reads what
 * they leave in JNIBridge's static fields. Wi-Fi reports are awaited by polling the JSON field,
 * which the helper resets to null after each read, so every wait sees only a fresh report.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.solsatra.android.GAND.GloftAN2P.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EngineReportsTest {

    private static ScanResult scanned(String ssid, String bssid, String venue) {
        // Capabilities, signal -50 and frequency 2412 are fixed; only the name, address and venue
        // vary.
        ScanResult result = ShadowScanResult.newInstance(ssid, bssid, "[WPA2]", -50, 2412);
        result.venueName = venue;
        return result;
    }

    /** Lets the scanner's thread and the main looper run until the engine has a new report. */
    private static JSONObject awaitReport(int expectedStatus) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper and sleeping 10 ms on each pass; if time
        // runs out, the status check or the parsing of a null report fails the test.
        while (JNIBridge.wifiScannerJson == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expectedStatus, JNIBridge.wifiScannerStatus);
        // The status must match both the field and the plug-in's getter.
        assertEquals(expectedStatus, WifiInfoPlugin.GetWifiScannerStatus());
        JSONObject report = new JSONObject(JNIBridge.wifiScannerJson);
        JNIBridge.wifiScannerJson = null;
        return report;
    }

    private static void disableAndExpectOff() throws Exception {
        WifiInfoPlugin.DisableWifiScanner();
        // An off report is an empty object.
        assertEquals(0, awaitReport(WifiInfoPlugin.WIFI_SCANNER_OFF).length());
    }

    /** Every case as the engine calls it, in one run, since the scanner's state is static. */
    @Test
    public void wifiScannerReportsEachStatusToTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("home");
        shadowOf(connected).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // zeta, with an empty venue, is supplied before alpha, with no venue, so the checks below
        // show that the list is sorted by name.
        shadowOf(wifi).setScanResults(Arrays.asList(scanned("zeta", "aa:aa:aa:aa:aa:02", ""), scanned("alpha", "aa:aa:aa:aa:aa:01", null)));
        // Drops any report left over from startup.
        JNIBridge.wifiScannerJson = null;

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiInfoPlugin.EnableWifiScanner();
        JSONObject running = awaitReport(WifiInfoPlugin.WIFI_SCANNER_RUNNING);
        // Uses contains, not equals, so any wrapping around the name still passes.
        assertTrue(running.getJSONObject("connected_wifi").getString("SSID").contains("home"));
        JSONArray available = running.getJSONArray("available_wifis");
        assertEquals("alpha", available.getJSONObject(0).getString("SSID"));
        // A null venue leaves the key out entirely.
        assertFalse(available.getJSONObject(0).has("Venue"));
        assertEquals("zeta", available.getJSONObject(1).getString("SSID"));
        disableAndExpectOff();

        // With both location permissions denied, the report still has the connection but no scan
        // list.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfoPlugin.EnableWifiScanner();
        JSONObject noPermission = awaitReport(WifiInfoPlugin.WIFI_SCANNER_NO_PERMISSION);
        assertTrue(noPermission.has("connected_wifi"));
        assertFalse(noPermission.has("available_wifis"));
        disableAndExpectOff();

        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        WifiInfoPlugin.EnableWifiScanner();
        // With Wi-Fi switched off, the report is empty and carries the disabled status.
        assertEquals(0, awaitReport(WifiInfoPlugin.WIFI_SCANNER_DISABLED).length());
        disableAndExpectOff();
    }

    @Test
    public void audioFocusListenerRegisteredAtStartReportsFocusToTheEngine() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener that AudioListenerPlugin registered during setup, taken from the last focus
        // request.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(Boolean.FALSE, JNIBridge.audioFocus);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(Boolean.TRUE, JNIBridge.audioFocus);
        // A transient loss counts as losing focus, the same as a full loss.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(Boolean.FALSE, JNIBridge.audioFocus);
    }
}
