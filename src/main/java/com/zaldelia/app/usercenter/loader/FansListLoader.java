/*
 * Pages through a user's fans list from UserCenterRepository. Refresh asks for page 0, and the
 * next-page call asks for the last loaded page plus one. Each request subscribes on the io
 * scheduler and delivers on the ui scheduler. The doOnNext hook updates page and hasMore only when
 * a response arrives, so both describe the last successful load.
 */
package com.zaldelia.app.usercenter.loader;

import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.person.UserCenterRepository;
import com.zaldelia.app.data.source.usercenter.remote.UserCenterRemoteDataSource;
import com.zaldelia.app.loadhelper.core.PagedSource;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.List;

/**
 * 粉丝列表分页导入
 */

public class FansListLoader implements PagedSource<List<PersonModel>> {

    /**
     * Starts true so a first load is allowed before any response exists.
     */
    private boolean hasMore = true;

    /**
     * Index of the last page that produced a response; it is 0 until then.
     */
    private int page;

    private int pageSize = 10;

    private String userId;

    public FansListLoader(String userId) {
        this.userId = userId;
    }

    @Override
    public Flowable<BaseBean<List<PersonModel>>> requestRefresh() {
        return loadPage(0);
    }

    @Override
    public Flowable<BaseBean<List<PersonModel>>> requestNextPage() {
        return loadPage(page + 1);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    private Flowable<BaseBean<List<PersonModel>>> loadPage(final int page) {
        return UserCenterRepository.getInstance(UserCenterRemoteDataSource.getInstance())
                .getFansList(userId, page, pageSize)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .doOnNext(new Consumer<BaseBean<List<PersonModel>>>() {
                    @Override
                    public void accept(BaseBean<List<PersonModel>> listBaseBean) throws Exception {
                        // Set only on emission, so a failed request leaves page unchanged and
                        // retrying requestNextPage asks for the same page. Example: after page 2
                        // loads, the next call asks for 3; if that errors, page stays 2.
                        FansListLoader.this.page = page;
                        // A full page means more may follow: with pageSize 10, 10 results keep
                        // hasMore true, while 9 results or a null list set it false.
                        FansListLoader.this.hasMore = listBaseBean.getResult() != null && listBaseBean.getResult().size() >= pageSize;
                    }
                });
    }
}
