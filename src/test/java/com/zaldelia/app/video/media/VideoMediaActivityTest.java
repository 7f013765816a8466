/*
 * Tests the local video picker against a content provider registered under MediaStore's authority
 * that returns fixed video rows. The default store has three clips of 15, 40 and 20 s plus one of
 * 5 s. The tests check five things: the short clip is dropped, the folder list groups clips by
 * parent directory, choosing a folder filters the grid, a tap hands the path, duration and product
 * on to trim, and picker mode returns a result to the caller. Two more checks cover the empty text
 * when no clip qualifies and a closed tip that stays closed. Each test calls open, which logs in,
 * installs the provider and then builds the activity.
 */
package com.zaldelia.app.video.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.video.VideoPickerStation;
import com.zaldelia.app.video.VideoTrimStation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Local videos from the media store, by folder, and one picked for trimming with the product. */
public class VideoMediaActivityTest extends AppTestBase {

    /** The device's media store: its video rows, as MediaStore.Video.Media lists them. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * These are MediaStore.Video.Media column names, and each row below supplies its values in
         * this order: id, path, duration in ms, title, display name, mime type, size, date added,
         * date modified.
         */
        static final String[] COLUMNS = {"_id", "_data", "duration", "title", "_display_name",
                "mime_type", "_size", "date_added", "date_modified"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and sort order are all ignored, and every row is
            // returned each time, so any filtering or ordering seen in the grid is the activity's
            // own.
            MatrixCursor rows = new MatrixCursor(COLUMNS);
            // Among the clips that are kept, a.mp4 has the largest date_added (30); the
            // picker-mode test expects it in the first cell.
            rows.addRow(new Object[]{1, "/sdcard/DCIM/Camera/a.mp4", 15000, "a", "a.mp4", "video/mp4", 4096, 30, 300});
            rows.addRow(new Object[]{2, "/sdcard/DCIM/Camera/b.mp4", 40000, "b", "b.mp4", "video/mp4", 4096, 20, 200});
            rows.addRow(new Object[]{3, "/sdcard/Download/c.mp4", 20000, "c", "c.mp4", "video/mp4", 4096, 10, 100});
            // At 5000 ms this clip is dropped from the grid, which shows only the three others.
            rows.addRow(new Object[]{4, "/sdcard/DCIM/Camera/short.mp4", 5000, "s", "short.mp4", "video/mp4", 512, 40, 400});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded, so the resolver can use it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone whose only video is a 5 s clip, shorter than the picker takes. */
    public static class ShortClipMediaStore extends DeviceMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(COLUMNS);
            // With this single 5 s row, nothing survives the length filter and the screen is left
            // with no usable video.
            rows.addRow(new Object[]{4, "/sdcard/DCIM/Camera/short.mp4", 5000, "s", "short.mp4", "video/mp4", 512, 40, 400});
            return rows;
        }
    }

    private VideoMediaActivity open(VideoPickerStation station) throws Exception {
        // Uses the four-row store.
        return open(station, DeviceMediaStore.class);
    }

    private VideoMediaActivity open(VideoPickerStation station, Class<? extends ContentProvider> mediaStore) throws Exception {
        login("13800000001");
        // The provider is registered before the activity is built, so media store queries made
        // from that point on reach these rows.
        Robolectric.setupContentProvider(mediaStore, MediaStore.AUTHORITY);
        return Robolectric.buildActivity(VideoMediaActivity.class, station.createIntent(app)).setup().get();
    }

    @Test
    public void videoPickedFromAFolderGoesToTrimWithTheProduct() throws Exception {
        // This gives MediaExtractor one 720x1280 AVC video track for c.mp4, the clip the test
        // later picks.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/Download/c.mp4"),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280), new byte[0]);
        ProductModel product = new ProductModel();
        product.setTitle("无线蓝牙耳机");
        VideoMediaActivity activity = open(StationRouter.VideoStations.createVideoPickerStation().setProduct(product));

        // the 5 s video is left out
        RecyclerView grid = activity.findViewById(R.id.rv_video_list);
        await(() -> grid.getChildCount() == 3);
        RecyclerView folders = openFolderList(activity);
        // The first folder row is the all-videos entry, and after it come Camera and Download,
        // named by their parent directories.
        assertEquals("所有视频", title(folders.getChildAt(0)));
        assertEquals("Camera", title(folders.getChildAt(1)));
        assertEquals("Download", title(folders.getChildAt(2)));

        // The third row, Download, filters the grid to c.mp4 alone and sets the title to the
        // folder's name.
        folders.getChildAt(2).performClick();
        await(() -> grid.getChildCount() == 1);
        assertEquals("Download", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The 20000 ms duration is shown as minutes and seconds: 0:20.
        assertEquals("0:20", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());
        grid.getChildAt(0).performClick();

        // The started intent is decoded back into a VideoTrimStation to read its extras.
        VideoTrimStation trim = StationRouter.VideoStations.createVideoTrimStationFromIntent(
                shadowOf(activity).getNextStartedActivity());
        assertEquals("com.zaldelia.app.video.trim.VideoTrimActivity", trim.getClassName());
        assertEquals("/sdcard/Download/c.mp4", trim.getVideoPath());
        assertEquals(20000, trim.getVideoDuration());
        assertEquals("无线蓝牙耳机", ((ProductModel) trim.getProductModel()).getTitle());
    }

    @Test
    public void tipClosedAfterAFolderIsPickedStaysClosed() throws Exception {
        VideoMediaActivity activity = open(StationRouter.VideoStations.createVideoPickerStation());
        RecyclerView grid = activity.findViewById(R.id.rv_video_list);
        await(() -> grid.getChildCount() == 3);
        RecyclerView folders = openFolderList(activity);
        // Choosing a folder is the second list load, and the existing comment explains why that
        // matters for the tip.
        folders.getChildAt(2).performClick();

        // both lists asked for the tip; it is closed before the second one is due
        Dialog tip = ReflectionHelpers.getField(activity, "tipPopup");
        // The tip is a private field read by reflection, and the test waits until it is visible
        // before tapping the button.
        await(tip::isShowing);
        tip.findViewById(R.id.btn_know).performClick();
        // Advancing the clock 500 ms gives any queued second show time to run; the tip must still
        // be hidden afterwards.
        later(500);
        assertFalse(tip.isShowing());
    }

    @Test
    public void pickerModeHandsTheNewestVideoBackToTheCaller() throws Exception {
        // In picker mode, a tap returns the clip to the caller instead of starting trim.
        VideoMediaActivity activity = open(StationRouter.VideoStations.createVideoPickerStation().setVideoPickerMode(true));
        RecyclerView grid = activity.findViewById(R.id.rv_video_list);
        await(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();

        // The result holds the clip's path and a thumbnail path ending in .jpg, and the activity
        // finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("/sdcard/DCIM/Camera/a.mp4", result.getStringExtra("key_video_path"));
        assertTrue(result.getStringExtra("key_video_thumb_path").endsWith(".jpg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneWithNoUsableVideoShowsTheEmptyText() throws Exception {
        // The short-clip store leaves no usable clip.
        VideoMediaActivity activity = open(StationRouter.VideoStations.createVideoPickerStation(), ShortClipMediaStore.class);
        await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // The grid is hidden while the empty text shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_video_list).getVisibility());
    }

    /** Taps the title and waits for the folder dialog's three folders. */
    private static RecyclerView openFolderList(VideoMediaActivity activity) {
        // Tapping the title bar opens the folder dialog, which is a private field read by
        // reflection.
        activity.findViewById(R.id.ll_title).performClick();
        RecyclerView folders = ((FolderListDialog) ReflectionHelpers.getField(activity, "folderDialog"))
                .getContentView().findViewById(R.id.rlv_folder);
        // The three rows are the all-videos entry and the two folders, Camera and Download.
        await(() -> folders.getChildCount() == 3);
        return folders;
    }

    private static String title(View folderRow) {
        // Reads the folder name shown on a row of the folder list.
        return ((TextView) folderRow.findViewById(R.id.tv_gallery_preview_title)).getText().toString();
    }
}
