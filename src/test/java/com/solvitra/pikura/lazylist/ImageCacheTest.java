/*
 * Tests the image caches and loader: the memory cache's size limit and least-recently-used
 * eviction, its bookkeeping while two threads put at once, the file cache's mapping of each URL to
 * one file, and ImageLoader's path from a file on disk to an ImageView and into memory. All
 * bitmaps are 10x10 ARGB_8888, so each has the same sizeOf, and limits are stated as multiples of
 * it.
 */
package com.solvitra.pikura.lazylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.solvitra.pikura.server.PikuraServer;

/** ImageLoader's two caches: bitmaps in memory (least recently used go first) and files on disk. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static Bitmap bitmap() {
		return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void memoryCacheEvictsTheLeastRecentlyUsedBitmapsPastItsLimit() {
		MemoryCache cache = new MemoryCache();
		Bitmap a = bitmap();
		// Room for exactly two bitmaps.
		cache.setLimit(2 * cache.sizeOf(a));
		cache.put("a", a);
		cache.put("a", a); // replacing an entry does not count it twice
		cache.put("b", bitmap());
		// Reading a refreshes it, so b becomes eldest. Putting c then passes the limit and evicts
		// b.
		assertSame(a, cache.get("a")); // now b is the least recently used
		cache.put("c", bitmap());
		assertNull(cache.get("b"));
		assertNotNull(cache.get("a"));
		assertNotNull(cache.get("c"));
		cache.clear();
		assertNull(cache.get("a"));
	}

	/**
	 * Two threads each put 20000 keys and read back the key from five steps earlier, forcing
	 * evictions to run concurrently. Afterwards, 20 fresh puts into a limit of ten bitmaps must
	 * leave exactly ten, which fails if the tracked total drifted.
	 */
	@Test
	public void memoryCacheKeepsItsLimitWhileTwoLoadersPutAtOnce() throws Exception {
		final MemoryCache cache = new MemoryCache();
		final Bitmap b = bitmap();
		cache.setLimit(10 * cache.sizeOf(b));
		Thread[] loaders = new Thread[2];
		for (int t = 0; t < loaders.length; t++) {
			final String name = "loader" + t + "/";
			loaders[t] = new Thread(() -> {
				for (int i = 0; i < 20000; i++) {
					cache.put(name + i, b);
					// For i below 5, the key ends in a negative number and misses.
					cache.get(name + (i - 5));
				}
			});
			loaders[t].start();
		}
		for (Thread loader : loaders) {
			loader.join();
		}
		for (int i = 0; i < 20; i++) {
			cache.put("" + i, b);
		}
		assertNull(cache.get("9"));
		for (int i = 10; i < 20; i++) {
			assertNotNull(cache.get("" + i)); // exactly the last ten fit
		}
	}

	@Test
	public void fileCacheKeepsOneFilePerUrlUntilCleared() throws Exception {
		FileCache cache = new FileCache(context);
		File f = cache.getFile("http://host/a.png");
		// The same URL maps to the same file, and another URL maps to another file.
		assertEquals(f, cache.getFile("http://host/a.png"));
		assertNotEquals(f, cache.getFile("http://host/b.png"));
		cache.clear();
		assertEquals(0, cache.getNumberOfFiles());
		// createNewFile returning true shows the file was not on disk after clear.
		assertTrue(f.createNewFile());
		assertEquals(1, cache.getNumberOfFiles());
		cache.clear();
		assertFalse(f.exists());
	}

	@Test
	public void imageFoundOnDiskIsShownAndKeptInMemory() throws Exception {
		// Dropping the singleton makes getInstance build a loader with an empty memory cache for
		// this context.
		Field instance = ImageLoader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// PikuraServer doesn't hold this file: only the disk can answer
		String url = PikuraServer.start().getBaseUrl() + "/files/missing.png";
		File file = new FileCache(context).getFile(url);
		// A 40x30 PNG is written to the file the cache assigns this URL before the loader runs.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);

		ImageLoader loader = ImageLoader.getInstance(context);
		ImageView view = new ImageView(context);
		// The image arrives asynchronously. The loop idles the main looper every 20 ms for up to
		// 10 s until a bitmap drawable is set.
		loader.DisplayImage(url, view, null);
		long end = System.currentTimeMillis() + 10000;
		while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The decoded bitmap is also stored in memory under the URL.
		assertSame(shown, loader.memoryCache.get(url));

		ImageView other = new ImageView(context);
		loader.DisplayImage(url, other, null); // from memory, at once
		assertSame(shown, ((BitmapDrawable) other.getDrawable()).getBitmap());
		file.delete();
	}
}
