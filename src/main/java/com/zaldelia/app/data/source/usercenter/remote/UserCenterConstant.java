/*
 * Relative endpoint paths for user-centre requests; the remote user-centre source passes one of
 * these to RetrofitManager.get for each query.
 */
package com.zaldelia.app.data.source.usercenter.remote;

public class UserCenterConstant {
    public static final String URL_GET_FOLLOW_LIST = "wake/user/v1/get_following_list";//关注列表拉取
    public static final String URL_GET_FANS_LIST = "wake/user/v1/get_follower_list";//粉丝列表拉取
    public static final String URL_SEARCH = "wake/user/v1/search_by_name";//人员搜索
    public static final String URL_REGISTER_TALENT = "wake/user/v1/get_regist_talent_list";//注册红人拉取
}
