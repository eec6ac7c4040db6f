/*
 * Loads two font files from the app's assets on first request and keeps each Typeface in a field,
 * so later calls return the same object. getInstance shares one provider, built with the first
 * Context given.
 */
package com.solrario.slcalendar.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceProvider {

	private Context context;
	private Typeface complexTypeface;
	private Typeface lightTypeface;
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static TypefaceProvider instance;

	public TypefaceProvider(Context context) {
		this.context = context;
	}

	// singleton pattern
	public static TypefaceProvider getInstance(Context context) {
		if (instance == null) {
			instance = new TypefaceProvider(context);
		}
		return instance;
	}

	public Typeface getComplexTypeface() {
		if (this.complexTypeface == null) {
			this.complexTypeface = Typeface.createFromAsset(this.context.getAssets(), "bhashita_complex.ttf");
		}
		return this.complexTypeface;

	}

	public Typeface getLightTypeface() {
		if (this.lightTypeface == null) {
			this.lightTypeface = Typeface.createFromAsset(this.context.getAssets(), "roboto_light.ttf");
		}
		return this.lightTypeface;

	}
}
