/*
 * Adds one step to Robolectric's TabHost shadow: after the base addTab runs, the tab's indicator
 * view is detached from the TabHost and appended to getTabWidget(), so the widget's children
 * follow the order in which tabs were added.
 */
package com.GarteVia.PhotoEditor;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost puts each tab indicator into the TabHost itself; Android puts it into the
 * TabWidget, where ComicImageCreator reads it back. This moves it there and replaces nothing else.
 */
@Implements(TabHost.class)
public class ShadowTabHostWithWidget extends ShadowTabHost
{
    @RealObject
    private TabHost tabHost;

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec tabSpec)
    {
        super.addTab(tabSpec);
        View indicator = ((ShadowTabSpec)Shadow.extract(tabSpec)).getIndicatorAsView();
        if (indicator != null) {
            // The indicator is detached first because a view that still has a parent cannot be
            // added to another.
            this.tabHost.removeView(indicator);
            getTabWidget().addView(indicator);
        }
    }
}
