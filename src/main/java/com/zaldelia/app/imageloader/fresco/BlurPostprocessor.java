/*
 * Fresco postprocessor that FrescoImageLoader attaches to an image request whenever the display
 * options carry a blur config. The pipeline calls process with the decoded bitmap and keeps the
 * reference it returns. All tuning comes from the config's sampling, iterations and radius fields.
 */
package com.zaldelia.app.imageloader.fresco;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.zaldelia.app.imageloader.DisplayOptions;

/**
 * Draws the source scaled down by sampling, then box-blurs the smaller bitmap in place. The radius is
 * divided by sampling too, so the blur covers a similar share of the image. sampling must be
 * non-zero.
 */
public class BlurPostprocessor extends BasePostprocessor {

    private final DisplayOptions.BlurConfig options;
    /**
     * One Paint is kept per instance and reused for every drawBitmap call.
     */
    private final Paint paint = new Paint();

    public BlurPostprocessor(@NonNull DisplayOptions.BlurConfig options) {
        this.options = options;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap,
                                              PlatformBitmapFactory bitmapFactory) {
        System.nanoTime();
        // Output size and radius both use integer division. A 1000×800 source with sampling 4 and
        // radius 20 gives a 250×200 bitmap blurred with radius 5, and a radius below sampling
        // becomes 0.
        CloseableReference<Bitmap> destBitmapRef =
                bitmapFactory.createBitmap(
                        sourceBitmap.getWidth() / options.sampling,
                        sourceBitmap.getHeight() / options.sampling);
        try {
            Bitmap destBitmap = destBitmapRef.get();
            Canvas canvas = new Canvas(destBitmap);
            // A null source rect draws the whole source, scaled into the smaller destination.
            canvas.drawBitmap(
                    sourceBitmap,
                    null,
                    new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()),
                    paint);

            IterativeBoxBlurFilter.boxBlurBitmapInPlace(
                    destBitmap,
                    options.iterations,
                    options.radius / options.sampling);
            // The clone is the caller's own reference. The finally closes only this method's
            // reference, so the bitmap lives on until the caller closes the clone.
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            CloseableReference.closeSafely(destBitmapRef);
        }
    }

}
