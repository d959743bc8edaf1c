/*
 * Presents a menu of eleven quote categories as tiles and passes the chosen quote back to its
 * caller. Each tile's height is set from the screen width, and a tap starts Quotes_retriving with
 * a "type" extra naming the category, always under request code 222. When that activity returns
 * RESULT_OK, its "POSITION_KEY" string is placed in a new result under "QUOTE", returned to
 * whatever started this activity, and this activity finishes. A banner ad sized to the screen
 * width is requested on creation and hidden when no network is active.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Messages extends AppCompatActivity implements View.OnClickListener {

    /**
     * Eleven category tiles plus the back control, all sharing this activity as their click
     * listener.
     */
    RelativeLayout loveClick, messagesBack, birthdayClick, successClick, weekClick, greetingsClick, motivationClick, attitudeClick, friendClick, familyClick, lifeClick, travelClick;


    /**
     * Taken from resources in onCreate and used only to set the tile heights.
     */
    DisplayMetrics displayMetrics;
    private AdView adView;
    private FrameLayout adContainerView;
    private RelativeLayout ad_load;
    /**
     * Reused by every category tap; each tap replaces it with a new intent before starting it.
     */
    private Intent intent;
    TextView toolTextView;

    /**
     * Sets the adaptive size before loading, as the ad view requires, and tags the request with
     * the test device id from resources.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

        // Set the adaptive ad size to the ad view.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixel width divided by density, then truncated: 1440 px at density 3.5 gives 411.4, so
        // 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    /**
     * An absent active network gives false, and so does one that is neither connected nor
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        displayMetrics = this.getResources().getDisplayMetrics();
        messagesBack = findViewById(R.id.messages_back);

        toolTextView = findViewById(R.id.tool_mess);
        // Applies whatever typeface the static field in Launch_Page holds at the moment this runs.
        toolTextView.setTypeface(Launch_Page.typeface);

        ad_load = findViewById(R.id.ad_load);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adContainerView.addView(adView);

        // The request is sent regardless of connectivity; the check below only hides the ad views.
        loadBanner();


        if (isOnline() == false) {
            adView.setVisibility(View.GONE);
            ad_load.setVisibility(View.GONE);
        }


        motivationClick = findViewById(R.id.motivation_click);
        motivationClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = motivationClick.getLayoutParams();
        // Tile height is a fraction of screen width: 1080 px / 4.5 = 240 px. The change is made on
        // the view's existing params during onCreate, before the first layout pass reads them. The
        // same rule is repeated for every tile below.
        layoutParams.height = (int) (displayMetrics.widthPixels / 4.5);

        attitudeClick = findViewById(R.id.attitude_click);
        attitudeClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams2 = attitudeClick.getLayoutParams();
        layoutParams2.height = (int) (displayMetrics.widthPixels / 4.5);


        friendClick = findViewById(R.id.friend_click);
        friendClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams3 = friendClick.getLayoutParams();
        layoutParams3.height = (int) (displayMetrics.widthPixels / 4.5);

        familyClick = findViewById(R.id.family_click);
        familyClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams4 = familyClick.getLayoutParams();
        layoutParams4.height = (int) (displayMetrics.widthPixels / 4.5);

        lifeClick = findViewById(R.id.life_click);
        lifeClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams5 = lifeClick.getLayoutParams();
        layoutParams5.height = (int) (displayMetrics.widthPixels / 4.5);

        travelClick = findViewById(R.id.travel_click);
        travelClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams6 = travelClick.getLayoutParams();
        layoutParams6.height = (int) (displayMetrics.widthPixels / 4.5);

        successClick = findViewById(R.id.success_click);
        successClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams7 = successClick.getLayoutParams();
        layoutParams7.height = (int) (displayMetrics.widthPixels / 4.5);

        loveClick = findViewById(R.id.love_click);
        loveClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams8 = loveClick.getLayoutParams();
        layoutParams8.height = (int) (displayMetrics.widthPixels / 4.5);

        greetingsClick = findViewById(R.id.greetings_click);
        greetingsClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams9 = greetingsClick.getLayoutParams();
        layoutParams9.height = (int) (displayMetrics.widthPixels / 4.5);


        birthdayClick = findViewById(R.id.birthday_click);
        birthdayClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams10 = birthdayClick.getLayoutParams();
        layoutParams10.height = (int) (displayMetrics.widthPixels / 4.5);

        weekClick = findViewById(R.id.week_click);
        weekClick.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams11 = weekClick.getLayoutParams();
        layoutParams11.height = (int) (displayMetrics.widthPixels / 4.5);


        // Back goes through the same onClick dispatcher as the tiles.
        messagesBack.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Back calls onBackPressed; the category cases differ only in the "type" string they send,
        // and all use request code 222.
        switch (view.getId()) {

            case R.id.messages_back:
                onBackPressed();
                break;

            case R.id.motivation_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                // The type value is sent exactly as spelled: this one is lowercase, while the
                // other categories start with a capital letter.
                intent.putExtra("type", "motivation");
                startActivityForResult(intent, 222);
                break;

            case R.id.attitude_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Attitude");
                startActivityForResult(intent, 222);
                break;

            case R.id.friend_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Friendship");
                startActivityForResult(intent, 222);
                break;

            case R.id.family_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Family");
                startActivityForResult(intent, 222);
                break;

            case R.id.life_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Life");
                startActivityForResult(intent, 222);
                break;

            case R.id.travel_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Travel");
                startActivityForResult(intent, 222);
                break;

            case R.id.success_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Success");
                startActivityForResult(intent, 222);
                break;


            case R.id.love_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Love");
                startActivityForResult(intent, 222);
                break;


            case R.id.greetings_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Greeting");
                startActivityForResult(intent, 222);
                break;


            case R.id.birthday_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Birthday");
                startActivityForResult(intent, 222);
                break;


            case R.id.week_click:

                intent = new Intent(Messages.this, Quotes_retriving.class);
                intent.putExtra("type", "Weeks");
                startActivityForResult(intent, 222);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results are matched only on code 222 and RESULT_OK, so all eleven categories are handled
        // the same way; any other outcome leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 222) {

            String mes = data.getStringExtra("POSITION_KEY");
            System.out.println("messssss  1111222   " + mes);

            // This intent has no target and only carries the quote back through setResult, which
            // must come before finish for the caller to receive it.
            Intent in = new Intent();
            in.putExtra("QUOTE", mes);
            setResult(RESULT_OK, in);
            finish();
        }
    }

    /**
     * Falls through to the default back behaviour; since no result was set, the caller receives
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
