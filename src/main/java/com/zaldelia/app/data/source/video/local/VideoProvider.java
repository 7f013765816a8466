/*
 * Lists the device's videos from the media store, keeping only those 10 s to 5 min long, and
 * groups them by parent folder. The scan runs on the first subscription to getList and fills two
 * fields: a map from folder name to videos, and a list of folder entries, each with a cover path.
 * Later subscriptions emit the cached map without querying again. getFolderModelList reads the
 * list the scan built, so call it only after getList has emitted. A list taken earlier is a
 * separate empty object that the scan replaces rather than fills.
 */
package com.zaldelia.app.data.source.video.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.AlbumUtils;
import com.zaldelia.app.data.model.LocalVideoModel;
import com.zaldelia.app.data.model.VideoFolderModel;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoProvider {

    /**
     * Used both for the content resolver and for the folder-name string resources.
     */
    private Context mContext;
    /**
     * Null until the first scan. After that it stays non-null, possibly empty, and it is the cache
     * getList checks.
     */
    private Map<String, List<LocalVideoModel>> mAlbumVideoMap;
    private List<VideoFolderModel> mFolderModelList;

    public VideoProvider(Context context) {
        mContext = context;
    }

    /**
     * The query runs inside the create callback, on whichever thread subscribes. An exception
     * thrown there, such as a missing column, reaches the subscriber as an error. Only one item is
     * emitted per subscription, and it is the same map instance each time.
     */
    public Flowable<Map<String, List<LocalVideoModel>>> getList() {
        return Flowable.create(subscriber -> {
            if (mAlbumVideoMap == null) {
                ContentResolver mContentResolver = mContext.getContentResolver();
                List<LocalVideoModel> videoList = null;
                // A null projection returns every column, with no selection and the provider's
                // default sort order.
                Cursor mCursor = mContext != null ? mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                        null, null, null) : null;
                // If the query returns null, videoList stays null, and computationVideo still runs
                // and leaves an empty map and list.
                if (mCursor != null) {
                    videoList = new ArrayList<>();
                    try {
                    while (mCursor.moveToNext()) {
                        int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                        String uri = mCursor
                                .getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        // Durations are in milliseconds and both bounds are inclusive. For
                        // example, 9999 is skipped, 10000 is kept, 300000 is kept and 300001 is
                        // skipped.
                        long duration = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                        Logger.log("videoPath:{}\n  duration: {}", uri, duration);
                        // only videos between 10 s and 5 min are listed
                        if (duration < 10000 || duration > 300000){
                            continue;
                        }
                        String title = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                        String displayName = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        String mimeType = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
                        long size = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                        long dateAdded = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED));
                        long dateModified = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                        // The folder is the name of the directory holding the file, so a DATA path
                        // ending in DCIM/Camera/a.mp4 gives Camera.
                        String folderName = new File(uri).getParentFile().getName();

                        // Only the thumbnail path is computed here; no image is written.
                        String videoThumbnailPath = AlbumUtils.createTempImagePath(uri);

                        LocalVideoModel localVideoModel = new LocalVideoModel();
                        localVideoModel.setId(id);
                        localVideoModel.setTitle(title);
                        localVideoModel.setFolder(folderName);
                        localVideoModel.setDisplayName(displayName);
                        localVideoModel.setMimeType(mimeType);
                        localVideoModel.setPath(uri);
                        localVideoModel.setThumbPath(videoThumbnailPath);
                        localVideoModel.setSize(size);
                        localVideoModel.setDuration(duration);
                        localVideoModel.setModifyDate(dateModified);
                        localVideoModel.setAddDate(dateAdded);
                        videoList.add(localVideoModel);
                    }
                    } finally {
                        // Closing in finally releases the cursor even when reading a row throws
                        // partway through.
                        mCursor.close();
                    }
                }

                // This runs even after a failed query, so the map becomes non-null and the scan is
                // not repeated.
                computationVideo(videoList);
            }

            subscriber.onNext(mAlbumVideoMap);
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * 判断视频缩略图是否存在
     */
    private boolean checkThumbExist(String thumbnailPath) {
        // Returns true only for a non-empty path that names an existing file.
        if (!TextUtils.isEmpty(thumbnailPath)) {
            File file = new File(thumbnailPath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到缩略图
     */
    private Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        // If setDataSource or getFrameAtTime throws, the error is printed and null is returned.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Release runs in finally, so the retriever is freed on every path. A failure while
            // releasing is only printed, and the bitmap already read is still returned.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private void computationVideo(List<LocalVideoModel> videoList) {
        // Both fields get fresh containers on every call, so an empty or null input yields an
        // empty map and list instead of stale results.
        mAlbumVideoMap = new HashMap<>();
        mFolderModelList = new ArrayList<>();

        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        // Sorting happens before the first element is read, so the combined entry's cover is the
        // first video in LocalVideoModel's natural order.
        Collections.sort(videoList);

        String folderName = mContext.getResources().getString(R.string.video_media_title);
        // The combined entry holds videoList itself. Every video therefore appears both there and
        // under its own folder.
        mAlbumVideoMap.put(folderName, videoList);

        VideoFolderModel folderModel = new VideoFolderModel(folderName, videoList.get(0).getPath());
        mFolderModelList.add(folderModel);

        for (LocalVideoModel videoModel : videoList) {
            String folder = videoModel.getFolder();
            if (TextUtils.isEmpty(folder)) {
                // Videos with no folder name are grouped under a second string resource.
                folder = mContext.getResources().getString(R.string.video_media_album);
            }
            if (folder.equals(folderName)) {
                // Already in the combined list under the same name.
                continue;
            }

            // Folders are added in the order they are first seen, each using its first video as
            // cover. For example, with sorted videos in Camera, Camera and Download, the map holds
            // the combined list of 3, Camera with 2 and Download with 1. The folder list then
            // holds the combined entry, Camera and Download.
            if (mAlbumVideoMap.containsKey(folder)) {
                mAlbumVideoMap.get(folder).add(videoModel);
            } else {
                List<LocalVideoModel> videoModels = new ArrayList<>();
                videoModels.add(videoModel);
                mAlbumVideoMap.put(folder, videoModels);
                mFolderModelList.add(new VideoFolderModel(folder, videoModel.getPath()));
            }
        }
    }

    public List<VideoFolderModel> getFolderModelList() {
        // Gives callers an empty list before any scan, never null.
        if (mFolderModelList == null) {
            mFolderModelList = new ArrayList<>();
        }
        return mFolderModelList;
    }
}
