/*
 * Declares the JS bundle version check and the package download, which emits the saved File for a
 * given directory.
 */
package com.zaldelia.app.data.source.react;

import com.zaldelia.app.data.model.react.ReactCodeVersionModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.io.File;

/**
 * ReactCode服务
 *
 */
public interface ReactCodeDataSource {

    Flowable<BaseBean<ReactCodeVersionModel>> checkJsBundle(String bundleVersion, int bundleCode);

    Flowable<File> downloadPackage(String downloadUrl, String destFileDir);
}
