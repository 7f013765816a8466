/*
 * Forwards user reports to an injected data source and keeps the repository as one process-wide
 * instance.
 */
package com.zaldelia.app.data.source.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

/**
 * Repository
 *
 */
public class ReportRepository implements ReportDataSource {

    @Nullable
    private static ReportRepository INSTANCE = null;
    @NonNull
    private final ReportDataSource mRemoteDataSource;

    private ReportRepository(@NonNull ReportDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Stores the source only when the repository is first created. Later calls return the same
     * repository and ignore their argument until destroyInstance.
     */
    public static ReportRepository getInstance(@NonNull ReportDataSource source) {
        if (INSTANCE == null) {
            INSTANCE = new ReportRepository(source);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }


    @Override
    public Flowable<BaseBean<Void>> report(int from, String reason, int user_id, String user_token) {
        // The third argument is passed by position, so the remote source receives it as
        // foreign_id, even though it is named user_id here.
        return mRemoteDataSource.report(from, reason, user_id, user_token);
    }
}
