/*
 * Turns person actions into HTTP calls. Each method puts the given user token into a one-entry
 * parameter map and sends it to a fixed path through the shared RetrofitManager. It then maps the
 * returned string into a typed BaseBean with fastjson. The profile lookup uses GET, while follow
 * and unfollow use POST, and nothing is sent until the caller subscribes to the returned Flowable.
 */
package com.zaldelia.app.data.source.person.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.person.PersonDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * Person remote data source (e.g. normal http request).
 *
 */
public class PersonRemoteDataSource implements PersonDataSource {

    private static PersonRemoteDataSource INSTANCE;

    /**
     * Creates the single instance lazily on the first call. Later calls return the same object,
     * which holds no state of its own.
     */
    public static PersonRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PersonRemoteDataSource();
        }
        return INSTANCE;
    }

    private PersonRemoteDataSource() {
    }

    @Override
    public Flowable<BaseBean<PersonModel>> getPersonInfo(String userToken) {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken);

        // The anonymous TypeReference subclass keeps the full generic type BaseBean<PersonModel>
        // at runtime, so fastjson can build the nested PersonModel; a plain class literal would
        // lose that type argument.
        return RetrofitManager.getInstance().get(PersonConstants.URL_GET_PERSON_INFO, params)
                .map(s -> JSON.parseObject(s, new TypeReference<BaseBean<PersonModel>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<FollowResult>> followPerson(String userToken) {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken);

        return RetrofitManager.getInstance().post(PersonConstants.URL_FOLLOW_PERSON, params)
                .map(s -> JSON.parseObject(s, new TypeReference<BaseBean<FollowResult>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<FollowResult>> unfollowPerson(String userToken) {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken);

        // Same body and result type as follow, with only the path differing, so both replies parse
        // into FollowResult.
        return RetrofitManager.getInstance().post(PersonConstants.URL_UNFO_PERSON, params)
                .map(s -> JSON.parseObject(s, new TypeReference<BaseBean<FollowResult>>() {
                }));
    }
}
