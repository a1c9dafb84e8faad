/*
 * Shows a web page as a popup layered over the host activity, one WebView at a time, inside a
 * full-size container added to the manager's parent layout. setBounds must run before the first
 * showComponent, because building the container and WebView reads the stored bounds. Each
 * showComponent destroys the current WebView and builds a hidden new one; a show then loads the
 * given URL. The PageWebViewClient callbacks update the shared flags, and those flags decide
 * whether the view becomes visible and what getViewState reports. Any link the page follows, and
 * any renderer crash, hides the popup and reports the URL through PopUpsBridgeClass.
 */
package com.solsatra.popupslib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.GAND.GloftAN2P.GLUtils.TopLayer;

import java.util.Locale;

public class PopUpsViewComponent {
    /**
     * Requested state from the last showComponent; handlePageFinished reads it to choose the
     * view's visibility once a page is in.
     */
    private boolean visible = false;
    /**
     * Whether the WebView was actually made visible, as opposed to only requested.
     */
    private boolean componentShown = false;
    /**
     * Set by handlePageStarted; while true, getViewState reports invisible unless the view is
     * visible.
     */
    private boolean navigating = false;
    /**
     * True only after a load finishes without error; each show resets it for its new view.
     */
    private boolean pageReady = false;
    /**
     * loadAttempted is set after a load either finishes or fails; pageLoaded is set only after it
     * finishes.
     */
    private boolean loadAttempted = false;
    private boolean pageLoaded = false;
    private final boolean enabled = true;

    private WebView webView;
    private RelativeLayout container;
    private PopUpsManager manager;
    private LayoutBounds bounds;
    private PageWebViewClient webViewClient;

    String lastUrl = "";

    public PopUpsViewComponent(PopUpsManager manager) {
        this.manager = manager;
    }

