/*
 * Settings repository that forwards both operations unchanged to the data source given at
 * construction, and keeps one lazily created shared instance in a static field.
 */
package com.zaldelia.app.data.source.setting;

import android.support.annotation.NonNull;

import com.zaldelia.app.data.model.UpdateInfoModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import javax.annotation.Nullable;

public class SettingRepository implements SettingDataSource {

    @Nullable
    private static SettingRepository INSTANCE = null;
    @NonNull
    private final SettingDataSource mRemoteDataSource;

    public SettingRepository(@NonNull SettingDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Creates the shared instance on the first call only; later calls return it and ignore their
     * argument until destroyInstance clears it.
     */
    public static SettingRepository getInstance(@NonNull SettingDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SettingRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    /**
     * After this, the next getInstance call builds a fresh repository around whatever source it is
     * then given.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }


    @Override
    public Flowable<BaseBean<Void>> feedback(String content) {
        return mRemoteDataSource.feedback(content);
    }

    @Override
    public Flowable<BaseBean<UpdateInfoModel>> checkUpdate() {
        return mRemoteDataSource.checkUpdate();
    }
}
