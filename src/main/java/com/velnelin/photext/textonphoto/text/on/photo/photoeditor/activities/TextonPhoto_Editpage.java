/*
 * Lets the user compose a square image from the cropped photo from ImageActivity or a chosen
 * background, plus typed text and a quote picked on the Messages screen, each text with its own
 * font. Four horizontal lists send background and font choices back through the listener methods
 * this activity implements. Save draws the square frame layout, with everything placed in it, into
 * a bitmap, writes it as a JPEG and opens ImageViewer on the new file.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.Resources;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.adapters.Backgrounds_Adapter;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.adapters.FontsAdapter;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations.ImageViewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts the user's text and a chosen quote on the cropped photo, or on a background picked
 * instead, and saves the square as an image into the folder My Creations shows.
 */
public class TextonPhoto_Editpage extends AppCompatActivity implements
        Backgrounds_Adapter.OnNormalBgItemClickedListener, Backgrounds_Adapter.OnGradientClickedListener,
        FontsAdapter.OnFontSelectedListener, FontsAdapter.OnFontSelectedListenerMesaage {

    private static final int QUOTE_REQUEST = 333;
    FrameLayout editCanvas;
    ImageView backgroundImage;
    TextView userText, quoteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpage);

        editCanvas = findViewById(R.id.edit_canvas);
        // The canvas is made square, with a side equal to the screen width in pixels. For example,
        // it is 720x720 on a 720-pixel-wide screen, and the saved image gets the same size.
        int side = getResources().getDisplayMetrics().widthPixels;
        editCanvas.getLayoutParams().width = side;
        editCanvas.getLayoutParams().height = side;
        backgroundImage = findViewById(R.id.edit_background);
        // ImageActivity.bitmap must be set before this screen opens. The same bitmap is shown
        // again when background 0 is chosen.
        backgroundImage.setImageBitmap(ImageActivity.bitmap);
        userText = findViewById(R.id.edit_user_text);
        quoteText = findViewById(R.id.edit_quote_text);

        // The NORMAL list's card size is a static shared across screens, so it is reset to small
        // (1) before the lists below are built.
        Resources.bg_types_clk = 1;
        list(R.id.normal_bgs, new Backgrounds_Adapter(this, Resources.bgs, Resources.ItemType.NORMAL, 0));
        list(R.id.gradient_bgs, new Backgrounds_Adapter(this, Resources.bgs_home, Resources.ItemType.GRADIENTS, -1));
        list(R.id.text_fonts, new FontsAdapter(0, this, "Text", Resources.ItemType.TEXT));
        list(R.id.quote_fonts, new FontsAdapter(0, this, "Quote", Resources.ItemType.MESSAGE));

        ((EditText) findViewById(R.id.edit_text_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The on-canvas text mirrors the input field on every change, so a save captures
                // exactly what is typed.
                userText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.quote_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen quote comes back through onActivityResult under the "QUOTE" extra.
                startActivityForResult(new Intent(TextonPhoto_Editpage.this, Messages.class), QUOTE_REQUEST);
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Attaches the adapter to the RecyclerView with the given id as a horizontal, left-to-right
     * list.
     */
    private void list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private Typeface font(int position) {
        // A new Typeface is created from assets/fonts/ on each selection. The position must lie
        // within Resources.fontss, or the array access throws.
        return Typeface.createFromAsset(getAssets(), "fonts/" + Resources.fontss[position]);
    }

    private void save() {
        // editCanvas must already be laid out, since its current width and height size the bitmap.
        // draw then renders the background and both texts at their on-screen positions.
        Bitmap composed = Bitmap.createBitmap(editCanvas.getWidth(), editCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        editCanvas.draw(new Canvas(composed));
        // This is the folder CreationsTest puts its pictures in for My Creations. mkdirs does
        // nothing when the folder already exists.
        File folder = new File(Environment.getExternalStorageDirectory(), "/PolicePhotoSuit Editor/");
        folder.mkdirs();
        // The millisecond time in the name keeps each save in a separate file.
        File file = new File(folder, "TextonPhoto_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 95. Try-with-resources closes the stream on both the
            // success and the failure path.
            composed.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            // On a write failure the viewer is not opened, and the user only sees the toast.
            return;
        }
        Intent intent = new Intent(this, ImageViewer.class);
        intent.putExtra("filepath", file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onNormalBgItemClicked(int position, ImageView iv) {
        // Position 0 of the NORMAL list restores the photo. Other positions index Resources.bgs
        // directly.
        if (position == 0) {
            backgroundImage.setImageBitmap(ImageActivity.bitmap);
        } else {
            backgroundImage.setImageResource(Resources.bgs[position]);
        }
    }

    @Override
    public void onGradientItemClicked(int position, ImageView iv) {
        // Gradient positions index Resources.bgs_home directly.
        backgroundImage.setImageResource(Resources.bgs_home[position]);
    }

    @Override
    public void onFontSelected(int position) {
        userText.setTypeface(font(position));
    }

    @Override
    public void onFontSelected_message(int position) {
        quoteText.setTypeface(font(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the quote screen, or returning without data, keeps the current quote text.
        if (requestCode == QUOTE_REQUEST && resultCode == RESULT_OK && data != null) {
            quoteText.setText(data.getStringExtra("QUOTE"));
        }
    }
}
