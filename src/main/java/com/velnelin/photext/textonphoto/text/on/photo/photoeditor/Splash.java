/*
 * Shows a splash screen while ads load, then opens StartActivity_main. It opens it directly if no
 * interstitial is ready, or after the shown interstitial is closed. onCreate starts an
 * interstitial load and builds a 60-second countdown that sets the static timeCompleted flag. When
 * a network is active, it also fills five NativeAds holders through separate native ad loads. The
 * public static fields outlive this activity and keep the interstitial, its request, the ad count
 * and the native ad list. Pressing home, recents or back during the splash ends the whole process.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class Splash extends AppCompatActivity {

    TextView loadText;
    /**
     * Milliseconds the delayed runnable waits before choosing between showing the interstitial and
     * navigating: 4000 when online, 2200 when offline.
     */
    int splashDelay;
    boolean enabled = true;
    /**
     * Goes up by one on each interstitial close; being static, it keeps counting across instances
     * within the process.
     */
    public static int adCount = 0;
    /**
     * Starts false by default and stays false while mCountDownTimer ticks; it becomes true only
     * once the timer's 60 seconds run out.
     */
    public static boolean timeCompleted;
    /**
     * Assigned in onCreate but started only in onAdClosed, so timeCompleted cannot turn true until
     * an interstitial has been closed once.
     */
    public static CountDownTimer mCountDownTimer;
    public static AdRequest adRequest;
    public static InterstitialAd interstitial;
    /**
     * Assigned only on the online path; when offline it keeps whatever value it already held,
     * which is null in a fresh process.
     */
    public static ArrayList<NativeAds> nativeAdsList;
    NativeAds launchNativeAd;
    NativeAds galleryNativeAd;
    NativeAds shareNativeAd,progressNativeAd;
    NativeAds share1NativeAd;
    /**
     * Creates the holders before any load starts, because each loaded listener writes into its
     * field. The list order is launch, gallery, share, progress, share1, so those are indices 0 to
     * 4. The load calls below run in a different order, but each result still goes to its own
     * holder.
     */
    private void loadnativeadd()
    {
        nativeAdsList = new ArrayList<>();

        launchNativeAd = new NativeAds();
        nativeAdsList.add(launchNativeAd);

        galleryNativeAd = new NativeAds();
        nativeAdsList.add(galleryNativeAd);

        shareNativeAd = new NativeAds();
        nativeAdsList.add(shareNativeAd);

        progressNativeAd = new NativeAds();
        nativeAdsList.add(progressNativeAd);

        share1NativeAd = new NativeAds();
        nativeAdsList.add(share1NativeAd);



        loadNativeAdForLaunchActivity();
        loadNativeAdForGalleryActivity();
        loadNativeAdForShareActivity();
        loadNativeAdForShareActivity1();
        loadNativeAdForProgressActivity();
    }

    /**
     * Builds an AdLoader for the content unit id. The callback arrives asynchronously, so the
     * holder may still be unloaded when something reads it. An exception while building or
     * requesting is printed and swallowed, which leaves the holder unloaded.
     */
    private void loadNativeAdForLaunchActivity()
    {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    launchNativeAd.setUnifieNativeAppAd(unifiedNativeAd);
                    launchNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as the launch loader, filling galleryNativeAd.
     */
    private void loadNativeAdForGalleryActivity()
    {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    galleryNativeAd.setUnifieNativeAppAd(unifiedNativeAd);
                    galleryNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, filling shareNativeAd.
     */
    private void loadNativeAdForShareActivity()
    {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    shareNativeAd.setUnifieNativeAppAd(unifiedNativeAd);
                    shareNativeAd.setUnifiedNativeAppAdLoaded();

                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, filling progressNativeAd.
     */
    private void loadNativeAdForProgressActivity()
    {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    progressNativeAd.setUnifieNativeAppAd(unifiedNativeAd);
                    progressNativeAd.setUnifiedNativeAppAdLoaded();

                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, filling share1NativeAd.
     */
    private void loadNativeAdForShareActivity1()
    {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    share1NativeAd.setUnifieNativeAppAd(unifiedNativeAd);
                    share1NativeAd.setUnifiedNativeAppAdLoaded();

                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Declared final because the ad listener, the delayed runnable and the home listener below
        // all capture it.
        final HomeWatcher homeWatcher = new HomeWatcher(this);

        loadText = findViewById(R.id.load_txt);

        // Loads a font from the app's assets folder and applies it to the loading text.
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/f8.ttf");
        loadText.setTypeface(typeface);

        // The interstitial starts loading right away, so it has the full splash delay to become
        // ready before the runnable checks it.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial));
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                // When the ad was shown, navigation happens here, because the delayed runnable
                // only called show().
                startActivity(new Intent(Splash.this,StartActivity_main.class));
                finish();
                try {
                    homeWatcher.stopWatch();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Counts the close, starts the 60-second window, and requests a fresh interstitial
                // so the static instance can be shown again later.
                adCount++;
                mCountDownTimer.start();
                adRequest = new AdRequest.Builder()
                        .addTestDevice(getString(R.string.test_device))
                        .build();
                interstitial.loadAd(adRequest);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure immediately requests again, so retries repeat for as long as loads
                // keep failing.
                adRequest = new AdRequest.Builder()
                        .addTestDevice(getString(R.string.test_device))
                        .build();
                interstitial.loadAd(adRequest);
            }
        });

        // Runs for 60000 ms and ticks every 50 ms. Each tick sets the flag to false and onFinish
        // sets it to true.
        mCountDownTimer = new CountDownTimer(60000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };

        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and the check treats that as offline. Native
        // ads are requested only when a network is connected or connecting.
        if(networkInfo!=null && networkInfo.isConnectedOrConnecting()==true) {
            loadnativeadd();
            splashDelay=4000;
        }
        else
        {
            splashDelay=2200;
        }

        // For example, when online the runnable runs after 4000 ms. If the interstitial is loaded
        // by then it is shown and navigation waits for onAdClosed; otherwise the activity moves on
        // at once and stops watching home presses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(interstitial.isLoaded()) {
                    interstitial.show();
                }
                else
                {
                    startActivity(new Intent(Splash.this,StartActivity_main.class));
                    finish();
                    homeWatcher.stopWatch();
                }
            }
        },splashDelay);

        // Home or recents during the splash exits the process instead of just backgrounding the
        // activity.
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                System.exit(0);
            }
            @Override
            public void onRecentAppPressed() {
                System.exit(0);
            }
        });
        // Any failure in startWatch is printed and ignored, so the splash continues without the
        // home listener.
        try {
            homeWatcher.startWatch();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Back exits the process rather than just finishing this activity.
     */
    @Override
    public void onBackPressed() {
        System.exit(0);
    }
}
