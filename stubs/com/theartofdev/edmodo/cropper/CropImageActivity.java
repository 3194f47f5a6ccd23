// Small stand-in replacement for the image-cropper library, written for this project; lives in stubs/.
// Crops at once in onCreate, without a layout, and finishes with the result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the picked image, cuts its centre to the requested aspect ratio, scales it, masks it to
 * an oval if asked and saves a PNG, all at once in onCreate with no layout, then finishes with the
 * result; unlike the library's activity, this stub shows no crop window that the user can move,
 * rotate or confirm.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        try {
            File file = crop(getIntent());
            data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file), null));
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(null, e));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }

    /**
     * Takes the centre of the image at the requested aspect ratio, scales it to the requested size
     * (each 0 keeps the cropped size), clears what lies outside an oval, and writes a PNG to the
     * cache folder.
     */
    private File crop(Intent intent) throws IOException {
        Uri source = intent.getData();
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + source);
        }
        int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = h;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                cropW = Math.max(1, h * aspectX / aspectY);
            } else {
                cropH = Math.max(1, w * aspectY / aspectX);
            }
        }
        int outW = intent.getIntExtra(CropImage.EXTRA_WIDTH, 0);
        int outH = intent.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        if (outW <= 0 || outH <= 0) {
            outW = cropW;
            outH = cropH;
        }

        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF dst = new RectF(0, 0, outW, outH);
        if (intent.getSerializableExtra(CropImage.EXTRA_SHAPE) == CropImageView.CropShape.OVAL) {
            canvas.drawOval(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + cropW, top + cropH), dst, paint);

        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
