/*
 * Follows the app from launch to the photo source. It covers the Splash timing with and without
 * network, and the start screen's native-ad cache and exit-page gate. It also covers Launch_Page's
 * gallery and camera hand-offs to the crop screen, and HomeWatcher's broadcast filtering. A fake
 * MediaStore provider answers gallery lookups so a picked Uri turns into a known file path. Each
 * test begins from a zero ad count, an empty native-ad cache and both storage permissions granted.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.click;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.idle;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.ads.InterstitialAd;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.ImageActivity;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Launch_Page;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations.Bg_Grid_Creations;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds.ExitAddsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** The gallery's media rows: every picked Uri resolves to the DATA path set here. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so the test can set it before the provider is created, with query reading it on
         * every call.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready, which it must be before queries reach
            // it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods are unused by these tests and return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Splash.adCount = 0;
        StartActivity_main.unifiedNativeAds.clear();
        // Granted up front so the screens under test are not stopped by permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void onlineSplashLoadsFiveNativeSlotsAndOpensStartScreenWhenItsInterstitialCloses() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(5, Splash.nativeAdsList.size());
        // Online, nothing may start before 3.9 s, and StartActivity_main must have started by 4.1
        // s. The interstitial is shown and closed on the way, so adCount ends at 1.
        idle(3900);
        assertNull(nextStarted());
        idle(200);
        assertEquals(StartActivity_main.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("the interstitial was shown and closed", 1, Splash.adCount);
    }

    @Test
    public void offlineSplashWithoutLoadedInterstitialOpensStartScreenAfterItsShorterDelay() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Replaces the interstitial with one that never loads. Offline the start screen opens
        // between 2.1 and 2.3 s, and no ad is counted.
        Splash.interstitial = new InterstitialAd(splash);
        idle(2100);
        assertNull(nextStarted());
        idle(200);
        assertEquals(StartActivity_main.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(0, Splash.adCount);
    }

    @Test
    public void startScreenCachesNativeAdsAndBackLeavesOnlyWhenExitPageAnswersOk() {
        StartActivity_main start = Robolectric.buildActivity(StartActivity_main.class).setup().get();
        idle(100);
        // The start screen fills the shared cache with five native ads during setup.
        assertEquals(5, StartActivity_main.unifiedNativeAds.size());

        // Back does not finish directly. It opens the exit page for a result, and only RESULT_OK
        // makes the start screen finish.
        start.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(ExitAddsActivity.class.getName(), exit.intent.getComponent().getClassName());
        shadowOf(start).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(start.isFinishing());

        start.onBackPressed();
        exit = shadowOf(start).getNextStartedActivityForResult();
        shadowOf(start).receiveResult(exit.intent, Activity.RESULT_OK, null);
        assertTrue(start.isFinishing());

        // The start button is expected to launch Launch_Page even after the screen began
        // finishing.
        click(start, R.id.start_button);
        assertEquals(Launch_Page.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void galleryPickOpensCropWithItsFilePath() {
        MediaRows.path = "/sdcard/DCIM/picked.jpg";
        // Attaches the fake provider at the media authority, so the picked content Uri resolves to
        // MediaRows.path.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        Launch_Page page = Robolectric.buildActivity(Launch_Page.class).setup().get();
        // Launch_Page sets its static typeface during setup.
        assertNotNull(Launch_Page.typeface);

        click(page, R.id.gallery_button);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent crop = nextStarted();
        assertEquals(ImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("startgallery1", crop.getStringExtra("datafrom"));
        assertEquals(MediaRows.path, crop.getStringExtra("img_path"));

        click(page, R.id.creations_button);
        assertEquals(Bg_Grid_Creations.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoOpensCropWithItsFileAndCancelStaysOnPage() {
        Launch_Page page = Robolectric.buildActivity(Launch_Page.class).setup().get();
        click(page, R.id.camera_button);
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        // The capture request must carry a content Uri as its output target.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Drops the recorded camera request so the next check only sees activities started after
        // the results below.
        shadowOf(page).clearNextStartedActivities();

        shadowOf(page).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture starts nothing and leaves the user on the page.
        assertNull(nextStarted());

        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals("CamImage", crop.getStringExtra("datafrom"));
        // A successful capture, even with no result data, opens the crop screen tagged "CamImage".
        // Its file path is expected to end with the same name as the capture Uri.
        assertTrue(crop.getStringExtra("path").endsWith(output.getLastPathSegment()));
    }

    @Test
    public void homeWatcherTellsHomeFromRecents() {
        final StringBuilder heard = new StringBuilder();
        HomeWatcher watcher = new HomeWatcher(app);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                heard.append("home ");
            }

            @Override
            public void onRecentAppPressed() {
                heard.append("recents ");
            }
        });
        watcher.startWatch();
        // "lock" is expected to reach neither callback, so only home and recents produce text.
        for (String reason : new String[]{"homekey", "recentapps", "lock"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            idle(10);
        }
        // After stopWatch a further homekey broadcast must not be heard. The final string
        // therefore holds exactly two entries.
        watcher.stopWatch();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(10);
        assertEquals("home recents ", heard.toString());
    }
}
