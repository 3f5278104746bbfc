/*
 * Keeps one process-wide LRU cache of bitmaps, sized in bytes by BitmapLruCache, behind static get
 * and put methods. init must run first: until then instance is null, getBitmap returns null and
 * putBitmap drops its argument.
 */
package com.GarteVia.PhotoEditor;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public class BitmapCache
{
    private static android.support.v4.util.LruCache<String, Bitmap> cache;
    protected static BitmapCache instance = null;

    protected BitmapCache(int maxSize)
    {
        //建立缓存，参数为可支配总内存
        this.cache = new BitmapLruCache(this, maxSize);
    }

    /**
     * Allows a sixteenth of the app's memory class in megabytes, at least 6, expressed in bytes. A
     * memory class of 64 gives max(4, 6) = 6 MiB, which is 6291456 bytes; a memory class of 256
     * gives 16 MiB.
     */
    public static int computeCacheSize(Context context)
    {
        //获取总内存（memClass: 每个应用的内存等级，越高越能使用更多内存）
        //计算可支配内存，返回大于0
        return Math.max(((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 16, 6) * 1024 * 1024;
    }

    public static Bitmap getBitmap(String key)
    {
        Bitmap localBitmap;
        if ((instance != null) && (key != null))
            //从缓存中取出图片
            localBitmap = cache.get(key);
        else
            localBitmap = null;

        // A recycled bitmap can't be drawn, so its entry is removed and a miss is reported.
        if ((localBitmap != null) && (localBitmap.isRecycled()))
        {
            //if图片已经被回收，从缓存中删除该图片的索引
            cache.remove(key);
            localBitmap = null;
        }
        return localBitmap;
    }

    public static void init(Context paramContext)
    {
        if (instance == null)
        //实例对象为空？
        {
            //计算缓存大小
            int cacheSize = computeCacheSize(paramContext);
            //建立缓存实例
            instance = new BitmapCache(cacheSize);
        }
    }

    public static void putBitmap(String key, Bitmap bitmap)
    {
        if ((instance != null) && (key != null) && (bitmap != null) && (!bitmap.isRecycled()))
            cache.put(key, bitmap);
    }
}
