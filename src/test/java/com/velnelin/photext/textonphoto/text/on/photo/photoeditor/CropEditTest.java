/*
 * Drives the crop screen and the text editor through Robolectric with native graphics on a fixed
 * 360x640dp xhdpi screen. Each crop test builds ImageActivity on a 400x200 picture and presses
 * Done. It then checks the square bitmap that ImageActivity leaves in its static field for the
 * editor, and how Splash's interstitial state decides when the editor opens. The editor tests seed
 * that same static bitmap before building TextonPhoto_Editpage. They then pick list items, save
 * and read the written file, or feed a quote result back, and check what reaches the canvas.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.click;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.idle;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.nextStarted;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.picture;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.ImageActivity;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Messages;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.TextonPhoto_Editpage;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations.ImageViewer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CropEditTest {

    /**
     * Wider-than-tall source picture, rebuilt before every test so each crop starts from the same
     * pixels.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // These Splash statics outlive any single activity, so each test restarts from no
        // interstitial, a zero ad count and an unfinished timer; otherwise one test's ad state
        // would change when the next test's editor opens.
        Splash.interstitial = null;
        Splash.adCount = 0;
        Splash.timeCompleted = false;
        photo = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png"), 400, 200);
    }

    /**
     * The extra key that holds the file path depends on the source: gallery launches use
     * "img_path" with "startgallery1", while camera launches use "path" with "CamImage".
     */
    private ImageActivity crop(String key, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("datafrom", source).putExtra(key, photo.getAbsolutePath());
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    @Test
    public void doneOnGalleryPictureGivesTheEditorItsCentredSquare() {
        // The 400x200 picture crops to its centred 200x200 square, taking source columns 100 to
        // 299. Square x=50 is source x=150 and square x=150 is source x=250, so the assertions
        // expect blue left of centre and red right of centre.
        click(crop("img_path", "startgallery1"), R.id.buttonDone);
        startNext(TextonPhoto_Editpage.class);
        Bitmap square = ImageActivity.bitmap;
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEquals(Color.BLUE, square.getPixel(50, 100));
        assertEquals(Color.RED, square.getPixel(150, 100));
    }

    @Test
    public void rotatedCameraPictureReachesTheEditorTurnedAQuarter() {
        ImageActivity crop = crop("path", "CamImage");
        // One right turn makes the picture 200x400 before the square is cut, so the assertions
        // expect the left colour on top (y=50) and the right colour below (y=150).
        click(crop, R.id.buttonRotateRight);
        click(crop, R.id.buttonDone);
        startNext(TextonPhoto_Editpage.class);
        Bitmap square = ImageActivity.bitmap;
        assertEquals(200, square.getWidth());
        assertEquals(Color.BLUE, square.getPixel(100, 50));
        assertEquals(Color.RED, square.getPixel(100, 150));
    }

    @Test
    public void doneWithNoInterstitialOutsideTheAdTimeOpensTheEditorOnce() {
        // A non-zero ad count with no interstitial means no ad can be shown. The null check after
        // the editor starts proves Done launched exactly one activity.
        Splash.adCount = 1;
        click(crop("img_path", "startgallery1"), R.id.buttonDone);
        startNext(TextonPhoto_Editpage.class);
        assertNull(nextStarted());
    }

    @Test
    public void doneShowsTheFirstInterstitialAndOpensTheEditorWhenItCloses() {
        Activity crop = crop("img_path", "startgallery1");
        // A 60-second timer with empty callbacks stands in Splash's field alongside a loaded
        // interstitial. The assertions expect the ad to be shown first, the editor to open only
        // once it closes, and the count to rise from 0 to 1.
        Splash.mCountDownTimer = new CountDownTimer(60000, 50) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
            }
        };
        Splash.interstitial = new InterstitialAd(crop);
        Splash.interstitial.loadAd(new AdRequest.Builder().build());
        // Lets the queued ad load finish before Done is pressed.
        idle(10);
        click(crop, R.id.buttonDone);
        startNext(TextonPhoto_Editpage.class);
        assertEquals(1, Splash.adCount);
    }

    /**
     * The editor reads its photo from ImageActivity's static bitmap, so a plain 100x100 green one
     * is set before the activity is built. The 500 ms idle lets its lists and views settle before
     * a test touches them.
     */
    private TextonPhoto_Editpage editor() {
        ImageActivity.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ImageActivity.bitmap.eraseColor(Color.GREEN);
        TextonPhoto_Editpage editor = Robolectric.buildActivity(TextonPhoto_Editpage.class).setup().get();
        idle(500);
        return editor;
    }

    /**
     * A RecyclerView binds only holders that are laid out, so the scroll and idle come first.
     * Without them findViewHolderForAdapterPosition could return null for positions off screen.
     */
    private static void pick(Activity activity, int list, int position, int view) {
        RecyclerView recyclerView = activity.findViewById(list);
        recyclerView.scrollToPosition(position);
        idle(100);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        idle(100);
    }

    @Test
    public void saveWritesTheComposedSquareAndOpensTheViewerOnIt() {
        TextonPhoto_Editpage editor = editor();
        ((EditText) editor.findViewById(R.id.edit_text_input)).setText("WWWWWW");
        // Gradient background at position 1. The corner check further down expects its colour near
        // blue 0xBD with almost no red.
        pick(editor, R.id.gradient_bgs, 1, R.id.iv);
        click(editor, R.id.save_button);

        ImageViewer viewer = startNext(ImageViewer.class);
        assertEquals(View.GONE, viewer.findViewById(R.id.delete_image).getVisibility());
        String path = viewer.getIntent().getStringExtra("filepath");
        // The viewer's delete control is expected hidden for a fresh save, and the file is
        // expected in this folder.
        assertTrue(path.contains("/PolicePhotoSuit Editor/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The editor's 100x100 source is written out as a 720x720 square.
        assertEquals(720, saved.getWidth());
        assertEquals(720, saved.getHeight());
        int corner = saved.getPixel(5, 700);
        assertTrue(Integer.toHexString(corner), Math.abs(Color.blue(corner) - 0xBD) < 8 && Color.red(corner) < 10);
        // Counts near-white pixels (red and green above 240) in the top 150 rows. More than 500 of
        // them is taken as proof that the "WWWWWW" text was drawn over the gradient.
        int white = 0;
        for (int x = 0; x < 720; x++) {
            for (int y = 0; y < 150; y++) {
                if (Color.red(saved.getPixel(x, y)) > 240 && Color.green(saved.getPixel(x, y)) > 240) {
                    white++;
                }
            }
        }
        assertTrue("the text is drawn: " + white, white > 500);
    }

    @Test
    public void pickedFontsBackgroundsAndQuoteReachTheCanvas() {
        TextonPhoto_Editpage editor = editor();
        ImageView background = editor.findViewById(R.id.edit_background);
        pick(editor, R.id.normal_bgs, 3, R.id.iv);
        // Position 3 swaps in a different bitmap, and position 0 restores the exact photo
        // instance, as assertSame checks.
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap() != ImageActivity.bitmap);
        pick(editor, R.id.normal_bgs, 0, R.id.iv);
        assertSame(ImageActivity.bitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());

        TextView text = editor.findViewById(R.id.edit_user_text);
        TextView quote = editor.findViewById(R.id.edit_quote_text);
        // List positions are zero-based while font files are numbered from 1, so position 2 maps
        // to font3.ttf and position 4 to font5.ttf.
        pick(editor, R.id.text_fonts, 2, R.id.effect_text);
        pick(editor, R.id.quote_fonts, 4, R.id.effect_text);
        // Typefaces cannot be compared directly, so the applied font is identified by the width it
        // gives "Quotes", to within 0.01.
        assertEquals(width(text, "font3.ttf"), text.getPaint().measureText("Quotes"), 0.01f);
        assertEquals(width(quote, "font5.ttf"), quote.getPaint().measureText("Quotes"), 0.01f);

        click(editor, R.id.quote_button);
        // The quote button starts Messages for a result. Replaying RESULT_OK with a "QUOTE" extra
        // must set the quote view's text.
        Intent messages = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Messages.class.getName(), messages.getComponent().getClassName());
        shadowOf(editor).receiveResult(messages, Activity.RESULT_OK, new Intent().putExtra("QUOTE", "Keep going."));
        assertEquals("Keep going.", quote.getText().toString());
    }

    private static float width(TextView view, String font) {
        // Copies the view's paint so that changing the typeface does not touch the view being
        // measured. Only the typeface differs between the two measurements.
        Paint paint = new Paint(view.getPaint());
        paint.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + font));
        return paint.measureText("Quotes");
    }
}
