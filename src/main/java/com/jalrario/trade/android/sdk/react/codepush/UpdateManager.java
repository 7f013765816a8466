/*
 * Downloads, verifies and installs JS bundle packages, then tells listeners the outcome. Files
 * live under <filesDir>/react-bundle: zips go in downloadPath, named by the package signature, and
 * unpacked bundles go in bundlePath/<signature>. downloadBundle fetches the zip, compares its MD5
 * with the signature, unpacks it, saves the package through LocalBundleStore and calls
 * onUpdateReady. Every failure goes to onUpdateError. Both notifications run on the handler's
 * thread, call each live listener once and then drop all listeners, so a listener must register
 * again for the next update.
 */
package com.jalrario.trade.android.sdk.react.codepush;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.jalrario.trade.android.sdk.tasks.DownloadFileTask;
import com.jalrario.trade.android.sdk.support.FileHasher;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UpdateManager implements CodePushListener {
    /**
     * new Handler() binds to the Looper of the constructing thread, which must have one; all
     * notifications are posted there.
     */
    private final Handler handler;
    private final LocalBundleStore settingsManager;
    private String bundleRoot;
    /**
     * Held weakly, so a listener that is otherwise unreachable gets collected and is skipped
     * rather than kept alive.
     */
    private List<WeakReference<CodePushListener>> listeners = new ArrayList<>();

    public UpdateManager(Context context, LocalBundleStore settingsManager) {
        this.settingsManager = settingsManager;
        // 文件夹不存在则创建
        File bundleRootFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "react-bundle");
        if (!bundleRootFile.exists()) {
            // mkdir creates only the last level, which is enough because getFilesDir creates the
            // parent.
            if (bundleRootFile.mkdir()) {
                Logger.debug("文件夹创建成功 {}", bundleRootFile.getAbsolutePath());
            }
        }
        this.bundleRoot = bundleRootFile.getAbsolutePath();
        this.handler = new Handler();
    }

    public void addListener(CodePushListener listener) {
        this.listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes the first entry that refers to the same object, compared by identity. Breaking
     * straight after remove stops the loop from continuing over a list that has just changed.
     */
    public void removeListener(CodePushListener listener) {
        for (WeakReference<CodePushListener> listenerWeakReference : listeners) {
            if (listenerWeakReference.get() == listener) {
                this.listeners.remove(listenerWeakReference);
                break;
            }
        }
    }

    private String getDownloadZipPath(final String targetSignature) {
        return getDownloadPath() + File.separator + targetSignature + ".zip";
    }

    private String getDownloadPath() {
        return bundleRoot + File.separator + "downloadPath";
    }

    private String getBundleVersionPath(String targetSignature) {
        return getBundlePath() + File.separator + targetSignature;
    }

    private String getBundlePath() {
        return bundleRoot + File.separator + "bundlePath";
    }

    /**
     * 下载bundle
     */
    public void downloadBundle(final PackageInfo packageInfo) throws Exception {
        //同签名的zip包已存在时，先清空bundle目录
        if (FileUtils.fileExists(getDownloadZipPath(packageInfo.getSignature()))) {
            // A leftover zip for this signature wipes the whole bundlePath tree, including bundles
            // for other signatures.
            FileUtils.deleteDirectory(getBundlePath());
        }
        FileUtils.ensureDirectory(this.getBundlePath());
        FileUtils.ensureDirectory(this.getDownloadPath());
        String targetSignature = packageInfo.getSignature();
        final File zipFile = new File(getDownloadZipPath(targetSignature));
        if (zipFile.exists()) {
            zipFile.delete();
        }

        // A leftover zip is replaced by a new empty file, which is handed to the download task.
        zipFile.createNewFile();
        //开始下载
        ApiClient<Void> apiClient = new ApiClient<>();
        apiClient.execute(new DownloadFileTask(packageInfo.getUrl(), zipFile), new DefaultCallback<Void>() {
            @Override
            public void onResult(Object o, ResultStatus status, Exception e, Void data) {
                switch (status) {
                    case EXCEPTION:
                        Logger.debug("error");
                        zipFile.delete();
                        onUpdateError(e);
                        break;
                    case SUCCESS:
                        Logger.debug("success");
                        try {
                            String md5 = FileHasher.md5OfFile(zipFile);
                            Logger.debug("server md5 = {}", packageInfo.getSignature());
                            Logger.debug("file   md5 = {}", md5);
                            // An empty signature also fails, so a package without one is never
                            // installed. For example, signature "abc" with file MD5 "abd" deletes
                            // the zip and reports "md5 = abd is error".
                            if (TextUtils.isEmpty(packageInfo.getSignature()) || !packageInfo.getSignature().equals(md5)) {
                                //校验md5错误，需要删除文件
                                zipFile.delete();
                                onUpdateError(new Exception("md5 = " + md5 + " is error"));
                                return;
                            }

                            // Unpacking into bundlePath/<signature> first deletes any earlier
                            // unpack of that same signature.
                            FileUtils.unzip(zipFile, getBundleVersionPath(packageInfo.getSignature()));
                            //push settings
                            packageInfo.setPath(getBundlePath() + File.separator + packageInfo.getSignature());
                            settingsManager.saveUpdateData(packageInfo.toJson());
                            //通知版本更新
                            onUpdateReady(packageInfo.getBundleFile());
                            //删除zip文件
                            zipFile.delete();
                        } catch (IOException e1) {
                            // An IOException from hashing, unzipping or saving is wrapped and
                            // reported. The zip then stays on disk, so the next downloadBundle for
                            // that signature wipes bundlePath.
                            ThrowableExtension.printStackTrace(e1);
                            onUpdateError(new Exception(e1));
                        }
                        break;
                }
            }
        });
    }

    public void clearBundles() {
        // Deletes only the unpacked bundles; zips in downloadPath are kept.
        FileUtils.deleteDirectory(this.getBundlePath());
    }

    @Override
    public void onUpdateReady(final String bundlePath) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.isEmpty()) {
                    for (WeakReference<CodePushListener> listenerWeakReference : listeners) {
                        CodePushListener listener = listenerWeakReference.get();
                        if (listener != null) {
                            listener.onUpdateReady(bundlePath);
                        }
                    }
                }
                // Clearing after each notification means a registration receives at most one
                // result.
                listeners.clear();
            }
        });
    }

    @Override
    public void onUpdateError(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.isEmpty()) {
                    for (WeakReference<CodePushListener> listenerWeakReference : listeners) {
                        CodePushListener listener = listenerWeakReference.get();
                        if (listener != null) {
                            listener.onUpdateError(e);
                        }
                    }
                }
                // Errors also end every registration, just as success does.
                listeners.clear();
            }
        });
    }
}
