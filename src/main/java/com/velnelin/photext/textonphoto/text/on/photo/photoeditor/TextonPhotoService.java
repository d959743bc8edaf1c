/*
 * Provides a live wallpaper engine that paints one stored image over the whole wallpaper surface.
 * The file path is read from default shared preferences under "sharing_image" at every draw. The
 * engine redraws when it becomes visible and whenever its surface changes, so a newly stored path
 * shows at the next of those events.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper of the image whose path the image viewer stored under "sharing_image".
 */
public class TextonPhotoService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new PhotoEngine();
    }

    class PhotoEngine extends Engine {

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder);
        }

        /**
         * Draws the stored image scaled to the whole surface, on black when there is none.
         */
        void draw(SurfaceHolder holder) {
            String path = PreferenceManager.getDefaultSharedPreferences(TextonPhotoService.this).getString("sharing_image", null);
            // The file is decoded before the canvas is locked. A missing key or an undecodable
            // file leaves image null, and then only the black fill is drawn.
            Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null when the surface is not ready; there is then nothing to
            // draw or unlock.
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.BLACK);
                if (image != null) {
                    // A null source rect takes the whole bitmap and the destination is the full
                    // canvas, so the image is stretched on each axis separately. For example, a
                    // 40x20 image on a 100x200 surface is scaled 2.5 times across and 10 times
                    // down.
                    canvas.drawBitmap(image, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                }
            } finally {
                // Posting in finally leaves the surface unlocked even if drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
