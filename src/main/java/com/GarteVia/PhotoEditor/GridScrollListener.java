/*
 * Pauses image loading while the grid is flung or dragged, and resumes it for the visible cells
 * once scrolling stops.
 */
package com.GarteVia.PhotoEditor;

import android.widget.AbsListView;

class GridScrollListener
    implements AbsListView.OnScrollListener
{
    final ImageGridAdapter adapter;

    GridScrollListener(ImageGridAdapter paramImageGridAdapter)
    {
        this.adapter = paramImageGridAdapter;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
        default:
            return;
        case SCROLL_STATE_FLING:
            DebugLog.log("SCROLL_STATE_FLING");
            this.adapter.loader.pause();
            return;
        case SCROLL_STATE_IDLE:
            DebugLog.log("SCROLL_STATE_IDLE");
            this.adapter.loadVisibleImages();
            return;
        // Touch scrolling has no body and falls out of the switch to the pause below, the same as
        // a fling.
        case SCROLL_STATE_TOUCH_SCROLL:
        }
        this.adapter.loader.pause();
    }
}
