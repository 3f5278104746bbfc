/*
 * Receives the outcome of one icon load for a grid position; the loader calls it through tasks
 * posted to its handler.
 */
package com.GarteVia.PhotoEditor;

import android.graphics.drawable.Drawable;

public abstract interface ImageLoadCallback
{
    public abstract void onImageLoaded(Integer position, Drawable drawable);

    public abstract void onLoadFailed(Integer position);
}
