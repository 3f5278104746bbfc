/*
 * Loads images for list positions off the UI thread and hands them back through an
 * ImageLoadCallback. loadAsync starts one thread per request running ImageLoadTask, which waits on
 * lock while running is false and then calls loadAndDeliver. That method checks the soft-reference
 * cache, otherwise calls loadDrawable, and posts a delivery task to handler. pause and resume flip
 * the shared running and enabled flags that the load threads and delivery tasks read.
 * setVisibleRange stores the positions that the task checks before its second load.
 */
package com.GarteVia.PhotoEditor;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader
{
    /**
     * Keys are image URLs. Soft references let the runtime reclaim drawables under memory
     * pressure; after that the entry's get() returns null and the image is loaded again.
     */
    private ConcurrentHashMap<String, SoftReference<Drawable>> cache = new ConcurrentHashMap();

    int firstVisible = 0;
    /**
     * Created with the constructing thread's Looper, so every delivery task runs on the thread
     * that built the loader.
     */
    final Handler handler = new Handler();
    int lastVisible = 0;
    /**
     * Monitor for ImageLoadTask's wait and resume's notifyAll.
     */
    Object lock = new Object();
    boolean running = true;
    /**
     * resume sets running but not this flag, so once pause has run, ImageLoadTask only loads
     * through its visible-range branch.
     */
    boolean enabled = true;

    /**
     * Returns the image for url, caching it on external storage when a card is mounted. A missing
     * file is downloaded first and then read back through the recursive call, which takes the
     * existing-file branch. Without a card, every call reads the network. The result can be null
     * when the bytes do not decode, and network or file failures surface as IOException.
     */
    static public Drawable loadDrawable(String url)
            throws IOException
    {
        //记录参数（参数为封面图片的网络地址）
        DebugLog.log(url);
        Drawable localDrawable;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        //如果有移动存储卡（SD card）
        {
            //在移动存储卡的Temp目录下面寻找指定文件
            //文件名是FileNameHelper.getFileName的结果
            File localFile = new File(Environment.getExternalStorageDirectory() + "/Temp/" + FileNameHelper.getFileName(url));
            if (!localFile.exists())
            //没找到指定文件，就下载并保存在移动存储卡Temp目录下
            {
                // Creates the Temp directory on first use so the FileOutputStream can open the
                // file.
                localFile.getParentFile().mkdirs();
                //从网络地址读取图片
                InputStream localInputStream = (InputStream)new URL(url).getContent();
                DataInputStream localDataInputStream = new DataInputStream(localInputStream);
                //将下载的图片写入本地文件
                FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
                try
                {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] arrayOfByte = new byte[1024];
                    while (true)
                    {
                        int i = localDataInputStream.read(arrayOfByte);
                        if (i == -1)
                            break;
                        localFileOutputStream.write(arrayOfByte, 0, i);
                    }
                }
                catch (IOException localIOException)
                {
                    // A partial file would be read later as the whole image.
                    localFile.delete();
                    throw localIOException;
                }
                finally
                {
                    // Runs whether or not the copy failed; on success the file is complete before
                    // the recursive read below.
                    localDataInputStream.close();
                    localFileOutputStream.close();
                }
                Drawable.createFromStream(localInputStream, "src");
                //递归调用，读取封面图片并返回
                localDrawable = loadDrawable(url);
                //返回封面图片
            }
            else
            {
                //本地文件存在，读取本地文件
                FileInputStream localFileInputStream = new FileInputStream(localFile);
                //返回封面图片
                localDrawable = Drawable.createFromStream(localFileInputStream, "src");
                localFileInputStream.close();
            }
        }

        else
        //没有移动存储卡
            //直接从网络读取封面图片
        {
            // With no card, the image is decoded straight from the network stream and nothing is
            // stored, so each call downloads again.
            InputStream localInputStream = (InputStream)new URL(url).getContent();
            localDrawable = Drawable.createFromStream(localInputStream, "src");
            localInputStream.close();
        }

        //返回封面图片
        return localDrawable;
    }

    /**
     * Delivers the image for url to callback at position via handler. A live cache entry is posted
     * at once. Otherwise the image is loaded on the calling thread, cached if not null, and posted
     * even when null. An IOException posts LoadFailedTask instead.
     */
    void loadAndDeliver(String url, Integer position, ImageLoadCallback callback)
    {
        Drawable localDrawable;
        if (this.cache.containsKey(url))
        {
            //找到了封面图片的软引用
            localDrawable = this.cache.get(url).get();
            //如果图片存在
            if (localDrawable != null)
            //调用回调函数给item设置封面图片
            {
                this.handler.post(new CachedImageDeliverTask(this, callback, position, localDrawable));
                return;
            }
        }

        try
        {
            //读取封面图片（异步IO操作）
            localDrawable = loadDrawable(url);
            if (localDrawable != null)
                //把封面图片的“软引用”放入缓存
                this.cache.put(url, new SoftReference(localDrawable));
            //调用回调函数给item设置封面图片
            this.handler.post(new LoadedImageDeliverTask(this, callback, position, localDrawable));
            return;
        }
        catch (IOException localIOException)
        {
            //给item设置失败图片
            this.handler.post(new LoadFailedTask(this, callback, position));
            localIOException.printStackTrace();
            return;
        }
    }

    /**
     * Stops delivery: queued delivery tasks and waiting load threads both see running as false.
     */
    public void pause()
    {
        this.running = false;
        this.enabled = false;
    }

    /**
     * Wakes every load thread blocked in ImageLoadTask's wait; running is set before the notify so
     * woken threads see it true.
     */
    public void resume()
    {
        this.running = true;
        synchronized (this.lock)
        {
            this.lock.notifyAll();
            return;
        }
    }

    /**
     * Ignores inverted ranges; for example, (5, 3) leaves the previous range in place.
     */
    public void setVisibleRange(int first, int last)
    {
        if (first > last)
            return;
        this.firstVisible = first;
        this.lastVisible = last;
    }

    /**
     * Starts a new thread for each call with no pool or queue, so each getView in the grid adds
     * one thread.
     */
    public void loadAsync(Integer position, String url, ImageLoadCallback callback)
    {
        new Thread(new ImageLoadTask(this, url, position, callback)).start();
//开启线程异步读取图片
    }
}
