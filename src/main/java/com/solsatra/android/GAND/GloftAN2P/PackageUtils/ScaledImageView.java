/*
 * Image view that shows one drawable at a fixed size, cropped to fill that size with the centre
 * kept.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

import android.app.Activity;
import android.widget.ImageView;

class ScaledImageView extends ImageView
{
	public ScaledImageView(Activity activity, int resId, int w, int h) 
	{
		super(activity);
		setImageResource(resId);
		setScaleType(ScaleType.CENTER_CROP);
		setSize(w, h);
	}
	
	/**
	 * Equal minimum and maximum values pin both dimensions to w by h.
	 */
	public void setSize(int w, int h)
	{
		setMinimumWidth(w);
		setMinimumHeight(h);
		setMaxWidth(w);
		setMaxHeight(h);
	}
}
