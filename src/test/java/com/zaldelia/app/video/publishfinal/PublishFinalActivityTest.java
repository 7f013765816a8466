/*
 * Checks the screen shown after publishing. It takes a published video's detail, a 1 KB file with
 * a registered frame and a 75.5 s duration, and expects three things: the length as minutes and
 * seconds, the first frame as the cover, and the video opening on check. The publish-again button
 * must start the publish entry and finish this screen.
 */
package com.zaldelia.app.video.publishfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.source.video.remote.VideoRemoteDataSource;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The result screen shows the first frame and the length, opens the video, and starts again. */
public class PublishFinalActivityTest extends AppTestBase {

    @Test
    public void resultChecksTheVideoAndPublishesAgain() throws Exception {
        login("13800000001");
        // Video 1's detail supplies a model with a real id, which the detail intent must carry.
        VideoDetailModel video = VideoRemoteDataSource.getInstance().getVideoDetail(1).blockingFirst().getResult();
        File file = new File(app.getFilesDir(), "transcode.mp4");
        Files.write(file.toPath(), new byte[1024]);
        // Registering a frame at time 0 gives the cover a bitmap to load from this path.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent intent = StationRouter.VideoStations.createVideoPublishFinalStation().setVideoModel(video)
                .setVideoPath(file.getPath()).setVideoDuration(75500).createIntent(app);

        PublishFinalActivity activity = Robolectric.buildActivity(PublishFinalActivity.class, intent).setup().get();
        // 75500 ms is 75 whole seconds, which is 1 min 15 s; the extra 500 ms are dropped, giving
        // 1:15.
        assertEquals("1:15", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());
        ImageView cover = activity.findViewById(R.id.sdv_video);
        // the first frame, scaled to the cover
        await(() -> cover.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.btn_check_video).performClick();
        // The check button opens the video screen, and the station decoded from the intent carries
        // the same id.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldelia.app.video.play.VideoActivity", detail.getComponent().getClassName());
        assertEquals(video.getId(), ((VideoDetailModel) StationRouter.VideoStations
                .createVideoDetailStationFromIntent(detail).getVideoModel()).getId());
        shadowOf(Looper.getMainLooper()).idle(); // lets the next click through ButterKnife's debounce

        // Publish again starts the publish entry and finishes this screen.
        activity.findViewById(R.id.btn_publish_again).performClick();
        assertEquals("com.zaldelia.app.video.publish.VideoPublishActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
