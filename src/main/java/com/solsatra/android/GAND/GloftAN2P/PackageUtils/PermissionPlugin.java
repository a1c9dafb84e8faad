/*
 * Keeps the activity from init in a static field, so the static check can run without an instance;
 * all other plug-in steps do nothing.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem.Plugin;

public class PermissionPlugin implements Plugin
{
	/**
	 * Null until init runs, so isLocationPermissionEnabled must not be called before the plug-in
	 * is initialised.
	 */
	private static Activity activity = null;

	/**
	 * True when fine or coarse location is granted.
	 */
	public static boolean isLocationPermissionEnabled()
	{
		return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/* Plugin System */
	public void init(Activity activity, ViewGroup layout)
	{
		PermissionPlugin.activity = activity;
	}

	public void pause()
	{
	}

	public void resume()
	{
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
	}
}
