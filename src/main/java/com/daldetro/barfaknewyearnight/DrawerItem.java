/*
 * Pairs a drawer row's label with the drawable resource id of its icon; DrawerAdapter reads both
 * to fill a row.
 */
package com.daldetro.barfaknewyearnight;

public class DrawerItem {

    // Nave of Properties
    private String text;
    /**
     * Resource id passed to getDrawable, not an image.
     */
    private int image;

    //Constructor
    public DrawerItem(String ntext, int nimage) {
        this.text = ntext;
        this.image = nimage;
    }

    //Access functions.

    public String gettext() {
        return text;
    }

     public void settext(String text) {
        this.text = text;
    }

     public int getimage() {
        return image;
    }

     public void setimage(int image) {
        this.image = image;
    }
}
