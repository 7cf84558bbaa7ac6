/*
 * Fills navigation drawer rows from DrawerItem objects. It reuses a recycled row view when one is
 * given and sets the row's font, icon and text each time.
 */
package com.daldetro.barfaknewyearnight;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    Context myContext;
    int layoutResourceId;
    /**
     * The same list handed to ArrayAdapter, so getView and the base class see the same items.
     */
    List<DrawerItem> data = null;

    // Constractor for Adapter
    DrawerAdapter(Context context, int ResourceId, List<DrawerItem> objects) {
        super(context, ResourceId, objects);
        myContext = context;
        layoutResourceId = ResourceId;
        data = objects;
    }

    // Using my Coustem Layout for Drawer
    @Override
    public View getView(int Position, View convertView, ViewGroup parent) {

        View myView = convertView;
        // Inflates only when no recycled view is offered; a reused row keeps its old content until
        // the lines below overwrite it.
        if (myView == null) {
            LayoutInflater inflater = LayoutInflater.from(myContext);
            myView = inflater.inflate(layoutResourceId, parent, false);
        }
        DrawerItem objectItem = data.get(Position);

        TextView Tv_Name = (TextView) myView.findViewById(R.id.text1);
        // Setting FontTypeface
        Typeface typeFaceTextView = Typeface.createFromAsset(myContext.getAssets(), "fonts/irsans.ttf");
        Tv_Name.setTypeface(typeFaceTextView);

        ImageView imageView = (ImageView) myView.findViewById(R.id.icon_drawer_imgView);
        Drawable drawable;
        // getimage must return a drawable resource id, or this lookup throws.
        drawable = myView.getResources().getDrawable(objectItem.getimage());
        imageView.setImageDrawable(drawable);
        Tv_Name.setText(objectItem.gettext());
        // textcolor is a color state list, so the text color can follow the row's state, such as
        // pressed.
        Tv_Name.setTextColor(getContext().getResources().getColorStateList(R.color.textcolor));

        return myView;
    }
}
