/*
 * Keeps drawables in memory in an LRU cache whose capacity and entry sizes are both counted in
 * kilobytes, each drawable wrapped with a modification time. Reads and writes go through the
 * Context-taking interface methods; the two shorter methods pass a null context, which those
 * methods never read, and hold this object's lock while doing so. Lookups that miss return null,
 * or a time of 0, instead of throwing.
 */
package com.ue.projects.framework.ueconnectivity.cache.inmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import com.ue.projects.framework.ueconnectivity.cache.ImageCache;

public class VolatileImagesCache implements ImageCache {

    private LruCache<String, VolatileObject<Drawable>> drawableCache;

    public VolatileImagesCache() {
        init();
    }
    private void init() {
        if (this.drawableCache == null) {
            // get 1/8 of the maximum memory available for the VM, stored locally
            final int maxkb = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

            this.drawableCache = new LruCache<String, VolatileObject<Drawable>>(maxkb) {
                @Override
                protected int sizeOf(String key, VolatileObject<Drawable> drawable)
                {
                    // Bitmap-backed drawables weigh pixel count times bytes per pixel: a 1080 x
                    // 720 ARGB_8888 bitmap is 3,110,400 bytes, so 3,037 KB after integer division.
                    // A bitmap under 1 KB weighs 0.
                    if(drawable.getData() instanceof BitmapDrawable&&
                            ((BitmapDrawable)drawable.getData()).getBitmap()!=null){
                        return (((BitmapDrawable)drawable.getData()).getBitmap().getWidth()
                                * ((BitmapDrawable)drawable.getData()).getBitmap().getHeight()
                                * getBytesPerPixel(((BitmapDrawable)drawable.getData()).getBitmap().getConfig())/1024);
                    }else{
                        // Other drawables assume 4 bytes per intrinsic pixel plus 8 KB; a drawable
                        // reporting -1 for both sides gives 4 / 1024 = 0, so it counts as 8.
                        return ((drawable.getData().getIntrinsicHeight()*drawable.getData().getIntrinsicWidth()*4)/1024)+8;
                    }
                }
            };

        }

    }

    /**
     * Any config not listed here, including null, counts as 1 byte per pixel.
     */
    static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    public synchronized Drawable getImage(String key) {
        return getImage(null,key);
    }

    public void putImage(String key, Drawable drawable) {
        synchronized(this) {
            putImage(null, key, drawable, null, null);
        }
    }


    @Override
    public Drawable getImage(Context context, String key) {
        if (this.drawableCache == null) {
            init();
        }
        try {
            // A miss makes get return null, and the NullPointerException from dereferencing it is
            // turned into a null result.
            return this.drawableCache.get(key).getData();
        }
        catch (java.lang.NullPointerException npe) {
            return null;
        }
    }

    @Override
    public void putImage(Context context, String key, Drawable drawable, Integer lastModificationTime, Boolean recycle) {

        if (this.drawableCache == null) {
            init();
        }

        // A null lastModificationTime is stored as 0, and recycle is not used. LruCache.put throws
        // on a null key or drawable, so both must be non-null.
        VolatileObject<Drawable> drawableVolatileObject = new VolatileObject(drawable,
                lastModificationTime != null ? lastModificationTime.intValue() : 0);
        this.drawableCache.put(key, drawableVolatileObject);

    }

    @Override
    public long getLastTimeModified(Context context, String key) {
        try {
            // Returns 0 when the key is absent, by catching the NullPointerException from the
            // missed lookup.
            return this.drawableCache.get(key).getLastModificationTime();
        }
        catch (java.lang.NullPointerException npe) {
            return 0;
        }
    }
}
