/*
 * Supplies grid cells for promotional app entries, inflating or reusing a cell layout, setting its
 * name from the list, and choosing icon size, animation and image by the page number given at
 * construction. On page 0 it also recolors three views held statically by ExitAddsActivity,
 * picking the scheme from that activity's static back_click, back_second and back_third values, so
 * those must be set before the grid binds cells. When the first entry's icon path is null, every
 * cell shows a bundled drawable picked by position; otherwise each cell loads its own entry's path
 * as a URI. getItem and getItemId return fixed values (null and 0), so only getCount and getView
 * carry data.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;

import java.util.ArrayList;

/**
 * Bind ads details in each cell of gridview
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AdsData> dataArrayList;
    /**
     * Screen metrics read once in the constructor; every icon side below is a fraction of
     * widthPixels.
     */
    private DisplayMetrics displayMetrics;
    private int page;

    /**
     * The page to lay out: 0 lays out the exit grid, 1 the start grid and 2 the share grid.
     * Any other value leaves the cell with its inflated defaults and no icon set.
     */
    public GridAdapter(Context context, ArrayList<AdsData> dataArrayList, int page) {
        this.context = context;
        this.dataArrayList = dataArrayList;
        // Read only in getView to pick the layout branch; it is fixed for the adapter's lifetime.
        this.page = page;

        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount() {
        // The grid asks for exactly as many cells as the list holds, so getView's check on item 0
        // only runs when the list has at least one entry.
        return dataArrayList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        //creating animation for grid item
        Animation shake1 = AnimationUtils.loadAnimation(context, R.anim.rtilt);
        // All three animations are loaded on every call, though at most one is applied, and only
        // on page 0.
        Animation shake2 = AnimationUtils.loadAnimation(context, R.anim.bounce1);
        Animation shake3 = AnimationUtils.loadAnimation(context, R.anim.zoom_out1);

        // A recycled cell keeps its earlier image, text color and content description; the
        // branches below overwrite only what they set.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflator.inflate(R.layout.grid_item, parent, false);

        }
        TextView appName = convertView.findViewById(R.id.grid_text);
        // The typeface is built from the asset anew on every bind.
        appName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/f8.ttf"));
        ImageView appIcon = convertView.findViewById(R.id.grid_image);
        RelativeLayout appMainLayout = convertView.findViewById(R.id.root);

        appName.setText(dataArrayList.get(position).getAppName());
        appName.setGravity(Gravity.CENTER | Gravity.CENTER);

        if (page == 0) {
            // Exit icons are square at a quarter of screen width, e.g. a 1080 px wide screen gives
            // 270 px per side.
            appIcon.getLayoutParams().width = (displayMetrics.widthPixels / 4);
            appIcon.getLayoutParams().height = (displayMetrics.widthPixels / 4);

            //changing animation based on user button click
            if (ExitAddsActivity.back_click == 0) {
                // back_click is tested first, so when it is 0 the tilt animation and teal colors
                // apply whatever back_second or back_third hold; if none of the three conditions
                // match, no animation or recoloring happens.
                appIcon.setAnimation(shake1);

                // These activity-wide views are recolored on each cell bind, so every visible cell
                // repeats the same coloring.
                ExitAddsActivity.darkbluecolor_1.setBackgroundColor(context.getResources().getColor(R.color.tealcolorprimarydark));
                ExitAddsActivity.darkbluecolor_2.setBackgroundColor(context.getResources().getColor(R.color.tealcolorprimarydark));
                ExitAddsActivity.lightbluecolor.setBackgroundColor(context.getResources().getColor(R.color.tealcolorprimary));
            } else if (ExitAddsActivity.back_second == 1) {
                appIcon.setAnimation(shake2);

                ExitAddsActivity.darkbluecolor_1.setBackgroundColor(context.getResources().getColor(R.color.pinkcolorprimarydark));
                ExitAddsActivity.darkbluecolor_2.setBackgroundColor(context.getResources().getColor(R.color.pinkcolorprimarydark));
                ExitAddsActivity.lightbluecolor.setBackgroundColor(context.getResources().getColor(R.color.pinkcolorprimary));

            } else if (ExitAddsActivity.back_third == 1) {
                appIcon.setAnimation(shake3);

                ExitAddsActivity.darkbluecolor_1.setBackgroundColor(context.getResources().getColor(R.color.orangecolorprimarydark));
                ExitAddsActivity.darkbluecolor_2.setBackgroundColor(context.getResources().getColor(R.color.orangecolorprimarydark));
                ExitAddsActivity.lightbluecolor.setBackgroundColor(context.getResources().getColor(R.color.orangecolorprimary));
            }

            //a null icon path on the first item means the bundled drawables are used, else the saved icon path
            if (dataArrayList.get(0).getPhonePathForAppIcon() == null) {

                // Here the description gets the position appended; with saved icon paths this
                // branch is skipped and no description is set on page 0.
                appMainLayout.setContentDescription("Exit page Pramotional ads"+position);

                // Bundled exit images cover positions 0 to 8, with 0 and 1 mapped to ex2 and ex1;
                // a higher position gets no new image.
                if (position == 0) {
                    appIcon.setImageResource(R.drawable.ex2);
                } else if (position == 1) {
                    appIcon.setImageResource(R.drawable.ex1);
                } else if (position == 2) {
                    appIcon.setImageResource(R.drawable.ex3);
                } else if (position == 3) {
                    appIcon.setImageResource(R.drawable.ex4);
                } else if (position == 4) {
                    appIcon.setImageResource(R.drawable.ex5);
                } else if (position == 5) {
                    appIcon.setImageResource(R.drawable.ex6);
                } else if (position == 6) {
                    appIcon.setImageResource(R.drawable.ex7);
                } else if (position == 7) {
                    appIcon.setImageResource(R.drawable.ex8);
                } else if (position == 8) {
                    appIcon.setImageResource(R.drawable.ex9);
                }

            } else {
                try {
                    // Each cell parses its own entry's path; any exception here is printed and the
                    // cell is returned without a new image.
                    appIcon.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (page == 1) {

            // Start and share icons are a sixth of screen width, e.g. 1080 px gives 180 px per
            // side.
            appIcon.getLayoutParams().width = (displayMetrics.widthPixels / 6);
            appIcon.getLayoutParams().height = (displayMetrics.widthPixels / 6);
            appName.setTextColor(Color.BLACK);
            // The start page description carries the position, while the share page below uses one
            // fixed text for all cells.
            appMainLayout.setContentDescription("Start page Pramotional ads"+position);

            //a null icon path on the first item means the bundled drawables are used, else the saved icon path
            if (dataArrayList.get(0).getPhonePathForAppIcon() == null) {

                // Bundled start images cover positions 0 to 5 only.
                if (position == 0) {
                    appIcon.setImageResource(R.drawable.sta1);
                } else if (position == 1) {
                    appIcon.setImageResource(R.drawable.sta2);
                } else if (position == 2) {
                    appIcon.setImageResource(R.drawable.sta3);
                } else if (position == 3) {
                    appIcon.setImageResource(R.drawable.sta4);
                } else if (position == 4) {
                    appIcon.setImageResource(R.drawable.sta5);
                } else if (position == 5) {
                    appIcon.setImageResource(R.drawable.sta6);
                }

            } else {
                try {
                    appIcon.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (page == 2) {

            appIcon.getLayoutParams().width = (displayMetrics.widthPixels / 6);
            appIcon.getLayoutParams().height = (displayMetrics.widthPixels / 6);
            // Every share cell gets the same description, with no position appended.
            appMainLayout.setContentDescription("Share page Pramotional ads");
            appName.setTextColor(Color.BLACK);
            //a null icon path on the first item means the bundled drawables are used, else the saved icon path
            if (dataArrayList.get(0).getPhonePathForAppIcon() == null) {
                if (position == 0) {
                    // Bundled share images likewise cover positions 0 to 5.
                    appIcon.setImageResource(R.drawable.la1);
                } else if (position == 1) {
                    appIcon.setImageResource(R.drawable.la2);
                } else if (position == 2) {
                    appIcon.setImageResource(R.drawable.la3);
                } else if (position == 3) {
                    appIcon.setImageResource(R.drawable.la4);
                } else if (position == 4) {
                    appIcon.setImageResource(R.drawable.la5);
                } else if (position == 5) {
                    appIcon.setImageResource(R.drawable.la6);
                }
            } else {
                try {
                    // Same URI loading as the other pages, with failures printed and otherwise
                    // ignored.
                    appIcon.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the recycled or freshly inflated cell, now bound to this position.
        return convertView;
    }
}
