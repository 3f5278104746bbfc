/*
 * Plain record for one grid entry, filled by ImageGridAdapter.addItem.
 */
package com.GarteVia.PhotoEditor;

public class GridItem
{
    public String img;
    public String name;
    public String type;
    public String url;
}
