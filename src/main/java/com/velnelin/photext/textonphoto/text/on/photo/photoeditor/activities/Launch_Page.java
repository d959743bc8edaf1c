/*
 * Starts an edit from a photo. The gallery button opens the system picker, the camera button asks
 * a camera app to write into a fresh file, and a third button opens My Creations. Each picture
 * that comes back is handed to ImageActivity, with a "datafrom" extra naming its source. onCreate
 * also loads a typeface shared with later screens and asks for storage permissions when writing is
 * not granted.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations.Bg_Grid_Creations;

import java.io.File;

/**
 * Picks the photo to write on, from the gallery or the camera, and leads to My Creations.
 */
public class Launch_Page extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes let onActivityResult tell gallery and camera results apart.
     * STORAGE_REQUEST only tags the permission request.
     */
    private static final int GALLERY_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static final int STORAGE_REQUEST = 3;
    /**
     * Set here, read by the screens that open after this one.
     */
    public static Typeface typeface;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_page);

        // The typeface is loaded again on every onCreate, replacing the static value that later
        // screens read.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/f8.ttf");
        ((TextView) findViewById(R.id.launch_title)).setTypeface(typeface);

        findViewById(R.id.gallery_button).setOnClickListener(this);
        findViewById(R.id.camera_button).setOnClickListener(this);
        findViewById(R.id.creations_button).setOnClickListener(this);

        // Only the write permission is checked, but read and write are requested together.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallery_button:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
                break;
            case R.id.camera_button:
                // The file goes in the app-specific pictures folder, which is created if absent.
                // The current millisecond time in the name gives each capture a new file.
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                cameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
                // The camera app writes through a content URI from this app's FileProvider, whose
                // authority is the package name plus ".fileprovider".
                // FLAG_GRANT_WRITE_URI_PERMISSION lets it write to that URI.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // onActivityResult takes the photo's location from the cameraFile field, not from
                // the result intent.
                startActivityForResult(camera, CAMERA_REQUEST);
                break;
            case R.id.creations_button:
                startActivity(new Intent(this, Bg_Grid_Creations.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture ends here, for either request.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
            // The picked content URI is resolved to a file path through the MediaStore DATA
            // column.
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            if (cursor == null) {
                return;
            }
            // An empty cursor yields a null path, and then nothing is opened.
            String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(projection[0])) : null;
            cursor.close();
            if (path != null) {
                Intent intent = new Intent(this, ImageActivity.class);
                // Gallery results pass the path as "img_path", while camera results below use
                // "path"; each has its own "datafrom" value.
                intent.putExtra("datafrom", "startgallery1");
                intent.putExtra("img_path", path);
                startActivity(intent);
            }
        } else if (requestCode == CAMERA_REQUEST && cameraFile != null) {
            Intent intent = new Intent(this, ImageActivity.class);
            intent.putExtra("datafrom", "CamImage");
            intent.putExtra("path", cameraFile.getAbsolutePath());
            startActivity(intent);
        }
    }
}
