package com.solvitra.pikura.util;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Fonts shipped in assets, by name: "helvetica" is assets/helvetica.ttf. Each font is loaded
 * once and kept, since every view asking for it would otherwise load its own copy.
 */
public class Typefaces {
	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	/**
	 * Throws when name names no font in assets; the callers then keep their typeface.
	 */
	public static Typeface get(Context context, String name) {
		synchronized (cache) {
			Typeface typeface = cache.get(name);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), name + ".ttf");
				cache.put(name, typeface);
			}
			return typeface;
		}
	}
}
