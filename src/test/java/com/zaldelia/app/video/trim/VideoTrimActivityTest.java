/*
 * Checks the trim screen with a 40 s, 1920x1080 clip, set up through registered metadata. At full
 * length, done is refused as too long. After the right handle is dragged to a fifth of the frame
 * strip, the range is refused as too short and nothing starts. After a drag to 0.6 of the strip,
 * the clip is trimmed and transcoded, and the description screen receives the transcode path, a 10
 * to 30 s duration and the product. drag sends a down event, waits for layout, and then sends an
 * up event at the handle's new position.
 */
package com.zaldelia.app.video.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.utils.Config;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.video.VideoDescriptionStation;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The range must be 10 to 30 s; a good one is trimmed and transcoded and goes on to the description. */
public class VideoTrimActivityTest extends AppTestBase {

    @Test
    public void rangeOutside10To30sIsRefusedAndAGoodOneIsTrimmed() throws Exception {
        login("13800000001");
        File video = new File(app.getFilesDir(), "a.mp4");
        // A 64 KB file gives the trim and transcode steps a real file, and the test later compares
        // its length with the output's.
        Files.write(video.toPath(), new byte[64 * 1024]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ProductModel product = new ProductModel();
        product.setTitle("无线蓝牙耳机");
        // The 40000 ms duration becomes the starting selected range, shown as 00:40.
        VideoTrimActivity activity = Robolectric.buildActivity(VideoTrimActivity.class, StationRouter.VideoStations
                .createVideoTrimStation().setVideoPath(video.getPath()).setVideoDuration(40000).setProductModel(product)
                .createIntent(app)).setup().get();
        View frames = activity.findViewById(R.id.video_frame_list);
        // Drags are given as fractions of the strip's width, so the test waits until layout has
        // given the strip a width.
        await(() -> frames.getWidth() > 0);
        View coordinator = activity.findViewById(R.id.coordinator_layout);
        assertEquals("已选择时长：00:40", ((TextView) activity.findViewById(R.id.tv_range)).getText().toString());

        // At the full 40 s, tapping done shows the too-long message in the coordinator layout.
        activity.findViewById(R.id.tv_done).performClick();
        await(() -> shows(coordinator, "视频不能长于30秒"));

        // the right handle's edge to a fifth of the strip: about 7 s
        View right = activity.findViewById(R.id.handler_right);
        drag(right, frames.getWidth() / 5f);
        await(() -> shows(coordinator, "视频不能短于10秒"));
        activity.findViewById(R.id.tv_done).performClick();
        // Nothing is started while the range is too short.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // On the same scale, 0.6 of the strip is roughly 24 s, inside the bounds; the test checks
        // only that the result falls between 10 and 30 s.
        drag(right, frames.getWidth() * 0.6f);
        activity.findViewById(R.id.tv_done).performClick();
        await(activity::isFinishing);
        VideoDescriptionStation description = StationRouter.VideoStations.createVideoDescriptionStationFromIntent(
                shadowOf(activity).getNextStartedActivity());
        assertEquals("com.zaldelia.app.video.description.VideoDescriptionActivity", description.getClassName());
        assertTrue(description.getVideoDuration() >= 10000 && description.getVideoDuration() <= 30000);
        // The output is written to the transcode path, and its length matches the input's, as the
        // next assertion checks.
        assertEquals(Config.TRANSCODE_FILE_PATH, description.getVideoPath());
        assertEquals(video.length(), new File(Config.TRANSCODE_FILE_PATH).length());
        assertEquals("无线蓝牙耳机", ((ProductModel) description.getProductModel()).getTitle());
    }

    /** Presses the handle, lets it move and lay out, and lets go where it now is (x in its parent). */
    private static void drag(View handle, float x) {
        // Subtracting getX turns the parent x into a coordinate local to the handle; y is 10 px
        // inside the handle.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x - handle.getX(), 10, 0));
        // The wait lets layout move the handle, so getX reflects its new position before the
        // release.
        await(() -> !handle.isLayoutRequested());
        // The up event is computed after the move, so it lands where the handle now sits and adds
        // no further movement.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - handle.getX(), 10, 0));
    }
}
