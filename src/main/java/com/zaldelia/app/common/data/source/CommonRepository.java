/*
 * Passes both calls straight to the data source it wraps.
 */
package com.zaldelia.app.common.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zaldelia.app.common.data.model.AdjustTimeModel;
import com.zaldelia.app.common.data.model.ConfigResultModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

public class CommonRepository implements CommonDataSource {
    @Nullable
    private static CommonRepository INSTANCE = null;

    @NonNull
    private final CommonDataSource mRemoteDataSource;


    public CommonRepository(@NonNull CommonDataSource mRemoteSource) {
        this.mRemoteDataSource = mRemoteSource;
    }

    /**
     * Lazy singleton: the argument is used only on the first call, and later calls return the
     * first instance whatever source they pass. The null check is unsynchronized. The public
     * constructor can still create separate instances.
     */
    public static CommonRepository getInstance(@NonNull CommonDataSource mRemoteSource) {
        if (INSTANCE == null) {
            INSTANCE = new CommonRepository(mRemoteSource);
        }

        return INSTANCE;
    }

    @Override
    public Flowable<BaseBean<AdjustTimeModel>> getAdjustTime() {
        return mRemoteDataSource.getAdjustTime();
    }

    @Override
    public Flowable<BaseBean<ConfigResultModel>> getConfig(String md5) {
        return mRemoteDataSource.getConfig(md5);
    }
}
