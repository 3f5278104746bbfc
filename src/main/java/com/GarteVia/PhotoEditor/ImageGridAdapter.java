/*
 * Backs a GridView of icons: items hold the entries, getView binds a cell and starts an
 * asynchronous icon load, and loadVisibleImages limits the loader to the cells on screen and
 * resumes it. The adapter owns one AsyncImageLoader and one callback shared by all cells. It
 * installs its scroll listener on the grid so that scrolling pauses and resumes loading.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Vector;

public class ImageGridAdapter extends BaseAdapter
{
    AsyncImageLoader loader;
    private LayoutInflater mInflater;
    /**
     * addItem and clear don't call notifyDataSetChanged, so callers must do so to refresh the
     * grid.
     */
    private Vector<GridItem> items = new Vector();
    ImageLoadCallback callback;
    private Context myContext;
    GridView gridView;
    AbsListView.OnScrollListener scrollListener;

    public ImageGridAdapter(Context paramContext, GridView paramGridView)
    {
        this.callback = new GridIconCallback(this);
        this.scrollListener = new GridScrollListener(this);
        this.mInflater = LayoutInflater.from(paramContext);
        this.loader = new AsyncImageLoader();
        this.myContext = paramContext;
        this.gridView = paramGridView;
        this.gridView.setOnScrollListener(this.scrollListener);
        //设置GridView滚动监听器
    }

    public void addItem(String name, String img, String url, String type)
    {
        GridItem gridItem = new GridItem();
        gridItem.name = name;
        gridItem.img = img;
        gridItem.url = url;
        gridItem.type = type;
        items.add(gridItem);
    }

    public void clear()
    {
        this.items.clear();
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        // Positions past the end give null rather than throwing.
        if (position >= getCount())
            return null;
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = this.mInflater.inflate(R.layout.jifen_book_item_adapter, null);
        GridItem localGridItem = this.items.get(position);
        //为GridView Item Tag设置索引值（这样可以从GridView中找到某一个GridItem）
        convertView.setTag(position);
        //设置GridItem的封面图片为默认图片
        ((ImageView)convertView.findViewById(R.id.sItemIcon)).setBackgroundResource(R.drawable.icon);
        //异步加载封面图片
        this.loader.loadAsync(position, localGridItem.img, this.callback);
        return convertView;
    }

    public void loadVisibleImages()
    {
        //读取可见GridItem区域
        int firstVisible = this.gridView.getFirstVisiblePosition();
        int lastVisible = this.gridView.getLastVisiblePosition();
        // Clamps to the last item: with 10 items and a reported last position of 12, lastVisible
        // becomes 9. With no items it becomes -1, which setVisibleRange ignores whenever first is
        // 0 or more, leaving the previous range.
        if (lastVisible >= getCount())
            lastVisible = -1 + getCount();
        this.loader.setVisibleRange(firstVisible, lastVisible);
        // Resumes even when the range was ignored, so waiting threads still run.
        this.loader.resume();
    }
}
