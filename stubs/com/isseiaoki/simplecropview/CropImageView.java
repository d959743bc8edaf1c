// Replacement for SimpleCropView (not served here), built on Android's own graphics: shows the picture
// fitted in the view with the largest centred square of it framed, turns it a quarter turn at a time,
// loads it from a Uri, and crops that square out of it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap source;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    /** Only the square frame is made here, so the mode is not kept. */
    public void setCropMode(CropMode mode) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The pixels themselves turn, so each call adds a quarter turn to the last.
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    /** The largest centred square of the picture as it is shown, or null when there is none. */
    public Bitmap getCroppedBitmap() {
        if (source == null) {
            return null;
        }
        // The frame cannot be moved, unlike in SimpleCropView.
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }

    public void startLoad(Uri uri, LoadCallback callback) {
        // This decodes on the calling thread; SimpleCropView loads in the background.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + uri);
            }
            setImageBitmap(bitmap);
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        RectF image = new RectF(0, 0, source.getWidth(), source.getHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float side = Math.min(image.width(), image.height());
        RectF frame = new RectF(image.centerX() - side / 2, image.centerY() - side / 2,
                image.centerX() + side / 2, image.centerY() + side / 2);
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    public enum CropMode {
        SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
