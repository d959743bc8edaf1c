/*
 * Shows an exit screen with a grid of promoted apps and Yes/No buttons, and opens the store page
 * of an app that is tapped. The list comes from a JSON text file on external storage when a
 * storage permission is held and the file has text; otherwise it comes from a built-in list of
 * nine apps. A scheduled task polls StartActivity_main every two seconds. Once that reports
 * completion, the file is read again on the main looper, the grid is rebuilt and the polling
 * stops. The static back counters are shared by every instance, and the Yes, No and back paths
 * advance them in the same way.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.StartActivity_main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitAddsActivity extends Activity
{


    /**
     * Static view references assigned in each onCreate, so they hold the views of the most
     * recently created instance of this screen.
     */
    public static RelativeLayout darkbluecolor_1;
    public static LinearLayout darkbluecolor_2;

    public static LinearLayout lightbluecolor;
    /**
     * Static counters that cycle through three states over successive presses. From all zero, a
     * press sets back_click and back_second to 1. The next press moves the 1 from back_second to
     * back_third. The third press clears back_third and back_click, which returns to all zero.
     * Because they are static, the cycle carries over between instances.
     */
    public static int back_click = 0;
    public static int back_second = 0;
    public static int back_third = 0;
    private Animation anim1;

    /**
     * Backing list for the grid. It is reassigned just before each setGridViewContents call with
     * the same list, so a click position indexes the entries the grid is showing.
     */
    private ArrayList<AdsData> exitAdsDataFromPhoneArrayList;


    /**
     * JSON keys read from each item of the exit_ads array in getAdsArrayListData.
     */
    String appNameKey = "app_name";
    String playStoreLinkKey = "app_play_store_link";
    String appIconLinkKey = "app_icon_link";
    String versionNumberKey = "version_number";
    String localPathForAppIconKey = "local_path_for_app_icon";


    TextView descriptionText;
    /**
     * Points to a hidden folder at the external storage root; the path is computed once, when the
     * activity object is created.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.VelneLin/ExitPageAds.txt";

    /**
     * Stays null when neither storage permission is granted, which sends onCreate to the built-in
     * list.
     */
    String adsJsonString;


    /**
     * Polling executor created in onCreate and shut down by the reload, both buttons, back and
     * onDestroy. shutdownNow on an executor that has already stopped does nothing more.
     */
    ScheduledExecutorService refreshExecutor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_adds_layout);
        // From API 26 (O) the orientation follows the device; older versions are locked to
        // portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        MyGridView gridView = this.findViewById(R.id.gridView);

        darkbluecolor_1 = findViewById(R.id.darkbluecolor_1);
        darkbluecolor_2 = findViewById(R.id.darkbluecolor_2);
        lightbluecolor = findViewById(R.id.lightbluecolor);
        descriptionText = this.findViewById(R.id.textdes);
        try {
            // The span starts at index 14, just after "Trending Apps ", so only "(Ads)" is drawn
            // at 80 percent size.
            SpannableString spannableString = new SpannableString("Trending Apps (Ads)");
            spannableString.setSpan(
                    new RelativeSizeSpan(0.8f), 14,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionText.setText(spannableString);

        } catch (Exception e) {
            e.printStackTrace();
        }


        exitAdsDataFromPhoneArrayList = new ArrayList<>();
        // Either permission is enough to try reading the file.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            adsJsonString = getSelectedAdsDataFromPhone();
        }

        // Only missing or empty text falls back to the built-in list. Text that fails to parse
        // yields whatever entries were built before the failure, possibly none.
        if (adsJsonString != null && adsJsonString.length() > 0) {
            exitAdsDataFromPhoneArrayList = getAdsArrayListData(adsJsonString);
            setGridViewContents(gridView,exitAdsDataFromPhoneArrayList);
        }else{
            // No stored ads file: fall back to the built-in list
            for (int i=6;i<15;i++){
                // Indices 6 to 14 give nine entries. Each gets only a name and a market link, so
                // the icon link and local path stay null and the version stays 0.
                AdsData adsData = new AdsData();
                if (i==6){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photovideomakerwithmusic.photo.video.maker.music.slideshow.editor.maker");
                    }
                    adsData.setAppName("Photo Video Maker");


                }else if (i==7){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.nameart.name.art.photo.editor.write.name.on.pics");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.nameart.name.art.photo.editor.write.name.on.pics");
                    }
                    adsData.setAppName("Name Art Editor");



                }else  if (i==8){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photovideoeditorwithmusic.photo.video.editor.music.slideshow.video.maker");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photovideoeditorwithmusic.photo.video.editor.music.slideshow.video.maker");
                    }
                    adsData.setAppName("Photo Slideshow");


                }else if (i==9){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.flashlightonclap.flashlight.flash.light");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.flashlightonclap.flashlight.flash.light");
                    }
                    adsData.setAppName("Flashlight on Clap");


                }else if (i==10){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photo.in.aquarium.live.wallpaper.under.water.fishes.editor");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photo.in.aquarium.live.wallpaper.under.water.fishes.editor");
                    }
                    adsData.setAppName("Photo Aquarium LWP");



                }else if (i==11){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.photoart.pic.art.photo.editor.create.art.on.photos");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.photoart.pic.art.photo.editor.create.art.on.photos");
                    }
                    adsData.setAppName("Photo Art Editor");

                }else if (i==12){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.love.greeting.cards.gifs.photo.frames.quotes.editor");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.love.greeting.cards.gifs.photo.frames.quotes.editor");
                    }
                    adsData.setAppName("Love Photo Frames");

                }else if (i==13){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.love.art.photo.editor");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.love.art.photo.editor");
                    }
                    adsData.setAppName("Love Art Photo Editor");

                }else if (i==14){
                    try {
                        adsData.setAppPlayStoreLink("market://details?id=com.example.mobilelocation.live.mobile.location.tracker");

                    } catch (Exception e) {
                        e.printStackTrace();
                        adsData.setAppPlayStoreLink("https://play.google.com/store/apps/details?id=com.example.mobilelocation.live.mobile.location.tracker");
                    }
                    adsData.setAppName("Mobile Location");

                }

                exitAdsDataFromPhoneArrayList.add(adsData);
            }
            setGridViewContents(gridView,exitAdsDataFromPhoneArrayList);
        }

        // Polls until the start screen reports that the ads file has been fetched
        refreshExecutor = Executors.newScheduledThreadPool(5);
        // Runs at once and then every two seconds on the pool. Until the flag turns true, a run
        // only logs.
        refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run()
            {
                try {
                    if (StartActivity_main.isExitThreadCompleted()) {
                        System.out.println("AAAA loaded exit");

                        // This thread posts the reload to the main looper.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The 500 ms delay gives time before the file is read again; the
                                // grid is only touched on the main looper.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the main thread. The read never returns null, so
                                        // calling length is safe; an empty read keeps the grid
                                        // already shown.
                                        String selectedAdsDataFromPhone = getSelectedAdsDataFromPhone();
                                        System.out.println("AAAA  length="+selectedAdsDataFromPhone.length());
                                        if (selectedAdsDataFromPhone.length() > 0) {
                                            System.out.println("AAAA  length>0");
                                            exitAdsDataFromPhoneArrayList = getAdsArrayListData(selectedAdsDataFromPhone);
                                            setGridViewContents(gridView,exitAdsDataFromPhoneArrayList);
                                        }

                                        try {
                                            // Stopping the executor here means later ticks no
                                            // longer check the flag or start another reload
                                            // thread.
                                            refreshExecutor.shutdownNow();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                            }
                        }).start();

                    } else {
                        System.out.println("AAAA  run exit");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },  0, 2, TimeUnit.SECONDS);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                try {
                    // A link whose scheme is not market, https or http is ignored. Any exception
                    // from parsing the link or starting the activity is caught and only printed.
                    Uri marketUri = Uri.parse(exitAdsDataFromPhoneArrayList.get(position).getAppPlayStoreLink());
                    if (!isStoreLink(marketUri)) {
                        return;
                    }
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(marketIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        Button yes = findViewById(R.id.btnyes);
        Button no = findViewById(R.id.btnno);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order, so once back_second is cleared the back_third
                // branch decides; when no branch matches, the counters are left unchanged.
                if(back_click == 0){
                    back_second = 1;
                    back_click = 1;

                }
                else if(back_second == 1){
                    back_third = 1;
                    back_second = 0;

                }
                else if(back_third == 1){
                    back_third = 0;
                    back_click = 0;
                }
                // Only Yes and back set RESULT_OK before finishing.
                setResult(RESULT_OK);
                finish();
                // finish only schedules the end of the activity, so this shutdown still runs.
                try {
                    if (refreshExecutor != null) {
                        refreshExecutor.shutdownNow();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(back_click == 0){

                    back_second = 1;

                    back_click = 1;

                }
                else if(back_second == 1){
                    back_third = 1;
                    back_second = 0;

                }
                else if(back_third == 1){
                    back_third = 0;
                    back_click = 0;
                }
                // No sets no result, so the caller receives the default RESULT_CANCELED.
                finish();
                try {
                    if (refreshExecutor != null) {
                        refreshExecutor.shutdownNow();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



    }

    /**
     * Accepts the market, https or http scheme in any letter case. A URI with no scheme, such as a
     * bare package name, gives false.
     */
    private boolean isStoreLink(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("market")
                || scheme.equalsIgnoreCase("https")
                || scheme.equalsIgnoreCase("http"));
    }

    /**
     * Builds a new adapter over the given list on every call instead of updating the old one, so a
     * reload replaces the whole grid.
     */
    private void setGridViewContents(MyGridView gridView, ArrayList<AdsData> adsDataArrayList) {
        GridAdapter gridAdapter = new GridAdapter(getApplicationContext(),adsDataArrayList,0);
        gridAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridAdapter);

        // With nine entries or fewer the grid is expanded. With more, it gets a fixed height of
        // the screen height divided by 2.25; for example, 1920 px gives 853 px.
        if (adsDataArrayList.size()<=9){
            gridView.setExpanded(true);
            System.out.println("AAAA  size<6="+adsDataArrayList.size());
        }else{
            System.out.println("AAAA  size>6");
            gridView.setExpanded(false);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float val = metrics.heightPixels / 2.25f;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) val);
            gridView.setLayoutParams(lp);
        }



    }

    /**
     * Returns the ads file as one string with line breaks removed, or "" when the file does not
     * exist or cannot be read; never returns null.
     */
    public String getSelectedAdsDataFromPhone() {

        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        File file = new File(adsFilePath);
        // A missing file skips reading, so the empty string is returned.
        if (file.exists()) {

            try {
                br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    // readLine drops the line terminators, so lines are joined with nothing
                    // between them. JSON spread over several lines still forms one text that can
                    // be parsed.
                    text.append(line);

                }
            } catch (IOException e) {
                e.printStackTrace();
                // On a read error the partial text is dropped, as if there were no file.
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }

            } finally {
                // br stays null if the file could not be opened, so only a reader that was opened
                // is closed.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        return text.toString();

    }

    /**
     * Parses text of the form {"exit_ads": [ ... ]} into AdsData entries, reading items in array
     * order from index 0 up to 8. A JSONException, such as a missing required key, stops parsing,
     * and the entries already added are returned.
     */
    private ArrayList<AdsData> getAdsArrayListData(String arrayString) {

        ArrayList<AdsData> adsDataArrayList = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(arrayString);
            if (jsonObject != JSONObject.NULL) {

                // getJSONArray throws if the key is missing or does not hold an array; that lands
                // in the outer catch and gives an empty list.
                JSONArray jsonArray = jsonObject.getJSONArray("exit_ads");
                if (jsonArray!=null&&jsonArray.length()>0)
                {
                    for (int m = 0; m < 9; m++)
                    {
                        JSONObject item = jsonArray.getJSONObject(m);
                        if (item!=JSONObject.NULL)
                        {
                            AdsData adsData = new AdsData();
                            adsData.setAppName(item.getString(appNameKey));
                            adsData.setAppIconServerLink(item.getString(appIconLinkKey));
                            // The local icon path is optional. A missing key is caught here, so
                            // the entry is still added with the path left null.
                            try {
                                String localIconPath =item.getString(localPathForAppIconKey);
                                if (localIconPath!=null){
                                    adsData.setPhonePathForAppIcon(localIconPath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The store link and the version are required. If either is missing,
                            // the outer catch ends the parsing and this entry is not added.
                            adsData.setAppPlayStoreLink(item.getString(playStoreLinkKey));
                            adsData.setVersionNumber(item.getInt(versionNumberKey));
                            adsDataArrayList.add(adsData);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return adsDataArrayList;
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like Yes: it sets RESULT_OK, finishes and stops the polling. finish only
        // schedules the end, so the counter step below still runs.
        setResult(RESULT_OK);
        finish();
        try {
            if (refreshExecutor != null) {
                refreshExecutor.shutdownNow();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        if(back_click == 0){
            back_second = 1;
            back_click = 1;
        }
        else if(back_second == 1){
            back_third = 1;
            back_second = 0;
        }
        else if(back_third == 1){
            back_third = 0;
            back_click = 0;
        }
    }

    /**
     * Stops the polling when the screen goes, also on a rotation or without an answer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshExecutor.shutdownNow();
    }
}
