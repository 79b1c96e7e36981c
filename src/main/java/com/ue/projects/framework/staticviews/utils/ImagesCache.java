package com.ue.projects.framework.staticviews.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.collection.LruCache;

/**
 * Process-wide LRU cache of drawables keyed by URL, created lazily on the first get or put and
 * guarded by the class lock.
 */
public class ImagesCache
{

	private static LruCache<String, Drawable>	drawableCache	= null;

	private static void init()
	{
		if (drawableCache == null)
		{
			// maxMemory in KB; with a 64 MB heap, 65536 KB / 16 gives a 4096 KB cache.
			final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
			// Use 1/16th of the available memory for this memory cache.
			final int cacheSize = memClass / 16;
			drawableCache = new LruCache<String, Drawable>(cacheSize)
			{
				@Override
				protected int sizeOf(String key, Drawable d)
				{
					// Sizes in KB to match the capacity: a 100x100 bitmap at 4 bytes per pixel is
					// 40000 / 1024 = 39.
					return d instanceof BitmapDrawable
							? ( ( (BitmapDrawable) d).getBitmap().getWidth() * ( (BitmapDrawable) d).getBitmap()
							.getHeight() * 4) / 1024 : (d.getIntrinsicHeight() * d.getIntrinsicWidth() * 4) / 1024;
				}
			};
		}
	}

	public static synchronized Drawable get(String key)
	{
		if (drawableCache == null) init();
		return drawableCache.get(key);
	}

	public static synchronized void put(String key, Drawable value)
	{
		if (drawableCache == null) init();
		drawableCache.put(key, value);
	}
}
