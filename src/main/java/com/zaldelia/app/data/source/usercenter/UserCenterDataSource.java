/*
 * User-centre queries: paged fan and follow lists keyed by a user token, a paged name search, and
 * an unpaged talent list, each returning a BaseBean wrapping a list of PersonModel.
 */
package com.zaldelia.app.data.source.usercenter;

import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.util.List;

public interface UserCenterDataSource {

    Flowable<BaseBean<List<PersonModel>>> getFansList(String userToken, int pageNo, int pageSize);

    Flowable<BaseBean<List<PersonModel>>> getFollowList(String userToken, int pageNo, int pageSize);

    Flowable<BaseBean<List<PersonModel>>> search(String name, int pageNo, int pageSize);

    Flowable<BaseBean<List<PersonModel>>> getTalentList();

}
