/*
 * Runs the description screen end to end. A real product comes from a keyword search, a 200 KB
 * file gets a registered first frame, and the activity opens with that product, path and a 19.5 s
 * duration. The test edits the description and taps done, then checks three things: the progress
 * dialog ended at 100%, the activity finished, and the publish-final screen received the published
 * video with the duration unchanged.
 */
package com.zaldelia.app.video.description;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.view.widget.dialog.UploadProgressDialog;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.source.video.remote.VideoRemoteDataSource;
import com.zaldelia.app.video.VideoPublishFinalStation;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/** The description, the upload with its progress, and the publish on the stand-in server. */
public class VideoDescriptionActivityTest extends AppTestBase {

    @Test
    public void describedVideoIsUploadedWithFullProgressAndPublished() throws Exception {
        login("13800000001");
        // The first search result supplies the product, so its title is the one the screen
        // prefills.
        ProductModel product = VideoRemoteDataSource.getInstance().searchProductListByKeyword("耳机", 0)
                .blockingFirst().getResult().get(0);
        File video = new File(app.getFilesDir(), "transcode.mp4");
        Files.write(video.toPath(), new byte[200 * 1024]);
        // Registering a frame at time 0 lets MediaMetadataRetriever return a bitmap for this path
        // when the screen asks for it.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent intent = StationRouter.VideoStations.createVideoDescriptionStation().setProductModel(product)
                .setVideoPath(video.getPath()).setVideoDuration(19500).createIntent(app);

        VideoDescriptionActivity activity = Robolectric.buildActivity(VideoDescriptionActivity.class, intent).setup().get();
        EditText description = activity.findViewById(R.id.etv_description);
        // Before any edit, the description field holds the product's title.
        assertEquals(product.getTitle(), description.getText().toString());
        description.setText("降噪耳机实测");
        assertEquals("24", ((TextView) activity.findViewById(R.id.tv_description_length)).getText().toString());
        // each progress report reaches the screen in the order the bytes went out
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The scheduler swap must come before this tap; otherwise progress events would be
        // delivered from computation threads during the upload.
        activity.findViewById(R.id.tv_done).performClick();

        // The activity finishes after the upload and the publish, so isFinishing marks the end of
        // both.
        await(activity::isFinishing);
        // The dialog is a private field, read by reflection; its text is still available after the
        // activity finishes.
        UploadProgressDialog progress = ReflectionHelpers.getField(activity, "uploadProgressDialog");
        assertEquals("上传中 100%", ((TextView) progress.findViewById(R.id.tv_content)).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldelia.app.video.publishfinal.PublishFinalActivity", next.getComponent().getClassName());
        VideoPublishFinalStation station = StationRouter.VideoStations.createVideoPublishFinalStationFromIntent(next);
        VideoDetailModel published = (VideoDetailModel) station.getVideoModel();
        assertEquals("降噪耳机实测", published.getVideoTitle());
        // A positive id shows the server assigned one to the published video.
        assertTrue(published.getId() > 0);
        // The 19500 ms passed in is handed on unchanged to the final screen.
        assertEquals(19500, station.getVideoDuration());
    }
}
