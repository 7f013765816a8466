package com.zaldelia.app.imageloader.fresco;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.facebook.imagepipeline.a.f;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.zaldelia.app.imageloader.DisplayOptions;

/**
 * Draws the source scaled down by sampling, then blurs the smaller bitmap natively. The radius is
 * divided by sampling too, so the blur covers a similar share of the image. sampling must be
 * non-zero.
 */
public class BlurPostprocessor extends com.facebook.imagepipeline.request.a_2 {

    private final DisplayOptions.BlurConfig options;
    private final Paint paint = new Paint();

    public BlurPostprocessor(@NonNull DisplayOptions.BlurConfig options) {
        this.options = options;
    }

    @Override
    public com.facebook.common.g.a_2<Bitmap> process(Bitmap sourceBitmap,
                                              f bitmapFactory) {
        System.nanoTime();
        com.facebook.common.g.a_2<Bitmap> destBitmapRef =
                bitmapFactory.a(
                        sourceBitmap.getWidth() / options.sampling,
                        sourceBitmap.getHeight() / options.sampling);
        try {
            Bitmap destBitmap = destBitmapRef.a();
            Canvas canvas = new Canvas(destBitmap);
            canvas.drawBitmap(
                    sourceBitmap,
                    null,
                    new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()),
                    paint);

            NativeBlurFilter.a(
                    destBitmap,
                    options.radius / options.sampling,
                    options.iterations);
            return com.facebook.common.g.a_2.b(destBitmapRef);
        } finally {
            com.facebook.common.g.a_2.c(destBitmapRef);
        }
    }

}
