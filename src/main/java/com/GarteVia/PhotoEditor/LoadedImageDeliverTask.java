/*
 * Runs on the loader's handler to hand a freshly loaded drawable, which may be null, to the
 * callback. running is read when the task runs, so a pause after posting drops the delivery.
 */
package com.GarteVia.PhotoEditor;

import android.graphics.drawable.Drawable;

class LoadedImageDeliverTask
    implements Runnable
{
    private final ImageLoadCallback callback;
    final AsyncImageLoader loader;
    private final Drawable drawable;
    private final Integer position;

    LoadedImageDeliverTask(AsyncImageLoader loader, ImageLoadCallback paramImageLoadCallback, Integer paramInteger, Drawable paramDrawable)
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
