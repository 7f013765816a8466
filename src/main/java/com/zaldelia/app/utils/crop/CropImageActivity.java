package com.zaldelia.app.utils.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;

import com.zaldelia.app.StationRouter;
import com.zaldelia.app.crop.CropImageStation;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Target of the crop route. Scales the given image to the requested size (cropping its centre to
 * that shape when asked), writes it as a JPEG to the output path and returns the file's Uri as the
 * result data. An image that can't be read or written gives RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CropImageStation station = StationRouter.CropStations.createCropImageStationFromIntent(getIntent());
        File out = new File(station.getOutputPath());
        if (crop(station, out)) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean crop(CropImageStation station, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(station.getImagePath(), options);
        int width = station.getOutWidth();
        int height = station.getOutHeight();
        if (options.outWidth <= 0 || options.outHeight <= 0 || width <= 0 || height <= 0) {
            return false;
        }
        // Decodes at the smallest power-of-two reduction that still covers the requested size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(station.getImagePath(), options);
        if (source == null) {
            return false;
        }
        Rect from = new Rect(0, 0, source.getWidth(), source.getHeight());
        if (station.isNeedCrop()) {
            // The largest centred part of the image with the requested width to height ratio.
            if ((long) source.getWidth() * height > (long) source.getHeight() * width) {
                int w = (int) ((long) source.getHeight() * width / height);
                from.left = (source.getWidth() - w) / 2;
                from.right = from.left + w;
            } else {
                int h = (int) ((long) source.getWidth() * height / width);
                from.top = (source.getHeight() - h) / 2;
                from.bottom = from.top + h;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, from, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            return result.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            Logger.error("crop failed: {}", e.toString());
            return false;
        }
    }
}
