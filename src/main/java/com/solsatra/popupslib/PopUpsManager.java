/*
 * Groups the activity and the layout that the popup draws into, and builds its view component from
 * itself; the two enums give the int codes that the bridge stores.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Owns the popup's activity, its parent layout and its one view component.
 */
public class PopUpsManager {
    public enum PopUpsError {
        /**
         * Codes are fixed numbers stored with each constant, not ordinals, so reordering the
         * constants does not change what the bridge reports.
         */
        E_SUCCESSFUL(0),
        E_UNDEFINED(1),
        E_FAILED_TO_CREATE_WEBVIEW(2);

        private final int value;

        PopUpsError(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ViewState {
        E_VS_UNDEFINED(0),
        E_VS_VISIBLE(1),
        E_VS_INVISIBLE(2);

        private final int value;

        ViewState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Activity activity;
    private final RelativeLayout parentLayout;
    private final PopUpsViewComponent viewComponent;

    public PopUpsManager(Activity activity, RelativeLayout parentLayout) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        // Built last, after both fields are set, since it receives this manager and can read them
        // through the getters.
        this.viewComponent = new PopUpsViewComponent(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public PopUpsViewComponent getViewComponent() {
        return viewComponent;
    }
}
