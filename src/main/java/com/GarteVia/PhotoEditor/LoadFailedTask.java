/*
 * Runs on the loader's handler to report a failed load for a position. Unlike the two delivery
 * tasks it does not check running, so failures are reported even while paused.
 */
package com.GarteVia.PhotoEditor;

class LoadFailedTask
    implements Runnable
{
    private final ImageLoadCallback callback;
    final AsyncImageLoader loader;
    private final Integer position;

    LoadFailedTask(AsyncImageLoader loader, ImageLoadCallback paramImageLoadCallback, Integer paramInteger)
    {
        this.loader = loader;
        this.callback = paramImageLoadCallback;
        this.position = paramInteger;
    }

    public void run()
    {
        this.callback.onLoadFailed(this.position);
    }
}
