/*
 * Exercises ExitAddsActivity, the exit page that lists other apps in a grid. The list comes from a
 * JSON file under external storage, or from nine built-in entries. Each test resets the page's
 * static back-press counters, writes the ads file where needed, builds a fresh visit and inspects
 * the grid, the launched store intents, the activity result and the header colour. Together the
 * tests pin down the rules for storage permission and malformed JSON. They also check that a
 * rotation stops the old screen's refresh executor and that the header colour steps through a
 * three-colour cycle across visits.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.click;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.idle;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.TextView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds.ExitAddsActivity;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds.MyGridView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {

    /**
     * The page reads its ads from this fixed file. The icons written by entry sit in the same
     * folder.
     */
    private final File adsFile = new File(Environment.getExternalStorageDirectory(), ".VelneLin/ExitPageAds.txt");

    @Before
    public void setUp() {
        // These statics carry the colour cycle from one visit to the next, so they are zeroed to
        // make every test start at the first colour.
        ExitAddsActivity.back_click = 0;
        ExitAddsActivity.back_second = 0;
        ExitAddsActivity.back_third = 0;
    }

    /**
     * The 100 ms idle lets the grid lay out its children, so getChildAt can return rows.
     */
    private static ExitAddsActivity visit() {
        ExitAddsActivity exit = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
        idle(100);
        return exit;
    }

    private static MyGridView grid(Activity exit) {
        return exit.findViewById(R.id.gridView);
    }

    /**
     * Builds one JSON ad object whose local icon path points at a real 8x8 picture beside the ads
     * file. Only the name and store link change between entries.
     */
    private String entry(String name, String link) throws Exception {
        File icon = picture(new File(adsFile.getParentFile(), name + ".png"), 8, 8);
        return "{\"app_name\":\"" + name + "\",\"app_icon_link\":\"https://example.com/i.png\",\"app_play_store_link\":\""
                + link + "\",\"version_number\":3,\"local_path_for_app_icon\":\"" + icon.getAbsolutePath() + "\"}";
    }

    private void writeAds(String text) throws Exception {
        // Creates the hidden folder on first use. FileWriter then overwrites any earlier content
        // rather than appending.
        adsFile.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(adsFile)) {
            writer.write(text);
        }
    }

    @Test
    public void withoutStoragePermissionTheBuiltInNineShowEvenWithAFile() throws Exception {
        // No READ_EXTERNAL_STORAGE grant is given here, so the stored file is ignored and the grid
        // is expected to hold the nine built-in apps.
        writeAds("{\"exit_ads\":[" + entry("Stored", "market://details?id=a") + "]}");
        MyGridView grid = grid(visit());
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("Photo Video Maker", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_text)).getText().toString());
    }

    @Test
    public void storedFileAppsShowAndATapOpensOnlyStoreLinks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        writeAds("{\"exit_ads\":[" + entry("Market", "market://details?id=a") + "," + entry("Ftp", "ftp://example.com/a") + "]}");
        ExitAddsActivity exit = visit();
        MyGridView grid = grid(exit);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Ftp", ((TextView) grid.getChildAt(1).findViewById(R.id.grid_text)).getText().toString());

        // Tapping the ftp entry starts nothing, while the market entry opens an ACTION_VIEW intent
        // on its exact link.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertNull(shadowOf(exit).getNextStartedActivity());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=a", store.getDataString());

        // The JSON lacks its closing "]}". The assertions expect an empty grid rather than a
        // fallback to the built-in nine.
        writeAds("{\"exit_ads\":[" + entry("Broken", "market://x"));
        assertEquals(0, grid(visit()).getAdapter().getCount());
    }

    /**
     * Reads the private refreshExecutor field by reflection, since the test needs the executor
     * instance to check its shutdown state.
     */
    private static ExecutorService polling(ExitAddsActivity exit) throws Exception {
        Field field = ExitAddsActivity.class.getDeclaredField("refreshExecutor");
        field.setAccessible(true);
        return (ExecutorService) field.get(exit);
    }

    @Test
    public void aRotationStopsTheOldScreensPollingAndTheNewScreenPollsAgain() throws Exception {
        ActivityController<ExitAddsActivity> controller = Robolectric.buildActivity(ExitAddsActivity.class).setup();
        ExecutorService first = polling(controller.get());
        controller.recreate();
        // After recreate, the first instance's executor must be shut down and the new instance
        // must own a running one.
        assertTrue(first.isShutdown());
        assertFalse(polling(controller.get()).isShutdown());
    }

    private static int header() {
        // Reads the colour from the static header view, which always refers to the most recent
        // visit.
        return ((ColorDrawable) ExitAddsActivity.darkbluecolor_1.getBackground()).getColor();
    }

    @Test
    public void yesAndBackAnswerOkNoDoesNotAndEachVisitMovesTheColourCycle() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        ExitAddsActivity exit = visit();
        // Visits 1, 2, 3 and 4 give teal, pink, orange and teal again, so the cycle repeats every
        // three visits.
        assertEquals(res.getColor(R.color.tealcolorprimarydark), header());
        click(exit, R.id.btnyes);
        // Yes and back both finish with RESULT_OK, while No finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());

        exit = visit();
        assertEquals(res.getColor(R.color.pinkcolorprimarydark), header());
        click(exit, R.id.btnno);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());

        exit = visit();
        assertEquals(res.getColor(R.color.orangecolorprimarydark), header());
        exit.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        visit();
        assertEquals(res.getColor(R.color.tealcolorprimarydark), header());
    }
}
