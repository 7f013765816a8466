/*
 * Checks two parts of the image loader that App's start prepares. display turns a corner radius
 * into Fresco rounding on the view's hierarchy. BlurPostprocessor returns a smaller blurred copy
 * without native code.
 */
package com.zaldelia.app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.imageloader.fresco.BlurPostprocessor;

import org.junit.Test;

/** The image loader App's start sets up: rounding and the blur postprocessor. */
public class ImageLoaderTest extends AppTestBase {

    @Test
    public void displayRoundsByCornerRadiusAndCircle() {
        SimpleDraweeView view = new SimpleDraweeView(app);
        // A radius of 6 should become bitmap-only rounding with 6 at the first corner and no
        // border.
        ImageLoader.getInstance().display(DisplayOptions.builder(view)
                .setPlaceholder(R.drawable.holder_def_avatar)
                .setFailureImage(R.drawable.holder_def_avatar)
                .setCornerRadius(6)
                .setSource("http://127.0.0.1:9/avatar.png")
                .build());

        RoundingParams rounding = view.getHierarchy().getRoundingParams();
        assertEquals(RoundingParams.RoundingMethod.BITMAP_ONLY, rounding.getRoundingMethod());
        assertEquals(6f, rounding.getCornersRadii()[0], 0f);
        assertEquals(0f, rounding.getBorderWidth(), 0f);

        SimpleDraweeView plain = new SimpleDraweeView(app);
        // Without a radius, display leaves the hierarchy with no rounding params at all.
        ImageLoader.getInstance().display(DisplayOptions.builder(plain).setSource("").build());
        assertNull(plain.getHierarchy().getRoundingParams());
    }

    @Test
    public void blurDrawsASampledCopyWithoutNativeCode() {
        Bitmap source = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        // An 80 by 40 source comes back as 20 by 10, a quarter of each side.
        CloseableReference<Bitmap> blurred = new BlurPostprocessor(new DisplayOptions.BlurConfig(25, 3, 4))
                .process(source, Fresco.getImagePipelineFactory().getPlatformBitmapFactory());

        assertTrue(CloseableReference.isValid(blurred));
        assertEquals(20, blurred.get().getWidth());
        assertEquals(10, blurred.get().getHeight());
        // Closing releases the bitmap reference the postprocessor handed out.
        blurred.close();
    }
}
