/*
 * Keeps decoded bitmaps in memory by key up to a byte limit. When a put goes over the limit, it
 * removes the least recently used entries first.
 */
package com.solvitra.pikura.lazylist;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

	/**
	 * The true flag sets access order, so get moves an entry to the end and iteration starts at
	 * the least recently used one.
	 */
	private Map<String, Bitmap> entries = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

	private long currentSize = 0;
	private long sizeLimit = 1000000;

	/**
	 * The limit is a sixth of the maximum heap; a 96 MB heap, for example, gives 16 MB.
	 */
	public MemoryCache() {

		// use 16% of available heap size
		setLimit(Runtime.getRuntime().maxMemory() / 6);
	}

	public void setLimit(long new_limit) {

		sizeLimit = new_limit;
		Log.i("MemoryCache",
				"MemoryCache will use up to " + sizeLimit / 1024. / 1024.
						+ "MB");
	}

	public Bitmap get(String id) {
		Bitmap bitmap = null;
		try {
			if (!entries.containsKey(id))
				return null;
			bitmap = entries.get(id);
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	public void put(String id, Bitmap bitmap) {
		// The map's own lock also guards currentSize and the eviction's iteration.
		try {
			synchronized (entries) {
				if (entries.containsKey(id))
					currentSize -= sizeOf(entries.get(id));
				entries.put(id, bitmap);
				currentSize += sizeOf(bitmap);
				evictIfOverLimit();
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	private void evictIfOverLimit() {
		Log.i("MemoryCache", "cache size=" + currentSize + " length="
				+ entries.size());
		if (currentSize > sizeLimit) {
			Iterator<Map.Entry<String, Bitmap>> iterator = entries.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Bitmap> entry = iterator.next();
				currentSize -= sizeOf(entry.getValue());
				iterator.remove();
				// Eviction stops once the size is at or under the limit; a single bitmap larger
				// than the limit empties the whole cache, itself included.
				if (currentSize <= sizeLimit)
					break;
			}
			Log.i("MemoryCache", "Clean cache. New size " + entries.size());
		}
	}

	public void clear() {
		try {
			synchronized (entries) {
				entries.clear();
				currentSize=0;
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// Bytes per row times rows; a 500x375 bitmap with 4-byte pixels counts 750000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
