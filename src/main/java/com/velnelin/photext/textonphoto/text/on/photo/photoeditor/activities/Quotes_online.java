/*
 * Adapter for a list that mixes native ad rows with quote rows. It keeps two lists indexed by the
 * same adapter position. The first holds either a UnifiedNativeAd or any other object marking a
 * quote row. The second holds, at each quote position, the Integer index of the quote. Quote rows
 * are created and bound by an inner Quotes_offline built over the same quotations, so only ad rows
 * are laid out here.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.messages_db.Quotations;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Quotes with native ads mixed in: an item is either a quote's index in the quote list or a
 * UnifiedNativeAd. Quote rows look and answer like the offline list.
 */
public class Quotes_online extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int QUOTE_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private final List<Object> mRecyclerViewItems;
    /**
     * At every quote position this list must hold an Integer. Entries at ad positions are never
     * read.
     */
    private final List<Object> mRecyclerViewItems_positions;
    private final Quotes_offline quoteRows;

    public Quotes_online(Context context, List<Object> recyclerViewItems, List<Object> positions, ArrayList<Quotations> quotations) {
        this.mRecyclerViewItems = recyclerViewItems;
        this.mRecyclerViewItems_positions = positions;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.quoteRows = new Quotes_offline((Activity) context, quotations);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes only from the item's class: a UnifiedNativeAd is an ad row, and
        // anything else is a quote row.
        return mRecyclerViewItems.get(position) instanceof UnifiedNativeAd ? UNIFIED_NATIVE_AD_VIEW_TYPE : QUOTE_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new AdViewHolder(view);
        }
        // Quote rows are made by Quotes_offline, which receives QUOTE_VIEW_TYPE (0) here.
        return quoteRows.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            UnifiedNativeAd ad = (UnifiedNativeAd) mRecyclerViewItems.get(position);
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.headline.setText(ad.getHeadline());
            adHolder.body.setText(ad.getBody());
            // setNativeAd registers the view with the ad so the ads SDK can track impressions and
            // clicks.
            adHolder.adView.setNativeAd(ad);
        } else {
            // The quote index comes from the parallel list. For example, items [q, ad, q] with
            // positions [4, x, 7] bind adapter position 2 as quote 7.
            quoteRows.onBindViewHolder((Quotes_offline.MyViewHolder) holder, (Integer) mRecyclerViewItems_positions.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    public interface onBgClickedOnline {
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final UnifiedNativeAdView adView;
        final TextView headline;
        final TextView body;

        AdViewHolder(View view) {
            super(view);
            // The root view inflated from ad_unified must itself be a UnifiedNativeAdView, or this
            // cast throws.
            adView = (UnifiedNativeAdView) view;
            headline = view.findViewById(R.id.ad_headline);
            body = view.findViewById(R.id.ad_body);
        }
    }
}
