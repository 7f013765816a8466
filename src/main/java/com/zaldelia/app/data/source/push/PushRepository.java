/*
 * Forwards push report requests to an injected data source and keeps the repository as a single
 * process-wide instance.
 */
package com.zaldelia.app.data.source.push;

import android.support.annotation.NonNull;

import com.zaldelia.app.data.model.PushReportModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.util.Set;

import javax.annotation.Nullable;

/**
 * PushRepository
 *
 */
public class PushRepository implements PushDataSource {

    @Nullable
    private static PushRepository INSTANCE = null;
    @NonNull
    private final PushDataSource mRemoteDataSource;

    private PushRepository(@NonNull PushDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * The source is used only on the first call. Later calls return the existing repository and
     * ignore their argument until destroyInstance clears it.
     */
    public static PushRepository getInstance(@NonNull PushDataSource source) {
        if (INSTANCE == null) {
            INSTANCE = new PushRepository(source);
        }
        return INSTANCE;
    }

    /**
     * Clearing the static reference lets the next getInstance build a repository around a
     * different source.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Flowable<BaseBean<PushReportModel>> getPushReport(String id, String myChannelDeviceId, Set<String> items) {
        // Passes all three arguments through unchanged, with no caching or validation at this
        // layer.
        return mRemoteDataSource.getPushReport(id, myChannelDeviceId, items);
    }
}
