/*
 * Shows the saved creations as a grid of square thumbnails and opens ImageViewer on the tapped
 * one. The list is refreshed on every onResume by ImageViewer.getFromSdcard, and then the adapter
 * is told to redraw. Files added or deleted while another screen was in front therefore appear or
 * vanish on return.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.creations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnelin.photext.textonphoto.text.on.photo.photoeditor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * My Creations: the saved images, newest first. The list is the one ImageViewer's folder scan
 * fills.
 */
public class Bg_Grid_Creations extends AppCompatActivity {

    /**
     * This field refers to the list object ImageViewer.imagePaths holds when this class is
     * initialised, and the adapter reads through it. The rescan must update that same object for
     * the grid to see any change.
     */
    public static ArrayList<String> imagePaths = ImageViewer.imagePaths;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are. Only a new view gets center-crop scaling and
            // a square size of one third of the screen width, for example 240x240 on a 720-pixel
            // screen.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(Bg_Grid_Creations.this);
                int side = getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new GridView.LayoutParams(side, side));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setContentDescription("Creation" + position);
            // Glide loads each file off the main thread and cancels a pending load when the view
            // is reused for another position.
            Glide.with(Bg_Grid_Creations.this).load(new File(imagePaths.get(position))).into(imageView);
            return imageView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        GridView gridView = findViewById(R.id.creations_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Bg_Grid_Creations.this, ImageViewer.class);
                intent.putExtra("from", "gallery");
                // ImageViewer receives only the grid position and the "gallery" origin, not the
                // path, so it must index this same list.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning here, and not only in onCreate, drops files deleted in ImageViewer from the
        // grid when the user comes back.
        ImageViewer.getFromSdcard();
        adapter.notifyDataSetChanged();
    }
}
