package com.solrario.slcalendar;

import android.app.Application;

import com.a.a.v;

public class MainApplication extends Application 
{
	/**
	 * Runs once per process, before any activity or service is created.
	 */
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// Initialize the bundled SDK with the app key.
		v.a(this, "YOUR_APP_KEY");
	}
}
