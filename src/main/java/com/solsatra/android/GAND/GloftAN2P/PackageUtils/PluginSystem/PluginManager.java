/*
 * Creates plugins by reflection from the internal and then the external class-name lists,
 * initialises them, and passes Activity lifecycle calls to them in load order. Two parallel lists
 * hold the plugins and their class names, and registerPlugin uses the names to keep one plugin per
 * class. Until initAll runs, the dispatch methods have no plugins to call.
 */
package com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PluginManager
{
	private ArrayList<Plugin> plugins = null;
	private ArrayList<String> pluginNames = null;

	public PluginManager()
	{
		if(plugins == null)
		{
			plugins = new ArrayList<Plugin>();
			pluginNames = new ArrayList<String>();
		}
	}

	private void loadPlugins(Activity activity, ViewGroup layout, String[] classNames)
	{
		for(int k=0; k < classNames.length; k++)
		{	
			String className = classNames[k];
			Class<?> clazz = null;
			
			try
			{
				clazz = Class.forName(className);
			}
			catch(ClassNotFoundException ex)
			{
			}

			// When the default lookup fails, the system class loader gets a second try; if that
			// also fails, the name is skipped.
			if(clazz == null)
			{
				try 
				{
					ClassLoader cl = ClassLoader.getSystemClassLoader();
					clazz = cl.loadClass(className);
				} 
				catch (ClassNotFoundException e1) 
				{
					continue;
				}
			}
			
			Object obj;
			try 
			{
				// newInstance needs an accessible no-argument constructor; any failure skips this
				// class.
				obj = clazz.newInstance();
			} 
			catch (Exception e1) 
			{
				continue;
			}
			// Instances that do not implement Plugin are dropped and are never registered or
			// initialised.
			if(obj instanceof Plugin)
			{
				Plugin plugin = (Plugin)obj; 
				registerPlugin(plugin);
				plugin.init(activity, layout);
			}
		}
	}

	public void pauseAll()
	{
		for(int i = 0; i < plugins.size(); i++)
		{
			plugins.get(i).pause();
		}
	}

	public void initAll(Activity activity, ViewGroup layout)
	{
		loadPlugins(activity, layout, PluginListInternal.internalPluginClasses);
		loadPlugins(activity, layout, PluginListExternal.externalPluginClasses);
	}

	public void registerPlugin(Plugin plugin)
	{
		String name = plugin.getClass().getName();
		if(pluginNames.contains(name))
			return;

		plugins.add(plugin);
		pluginNames.add(name);		
	}

	public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
		for(int i = 0; i < plugins.size(); i++)
		{
			// The first plugin that claims the result ends the loop, so later plugins never see
			// it.
			if(plugins.get(i).onActivityResult(requestCode, resultCode, data))
				return true;
		}
		return false;
	}

	public void stopAll()
	{
		for(int i = 0; i < plugins.size(); i++)
		{
			plugins.get(i).stop();
		}
	}

	public void destroyAll()
	{
		for(int i = 0; i < plugins.size(); i++)
		{
			plugins.get(i).destroy();
		}
	}

	public void resumeAll()
	{
		for(int i = 0; i < plugins.size(); i++)
		{
			plugins.get(i).resume();
		}
	}
}
