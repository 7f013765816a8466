/*
 * When push registration state changes, reports the rid, alias and tags to the server through the
 * push repository and applies the alias and tags the server returns. The request runs on the
 * computation scheduler and its result is delivered on the UI scheduler. Each callback path
 * (success, both failures and completion) destroys the repository singleton afterwards.
 */
package com.zaldelia.app.pushreport;

import android.content.Context;

import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.PushReportModel;
import com.zaldelia.app.data.source.push.PushRepository;
import com.zaldelia.app.data.source.push.remote.PushRemoteDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.zaldelia.app.push.PushFacade;
import com.zaldelia.app.push.PushInfoListener;
import com.xiaoenai.library.log.core.Logger;

import java.util.Set;

/**
 * 向服务器拉取上报信息
 *
 */
public class PushReportFetcher implements PushInfoListener {

    /**
     * Kept so the subscriber can pass it to PushFacade when applying the server's alias and tags.
     */
    private final Context context;

    public PushReportFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void onPushStateChanged(String rid, String alias, Set<String> tags) {
        Logger.info("rid = {} alias = {} tags = {}", rid, alias, tags);
        // A new remote data source is built on each state change and handed to getInstance.
        PushRepository.getInstance(new PushRemoteDataSource())
                .getPushReport(rid, alias, tags)
                .subscribeOn(Injection.provideSchedulerProvider().computation())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribeWith(new BaseSubscriber<PushReportModel>() {

                    @Override
                    public void onSuccess(PushReportModel result) {
                        handleReport(result);
                    }

                    public void handleReport(PushReportModel result) {
                        Logger.info("result {}", result.toString());
                        // The alias and tags applied here come from the server's reply, not from
                        // the values that were reported.
                        PushFacade.setAliasAndTags(context, result.getAlias(), result.getTags());
                        PushRepository.destroyInstance();
                    }

                    @Override
                    public void onFail() {
                        Logger.error("获取上报信息失败", new Object[0]);
                        PushRepository.destroyInstance();
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        Logger.error("获取上报信息失败 {}", new Object[]{errorEntity.toString()});
                        PushRepository.destroyInstance();
                    }

                    @Override
                    public void onComplete() {
                        // The base completion handling runs first, then the repository is
                        // released.
                        super.onComplete();
                        PushRepository.destroyInstance();
                    }
                });

    }
}
