package com.zaldelia.app.data.source.person;

import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.d_2;

/**
 * Person calls take string ids, unlike the integer ids of the comment calls.
 */
public interface PersonDataSource {

	d_2<BaseBean<PersonModel>> getPersonInfo(String personId);

	d_2<BaseBean<FollowResult>> followPerson(String followId);

	d_2<BaseBean<FollowResult>> unfollowPerson(String followId);
}
