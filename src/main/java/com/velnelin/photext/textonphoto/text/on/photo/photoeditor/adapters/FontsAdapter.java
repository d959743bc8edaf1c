/*
 * Lists every font file named in Resources.fontss, with each cell rendering the same sample text
 * in a typeface loaded from assets/fonts. The cell at lastclicked gets a highlighted background. A
 * tap stores its position as lastclicked and rebinds every cell. It then reports the position to
 * the Context passed in, through OnFontSelectedListener for TEXT or OnFontSelectedListenerMesaage
 * for MESSAGE, so that Context must implement the interface for its type.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.Resources;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.MyViewHolder> {
   
    private LayoutInflater infalter;
    private int layout_1;
    /**
     * Index of the highlighted font; it comes from the caller and is replaced on each tap.
     */
    private int lastclicked;
    DisplayMetrics displayMetrics;
    String text;
    private Resources.ItemType textType;
    Context context;

    public FontsAdapter(int lastclicked, Context context,String text,Resources.ItemType itemType) {
        this.lastclicked = lastclicked;
        infalter = LayoutInflater.from(context);
        this.text = text;
        this.context = context;
        init(context,itemType);


    }


    private void init(Context context, Resources.ItemType itemType) {
        infalter = LayoutInflater.from(context);
        this.context = context;
        this.textType = itemType;

        displayMetrics = this.context.getResources().getDisplayMetrics();


        // TEXT and MESSAGE share one layout and differ only in which callback a tap uses.
        switch (itemType) {
            case TEXT:
                layout_1=R.layout.new_font_layout;
                break;
            case MESSAGE:
                layout_1=R.layout.new_font_layout;
                break;
            default:
                break;
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = infalter.inflate(layout_1,parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        holder.textView.setContentDescription("Font"+ position);
        // A typeface is created from the asset file on every bind, picked by position from
        // Resources.fontss.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + Resources.fontss[position]));
        holder.textView.setText(text);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // lastclicked is set before notifyDataSetChanged so the rebind highlights the new
                // cell. The cast throws ClassCastException if context lacks the matching
                // interface.
                switch (textType){
                    case TEXT:
                        lastclicked=position;
                        notifyDataSetChanged();
                        ((FontsAdapter.OnFontSelectedListener)context).onFontSelected(position);
                        break;
                    case MESSAGE:
                        lastclicked=position;
                        notifyDataSetChanged();
                        ((FontsAdapter.OnFontSelectedListenerMesaage)context).onFontSelected_message(position);
                        break;
                    default:
                        break;

                }

            }
        });

        // Both branches set colour and size so recycled views never keep another cell's look; only
        // the background differs. setTextSize(25) is read in sp.
        if (lastclicked == position){

            holder.textView.setBackgroundResource(R.drawable.saree_bg_font);
            holder.textView.setTextColor(Color.WHITE);
            holder.textView.setTextSize(25);

        }else {

            holder.textView.setBackgroundResource(R.drawable.custombg_text2);
            holder.textView.setTextColor(Color.WHITE);
            holder.textView.setTextSize(25);

        }

    }

    @Override
    public int getItemCount() {
        // The count follows Resources.fontss, the same array onBindViewHolder indexes.
        return Resources.fontss.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.effect_text);
        }
    }


    public interface OnFontSelectedListener {

        void onFontSelected(int position);

    }

    public interface OnFontSelectedListenerMesaage {

        void onFontSelected_message(int position);

    }
}
