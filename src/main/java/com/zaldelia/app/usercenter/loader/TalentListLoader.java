/*
 * Loads the talent list in a single request with no paging. Refresh fetches it on the io scheduler
 * and delivers it on the ui scheduler. hasMore always reports false.
 */
package com.zaldelia.app.usercenter.loader;

import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.person.UserCenterRepository;
import com.zaldelia.app.data.source.usercenter.remote.UserCenterRemoteDataSource;
import com.zaldelia.app.loadhelper.core.PagedSource;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 达人列表导入
 */

public class TalentListLoader implements PagedSource<List<PersonModel>> {

    public TalentListLoader() {
    }

    @Override
    public Flowable<BaseBean<List<PersonModel>>> requestRefresh() {
        return loadTalents();
    }

    @Override
    public Flowable<BaseBean<List<PersonModel>>> requestNextPage() {
        // Returns null instead of a Flowable. hasMore is always false, so a caller that checks it
        // before asking for the next page never reaches this.
        return null;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    private Flowable<BaseBean<List<PersonModel>>> loadTalents() {
        return UserCenterRepository.getInstance(UserCenterRemoteDataSource.getInstance())
                .getTalentList()
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui());
    }
}
