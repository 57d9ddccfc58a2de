/*
 * Feeds a grid from two parallel arrays, showing label i beside drawable resource i in each
 * item_grid_single cell and reusing recycled cells when the grid offers them.
 */
package com.telvinix.designer.letterhead.creator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomGrid extends BaseAdapter {
    private Context mContext;
    /**
     * The item count comes from web, so Imageid needs at least as many entries or getView goes out
     * of bounds.
     */
    private final String[] web;
    private final int[] Imageid;

    public CustomGrid(Context c, String[] web, int[] Imageid) {
        mContext = c;
        this.Imageid = Imageid;
        this.web = web;
    }

    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is and only gets new text and an image; it is inflated
        // against the parent without being attached, so the grid's layout params apply.
        View grid = convertView;

        if (grid == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.item_grid_single, parent, false);
        }

        TextView textView = grid.findViewById(R.id.grid_text);
        ImageView imageView = grid.findViewById(R.id.grid_image);

        textView.setText(web[position]);
        imageView.setImageResource(Imageid[position]);

        return grid;
    }
}
