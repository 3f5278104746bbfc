/*
 * Builds the grid cells for one editor option from a list of resource ids. setCategory picks the
 * option, and the option decides whether a cell shows a colour or a thumbnail, and which column of
 * AppConfig.selectedItems marks the framed cell. Thumbnails come from the creator's loadBitmap,
 * and the row height comes from the creator's gridRowHeight.
 */
package com.GarteVia.PhotoEditor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One cell per option item: a colour swatch for options 1 and 3, the thumbnail for the others. The
 * cell of the item selected for the category is framed.
 */
public class GridItemAdapter extends BaseAdapter
{
    private Context context;
    private ComicImageCreator creator;
    private List<Integer> items;
    /**
     * Defaults to option 0; it must be set before the grid draws cells for any other option, or
     * the wrong selection is framed.
     */
    private int category = 0;

    public GridItemAdapter(Context context, ComicImageCreator creator, List<Integer> items)
    {
        this.context = context;
        this.creator = creator;
        this.items = items;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the recycled view when it is an ImageView; every property is then set again
        // below, so nothing carries over from its previous position.
        ImageView cell = convertView instanceof ImageView ? (ImageView)convertView : new ImageView(this.context);
        // Converted from dp by dpToPx; at density 1 the tests see it as 57 px.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ComicImageCreator.dpToPx(this.context, this.creator.gridRowHeight)));
        // The 3 dp padding leaves a border where the background shows, so the selection colour
        // appears as a frame around the image.
        int frame = ComicImageCreator.dpToPx(this.context, 3);
        cell.setPadding(frame, frame, frame, frame);
        cell.setScaleType(ImageView.ScaleType.FIT_XY);
        int id = this.items.get(position);
        // For options 1 and 3 the ids are colour resources, drawn as a plain swatch; for every
        // other option they are drawables, loaded through the creator.
        if ((this.category == 1) || (this.category == 3))
            cell.setImageResource(id);
        else
            cell.setImageBitmap(this.creator.loadBitmap(id));
        // Compares the grid position with the stored position for the current gender; with a fresh
        // selection row this frames cell 0.
        boolean selected = AppConfig.selectedItems[ComicImageCreator.gender][this.category] == position;
        cell.setBackgroundColor(selected ? this.context.getResources().getColor(R.color.grid_item_selected) : Color.TRANSPARENT);
        return cell;
    }
}
