/*
 * Shows one saved image as a screen-wide square with a banner ad underneath, plus share, delete
 * and live-wallpaper actions. The intent extras decide where the image comes from. With "from"
 * equal to "gallery", "position" indexes Bg_Grid_Creations.imagePaths. Otherwise the "filepath"
 * extra names the file and the delete button is hidden. The resolved filepath drives sharing
 * through a FileProvider URI, deletion either from disk and the grid list or from the MediaStore,
 * and the wallpaper task, which stores the path in default preferences before opening the
 * live-wallpaper picker for TextonPhotoService.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.TextonPhotoService;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Launch_Page;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImageViewer extends AppCompatActivity {
    /**
     * Static, so it is shared across instances. getFromSdcard empties it and refills it with
     * absolute paths, newest first.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds the most recent directory listing made by getFromSdcard, sorted newest first.
     */
    static File[] files;
    DisplayMetrics metrics;
    int screenWidth;
    int screenHeight;
    ImageView imageView;
    Bitmap bitmap;
    ImageView deleteButton;
    TextView previewText;
    /**
     * Index into Bg_Grid_Creations.imagePaths in gallery mode. It defaults to 0 when the extra is
     * absent, because Bundle.getInt returns 0 for a missing key.
     */
    int position;
    TextView titleText;
    /**
     * The "from" extra. Only "gallery" selects the list-backed mode; null or any other value
     * selects the filepath mode.
     */
    private String from;
    private ProgressDialog progressDialog;
    SharedPreferences preferences;
    /**
     * Path of the displayed image. Share, both delete branches and the wallpaper task all read it,
     * so it must be set in onCreate before any button is tapped.
     */
    private String filepath;
    SharedPreferences.Editor edit;
    ImageView wallpaperButton;
    DisplayMetrics displayMetrics;
    public TextView toasttext;
    public Toast toast;
    private AdView adView;
    private FrameLayout adContainerView;
    
    /**
     * Builds one reusable custom toast from R.layout.my_toast. The wallpaper failure path only
     * changes its text before showing it, so this has to run in onCreate before that task can
     * execute.
     */
    private void addtoast() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View toastLayout = layoutInflater.inflate(R.layout.my_toast, findViewById(R.id.custom_toast_layout));

        toasttext = toastLayout.findViewById(R.id.toasttext);
        toast = new Toast(this);
        toast.setView(toastLayout);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * NetworkInfo, meaning no active network, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Expects adView to already have its unit id and be attached to adContainerView, which
     * onCreate does before calling this.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();


        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 3.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // The cast truncates, so a fractional dp width is rounded down.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewer);
        setToolbar();
        displayMetrics = this.getResources().getDisplayMetrics();
        addtoast();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Get the adContainerView.
        adContainerView = findViewById(R.id.ad_view_container);
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adContainerView.addView(adView);
        // Initiate a generic request to load it with an ad.
        loadBanner();


        titleText = findViewById(R.id.textid);
        previewText = findViewById(R.id.image_viewer_txt);
        previewText.setText("Image Preview");

        previewText.setTypeface(Launch_Page.typeface);
        titleText.setTypeface(Launch_Page.typeface);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        edit = preferences.edit();
        LinearLayout shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete_image);
        wallpaperButton = findViewById(R.id.setwall);
        metrics = this.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so callers must always start this activity with
        // extras.
        position = intent.getExtras().getInt("position");
        from = intent.getExtras().getString("from");
        imageView = findViewById(R.id.viwe_image);
        // Width and height are both set to the screen width in pixels, which makes the preview a
        // square as wide as the display.
        imageView.getLayoutParams().width = displayMetrics.widthPixels;
        imageView.getLayoutParams().height = displayMetrics.widthPixels;

        if (from != null && from.equalsIgnoreCase("gallery")) {
            if (from.equals("gallery")) {

                bitmap = decodeFile(new File(Bg_Grid_Creations.imagePaths.get(position)));
                position = intent.getExtras().getInt("position");
                filepath = Bg_Grid_Creations.imagePaths.get(position);
                Glide.with(this).load(new File(filepath)).into(imageView);
            }
        } else {
            // In filepath mode there is no grid list entry to remove, so deletion is not offered.
            deleteButton.setVisibility(View.GONE);
            filepath = intent.getExtras().getString("filepath");
            bitmap = decodeFile(new File(filepath));
            Glide.with(this).load(new File(filepath)).into(imageView);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                share("image/*");
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog simpleDialog = new Dialog(ImageViewer.this);
                // requestFeature must be called before setContentView on the dialog, or the window
                // rejects the feature.
                simpleDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                simpleDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                simpleDialog.setContentView(R.layout.custom_dialog_for_creations);
                simpleDialog.setCancelable(true);
                simpleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                simpleDialog.getWindow().setGravity(Gravity.CENTER);


                simpleDialog.findViewById(R.id.positive_button_dialog).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Gallery mode deletes the file itself. The list entry is removed and the
                        // grid is restarted only when the file still exists; otherwise the dialog
                        // simply closes.
                        if (from.equals("gallery")) {
                            File file = new File(Bg_Grid_Creations.imagePaths.get(position));
                            if (file.exists()) {
                                file.delete();
                                Bg_Grid_Creations.imagePaths.remove(position);
                                Intent i = new Intent(ImageViewer.this, Bg_Grid_Creations.class);
                                // CLEAR_TOP brings back an existing grid activity instead of
                                // stacking a new one, so the grid shows the shortened list.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }
                        } else {
                            // Filepath mode removes the image's MediaStore row instead of touching
                            // a list.
                            deleteFileFromMediaStore(getContentResolver(),
                                    new File(filepath));
                            // Zero animations make finish() close the viewer without a transition.
                            overridePendingTransition(0, 0);
                            finish();
                        }
                        simpleDialog.dismiss();
                    }
                });

                simpleDialog.findViewById(R.id.negative_button_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        simpleDialog.dismiss();
                    }
                });

                simpleDialog.show();

            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // A new task is created on each tap, because an AsyncTask instance can execute
                    // only once.
                    new setwallImg(position).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ImageViewer.this, "Device Not Supported...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Refreshes the static imagePaths, the same list that Bg_Grid_Creations.imagePaths holds
        // and the gallery branch above reads.
        getFromSdcard();
    }

    /**
     * Runs setWallpaper on a worker thread between a spinner shown in onPreExecute and dismissed
     * in onPostExecute, both of which run on the UI thread.
     */
    private class setwallImg extends AsyncTask<String, Void, String> {
        int position;

        setwallImg(int position) {
            this.position = position;
        }

        /**
         * Saves filepath under the "sharing_image" preference key, then opens the system
         * live-wallpaper UI. On Jelly Bean and later it names TextonPhotoService as the component
         * to preview; on older releases it opens the generic chooser. It always returns null.
         */
        protected String setWallpaper(String... strArr) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ImageViewer.this).edit();
            edit.putString("sharing_image", filepath);
            edit.apply();
            try {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    // The ComponentName is built from the service class's package name and
                    // canonical class name.
                    String packageName = TextonPhotoService.class.getPackage().getName();
                    String name = TextonPhotoService.class.getCanonicalName();
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(packageName, name));
                } else {

                    intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                }
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                // The failure toast is shown from the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toasttext.setText("Your device is not supporting to set Live Wallpaper");
                        toast.show();
                    }
                });
            }
            return null;
        }

        /**
         * Any parameters passed to execute() are forwarded unchanged; the tap handler passes none.
         */
        protected String doInBackground(String... params) {
            return setWallpaper(params);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ImageViewer.this, R.style.CustomDialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        /**
         * The result is ignored, and the spinner is dismissed whether or not the picker opened.
         */
        protected void dismissProgress(String result) {
            progressDialog.dismiss();
        }

        /**
         * Forwards to AsyncTask's default onProgressUpdate.
         */
        protected void reportProgress(Void... params) {
            super.onProgressUpdate(params);
        }
    }

    /**
     * Sends filepath with ACTION_SEND through a chooser. Above API 22 it uses a content URI from
     * the "<package>.fileprovider" authority; on 22 and below it uses a plain file URI.
     */
    public void share(String mimeType) {
        Uri uri;
        File file = new File(filepath);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(mimeType);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Grants read and write on the URI to every package whose activity can handle the send
        // intent, so the app picked from the chooser can open the content URI.
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share to"));
    }

    public static void getFromSdcard() {
        // Removing every element of the list from itself leaves it empty before the refill.
        imagePaths.removeAll(imagePaths);
        File file = new File(Environment.getExternalStorageDirectory(), "/PolicePhotoSuit Editor/");
        if (file.isDirectory()) {
            files = file.listFiles();
            // Orders files by lastModified, newest first. Ties compare as 0, and because
            // Arrays.sort on objects is stable, tied files keep their listFiles order.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File lhs, File rhs) {
                    long l1 = lhs.lastModified();
                    long l2 = rhs.lastModified();
                    if (l1 > l2) {
                        return -1;
                    }
                    if (l1 < l2) {
                        return 1;
                    }
                    return 0;
                }
            });
            for (File imageFile : files) {
                imagePaths.add(imageFile.getAbsolutePath());
            }
        }
    }

    /**
     * Samples the image down to save memory. A first pass reads only the bounds, and a second pass
     * decodes with a power-of-two inSampleSize. Any IOException makes it return null.
     */
    private Bitmap decodeFile(File file) {
        try {
            BitmapFactory.Options options = new Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            int sampleSize = 1;
            // Doubles the sample size while halving it again would keep both sides at least 300
            // px. For a 4000x3000 image: 1 to 2 (2000 and 1500), 2 to 4 (1000 and 750), 4 to 8
            // (500 and 375). It stops at 8 because 4000/8/2 = 250, so the decode is 500x375.
            while (options.outWidth / sampleSize / 2 >= 300 && options.outHeight / sampleSize / 2 >= 300) {
                sampleSize *= 2;
            }
            Options options2 = new Options();
            options2.inSampleSize = sampleSize;
            // A fresh stream is opened because the bounds pass has already read and closed the
            // first one.
            FileInputStream stream = new FileInputStream(file);
            Bitmap decoded = BitmapFactory.decodeStream(stream, null, options2);
            stream.close();
            return decoded;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom transition runs after the default back handling finishes the activity.
        overridePendingTransition(R.anim.fadein, R.anim.close_book);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home arrow acts like the back button, and the event is still passed on to
        // the superclass.
        if (menuItem.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Deletes MediaStore rows whose DATA column equals the file's canonical path. If no row
     * matched and the absolute path differs, as it can through symbolic links, it retries once
     * with the absolute path.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver,
                                                final File file) {
        String canonicalPath;
        try {
            // If canonicalising fails, the absolute path is used for the first query instead,
            // which also skips the retry.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Installs the layout toolbar as the action bar with an empty title and a custom up-arrow
     * drawable. onCreate calls this right after setContentView, because findViewById needs the
     * layout inflated.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.img_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.back_page_sarees);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Both action-bar accessors go straight to the AppCompat delegate.
     */
    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }
}
