/*
 * Shows a fixed list of views as ViewPager pages, one view for each page.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows view i on page i.
 */
public class PageViewAdapter extends PagerAdapter
{
    private List<View> views;

    /**
     * The context and the third argument are not used.
     */
    public PageViewAdapter(Context context, List<View> views, Object unused)
    {
        this.views = views;
    }

    public int getCount()
    {
        return this.views.size();
    }

    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = this.views.get(position);
        container.addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Only detaches the view; it stays in the list and is added again when the page returns.
        container.removeView((View)object);
    }
}