    /**
     * Runs before the view is attached, so the client and hidden state are in place before any
     * load begins. webViewClient must already be built.
     */
    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(webViewClient);
        // Routes page console output to the bridge log at level 1; returning true marks the
        // message as handled.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PopUpsBridgeClass.Log(1, consoleMessage.message() + " -- From line " + consoleMessage.lineNumber(),
                        "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                        245);
                return true;
            }
        });
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The view starts hidden; only handlePageFinished or the UI-thread step in showComponent
        // makes it visible.
        webView.setVisibility(View.GONE);
        // Forces software rendering on API 11 through 20, the range from Honeycomb up to just
        // before Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Flags the client so that the onPageFinished that follows this failure is skipped. The bridge
     * gets a generic E_UNDEFINED error. A popup on screen is then hidden, which also rebuilds its
     * WebView.
     */
    private void onLoadFailed(PageWebViewClient pageWebViewClient, WebView view, int errorCode, String description,
            String failingUrl) {
        pageWebViewClient.hasError = true;
        pageReady = false;
        pageLoaded = false;
        loadAttempted = true;

        PopUpsBridgeClass.Log(3, "failed loading url" + failingUrl,
                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                328);
        PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getValue());
        if (componentShown)
            this.hideComponent();
    }

    /**
     * Clears the client's per-load flags at the start of each navigation, so an error from an
     * earlier load doesn't suppress this load's finish.
     */
    private void handlePageStarted(PageWebViewClient pageWebViewClient, WebView view, String url, Bitmap favicon) {
        PopUpsBridgeClass.Log(1, "navigating to " + url,
                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                362);
        pageWebViewClient.hasError = false;
        pageWebViewClient.ignoreFinish = false;
        navigating = true;
    }

    /**
     * Takes every navigation the page starts: returning true stops the WebView from loading the
     * URL. The popup is closed and the URL goes to asset tracking.
     */
    private boolean handleUrlNavigation(PageWebViewClient pageWebViewClient, WebView view, String url) {
        hideComponent();
        PopUpsBridgeClass.OnAssetTracking(url);
        return true;
    }

    /**
     * Runs on the UI thread when a load completes. It sets the view's visibility from the
     * requested state, so a show reaches the screen only here or in showComponent's posted step.
     */
    private void handlePageFinished(PageWebViewClient pageWebViewClient, WebView view, String url) {
        // A failed load still gets this callback; onLoadFailed has already reported it.
        if (pageWebViewClient.ignoreFinish || pageWebViewClient.hasError) {
            return;
        }
        PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_VISIBLE.getValue());

        PopUpsBridgeClass.Log(1, "Page finished loading " + url,
                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                340);

        int visibility = view.getVisibility();

        // Example: showComponent(true, url) leaves visible true, so the view turns VISIBLE here;
        // after a hide it stays GONE.
        if (!visible) {
            PopUpsBridgeClass.Log(2, "Control not visible",
                    "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                    345);
            visibility = View.GONE;
            componentShown = false;

        } else {
            PopUpsBridgeClass.Log(1, "Control visible",
                    "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                    349);
            componentShown = true;
            visibility = View.VISIBLE;
        }

        pageReady = true;

        PopUpsBridgeClass.Log(1, "Setting visibility " + visibility + " expected " + View.VISIBLE,
                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                355);
        view.setVisibility(visibility);

        pageLoaded = true;
        loadAttempted = true;
    }

    /**
     * The container is detached from the parent before the view is destroyed, so the destroyed
     * view leaves the layout with it. Does nothing to the layout when no view exists.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            manager.getParentLayout().removeView(container);

            container = null;
            webView.destroy();
            webView = null;
        }

        webViewClient = null;
    }

    /**
     * Kept so setBounds can resize the live WebView in place.
     */
    RelativeLayout.LayoutParams webViewParams;

    /**
     * The view is pinned to the container's top-left and sized from bounds, while the container's
     * padding gives the offset. Example: bounds (20, 40, 300, 200) gives a 300x200 view at 20,40.
     */
    private RelativeLayout.LayoutParams createWebViewParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        return params;
    }

    /**
     * The container has to exist before the view is added to it. The client has to exist before
     * configureWebView installs it.
     */
    private void createWebView() {
        createContainer();

        webViewClient = new PageWebViewClient();

        webView = new WebView(manager.getActivity());
        configureWebView(webView);
        webViewParams = createWebViewParams();
        container.addView(webView, webViewParams);
        TopLayer.Present(container);
        webView.bringToFront();

        PopUpsBridgeClass.Log(1, "Creating web view",
                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                169);
    }

    /**
     * Uses start padding, so in a right-to-left layout paddingLeft offsets from the right.
     * setBounds uses plain left padding when it rebuilds.
     */
    private void createContainer() {
        container = new RelativeLayout(manager.getActivity());
        container.setPaddingRelative(bounds.paddingLeft, bounds.paddingTop, 0, 0);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        manager.getParentLayout().addView(container, containerParams);
    }

    /**
     * Example: a view is shown, but its page has not finished, so visible is true and the result
     * is E_VS_VISIBLE. A hidden view whose page loaded gives E_VS_INVISIBLE.
     */
    public int getViewState() {
        if(webView != null && visible)
            return PopUpsManager.ViewState.E_VS_VISIBLE.getValue();
        else if((webView != null && !componentShown && pageReady) || navigating || !pageReady)
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
        else
            return PopUpsManager.ViewState.E_VS_UNDEFINED.getValue();
    }

    /**
     * Always rebuilds the WebView, except for a hide when there is none. A show returns
     * E_SUCCESSFUL once its load has started, not once it has finished. The visibility step is
     * posted to the UI thread.
     */
    public PopUpsManager.PopUpsError showComponent(final boolean show, String szFileName) {
        visible = show;

        PopUpsManager.PopUpsError errorCode = PopUpsManager.PopUpsError.E_UNDEFINED;
        PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() start",
                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                182);

        // A hide with no view has nothing to tear down; it returns E_UNDEFINED and posts nothing.
        if (false == show && null == webView) {
            PopUpsBridgeClass.Log(2, "PopUpsViewComponent.ShowComponent() error: (false == bShow && null == webView) is true",
                    "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                    186);
            return errorCode;
        }

        if(show) {
            PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() creating view",
                    "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                    193);
            destroyWebView();
            createWebView();
            // The fresh view has no page yet: handlePageFinished shows it once its page has loaded.
            pageReady = false;

            if (null != webView) {
                PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() loading file",
                        "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                        197);

                // With no manager, the URL is never loaded and the result stays E_UNDEFINED.
                if(manager != null) {
                    webView.loadUrl(szFileName);
                    errorCode = PopUpsManager.PopUpsError.E_SUCCESSFUL;
                }
            } else {
                errorCode = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
            }
        }

        // A hide also leaves a fresh, hidden, empty WebView in place, so later scripts and
        // setBounds still have a view to act on.
        if (!show) {
            destroyWebView();
            createWebView();
        }

        // Runs after the current UI-thread work. pageReady is read then, not when the task is
        // posted.
        manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show resets pageReady for its fresh view, so this shows it only once its page
                // has loaded.
                if(pageReady) {
                    if(show) {
                        PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() runOnUiThread: show: true",
                                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                                218);
                    } else {
                        PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() runOnUiThread: show: false",
                                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                                220);
                    }

                    webView.setVisibility(show ? View.VISIBLE : View.GONE);
                    componentShown = show;
                } else {
                    PopUpsBridgeClass.Log(1, "setting visibility ",
                            "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                            225);
                    webView.setVisibility(View.GONE);
                    componentShown = false;
                }
            }
        });

        return errorCode;
    }

    /**
     * Example: button 3, value 0.5 gives "onControllerEvent(3, 0.500000)". Locale.US keeps the
     * decimal point a dot.
     */
    public void onControllerEvent2(int button, double value) {
        executeScript(String.format(Locale.US, "onControllerEvent(%d, %f)", button, value));
    }

    /**
     * The new bounds are stored at once for the next build. When a container exists, the UI-thread
     * task swaps in a new container and resizes the current WebView into it, keeping its loaded
     * page.
     */
    public void setBounds(int padding_left, int padding_top, int width, int height) {
        bounds = new LayoutBounds(padding_left, padding_top, width, height);
        manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(container != null) {
                    manager.getParentLayout().removeView(container);

                    container.removeView(webView);

                    container = new RelativeLayout(manager.getActivity());
                    container.setPadding(bounds.paddingLeft, bounds.paddingTop, 0, 0);

                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    manager.getParentLayout().addView(container, containerParams);

                    webViewParams.width = bounds.width;
                    webViewParams.height = bounds.height;

                    container.addView(webView, webViewParams);
                    webView.bringToFront();
                }
            }
        });
    }

    /**
     * Runs the script as a javascript: URL, which returns no result. Whether a view exists is
     * checked on the UI thread when the task runs, so a script sent while no view exists is
     * dropped.
     */
    public void executeScript(String szJS) {
        final String javascript = "javascript:" + szJS;
        manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(webView != null) {
                    webView.loadUrl(javascript);
                }
            }
        });
    }

    /**
     * The view is checked on the calling thread and the call is posted to the view's own queue.
     * The result string goes back with the caller's timestamp, so replies can be matched to
     * requests.
     */
    public void evaluateScript(String szJS, final long timestamp) {
        PopUpsBridgeClass.Log(1, "Calling Javascript: " + szJS,
                "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                104);
        if (webView == null) {
            return;
        }

        final String javascript = "javascript:" + szJS;
        webView.post(new Runnable() {
            @Override
            public void run() {

                webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleResult(value);
                    }

                    private void handleResult(String string) {
                        PopUpsBridgeClass.OnJavaScriptEvaluation(string, timestamp);
                    }
                });
            }
        });
    }



    /**
     * Like destroyWebView, but it also detaches the WebView from its container before destroying
     * it. A later showComponent builds a new one.
     */
    public void releaseWebView() {
        if(webView != null) {
            webView.setVisibility(View.GONE);

            manager.getParentLayout().removeView(container);

            container.removeView(webView);
            webView.destroy();
            webView = null;

            container = null;
        }

        webViewClient = null;
    }

    /**
     * Each component is 0 to 255. The color lasts only until the next showComponent rebuilds the
     * view with a transparent background.
     */
    public void setBackgroundColor(int a, int r, int g, int b) {
        webView.setBackgroundColor(Color.argb(a, r, g, b));
    }

    /**
     * A visible popup is asked to navigate to 'exit:'. That navigation goes through
     * handleUrlNavigation, which hides the popup and reports the URL. The result is false in both
     * cases.
     */
    public Boolean requestExit() {
        if(webView != null) {
            if(visible) {
                executeScript("redir('exit:');");
                return false;
            }
        }
        return false;
    }

    /**
     * Rebuilds a hidden view through showComponent(false). The bridge is told E_VS_INVISIBLE even
     * when showComponent had no view to hide.
     */
    public void hideComponent() {
        showComponent(false, "");
        try {
            if(container != null)
                container.setClickable(false);
        } catch (Exception e) {
            PopUpsBridgeClass.Log(3, "HideComponent error: " + e.getMessage(),
                    "D:/project/nitro2/trunk/trident/sources/libs/PopUpsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
                    310);
        }
        PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
    }

    /**
     * Offset and size of the popup, in pixels as passed to setBounds.
     */
    private class LayoutBounds {
        public int paddingLeft;
        public int paddingTop;
        public int width;
        public int height;

        public LayoutBounds(int paddingLeft, int paddingTop, int width, int height) {
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * One client per WebView, so its hasError and ignoreFinish describe only the load in that
     * view.
     */
    private class PageWebViewClient extends WebViewClient {

        public boolean hasError = false;
        public boolean ignoreFinish = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            PopUpsViewComponent.this.handlePageFinished(this, view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PopUpsViewComponent.this.handlePageStarted(this, view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            PopUpsViewComponent.this.onLoadFailed(this, view, errorCode, description, failingUrl);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base handler cancels the load on any certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true keeps the app alive. The hide that follows destroys this WebView and
            // builds a new one, since a view whose renderer is gone can't be reused.
            super.onRenderProcessGone(view, detail);

            // Webview render process crashed, simulate redirect command to exit
            PopUpsViewComponent.this.handleUrlNavigation(this, view, "Crash:");
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return PopUpsViewComponent.this.handleUrlNavigation(this, view, url);
        }
    }
}
