package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

/**
 * The app's fixed content: the quotes database asset, the backgrounds and the fonts the lists
 * offer.
 */
public class Resources {

    public static String dbname = "quotes.db";

    /**
     * Tells the shared list adapters which list they fill: NORMAL and GRADIENTS for backgrounds,
     * TEXT and MESSAGE for fonts.
     */
    public enum ItemType {
        NORMAL, GRADIENTS, TEXT, MESSAGE
    }

    /**
     * Position 0 of the NORMAL list shows the photo itself; its drawable only names it.
     */
    public static int[] bgs = {R.drawable.bg_photo, R.drawable.bg_sky, R.drawable.bg_rose,
            R.drawable.bg_mint, R.drawable.bg_sand, R.drawable.bg_night};

    /**
     * The edit page indexes this array by a tapped GRADIENTS position, so its order is the order
     * shown.
     */
    public static int[] bgs_home = {R.drawable.gradient_sunset, R.drawable.gradient_ocean,
            R.drawable.gradient_forest, R.drawable.gradient_berry};

    /**
     * Card size of the NORMAL list: 1 small, 2 or 3 large.
     */
    public static int bg_types_clk = 1;

    /**
     * File names under assets/fonts/.
     */
    public static String[] fontss = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf"};
}
