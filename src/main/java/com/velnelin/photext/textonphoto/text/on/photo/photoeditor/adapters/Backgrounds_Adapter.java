/*
 * Binds an int array of image resources to thumbnail cells in one of two modes set by
 * Resources.ItemType, NORMAL or GRADIENTS, each with its own item layout. The cell at
 * selectedPosition shows a selection overlay. A tap records the new position, rebinds the whole
 * list, and passes the position and ImageView to the constructor's Context, which must implement
 * the listener interface that matches the mode. In NORMAL mode cell 0 shows ImageActivity.bitmap
 * instead of array[0], and cell size follows Resources.bg_types_clk.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.Resources;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.ImageActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Backgrounds_Adapter extends RecyclerView.Adapter<Backgrounds_Adapter.BgViewHolder> {
    private final boolean isBitmapBased;
    private LayoutInflater inflater;
    private int[] array;
    private int layout;
    private Resources.ItemType frameType;
    private Context listener;
    DisplayMetrics displayMetrics;
    /**
     * Index of the highlighted cell; it starts at the constructor's position argument and changes
     * on each tap.
     */
    int selectedPosition = 0;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public Backgrounds_Adapter(Context context, int[] array, Resources.ItemType frameType, int position ) {

        this.array = array;
        this.selectedPosition = position;
        isBitmapBased = false;
        init(context, frameType);

    }


    /**
     * Only NORMAL and GRADIENTS pick an item layout. The inflater, the click listener and the
     * display metrics all come from the same Context.
     */
    private void init(Context context, Resources.ItemType frameType) {

        inflater = LayoutInflater.from(context);
        listener = context;
        this.frameType = frameType;

        displayMetrics = this.listener.getResources().getDisplayMetrics();

        switch (frameType) {
            case NORMAL:
                layout = R.layout.bgs_item_normal;
                break;
            case GRADIENTS:
                layout = R.layout.bgs_item;
                break;
            default:
                break;
        }

    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        return new BgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BgViewHolder holder, final int position) {

        if (frameType == Resources.ItemType.NORMAL) {
            // The content description takes its name from Resources.bgs at the same index, so that
            // array must have at least as many entries as array.
            holder.iv.setContentDescription(listener.getResources().getResourceEntryName(Resources.bgs[position]) + " Background");
            // Cells are square. On a 1080 px wide screen, type 1 gives 1080/6.5, about 166 px, and
            // types 2 or 3 give 1080/5 = 216 px. Any other value keeps the layout's size.
            if (Resources.bg_types_clk == 1) {
                holder.clgcard_1.getLayoutParams().width = (int) (displayMetrics.widthPixels / 6.5f);
                holder.clgcard_1.getLayoutParams().height = (int) (displayMetrics.widthPixels / 6.5f);
            } else if (Resources.bg_types_clk == 2 || Resources.bg_types_clk == 3) {
                holder.clgcard_1.getLayoutParams().width = (int) (displayMetrics.widthPixels / 5.0f);
                holder.clgcard_1.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.0f);
            }

            if (position == 0) {
                holder.iv.setImageBitmap(ImageActivity.bitmap);
            } else {
                Glide.with(listener).load(array[position]).into(holder.iv);

            }

        } else if (frameType == Resources.ItemType.GRADIENTS) {
            // GRADIENTS names come from Resources.bgs_home, which must line up with array in the
            // same way.
            holder.iv.setContentDescription(listener.getResources().getResourceEntryName(Resources.bgs_home[position]) + " Background");
            Glide.with(listener).load(array[position]).into(holder.iv);

        }

        // Set on every bind because recycled holders keep the visibility from their last position.
        if (position == selectedPosition) {
            holder.selectionbg.setVisibility(View.VISIBLE);
        } else {
            holder.selectionbg.setVisibility(View.GONE);
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast throws ClassCastException if the Context does not implement the
                // interface. notifyDataSetChanged rebinds every cell, so the old overlay is hidden
                // and only selectedPosition shows it.
                switch (frameType) {
                    case NORMAL:
                        ((OnNormalBgItemClickedListener) listener).onNormalBgItemClicked(position, holder.iv);
                        holder.selectionbg.setVisibility(View.VISIBLE);
                        selectedPosition = position;
                        notifyDataSetChanged();
                        break;
                    case GRADIENTS:
                        holder.selectionbg.setVisibility(View.VISIBLE);
                        ((OnGradientClickedListener) listener).onGradientItemClicked(position, holder.iv);
                        selectedPosition = position;
                        notifyDataSetChanged();
                        break;
                    default:
                        ((OnNormalBgItemClickedListener) listener).onNormalBgItemClicked(position, holder.iv);
                        break;
                }

                System.gc();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The only constructor sets isBitmapBased to false, so the count here is array.length.
        if (isBitmapBased)
            return bitmaps.size();
        return array.length;
    }

    public interface OnNormalBgItemClickedListener {
        public void onNormalBgItemClicked(int position, ImageView iv);

    }


    public interface OnGradientClickedListener {
        public void onGradientItemClicked(int position, ImageView iv);
    }

    class BgViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;

        public ImageView selectionbg;

        public CardView clgcard_1;
        public CardView card;


        BgViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            selectionbg = itemView.findViewById(R.id.selectionbgf);
            card = itemView.findViewById(R.id.clgcard);
            clgcard_1 = itemView.findViewById(R.id.clgcard_1);
        }
    }
}
