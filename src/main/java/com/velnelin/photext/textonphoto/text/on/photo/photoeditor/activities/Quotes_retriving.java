/*
 * Shows the quotes of one category, named by the "type" intent extra, in a single-column
 * RecyclerView. onCreate opens the bundled database through ExternalDbHelper, reads the category
 * with getListDetails, then closes the database, so getListDetails only works between those two
 * calls. With a network connection and exactly NUMBER_OF_ADS preloaded native ads in
 * StartActivity_main, insertUnifiedAds builds a mixed list of quote indices and ads for
 * Quotes_online. Otherwise Quotes_offline gets the plain quote list. Leaving the screen goes
 * through onBackPressed, which may show the shared Splash interstitial and finishes once that ad
 * closes.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.Resources;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.Splash;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.StartActivity_main;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.messages_db.ExternalDbHelper;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.messages_db.Quotations;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Quotes_retriving extends AppCompatActivity implements
        Quotes_offline.onBgClickedOffline, Quotes_online.onBgClickedOnline {

    SQLiteDatabase database;
    ExternalDbHelper dbHelper;
    String type;
    RelativeLayout backLayout;
    TextView title;


    Quotes_online onlineAdapter;

    private RecyclerView mRecyclerView;
    /**
     * Holds each quote's Integer index into QuotesList, with native ad objects spliced in; it is
     * filled only on the online path.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Runs parallel to mRecyclerViewItems: the quote's index for quote rows and 0 for ad rows.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();
    public static int ITEMS_PER_AD = 7;
    /**
     * Also the exact count of preloaded ads the online path requires, and the bound for random ad
     * picks.
     */
    public static final int NUMBER_OF_ADS = 5;
    private ArrayList<Quotations> QuotesList;
    /**
     * Name of the database table that getListDetails queries.
     */
    public static String MESSAGE = "MESSAGE";


    /**
     * Returns every row of MESSAGE whose col_2 equals quotesName, in cursor order. The category is
     * bound as a ? argument rather than spliced into the SQL. An empty result makes isAfterLast
     * true at once, so the list comes back empty. database must already be open.
     */
    public ArrayList<Quotations> getListDetails(String quotesName) {
        ArrayList<Quotations> quotes = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + MESSAGE + " where " + "col" + "_" + "2" + "=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{quotesName});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns are read by index, so the MESSAGE table must keep id (col_1), category
            // (col_2) and text (col_3) as its first three columns in that order.
            quotes.add(new Quotations(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            cursor.moveToNext();
        }
        cursor.close();
        return quotes;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quotes_grid);

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        title = findViewById(R.id.tool_wishses);
        backLayout = findViewById(R.id.wishes_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The launching intent must carry a non-null "type" string, since a null value makes the
        // string switch throw. Values outside the cases leave the layout's own title text in
        // place.
        type = getIntent().getExtras().getString("type");

        switch (type) {
            case "motivation":
                title.setText("Motivational Quotes");
                break;
            case "Attitude":
                title.setText("Attitude Quotes");
                break;
            case "Friendship":
                title.setText("Friendship Quotes");
                break;
            case "Family":
                title.setText("Family Quotes");
                break;
            case "Life":
                title.setText("Life Quotes");
                break;
            case "Travel":
                title.setText("Travel Quotes");
                break;
            case "Success":
                title.setText("Success Quotes");
                break;
            case "Love":
                title.setText("Love Quotes");
                break;
            case "Greeting":
                title.setText("Greeting Quotes");
                break;
            case "Birthday":
                title.setText("Birthday Quotes");
                break;
            case "Weeks":
                title.setText("Weeks Quotes");
                break;
        }

        dbHelper = new ExternalDbHelper(Quotes_retriving.this, Resources.dbname);
        database = dbHelper.openDataBase();

        // The database is closed right after this read, so any later call to getListDetails would
        // need it reopened.
        QuotesList = Quotes_retriving.this.getListDetails(type);
        database.close();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        mRecyclerView = findViewById(R.id.recyclerView);

        // getActiveNetworkInfo returns null when no network is active, which sends the screen to
        // the offline adapter.
        ConnectivityManager cm = (ConnectivityManager) Quotes_retriving.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            // Ads are inserted only when all NUMBER_OF_ADS preloaded ads are present, because
            // insertUnifiedAds picks random indices 0 to NUMBER_OF_ADS-1 from that list.
            if (StartActivity_main.unifiedNativeAds.size() == NUMBER_OF_ADS) {

                insertUnifiedAds(QuotesList);

                onlineAdapter = new Quotes_online(Quotes_retriving.this, mRecyclerViewItems, mRecyclerViewItems_positions, QuotesList);
                final GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
                // With a span count of 1, view types 0 and 1 each fill a whole row.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (onlineAdapter.getItemViewType(position)) {
                            case 0:
                            case 1:
                                return 1;
                            default:
                                return -1;
                        }
                    }
                });
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(onlineAdapter);
            } else {
                GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(new Quotes_offline(this, QuotesList));
            }

        } else {

            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(new Quotes_offline(this, QuotesList));


        }


    }


    // Interleaves a random native ad every ITEMS_PER_AD entries, position list marks ads with 0
    private void insertUnifiedAds(ArrayList<Quotations> list) {

        // Worked case for 10 quotes: the items start as 0..9. An ad goes in at index 0, then,
        // after that shift, another at index 7, giving [A,0,1,2,3,4,5,A,6,7,8,9]. Removing index 0
        // drops the leading ad, so each ad follows 6 quotes.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        Random rand = new Random();
        // The bound is re-read on each pass, so inserted ads are counted and the loop walks the
        // grown list.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, StartActivity_main.unifiedNativeAds.get(rand.nextInt(NUMBER_OF_ADS)));
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
        // The guard means an empty quote list, which gets no ad at index 0, removes nothing.
        if (mRecyclerViewItems.size() > 0) {
            mRecyclerViewItems_positions.remove(0);
            mRecyclerViewItems.remove(0);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow takes the same exit path as the back key, and
        // overridePendingTransition(0, 0) turns off the transition animation.
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        if (Splash.interstitial != null) {

            // Once the interstitial is dismissed, this listener finishes the screen, counts the
            // shown ad, restarts the shared countdown and requests a fresh ad for the next show.
            Splash.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    finish();

                    Splash.adCount++;
                    if (Splash.mCountDownTimer != null)
                        Splash.mCountDownTimer.start();

                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                    Splash.interstitial.loadAd(adRequest);
                }
            });
        } else {
            finish();
        }
        // An ad is shown either before the Splash timer completes while no ad has been counted
        // yet, or after it completes once at least one has. Every other case finishes straight
        // away. When the ad is shown, finishing waits for onAdClosed.
        if ((!Splash.timeCompleted && Splash.adCount == 0) || (Splash.timeCompleted && Splash.adCount > 0)) {

            if (Splash.interstitial != null) {
                if (Splash.interstitial.isLoaded()) {
                    Splash.interstitial.show();
                } else {
                    finish();
                }
            }

        } else {
            finish();

        }

    }
}
