package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Launch_Page;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Quotes_retriving;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds.ExitAddsActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen the splash opens. Start leads to the launch page; Back asks through the exit page.
 */
public class StartActivity_main extends AppCompatActivity {

    /**
     * Request code for the exit page; only a RESULT_OK answer to it closes this screen.
     */
    private static final int EXIT_REQUEST = 5001;
    /**
     * Native ads cached for the quote lists, which mix them in only when all of them are here.
     */
    public static List<UnifiedNativeAd> unifiedNativeAds = new ArrayList<>();

    /**
     * The exit page's ads file is fetched from the promotion server, an ad service that is not
     * part of this build, so that fetch never completes here.
     */
    public static boolean isExitThreadCompleted() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity_main.this, Launch_Page.class));
            }
        });

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Loads only with a network and an empty cache, so coming back to this screen does not
        // request a second batch on top of ads already held.
        if (netInfo != null && netInfo.isConnectedOrConnecting() && unifiedNativeAds.isEmpty()) {
            // Built on the application context so the loader keeps no reference to this activity.
            AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Caps the shared list at NUMBER_OF_ADS however many callbacks arrive.
                            // A load started before the first ad lands still sees an empty list
                            // and requests again.
                            if (unifiedNativeAds.size() < Quotes_retriving.NUMBER_OF_ADS) {
                                unifiedNativeAds.add(unifiedNativeAd);
                            }
                        }
                    }).build();
            adLoader.loadAds(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build(),
                    Quotes_retriving.NUMBER_OF_ADS);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen itself; it opens the exit page and waits for its answer.
        startActivityForResult(new Intent(this, ExitAddsActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel, keeps this screen open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
