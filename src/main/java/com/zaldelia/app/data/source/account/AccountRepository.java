/*
 * Wraps the remote account source and, for calls whose reply carries an Account, updates the
 * shared AccountManager state before the reply reaches the subscriber. Every method delegates to
 * mRemoteDataSource with the same arguments. The device, login, reset-password and profile-refresh
 * calls add a doOnNext hook that fires only on a non-null, successful BaseBean. One shared
 * instance is kept in a static field until destroyInstance clears it.
 */
package com.zaldelia.app.data.source.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.AccountStatusModel;
import com.zaldelia.app.data.model.AvailableResult;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.UpdateProfileResult;
import com.zaldelia.app.net.http.BaseBean;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.Flowable;

/**
 * 账户信息的仓库
 */
public class AccountRepository implements AccountDataSource {

    /**
     * Null before the first getInstance call and again after destroyInstance.
     */
    @Nullable
    private static AccountRepository INSTANCE = null;

    @NonNull
    private final AccountDataSource mRemoteDataSource;

    private AccountRepository(@NonNull AccountDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Creates the instance lazily on the first call. Later calls return the existing one and
     * ignore their argument, so a different source takes effect only after destroyInstance.
     */
    public static AccountRepository getInstance(@NonNull AccountDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new AccountRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one around the source it is
     * given. Code that already holds the old instance can keep using it.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Flowable<BaseBean<Account>> registerDevice(String imei) {
        return mRemoteDataSource
                .registerDevice(imei)
                .doOnNext(result -> {
                    if (result != null && result.isSuccess()) {
                        AccountManager.registerDevice(result.getResult());
                    }
                });
    }

    @Override
    public Flowable<BaseBean<AvailableResult>> detectPhoneAvailable(String phone) {
        Logger.log("detectPhoneAvailable : {}", phone);
        return mRemoteDataSource.detectPhoneAvailable(phone);
    }

    @Override
    public Flowable<BaseBean<Void>> sendVerifyCode(String phone, int type) {
        return mRemoteDataSource.sendVerifyCode(phone, type);
    }

    @Override
    public Flowable<BaseBean<Void>> checkVerifyCode(String phone, String code, int type) {
        return mRemoteDataSource.checkVerifyCode(phone, code, type);
    }

    @Override
    public Flowable<BaseBean<Account>> loginByPassword(String phone, String password) {
        return mRemoteDataSource.loginByPassword(phone, password)
                .doOnNext(result -> {
                    if (result != null && result.isSuccess()) {
                        // The phone argument, not a value from the reply, is recorded together
                        // with the returned account.
                        AccountManager.notifyLogin(phone, result.getResult());
                    }
                });
    }

    @Override
    public Flowable<BaseBean<Account>> loginByCode(String phone, String code) {
        return mRemoteDataSource.loginByCode(phone, code)
                .doOnNext(result -> {
                    if (result != null && result.isSuccess()) {
                        AccountManager.notifyLogin(phone, result.getResult());
                    }
                });
    }

    @Override
    public Flowable<BaseBean<AvailableResult>> registerByPhone(String phone, String code, MultimediaModel model, String userName, String password, int gender) {
        // No hook here, because the remote source itself calls AccountManager.notifyLogin when the
        // registration reply carries an account.
        return mRemoteDataSource.registerByPhone(phone, code, model, userName, password, gender);
    }

    @Override
    public Flowable<BaseBean<Account>> resetPasswordByPhone(String phone, String code, String newPassword) {
        return mRemoteDataSource.resetPasswordByPhone(phone, code, newPassword)
                .doOnNext(result -> {
                    if (result != null && result.isSuccess()) {
                        // A successful reset is treated as a login, and the returned account is
                        // recorded under the given phone.
                        AccountManager.notifyLogin(phone, result.getResult());
                    }
                });
    }

    @Override
    public Flowable<MultimediaModel> uploadAvatar(String filePath) {
        return mRemoteDataSource.uploadAvatar(filePath);
    }

    @Override
    public Flowable<BaseBean<Account>> updateAccount() {
        return mRemoteDataSource.updateAccount()
                .doOnNext(result -> {
                    if (result != null && result.isSuccess()) {
                        // Replaces the stored account data with the profile just fetched.
                        AccountManager.notifyAccountUpdate(result.getResult());
                    }
                });
    }

    @Override
    public Flowable<BaseBean<UpdateProfileResult>> updateUserProfile(String filePath, String userName, int gender) {
        return mRemoteDataSource.updateUserProfile(filePath, userName, gender);
    }

    @Override
    public Flowable<BaseBean<AccountStatusModel>> getAccountStatus() {
        return mRemoteDataSource.getAccountStatus();
    }


    @Override
    public Flowable<BaseBean<Void>> changePassword(String oldPass, String newPass) {
        return mRemoteDataSource.changePassword(oldPass, newPass);
    }
}
