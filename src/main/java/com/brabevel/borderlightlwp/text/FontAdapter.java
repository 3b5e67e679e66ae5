/*
 * Adapter for a font-picking grid. Each cell inflates the grid_text layout and sets its TextView
 * to a typeface loaded from the asset path at that position in the fonts array. TextSettings uses
 * it with the fonts array from resources and reads the path back through getItem when a cell is
 * tapped. Only the constructor that takes a Context and an array sets the fields that getCount and
 * getView read.
 */
package com.brabevel.borderlightlwp.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevel.borderlightlwp.R;

public class FontAdapter extends BaseAdapter {
    private String fonts [];
    private Context context;
    TextView textview;
    FontAdapter fontAdapter;

    public FontAdapter(FontAdapter fontAdapter) {
        this.fontAdapter = fontAdapter;
    }

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }


    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, so click handlers must use the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled cell is reused as is; only a new cell is inflated.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.libtext_grid_assets,null);
        }
        textview = convertView.findViewById(R.id.grid_text);

        // The typeface is loaded from the asset again each time a cell is bound, because nothing
        // is cached.
        Typeface custom = Typeface.createFromAsset(context.getAssets(), fonts[position]);

        textview.setTypeface(custom);

        return convertView;
    }
}
