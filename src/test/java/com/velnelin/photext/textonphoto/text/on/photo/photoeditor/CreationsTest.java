/*
 * Checks the creations flow against real files: the grid's order, sharing and deleting from the
 * viewer, and the live wallpaper. setUp writes two 40x20 pictures into the folder the editor saves
 * to and gives b.jpg the later modification time, so each test starts from a known newest-first
 * order. The wallpaper tests cover both sides of the handoff. One checks that the viewer stores
 * the path under "sharing_image" and asks for the live wallpaper picker. The other checks that the
 * engine reads that path and paints the image.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.click;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.idle;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.picture;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.widget.GridView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations.Bg_Grid_Creations;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations.ImageViewer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    private File older;
    private File newer;

    @Before
    public void setUp() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "PolicePhotoSuit Editor");
        older = picture(new File(folder, "a.jpg"), 40, 20);
        newer = picture(new File(folder, "b.jpg"), 40, 20);
        // Times are in milliseconds since the epoch. Since 2_000_000 is later than 1_000_000,
        // b.jpg is expected first.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
    }

    private GridView grid() {
        // Building the grid runs onResume, which rescans the folder into the shared list.
        Activity grid = Robolectric.buildActivity(Bg_Grid_Creations.class).setup().get();
        idle(100);
        return grid.findViewById(R.id.creations_grid);
    }

    private ImageViewer viewerFromGrid(int position) {
        GridView grid = grid();
        // The child at the same index is passed, with id equal to position. The click starts
        // ImageViewer, which startNext then builds from the recorded intent.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return startNext(ImageViewer.class);
    }

    @Test
    public void gridListsNewestFirstAndTheViewerSharesTheTappedFile() {
        assertEquals(2, grid().getAdapter().getCount());
        // The shared static list itself is compared, so this also checks that the rescan filled it
        // newest first.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), Bg_Grid_Creations.imagePaths);

        // Position 1 is the older file, a.jpg, which is why the shared URI must end with that
        // name.
        ImageViewer viewer = viewerFromGrid(1);
        assertEquals("gallery", viewer.getIntent().getStringExtra("from"));
        click(viewer, R.id.share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is
        // the content URI offered to the receiving app.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(viewer.getPackageName() + ".fileprovider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/PolicePhotoSuit Editor/a.jpg"));
    }

    @Test
    public void deleteRemovesTheFileAndTheGridNoLongerShowsIt() {
        // Position 0 is the newer file, b.jpg, which should be gone once the dialog's confirm
        // button is clicked.
        ImageViewer viewer = viewerFromGrid(0);
        click(viewer, R.id.delete_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button_dialog).performClick();
        assertFalse(newer.exists());
        assertTrue(viewer.isFinishing());
        // Deleting is expected to finish the viewer and start the grid again. After its rescan,
        // the grid lists only a.jpg.
        Bg_Grid_Creations refreshed = startNext(Bg_Grid_Creations.class);
        GridView grid = refreshed.findViewById(R.id.creations_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(0));
    }

    @Test
    public void wallpaperStoresThePathAndAsksForThisAppsService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class).putExtra("filepath", older.getAbsolutePath());
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        click(viewer, R.id.setwall);
        Intent picker = null;
        // Polls up to 100 times, sleeping 20 real ms and advancing the looper 20 ms each time. An
        // intent started after background work is still caught within about two seconds.
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(20);
            idle(20);
            picker = shadowOf(viewer).getNextStartedActivity();
        }
        // The picker must be the system live wallpaper chooser, preselected to this app's
        // TextonPhotoService.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(viewer, TextonPhotoService.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertEquals(older.getAbsolutePath(),
                PreferenceManager.getDefaultSharedPreferences(viewer).getString("sharing_image", null));
    }

    @Test
    public void engineDrawsTheStoredImageScaledToTheSurface() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sharing_image", older.getAbsolutePath()).commit();
        final Bitmap surface = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // A dynamic proxy implements SurfaceHolder: lockCanvas returns a canvas over the 100x200
        // bitmap, and every other call returns null, so unlockCanvasAndPost does nothing.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) ->
                        method.getName().equals("lockCanvas") ? new Canvas(surface) : null);
        WallpaperService service = Robolectric.setupService(TextonPhotoService.class);
        // onSurfaceChanged draws at once, with no visibility change needed.
        service.onCreateEngine().onSurfaceChanged(holder, 0, 100, 200);
        // The 40x20 picture is stretched to 100x200, so its blue left half covers x 0 to 49. Pixel
        // (10,190) maps back to source x 4, which is blue, and (90,10) maps to source x 36, which
        // is red.
        assertEquals(Color.BLUE, surface.getPixel(10, 190));
        assertEquals(Color.RED, surface.getPixel(90, 10));
    }
}
