/*
 * Feeds a GridView from parallel lists indexed by position. listCountry alone sets the cell count,
 * while listFlag and listBG may be null or shorter; each cell checks them and falls back to the
 * name and to a transparent background.
 */
package com.torvalin.textrepeater;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmetra.lib.uicontrols.ColorGenerator;
import com.renmetra.lib.uicontrols.ImageViewTextDrawable;

import java.util.ArrayList;

/**
 * Language grid: each cell shows the language's own name (listCountry) beside a round badge with the first letter of
 * its English name (listFlag) in a color of that name; listBG, when given, colors the cell.
 */
public class GridviewAdapterLanguage extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> listCountry;
    private final ArrayList<String> listFlag;
    private final ArrayList<Integer> listBG;

    public GridviewAdapterLanguage(Context context, ArrayList<String> listCountry, ArrayList<String> listFlag, ArrayList<Integer> listBG) {
        this.context = context;
        // A null name list gives an empty grid; the other two lists are kept as given, null
        // included.
        this.listCountry = listCountry != null ? listCountry : new ArrayList<String>();
        this.listFlag = listFlag;
        this.listBG = listBG;
    }

    @Override
    public int getCount() {
        return listCountry.size();
    }

    @Override
    public Object getItem(int position) {
        return listCountry.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are reused as they are, so every view in the cell is set again below
            // on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_language_item, parent, false);
        }
        String name = listCountry.get(position);
        // The badge uses the name when the flag list is null, too short, or has an empty entry at
        // this position.
        String flagName = listFlag != null && position < listFlag.size() && !TextUtils.isEmpty(listFlag.get(position))
                ? listFlag.get(position) : name;
        ((TextView) convertView.findViewById(R.id.gridview_language_name)).setText(name);
        // Example: "spanish" gives "S"; an empty name with no flag leaves the badge without a
        // letter.
        String letter = TextUtils.isEmpty(flagName) ? "" : flagName.substring(0, 1).toUpperCase();
        ((ImageView) convertView.findViewById(R.id.gridview_language_flag)).setImageDrawable(
                ImageViewTextDrawable.builder(Color.WHITE).round().build(letter, ColorGenerator.DEFAULT.getColor(String.valueOf(flagName))));
        if (listBG != null && position < listBG.size() && listBG.get(position) != null) {
            convertView.setBackgroundColor(listBG.get(position));
        } else {
            // Needed for recycled cells, which would otherwise keep the previous row's color.
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}
