/*
 * Lists quotations in a RecyclerView and returns the tapped one to the activity that opened this
 * list. onCreateViewHolder inflates a row, and onBindViewHolder fills it with the trimmed message
 * for its position and sets a tap handler. The handler stores the text, sets it as the activity's
 * result and finishes the activity, so the caller must have started it for a result.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.messages_db.Quotations;

import java.util.ArrayList;

public class Quotes_offline extends RecyclerView.Adapter<Quotes_offline.MyViewHolder> {
    /**
     * Static, so the last tapped text stays readable from other classes after this adapter and its
     * activity are gone.
     */
    public static String selectedQuote;
    public Activity mcontext;
    ArrayList<Quotations> quotations = null;


    public Quotes_offline(Activity activity, ArrayList<Quotations> quotationList) {
        this.mcontext = activity;
        this.quotations = quotationList;
    }

    @Override
    public Quotes_offline.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false);
        return new Quotes_offline.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Quotes_offline.MyViewHolder holder, final int position) {
        // Row views are recycled, so the description and listener are set again on every bind;
        // position 3 gives "messages3".
        holder.itemLayout.setContentDescription("messages" + position);
        Quotations quotation = quotations.get(position);

        holder.messageText.setText(quotation.getMessages().trim());

        // Tapping an item returns its text to the calling activity
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text shown in the row rather than the list entry, so the returned
                // quote is the trimmed form.
                selectedQuote = holder.messageText.getText().toString();
                System.out.println("lllllll " + " messsss " + "  " + selectedQuote);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("POSITION_KEY", selectedQuote);
                mcontext.setResult(Activity.RESULT_OK, returnIntent);
                mcontext.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.quotations.size();
    }

    public interface onBgClickedOffline {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        RelativeLayout itemLayout;

        public MyViewHolder(View view) {
            super(view);
            messageText = view.findViewById(R.id.item);
            itemLayout = view.findViewById(R.id.rel);
        }
    }
}
