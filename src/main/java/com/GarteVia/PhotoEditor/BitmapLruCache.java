package com.GarteVia.PhotoEditor;

import android.graphics.Bitmap;

class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap>
{
    final BitmapCache owner;

    BitmapLruCache(BitmapCache owner, int maxSize)
    {
        // maxSize is passed to the superclass constructor unchanged; owner is only stored.
        super(maxSize);
        this.owner = owner;
    }

    /**
     * maxSize is in bytes, so each bitmap counts its bytes.
     */
    protected int sizeOf(String key, Bitmap value)
    {
        return value.getRowBytes() * value.getHeight();
    }
}
