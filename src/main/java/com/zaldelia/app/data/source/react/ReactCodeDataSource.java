package com.zaldelia.app.data.source.react;

import com.zaldelia.app.data.model.react.ReactCodeVersionModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.d_2;

import java.io.File;

/**
 * ReactCode服务
 *
 */
public interface ReactCodeDataSource {

    /**
     * Identifies the current bundle by both its version name and its numeric code.
     */
    d_2<BaseBean<ReactCodeVersionModel>> checkJsBundle(String bundleVersion, int bundleCode);

    /**
     * Emits the downloaded File. Its exact location under destFileDir is decided by
     * RetrofitManager.downloadFile.
     */
    d_2<File> downloadPackage(String downloadUrl, String destFileDir);
}
