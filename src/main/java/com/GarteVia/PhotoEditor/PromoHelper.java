/*
 * Owns the promo list and starts its loading. load builds a Handler on the calling thread, runs
 * ComicListLoader on its own thread, and posts the caller's Runnable once the loader's run has
 * returned. This gives the callback a filled promoItems on the caller's looper. The server address
 * is static, so it is shared by all instances.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the promo entries that ComicListLoader fills from the server at cid.
 */
public class PromoHelper
{
    /** The address ComicListLoader posts to; the promo_url setting unless set before. */
    static String cid;
    Context context;
    /**
     * Written by the loader's thread and read only by the posted callback, which runs after the
     * loader has returned.
     */
    List<ComicInfo> promoItems = new ArrayList();

    public PromoHelper(Context context)
    {
        this.context = context;
        // Set only on the first construction, or if nothing set it before, so an address set
        // earlier is kept.
        if (cid == null)
            cid = context.getString(R.string.promo_url);
    }

    /**
     * Starts the loader; once it has filled promoItems, onLoaded runs on the calling thread's
     * looper.
     */
    public void load(final Runnable onLoaded)
    {
        // A Handler built here binds to the calling thread's looper, so load must be called from a
        // thread that has one, such as the UI thread.
        final Handler handler = new Handler();
        new ComicListLoader(this) {
            public void run() {
                // The post comes after super.run returns, so the callback never sees a half-filled
                // list.
                super.run();
                handler.post(onLoaded);
            }
        }.start();
    }
}
