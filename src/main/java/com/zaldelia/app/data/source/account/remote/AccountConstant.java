/*
 * Holds the relative endpoint paths that the remote account source passes to RetrofitManager,
 * grouped into account, user, sms and utils areas under a shared wake prefix.
 */
package com.zaldelia.app.data.source.account.remote;

/**
 * The paths carry no host and no leading slash. Registering a device, detecting phone availability
 * and fetching the profile go out as GET requests. The remote source sends the others it uses as
 * POST form requests, and the avatar token path serves the upload flow rather than a user-facing
 * account call.
 */
public final class AccountConstant {
    /**
     * 注册设备
     */
    public static final String URL_REGISTER_DEVICE = "wake/account/v1/regist_device";
    /**
     * 获取头像上传Token
     */
    public static final String URL_GET_AVATAR_UPLOAD_TOKEN = "wake/utils/v1/get_avatar_upload_token";

    /**
     * 检测手机号是否可用
     */
    public static final String URL_DETECT_PHONE_AVAILABLE = "wake/account/v1/detect_phone_available";
    /**
     * 发送短信验证码
     */
    public static final String URL_SEND_VERIFY_CODE = "wake/sms/v1/send_verify_code";
    /**
     * 检测短信验证码
     */
    public static final String URL_CHECK_VERIFY_CODE = "wake/sms/v1/check_verify_code";
    /**
     * 使用密码登录
     */
    public static final String URL_LOGIN_BY_PASSWORD = "wake/account/v1/login_by_pwd";
    /**
     * 使用验证码登录
     */
    public static final String URL_LOGIN_BY_CODE = "wake/account/v1/login_by_code";
    /**
     * 手机号注册
     */
    public static final String URL_REGIST_BY_PHONE = "wake/account/v1/regist_by_phone";
    /**
     * 使用手机号重置密码
     */
    public static final String URL_RESET_PASSWORD_BY_PHONE = "wake/account/v1/reset_pwd_by_phone";
    /***
     * 获取用户信息
     */
    public static final String URL_GET_ACCOUNT_INFO = "wake/user/v1/get_profile";
    /***
     * 修改用户信息
     */
    public static final String URL_UPDATE_PROFILE = "wake/account/v1/update_profile";

    /**
     * 获取用户状态
     */
    public static final String URL_GET_STATUS = "wake/account/v1/get_status";

    /**
     * 修改密码
     */
    public static final String URL_CHANGE_PASSWORD = "wake/account/v1/update_pwd";

    /**
     * 检测用户名是否可用
     */
    public static final String URL_DETECT_USERNAME_AVAILABLE = "wake/account/v1/detect_username_available";

}
