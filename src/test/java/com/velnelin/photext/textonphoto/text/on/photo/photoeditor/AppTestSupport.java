package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app's screens as the system would: the looper clock, started activities, test pictures. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Advances the main looper clock by this many milliseconds, running every posted or delayed
     * task that falls due in that span. Screens that wait on handlers or timers move forward only
     * through this.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app last asked for, as the system would, and lets it settle. */
    static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        // Compares class names, so a wrong screen fails here, before it is built.
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed in so the new activity sees the extras the app put on it. setup()
        // takes it through create, start and resume.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle(500);
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A full second lets delayed work posted by the tap run before the caller checks results.
        idle(1000);
    }

    /** A picture whose left half is blue and right half red, written as PNG. */
    static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // The split sits at width / 2, so 40 × 20 gives blue columns 0–19 and red 20–39.
        canvas.drawRect(0, 0, width / 2f, height, paint);
        // The file must have a parent directory. mkdirs returning false for an existing folder is
        // fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so exact colour checks hold even when the name ends in .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
