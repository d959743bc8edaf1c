/*
 * Shows a picked or camera image in a square cropping view and, when Done is tapped, puts the
 * cropped bitmap in the static field bitmap and opens TextonPhoto_Editpage, sometimes after an
 * interstitial ad held by Splash. onCreate reads the "datafrom" extra to choose the source: a file
 * path from "img_path" for gallery input, or "path" for camera input. Done, Cancel and Rotate each
 * run their action only when their press animation ends. A banner ad is sized to the screen width
 * and requested on creation, then hidden when no network is active. onActivityResult handles
 * results from the system image pickers that pickImage starts, and loads the chosen URI into the
 * crop view.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.Splash;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;

public class ImageActivity extends AppCompatActivity {

    /**
     * Request codes for the two picker paths in pickImage; onActivityResult uses them to tell
     * which intent produced the result URI.
     */
    private static final int REQUEST_PICK_IMAGE = 10011;
    private static final int REQUEST_SAF_PICK_IMAGE = 10012;
    String dataFrom, imgPath;
    /**
     * Set to true whenever Done is tapped, before any cropping starts; nothing in this class sets
     * it back to false.
     */
    public static Boolean enter = false;
    /**
     * Shown in the crop view when a result with request code 1 arrives in onActivityResult.
     */
    public static Bitmap under_bitmap;
    /**
     * Receives the cropped image right before the edit page is started; because it is static, it
     * outlives this activity instance.
     */
    public static Bitmap bitmap ;
    private ProgressDialog progressDialog;
    /**
     * Filled from the media DATA column in the request code 1 branch of onActivityResult.
     */
    static String selectedImagePath;
    LinearLayout rotateRightButton, doneButton, cancelButton, backCropLayout;
    private CropImageView mCropView;
    TextView cropTextView;
    private AdView adView;
    private FrameLayout adContainerView;
    RelativeLayout adLoadLayout;
    private Typeface typeface;

    /**
     * Builds a request tagged with the test device id from resources, then sets the adaptive size
     * before loading, since the ad view needs its size before loadAd.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

        // Set the adaptive ad size to the ad view.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * True only when an active network exists and reports connected or connecting; a null network
     * info, as when there is no connection, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width and truncates: 1080 px at density 2.75
        // gives 392.7, so 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because a window feature can only
        // be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gallery_image);

        mCropView = findViewById(R.id.cropImageView);

        backCropLayout = findViewById(R.id.back_crop);
        adLoadLayout = findViewById(R.id.ad_load);

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        adContainerView.addView(adView);

        // The ad is requested even when offline; the check that follows only hides the ad view and
        // its loading layout.
        loadBanner();
        if(isOnline()==false)
        {
            adView.setVisibility(View.GONE);
            adLoadLayout.setVisibility(View.GONE);

        }
        cropTextView = findViewById(R.id.crop_text);




        // Loads a bundled font from assets for the crop title; createFromAsset throws if the asset
        // file is not found.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/f8.ttf");
        cropTextView.setTypeface(typeface);



        // Fixes the crop frame to a 1:1 aspect ratio, so the cropped result is square.
        mCropView.setCropMode(CropImageView.CropMode.SQUARE);
        Bundle bundle = getIntent().getExtras();
        // Both extras are read only if "datafrom" is present; otherwise dataFrom and imgPath stay
        // null and neither image branch below runs.
        if (bundle.containsKey("datafrom")) {

            dataFrom = bundle.getString("datafrom");
            imgPath =  bundle.getString("img_path");

        }
        if(dataFrom!=null &&  dataFrom.equals("startgallery1"))
        {

            // Decodes the whole file at its native size; a path that cannot be decoded gives null.
            mCropView.setImageBitmap(BitmapFactory.decodeFile(imgPath));

            System.out.println("bbbbbbb  "+BitmapFactory.decodeFile(imgPath));

        }

        // Only builds and styles the dialog; it is shown when the Done animation starts and is
        // dismissed before the edit page opens.
        showProgressDialog();

        cancelButton = this.findViewById(R.id.buttonCancle);
        cancelButton.setOnClickListener(btnListener);

        rotateRightButton = this.findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(btnListener);

        doneButton = this.findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(btnListener);
        if(dataFrom!=null && dataFrom.equals("CamImage"))
        {
            String path = bundle.getString("path");
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Default options decode the camera file at full resolution.
            Bitmap bitmap = BitmapFactory.decodeFile(path,opt);

            // Passes the source's own width and height, so the image keeps its size when it goes
            // into the crop view.
            Bitmap resized = Bitmap.createScaledBitmap(bitmap,bitmap.getWidth(),bitmap.getHeight(),true);

            mCropView.setImageBitmap(resized);

        }


        // The back control does not use the animated path the buttons use; it calls onBackPressed
        // directly, so the closing transition defined there applies.
        backCropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    private void showProgressDialog() {

        progressDialog = new ProgressDialog(this, R.style.CustomDialog);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setMessage("Please wait...");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // OnClick listener function
    private final View.OnClickListener btnListener = new View.OnClickListener() {


        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onClick(View v) {
            // Dispatches on the id of the tapped view; each action is started from its animation
            // listener, so a tap does nothing more until the button animation ends.
            switch (v.getId()) {
                case R.id.buttonDone:
                    // Set before the animation starts, so the flag is true even if cropping never
                    // completes.
                    enter = true;
                    Animation fade = AnimationUtils.loadAnimation(ImageActivity.this, R.anim.button_anim);
                    doneButton.startAnimation(fade);
                    fade.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The dialog appears as the press animation begins and stays up until
                            // one of the branches below dismisses it.
                            progressDialog.show();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // dataFrom is null when the intent carried no "datafrom" extra, and
                            // this call then throws. The gallery and camera sources share the
                            // same Done handling.
                            if (dataFrom.equals("startgallery1") || dataFrom.equals("CamImage")) {

                                // With an interstitial present, this listener decides what follows
                                // the ad's close: the dialog is dismissed, the crop is taken, the
                                // edit page opens, adCount grows by one, the Splash timer restarts
                                // and a fresh ad is requested.
                                if(Splash.interstitial!=null) {
                                    Splash.interstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            progressDialog.dismiss();
                                            bitmap = mCropView.getCroppedBitmap();
                                            Intent i = new Intent(ImageActivity.this, TextonPhoto_Editpage.class);
                                            startActivity(i);
                                            overridePendingTransition(R.anim.open_book, R.anim.fade_out);
                                            Splash.adCount++;
                                            Splash.mCountDownTimer.start();
                                            AdRequest adRequest = new AdRequest.Builder()
                                                    .addTestDevice(getString(R.string.test_device))
                                                    .build();
                                            // The next ad is requested right after this one
                                            // closes, so a later Done tap may find one already
                                            // loaded.
                                            Splash.interstitial.loadAd(adRequest);
                                        }

                                    });
                                }else
                                {
                                    // Without any interstitial object, the crop goes straight to
                                    // the edit page and no ad logic runs.
                                    progressDialog.dismiss();
                                    bitmap = mCropView.getCroppedBitmap();
                                    Intent i = new Intent(ImageActivity.this, TextonPhoto_Editpage.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.open_book, R.anim.fade_out);

                                }
                                // An ad is shown either before the first timer run completes with
                                // no ads shown yet, or after it completes with at least one ad
                                // already shown. In every other case the crop goes straight to the
                                // edit page, unless the branch above has already opened it.
                                if((Splash.timeCompleted==false && Splash.adCount==0)
                                        || Splash.timeCompleted==true && Splash.adCount>0){
                                    // Example: timeCompleted false, adCount 0 and a loaded ad, so
                                    // the ad is shown; closing it runs the listener above, which
                                    // opens the edit page and raises adCount to 1. If no ad has
                                    // loaded yet, the crop goes to the edit page at once.
                                    if (Splash.interstitial != null) {
                                        if (Splash.interstitial.isLoaded()) {
                                            Splash.interstitial.show();
                                        } else {
                                            progressDialog.dismiss();
                                            bitmap = mCropView.getCroppedBitmap();
                                            Intent i = new Intent(ImageActivity.this, TextonPhoto_Editpage.class);
                                            startActivity(i);
                                            overridePendingTransition(R.anim.open_book, R.anim.fade_out);

                                        }
                                    }
                                }else if (Splash.interstitial != null)
                                {



                                    progressDialog.dismiss();
                                    bitmap = mCropView.getCroppedBitmap();
                                    Intent i = new Intent(ImageActivity.this, TextonPhoto_Editpage.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.open_book, R.anim.fade_out);
                                }

                            }


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });



                    break;

                case R.id.buttonCancle:

                    Animation fade1 = AnimationUtils.loadAnimation(ImageActivity.this, R.anim.button_anim);
                    cancelButton.startAnimation(fade1);
                    fade1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Closes the activity without cropping and without setting any result.
                            finish();
                        }


                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    break;

                case R.id.buttonRotateRight:


                    Animation fade2 = AnimationUtils.loadAnimation(ImageActivity.this, R.anim.button_anim);
                    rotateRightButton.startAnimation(fade2);
                    fade2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Each tap turns the image a further 90 degrees once its animation
                            // ends.
                            mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }
                    });

                    break;

                default:

                    break;
            }
        }
    };

    /**
     * Below Android 4.4 it uses the generic content picker; from 4.4 on it uses the document
     * picker, limited to openable images. Each branch has its own request code, so
     * onActivityResult can load the result the right way.
     */
    public void pickImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    REQUEST_PICK_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_SAF_PICK_IMAGE);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK reads the file path from the media DATA
        // column. A URI with no such row leaves cursor positioning to fail, and the catch below
        // absorbs it.
        if ((requestCode == 1) && (resultCode == RESULT_OK))
        {
            Uri selectedImageUri = data.getData();
            try {
                // under_bitmap is put in the view before the path lookup, so it is shown even when
                // the query below fails.
                mCropView.setImageBitmap(under_bitmap);
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = null;
                if (selectedImageUri != null) {
                    cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                }
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    // Only the first row is read; the column index comes from the projection,
                    // which holds a single column.
                    cursor.moveToFirst();

                    selectedImagePath = cursor.getString(columnIndex);

                    cursor.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The picker URI goes to the crop library's asynchronous loader, which reports the outcome
        // of the load to mLoadCallback.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            mCropView.startLoad(uri, mLoadCallback);
        } else if (requestCode == REQUEST_SAF_PICK_IMAGE && resultCode == RESULT_OK) {
            // For the document picker, the whole result intent goes to the library helper, which
            // returns the URI to load.
            Uri uri = Utils.ensureUriPermission(this, data);
            mCropView.startLoad(uri, mLoadCallback);
        } else if (resultCode == RESULT_CANCELED) {


            // A cancelled result for any request code, including code 1, closes this activity.
            finish();
        }
    }

    /**
     * Passed to both startLoad calls; both handlers have empty bodies, so neither a successful nor
     * a failed load triggers anything here.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {



        }

        @Override
        public void onError(Throwable e) {

        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {


        }

        @Override
        public void onError(Throwable e) {

        }
    };

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Called after super so that the finishing activity leaves with the fadein and close_book
        // animations instead of the default transition.
        overridePendingTransition(R.anim.fadein, R.anim.close_book);

    }

}
