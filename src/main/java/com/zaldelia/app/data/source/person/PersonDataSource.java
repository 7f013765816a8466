/*
 * Declares person-profile calls: fetching a person's info by id and following or unfollowing a
 * person by id, each returning a Flowable BaseBean envelope.
 */
package com.zaldelia.app.data.source.person;

import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

public interface PersonDataSource {

	Flowable<BaseBean<PersonModel>> getPersonInfo(String personId);

	Flowable<BaseBean<FollowResult>> followPerson(String followId);

	Flowable<BaseBean<FollowResult>> unfollowPerson(String followId);
}
