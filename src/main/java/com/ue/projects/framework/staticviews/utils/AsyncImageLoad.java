/*
 * Loads an image from a URL into an ImageView off the main thread, with a shared cache and support
 * for recycled list views. loadImage shows a cached drawable at once. Otherwise it sets an
 * AsyncDrawable placeholder that weakly references a BitmapWorkerTask, so the view itself records
 * which download it is waiting for. Rebinding a view to another URL cancels the earlier task. A
 * finished image is cached and set only if the view still points to that task.
 */
package com.ue.projects.framework.staticviews.utils;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class AsyncImageLoad
{

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage(String url, ImageView imageView)
	{
		Drawable d = ImagesCache.get(url);
		if (d != null)
		{
			imageView.setImageDrawable(d);
		}
		// cancelPotentialWork returns false when this view is already loading the same URL, so no
		// duplicate task starts.
		if (d == null && cancelPotentialWork(url, imageView))
		{
			BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			AsyncDrawable asyncDrawable = new AsyncDrawable(task);
			imageView.setImageDrawable(asyncDrawable);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				try{
					// If the pool rejects the task, only a log line is written and the empty
					// placeholder stays.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
				}catch(Exception e){
					Log.e("UE", "Error on Thread Pool Executor");
				}
				
			}
			else
			{
				task.execute(url);
			}
		}
	}

	private static boolean cancelPotentialWork(String url, ImageView imageView)
	{
		boolean cancel = true;
		BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null)
		{
			// url is assigned only in doInBackground and starts as "", so a task that has not
			// begun compares unequal and is cancelled even for the same URL.
			String drawableURL = bitmapWorkerTask.url;
			if (!drawableURL.equals(url))
			{
				bitmapWorkerTask.cancel(true);
			}
			else
			{
				// The same work is already in progress.
				cancel = false;
			}
		}
		return cancel;
	}

	public static class AsyncDrawable extends Drawable
	{
		/**
		 * Weak, so the placeholder does not keep a finished task alive.
		 */
		private final WeakReference<BitmapWorkerTask>	bitmapWorkerTaskReference;

		public AsyncDrawable(BitmapWorkerTask bitmapWorkerTask)
		{
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		@Override
		public void draw(Canvas canvas)
		{
		}

		@Override
		public void setAlpha(int alpha)
		{
		}

		@Override
		public void setColorFilter(ColorFilter cf)
		{
		}

		@Override
		public int getOpacity()
		{
			return 0;
		}

		public BitmapWorkerTask getBitmapWorkerTask()
		{
			return bitmapWorkerTaskReference.get();
		}

	}

	public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView)
	{
		if (imageView != null)
		{
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable)
			{
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	private static class BitmapWorkerTask extends AsyncTask<String, Void, Drawable>
	{
		/**
		 * Weak, so a pending download does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView>	imageViewReference;
		private String							url	= "";

		public BitmapWorkerTask(ImageView imageView)
		{
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Drawable doInBackground(String... params)
		{
			url = params[0];
			return LoadImageFromWebOperations(url);
		}

		@Override
		protected void onPostExecute(Drawable d)
		{
			// Results of cancelled tasks are neither cached nor shown.
			if (isCancelled())
			{
				d = null;
			}
			if (imageViewReference != null && d != null)
			{
				final ImageView imageView = imageViewReference.get();
				final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
				// Cached even when the view has moved on, so a later bind of the same URL hits the
				// cache.
				ImagesCache.put(url, d);
				// A recycled view now holds another task's placeholder, so this result must not
				// overwrite it.
				if (this == bitmapWorkerTask && imageView != null)
				{
					imageView.setImageDrawable(d);
				}
			}
		}
	}

	public static Drawable LoadImageFromWebOperations(String url)
	{
		Drawable d = null;
		InputStream is = null;
		try
		{
			is = (InputStream) new URL(url).getContent();
			// Decoding or network failures leave d null, so nothing is cached or shown.
			d = Drawable.createFromStream(is, "src name");
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return d;
	}
}
