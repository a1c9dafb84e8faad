/*
 * Starts MainActivity under Robolectric and drives the popup component that the activity registers
 * with PopUpsBridgeClass.manager. Each test looks up the WebView the component added to the layout
 * and calls its WebViewClient callbacks by hand, because the shadow renders nothing. It then
 * checks what the shadow recorded as loaded URLs and evaluated scripts, and the values the
 * component reported in PopUpsBridgeClass's static fields.
 */
package com.solsatra.popupslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.GAND.GloftAN2P.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PopUpsViewComponentTest {
    private static final String URL = "file:///android_asset/popup.html";

    private MainActivity activity;
    private PopUpsViewComponent component;

    @Before
    public void startTheGame() {
        // setup() runs the activity through create, start and resume. The assertSame proves the
        // static manager now points to this activity and not to one from an earlier test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, PopUpsBridgeClass.manager.getActivity());
        component = PopUpsBridgeClass.manager.getViewComponent();
    }

    /** The popup's WebView, inside its container in the activity's layout. */
    private WebView webView() {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof RelativeLayout && ((RelativeLayout) child).getChildAt(0) instanceof WebView)
                return (WebView) ((RelativeLayout) child).getChildAt(0);
        }
        return null;
    }

    @Test
    public void showLoadsThePageInABoundedWebViewAndANavigationHidesIt() {
        // The third and fourth arguments are the width and height, as the layout params below
        // show; the x and y are not checked.
        component.setBounds(10, 20, 300, 200);
        assertEquals(PopUpsManager.PopUpsError.E_SUCCESSFUL, component.showComponent(true, URL));

        WebView webView = webView();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(300, webView.getLayoutParams().width);
        assertEquals(200, webView.getLayoutParams().height);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric never finishes a load, so this call stands in for the page loading. It must
        // make the view visible and report E_VS_VISIBLE.
        client.onPageFinished(webView, URL);
        assertEquals(PopUpsManager.ViewState.E_VS_VISIBLE.getValue(), PopUpsBridgeClass.lastViewState);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(PopUpsManager.ViewState.E_VS_VISIBLE.getValue(), component.getViewState());

        // Returning true means the component handles the navigation itself: it reports the URL as
        // asset tracking and hides the popup.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://store.example/item"));
        assertEquals("https://store.example/item", PopUpsBridgeClass.lastAssetTracking);
        assertEquals(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue(), PopUpsBridgeClass.lastViewState);
        // The view is looked up again: it stays in the layout but is GONE.
        assertEquals(View.GONE, webView().getVisibility());
    }

    @Test
    public void aFailedLoadReportsTheErrorAndStaysHidden() {
        component.setBounds(0, 0, 100, 100);
        component.showComponent(true, URL);
        WebView failed = webView();
        WebViewClient client = shadowOf(failed).getWebViewClient();
        // Sets the static fields to values other than the expected ones, so the asserts below
        // prove that this error set them.
        PopUpsBridgeClass.lastViewState = PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
        PopUpsBridgeClass.lastErrorMessage = PopUpsManager.PopUpsError.E_SUCCESSFUL.getValue();
        // The error arrives before the page finishes, and the later onPageFinished must not show
        // the view.
        client.onReceivedError(failed, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", URL);
        client.onPageFinished(failed, URL);
        assertEquals(PopUpsManager.PopUpsError.E_UNDEFINED.getValue(), PopUpsBridgeClass.lastErrorMessage);
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue(), PopUpsBridgeClass.lastViewState);
    }

    @Test
    public void controllerEventsKeepADecimalPointInAnyLocale() {
        Locale locale = Locale.getDefault();
        // German number formatting uses a comma, yet the script must still read "0.500000". The
        // finally block restores the default locale for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            component.setBounds(0, 0, 100, 100);
            component.showComponent(true, URL);
            component.onControllerEvent2(3, 0.5);
            assertEquals("javascript:onControllerEvent(3, 0.500000)", shadowOf(webView()).getLastLoadedUrl());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void hidingWithNoViewAnswersUndefined() {
        component.setBounds(0, 0, 100, 100);
        component.showComponent(true, URL);
        // After the view is released, a hide call has no view to act on and must answer
        // E_UNDEFINED, not success.
        component.releaseWebView();
        assertNull(webView());
        assertEquals(PopUpsManager.PopUpsError.E_UNDEFINED, component.showComponent(false, ""));
    }

    @Test
    public void evaluateScriptHandsTheResultToTheEngineWithItsTimestamp() {
        component.setBounds(0, 0, 100, 100);
        component.showComponent(true, URL);
        component.evaluateScript("score()", 42L);
        // Idling runs anything the component posted to the main looper, so the evaluation is
        // recorded before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        WebView webView = webView();
        // The script is sent with a "javascript:" prefix.
        assertEquals("javascript:score()", shadowOf(webView).getLastEvaluatedJavascript());
        // The callback is called by hand with a JSON-quoted string. The raw text and the 42
        // timestamp given to evaluateScript must reach the bridge unchanged.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"7\"");
        assertEquals("\"7\"", PopUpsBridgeClass.lastJavaScriptResult);
        assertEquals(42L, PopUpsBridgeClass.lastJavaScriptTimestamp);
    }
}
