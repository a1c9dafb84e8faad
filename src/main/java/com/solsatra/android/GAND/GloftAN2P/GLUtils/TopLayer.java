/*
 * Gives the game one call that moves a view to the top of its parent's drawing order.
 */
package com.solsatra.android.GAND.GloftAN2P.GLUtils;

import android.view.View;

public class TopLayer
{
    /**
     * Puts the view above the game's other views in its parent.
     */
    public static void Present(View view)
    {
        view.bringToFront();
    }
}
