package com.zaldelia.app.data.source.account;

import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.model.AccountStatusModel;
import com.zaldelia.app.data.model.AvailableResult;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.UpdateProfileResult;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

/**
 * Contract shared by the repository and the remote source. Every call except uploadAvatar returns
 * a BaseBean wrapper, while uploadAvatar returns the bare MultimediaModel. In the remote source's
 * updateUserProfile, an empty filePath skips the avatar upload, an empty userName is not sent, and
 * a negative gender leaves sex out. A successful registerByPhone may log the user in even though
 * it returns an AvailableResult.
 */
public interface AccountDataSource {
    /**
     * 注册Android设备
     *
     * @param imei android设备唯一标识
     */
    Flowable<BaseBean<Account>> registerDevice(String imei);

    /**
     * 手机号是否被注册
     *
     * @param phone 手机号
     */
    Flowable<BaseBean<AvailableResult>> detectPhoneAvailable(String phone);

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     * @param type  验证码类型
     */
    Flowable<BaseBean<Void>> sendVerifyCode(String phone, int type);

    /**
     * 校验验证码
     *
     * @param phone 手机号
     * @param code  验证码
     * @param type  验证码类型
     */
    Flowable<BaseBean<Void>> checkVerifyCode(String phone, String code, int type);

    /**
     * 使用密码登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    Flowable<BaseBean<Account>> loginByPassword(String phone, String password);

    /**
     * 使用验证码登录
     *
     * @param phone 手机号
     * @param code  验证码
     */
    Flowable<BaseBean<Account>> loginByCode(String phone, String code);

    /**
     * 注册
     */
    Flowable<BaseBean<AvailableResult>> registerByPhone(String phone, String code, MultimediaModel model, String userName, String password, int gender);

    /**
     * 重置密码
     */
    Flowable<BaseBean<Account>> resetPasswordByPhone(String phone, String code, String newPassword);

    /**
     * 上传头像
     *
     * @param filePath 头像路径
     */
    Flowable<MultimediaModel> uploadAvatar(String filePath);

    /**
     * 获取用户信息并更新用户信息
     */
    Flowable<BaseBean<Account>> updateAccount();

    /**
     * 修改用户信息
     *
     * @param filePath 头像路径
     * @param userName 用户名
     * @param gender   性别
     */
    Flowable<BaseBean<UpdateProfileResult>> updateUserProfile(String filePath, String userName, int gender);

    /**
     * 获取用户状态
     */
    Flowable<BaseBean<AccountStatusModel>> getAccountStatus();

    /**
     * 修改密码
     *
     * @param oldPass 原始密码
     * @param newPass 新密码
     */
    Flowable<BaseBean<Void>> changePassword(String oldPass, String newPass);
}
