/*
 * Builds Quotes_retriving for a category type and reads back every row of its list, both quote
 * rows and native-ad rows. The tests check that no network gives the offline adapter with only
 * that category's quotes. With network and cached ads, the online adapter is expected to mix in
 * one ad row. An unknown type gives an empty list. A quote tapped from Messages is also traced
 * back through two activity results. The static native-ad cache is cleared before each test so
 * cached ads never leak between them.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.click;
import static com.velnelin.photext.textonphoto.text.on.photo.photoeditor.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Messages;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Quotes_offline;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Quotes_online;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities.Quotes_retriving;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuotesTest {

    @Before
    public void setUp() {
        // Shared static cache that the online adapter draws ads from, so a leftover entry would
        // change row counts in other tests.
        StartActivity_main.unifiedNativeAds.clear();
    }

    /**
     * The "type" extra selects the quote category, and the 100 ms idle lets the list lay out
     * before it is read.
     */
    private static RecyclerView list(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Quotes_retriving.class).putExtra("type", type);
        Activity quotes = Robolectric.buildActivity(Quotes_retriving.class, intent).setup().get();
        idle(100);
        return quotes.findViewById(R.id.recyclerView);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(10);
            // View type 1 marks an ad row, whose text is its headline. Every other row shows its
            // quote in R.id.item. Each position is scrolled to first so its holder is bound.
            int id = list.getAdapter().getItemViewType(i) == 1 ? R.id.ad_headline : R.id.item;
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void offlineCategoryListsExactlyItsOwnQuotes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView list = list("Family");
        assertTrue(list.getAdapter() instanceof Quotes_offline);
        assertEquals(Arrays.asList("Family is where the story begins.", "Home is the people, not the place.",
                "Our table always has room for one more.", "Roots hold us, branches let us grow."), texts(list));
    }

    @Test
    public void onlineWithFiveCachedAdsMixesAnAdInAfterSixQuotes() {
        // Fills the cache with NUMBER_OF_ADS ads, the count the screen expects.
        for (int i = 0; i < Quotes_retriving.NUMBER_OF_ADS; i++) {
            StartActivity_main.unifiedNativeAds.add(new UnifiedNativeAd());
        }
        RecyclerView list = list("motivation");
        assertTrue(list.getAdapter() instanceof Quotes_online);
        List<String> texts = texts(list);
        // Nine rows are eight quotes plus one ad at index 6. So row 7 holds the seventh quote, and
        // every row except index 6 must be of type 0.
        assertEquals(9, texts.size());
        assertEquals("Start where you stand and use what you hold.", texts.get(0));
        assertEquals("Your pace is fine as long as you keep it.", texts.get(7));
        for (int i = 0; i < texts.size(); i++) {
            assertEquals("row " + i, i == 6 ? 1 : 0, list.getAdapter().getItemViewType(i));
        }
        assertEquals("Test ad", texts.get(6));
    }

    @Test
    public void unknownTypeGivesAnEmptyList() {
        // An unrecognised category still builds the activity, but the adapter holds no rows.
        assertEquals(0, list("Unknown").getAdapter().getItemCount());
    }

    @Test
    public void tappedQuoteComesBackThroughMessagesAsQuote() {
        Activity messages = Robolectric.buildActivity(Messages.class).setup().get();
        click(messages, R.id.love_click);
        Intent request = shadowOf(messages).getNextStartedActivityForResult().intent;
        assertEquals("Love", request.getStringExtra("type"));

        // Replays the exact request intent so the quote screen gets the "Love" type chosen in
        // Messages.
        Activity quotes = Robolectric.buildActivity(Quotes_retriving.class, request).setup().get();
        idle(100);
        RecyclerView list = quotes.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(quotes.isFinishing());
        // Hands the quote screen's result code and intent back to Messages. Messages is expected
        // to finish with RESULT_OK and pass the quote on under "QUOTE".
        shadowOf(messages).receiveResult(request, shadowOf(quotes).getResultCode(), shadowOf(quotes).getResultIntent());

        assertTrue(messages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
        assertEquals("Love grows where kindness is planted.", shadowOf(messages).getResultIntent().getStringExtra("QUOTE"));
    }
}
