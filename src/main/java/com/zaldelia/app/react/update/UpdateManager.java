/*
 * Downloads a JavaScript bundle zip, compares its MD5 digest with the package's sign, unpacks it,
 * records it, and then reports the outcome to registered listeners. Files live in the app's files
 * directory under wake-react-bundle: zips sit in downloadPath named after the sign, and unpacked
 * bundles sit in bundlePath in a folder named after the sign. The download runs on the computation
 * scheduler, while onSuccess and onError post to a Handler so listeners run on the looper of the
 * thread that built this object. Listeners are held weakly and the list is emptied after each
 * result, so each registration receives at most one callback.
 */
package com.zaldelia.app.react.update;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.react.JsBundlePackageModel;
import com.zaldelia.app.data.source.react.ReactCodeRepository;
import com.jalrario.trade.android.sdk.react.codepush.FileUtils;
import com.jalrario.trade.android.sdk.support.FileHasher;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UpdateManager implements UpdateListener {
    private final ReactCodeRepository repository;
    private final SettingsManager settings;
    private final BaseSchedulerProvider schedulerProvider;

    /**
     * Weak references let registered objects be garbage collected; cleared entries are skipped
     * during notification.
     */
    private List<WeakReference<UpdateListener>> listeners = new ArrayList<>();
    /**
     * Holds only the current download, because downloadBundle clears it before adding a new one.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private String bundleRootPath;

    private final Handler handler;

    public UpdateManager(Context context,
                         SettingsManager settings,
                         BaseSchedulerProvider schedulerProvider,
                         ReactCodeRepository repository) {
        this.settings = settings;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        File bundleRootDir = new File(
                    context.getFilesDir().getAbsolutePath() + File.separator + "wake-react-bundle");
        if (!bundleRootDir.exists()) {
            if (bundleRootDir.mkdir()) {
                Logger.debug("文件夹创建成功 {}", bundleRootDir.getAbsolutePath());
            }
        }
        bundleRootPath = bundleRootDir.getAbsolutePath();
        // A Handler built with no arguments binds to the constructing thread's Looper, so that
        // thread must have one.
        handler = new Handler();
    }

    public void addListener(UpdateListener listener) {
        this.listeners.add(new WeakReference<UpdateListener>(listener));
    }

    /**
     * Compares by identity and removes only the first match. The break leaves the loop right after
     * the removal, so iteration does not continue over the changed list.
     */
    public void removeListener(UpdateListener listener) {
        for (WeakReference<UpdateListener> ref: listeners) {
            if (ref.get() == listener) {
                listeners.remove(ref);
                break;
            }
        }
    }

    /**
     * Example: the sign abc gives the root path followed by downloadPath/abc.zip.
     */
    private String getZipPath(String sign) {
        return getDownloadPath()
                    + File.separator
                    + sign
                    + ".zip";
    }

    private String getDownloadPath() {
        return bundleRootPath
                    + File.separator
                    + "downloadPath";
    }

    private String getBundleFilePath(String sign) {
        return getBundlePath() + File.separator + sign;
    }

    private String getBundlePath() {
        return bundleRootPath + File.separator + "bundlePath";
    }

    public void downloadBundle(final JsBundlePackageModel bundle) throws Exception {
        // If a zip for this sign is still present, the whole bundlePath tree is deleted before
        // downloading again, including other unpacked versions.
        if (FileUtils.fileExists(getZipPath(bundle.getSign()))) {
            FileUtils.deleteDirectory(getBundlePath());
        }
        FileUtils.ensureDirectory(getBundlePath());
        FileUtils.ensureDirectory(getDownloadPath());

        final File zipFile = new File(getZipPath(bundle.getSign()));
        // Any old zip is replaced by a new empty file, which the download then writes into.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        zipFile.createNewFile();

        // Disposing the previous subscription cancels a download still in flight, so only the
        // latest request reports a result.
        disposables.clear();
        disposables.add(
                repository.downloadPackage(bundle.getUrl(), zipFile.getAbsolutePath())
                          .subscribeOn(schedulerProvider.computation())
                          .observeOn(schedulerProvider.computation())
                          .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<File>() {
                              @Override
                              public void onNext(File file) {
                                  handleFile(file);
                              }

                              public void handleFile(File file) {
                                  Logger.debug("success");
                                  try {
                                      // The digest is computed from the zip file on disk, not from
                                      // the emitted file.
                                      String md5 = FileHasher.md5OfFile(zipFile);
                                      Logger.debug("server md5 = {}", bundle.getSign());
                                      Logger.debug("file   md5 = {}", md5);
                                      // An empty sign skips the check. A mismatch deletes the zip
                                      // and reports an error, leaving the stored records
                                      // unchanged.
                                      if (!TextUtils.isEmpty(bundle.getSign()) && !bundle.getSign().equals(md5)) {
                                          zipFile.delete();
                                          UpdateManager.this.onError(new Exception("md5 = " + md5 + " is error"));
                                      } else {
                                          // The unzip target is the same path that is stored as
                                          // the save path below.
                                          FileUtils.unzip(zipFile, getBundleFilePath(bundle.getSign()));
                                          String saveFile = getBundlePath()
                                                                  + File.separator
                                                                  + bundle.getSign();
                                          bundle.setSavePath(saveFile);
                                          // The record is saved before listeners are notified, so
                                          // getJSBundleFile already returns the new bundle by the
                                          // time their onSuccess runs.
                                          settings.saveUpdateData(JSON.toJSONString(bundle));
                                          UpdateManager.this.onSuccess(bundle.getSaveFile());
                                          // The zip is deleted only on success. After an
                                          // IOException it stays, and the next download for the
                                          // same sign wipes bundlePath first.
                                          zipFile.delete();
                                      }
                                  } catch (IOException ex) {
                                      ex.printStackTrace();
                                      UpdateManager.this.onError(new Exception(ex));
                                  }
                              }

                              @Override
                              public void onError(Throwable throwable) {
                                  Logger.debug("error");
                                  // Download errors are wrapped in an Exception and delivered like
                                  // every other failure.
                                  UpdateManager.this.onError(new Exception(throwable));
                              }

                              @Override
                              public void onComplete() {
                              }
                          })
        );
    }

    /**
     * Removes every unpacked bundle. Stored records are untouched here;
     * ReactCodeUpdater.clearCache clears those separately.
     */
    public void clearBundles() {
        FileUtils.deleteDirectory(getBundlePath());
    }

    @Override
    public void onSuccess(final String bundleFile) {
        // The listener list is read and cleared on the Handler's thread, not on the download
        // thread.
        handler.post(() -> {
            if (!listeners.isEmpty()) {
                for (WeakReference<UpdateListener> ref: listeners) {
                    UpdateListener l = ref.get();
                    if (l != null) {
                        l.onSuccess(bundleFile);
                    }
                }
            }
            // The list is cleared after every notification, so listeners must register again to
            // hear the next result.
            listeners.clear();
        });
    }

    @Override
    public void onError(final Exception error) {
        // Errors are delivered and the list is cleared in the same way as onSuccess.
        handler.post(() -> {
            if (!listeners.isEmpty()) {
                for (WeakReference<UpdateListener> ref: listeners) {
                    UpdateListener l = ref.get();
                    if (l != null) {
                        l.onError(error);
                    }
                }
            }
            listeners.clear();
        });
    }
}
