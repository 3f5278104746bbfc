/*
 * Puts loaded icons into grid cells by finding the cell whose tag equals the position, which
 * ImageGridAdapter.getView sets. A cell that has left the grid or been reused for another position
 * is not found, so late results are dropped. Failures show R.drawable.icon.
 */
package com.GarteVia.PhotoEditor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class GridIconCallback
    implements ImageLoadCallback
{
    final ImageGridAdapter adapter;

    GridIconCallback(ImageGridAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onImageLoaded(Integer position, Drawable drawable)
    {
        View localView = this.adapter.gridView.findViewWithTag(position);
        if (localView != null)
            ((ImageView)localView.findViewById(R.id.sItemIcon)).setBackgroundDrawable(drawable);
            //设置GridItem显示图片为下载的图片
    }

    public void onLoadFailed(Integer position)
    {
        View localView = this.adapter.gridView.findViewWithTag(position);
        if (localView != null)
            ((ImageView)localView.findViewById(R.id.sItemIcon)).setBackgroundResource(R.drawable.icon);
    }
}
