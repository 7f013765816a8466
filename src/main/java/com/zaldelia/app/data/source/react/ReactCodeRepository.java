/*
 * Forwards bundle checks and package downloads to an injected data source and keeps the repository
 * as a single process-wide instance.
 */
package com.zaldelia.app.data.source.react;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zaldelia.app.data.model.react.ReactCodeVersionModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.io.File;

/**
 * Repository
 *
 */
public class ReactCodeRepository implements ReactCodeDataSource {

    @Nullable
    private static ReactCodeRepository INSTANCE = null;
    @NonNull
    private final ReactCodeDataSource mRemoteDataSource;

    private ReactCodeRepository(@NonNull ReactCodeDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Only the first call's source is stored. Later calls return that repository whatever argument
     * they pass, until destroyInstance resets the static field.
     */
    public static ReactCodeRepository getInstance(@NonNull ReactCodeDataSource source) {
        if (INSTANCE == null) {
            INSTANCE = new ReactCodeRepository(source);
        }
        return INSTANCE;
    }

    /**
     * After this call, the next getInstance wraps whichever source it is given.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Flowable<BaseBean<ReactCodeVersionModel>> checkJsBundle(String bundleVersion, int bundleCode) {
        return mRemoteDataSource.checkJsBundle(bundleVersion, bundleCode);
    }

    @Override
    public Flowable<File> downloadPackage(String downloadUrl, String destFileDir) {
        // Both methods delegate without changes, so the source alone decides the download location
        // and file handling.
        return mRemoteDataSource.downloadPackage(downloadUrl, destFileDir);
    }
}
