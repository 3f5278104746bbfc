/*
 * Body of each loader thread: it blocks while the loader is paused, then loads and delivers the
 * image for its position.
 */
package com.GarteVia.PhotoEditor;

class ImageLoadTask
    implements Runnable
{
    private final ImageLoadCallback callback;
    final AsyncImageLoader loader;
    private final Integer position;
    private final String url;

    ImageLoadTask(AsyncImageLoader loader, String url, Integer position, ImageLoadCallback callback)
    {
        this.loader = loader;
        this.url = url;
        this.position = position;
        this.callback = callback;
    }

    public void run()
    {
        // The check is made under the lock, so a resume cannot notify between it and the wait.
        synchronized (this.loader.lock)
        {
            // A notifyAll from resume or an interrupt ends the wait; an interrupt is only logged
            // and the task carries on.
            if (!this.loader.running)
            {
                DebugLog.log("prepare to load");
                try
                {
                    this.loader.lock.wait();
                }
                catch (InterruptedException localInterruptedException)
                {
                    localInterruptedException.printStackTrace();
                }
            }
        }
        // First load, taken only while enabled is still true.
        if ((this.loader.running) && (this.loader.enabled))
            this.loader.loadAndDeliver(this.url, this.position, this.callback);
        // Second load, only for positions inside the last range given to setVisibleRange. When the
        // first load also ran, this call finds the cached drawable unless that drawable was null
        // or has been reclaimed.
        if ((this.loader.running) && (this.position <= this.loader.lastVisible) && (this.position >= this.loader.firstVisible))
            this.loader.loadAndDeliver(this.url, this.position, this.callback);
    }
}
