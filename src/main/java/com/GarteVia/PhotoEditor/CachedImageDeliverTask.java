/*
 * Runs on the loader's handler to hand a cached drawable to the callback. running is read when the
 * task runs, not when it was posted, so a pause in between drops the delivery.
 */
package com.GarteVia.PhotoEditor;

import android.graphics.drawable.Drawable;

class CachedImageDeliverTask
    implements Runnable
{
    private final ImageLoadCallback callback;
    final AsyncImageLoader loader;
    private final Drawable drawable;
    private final Integer position;

    CachedImageDeliverTask(AsyncImageLoader loader, ImageLoadCallback paramImageLoadCallback, Integer paramInteger, Drawable paramDrawable)
    {
        this.loader = loader;
        this.callback = paramImageLoadCallback;
        this.position = paramInteger;
        this.drawable = paramDrawable;
    }

    public void run()
    {
        if (this.loader.running)
            this.callback.onImageLoaded(this.position, this.drawable);
    }
}
