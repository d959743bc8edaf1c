/*
 * Runs the app from its launcher entry and records the first two screens. launch builds the single
 * launcher activity, then advances the main looper clock so a delayed start can fire. It then
 * builds whatever activity the splash asked for by hand. show is called for each screen; it drains
 * the looper, prints the visible views with ids, bounds and texts, and renders the decor view to a
 * PNG.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does, under Robolectric: resolves the MAIN/LAUNCHER activity,
 * lets the splash delay pass on the looper clock, follows the screen it opens, and for each screen
 * prints the visible view tree and saves target/screenshots/NAME.png. Not part of the default test
 * run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must be declared. Zero or several fail here rather than
        // one being picked.
        assertEquals("launcher activities", 1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);

        // setup drives the activity through create, start, postCreate, resume and visible, so the
        // window has a laid-out decor view.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        show(splash, "splash");
        // idleFor moves the looper clock forward five seconds and runs every task due by then, so
        // a splash delay of up to that length has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Robolectric records started intents instead of launching them. The next screen is built
        // from the recorded intent, so its extras reach it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        Activity start = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        show(start, "start");
    }

    private static void show(Activity activity, String name) throws Exception {
        // For 1.5 real seconds the main looper is drained every 20 ms. This gives work running on
        // other threads time to post back and be run before the snapshot.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("== " + activity.getClass().getName() + "\n");
        dump(root, "", tree);
        System.out.print(tree);
        // The bitmap takes the decor view's laid-out size. With the configured qualifiers that is
        // 720x1280 pixels, 360x640 dp times xhdpi's factor of 2. A zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // If compress returns false, the test fails instead of leaving an empty file
            // unnoticed.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void dump(View v, String indent, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids assigned at runtime have no resource entry, so getResourceEntryName throws
                // for them; such views are listed without a name.
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        // Bounds are printed as left,top relative to the parent, then width x height, for example
        // [0,48 720x96].
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
