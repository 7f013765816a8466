/*
 * Turns each account operation into an HTTP call through RetrofitManager and parses the returned
 * JSON string with fastjson into a BaseBean of the matching model. Request maps are built when the
 * method is called, not when the Flowable is subscribed. The avatar flow chains two requests: an
 * upload token is fetched first, then the file goes to a storage endpoint whose base URL can be
 * overridden through AppSettings. updateUserProfile reuses that flow before posting profile
 * fields, and registration records a successful login directly in AccountManager.
 */
package com.zaldelia.app.data.source.account.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.data.model.AccountStatusModel;
import com.zaldelia.app.data.model.AvailableResult;
import com.zaldelia.app.data.model.AvatarUploadToken;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.UPYunImageResult;
import com.zaldelia.app.data.model.UpdateProfileResult;
import com.zaldelia.app.data.source.account.AccountDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 账户模块的远程数据中心
 */
public class AccountRemoteDataSource implements AccountDataSource {

    /**
     * Default base for avatar uploads, used only when AppSettings has no avatar_upload_url value.
     * The token's bucket is appended to it.
     */
    private static final String SERVER_URL = "https://v0.api.upyun.com/";

    private static AccountRemoteDataSource INSTANCE;

    /**
     * Created lazily on first use. The class has no instance fields, so every caller shares one
     * instance.
     */
    public static AccountRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountRemoteDataSource();
        }
        return INSTANCE;
    }

    private AccountRemoteDataSource() {
    }

    @Override
    public Flowable<BaseBean<Account>> registerDevice(String imei) {
        Map<String, String> params = new HashMap<>();
        // A null imei is left out of the query; the request is still made, only without that
        // parameter.
        if (imei != null) {
            params.put("imei", imei);
        }
        return RetrofitManager.getInstance()
                .get(AccountConstant.URL_REGISTER_DEVICE, params)
                .map(s -> {
                    BaseBean<Account> result = JSON.parseObject(s, new TypeReference<BaseBean<Account>>() {
                    });
                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<AvailableResult>> detectPhoneAvailable(String phone) {
        Logger.log("detectPhoneAvailable : {}", phone);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        return RetrofitManager.getInstance()
                .get(AccountConstant.URL_DETECT_PHONE_AVAILABLE, map)
                .map(s -> {
                    Logger.log("result:{}", s);
                    BaseBean<AvailableResult> result = JSON.parseObject(s, new TypeReference<BaseBean<AvailableResult>>() {
                    });
                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<Void>> sendVerifyCode(String phone, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The int type goes out as its decimal string, so 2 is sent as "2".
        map.put("type", String.valueOf(type));
        return RetrofitManager.getInstance()
                .post(AccountConstant.URL_SEND_VERIFY_CODE, map)
                .map(s -> {
                    BaseBean<Void> result = JSON.parseObject(s, new TypeReference<BaseBean<Void>>() {
                    });
                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<Void>> checkVerifyCode(String phone, String code, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("type", String.valueOf(type));
        return RetrofitManager.getInstance()
                .post(AccountConstant.URL_CHECK_VERIFY_CODE, map)
                .map(s -> {
                    BaseBean<Void> result = JSON.parseObject(s, new TypeReference<BaseBean<Void>>() {
                    });
                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<Account>> loginByPassword(String phone, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        return RetrofitManager.getInstance()
                .post(AccountConstant.URL_LOGIN_BY_PASSWORD, map)
                .map(s -> {
                    BaseBean<Account> result = JSON.parseObject(s, new TypeReference<BaseBean<Account>>() {
                    });
                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<Account>> loginByCode(String phone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        return RetrofitManager.getInstance()
                .post(AccountConstant.URL_LOGIN_BY_CODE, map)
                .map(s -> {
                    BaseBean<Account> result = JSON.parseObject(s, new TypeReference<BaseBean<Account>>() {
                    });
                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<AvailableResult>> registerByPhone(String phone, String code, MultimediaModel model, String userName, String password, int gender) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // The avatar model is serialized to a JSON string and sent as a single form field.
        map.put("avatar", JSON.toJSONString(model));
        map.put("username", userName);
        map.put("password", password);
        // gender is sent as given under the sex key, whereas updateUserProfile leaves out negative
        // values.
        map.put("sex", String.valueOf(gender));
        return RetrofitManager.getInstance()
                .post(AccountConstant.URL_REGIST_BY_PHONE, map)
                .map(s -> {
                    // The reply is parsed twice: first as a raw JSONObject to see whether its
                    // result holds an account, then as the typed BaseBean that is returned.
                    JSONObject jb = JSON.parseObject(s);
                    if (jb.getBoolean("success")) {
                        JSONObject result = jb.getJSONObject("result");
                        // Only a result that contains a phone key is read as an Account and
                        // recorded as logged in under the phone argument. Any other successful
                        // result reaches the caller only as an AvailableResult.
                        if (result.containsKey("phone")) {
                            Account account = JSON.parseObject(result.toString(), Account.class);
                            AccountManager.notifyLogin(phone, account);
                        }
                    }
                    BaseBean<AvailableResult> baseBean = JSON.parseObject(s, new TypeReference<BaseBean<AvailableResult>>() {
                    });
                    return baseBean;
                });
    }

    @Override
    public Flowable<BaseBean<Account>> resetPasswordByPhone(String phone, String code, String newPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("new_password", newPassword);
        return RetrofitManager.getInstance()
                .post(AccountConstant.URL_RESET_PASSWORD_BY_PHONE, map)
                .map(s -> {
                    BaseBean<Account> result = JSON.parseObject(s, new TypeReference<BaseBean<Account>>() {
                    });
                    return result;
                });
    }

    @Override
    public Flowable<MultimediaModel> uploadAvatar(String filePath) {
        return RetrofitManager
                .getInstance()
                .post(AccountConstant.URL_GET_AVATAR_UPLOAD_TOKEN, null)
                .map(o -> {
                    BaseBean<AvatarUploadToken> result = JSON.parseObject(o, new TypeReference<BaseBean<AvatarUploadToken>>() {
                    });
                    return result;
                })
                .flatMap(result -> {
                    AvatarUploadToken uploadToken = result.getResult();
                    // The upload target is the configured base (SERVER_URL by default) followed
                    // directly by the bucket, with no separator added, so a base ending in a slash
                    // plus bucket b gives base + "b".
                    String url = AppSettings.getString("avatar_upload_url", SERVER_URL) + uploadToken.getBucket();
                    File file = new File(filePath);
                    Map<String, RequestBody> map = new HashMap<>();
                    // Policy and signature come straight from the token and are sent as untyped
                    // parts next to the file.
                    RequestBody bodyPolicy = RequestBody.create(null, uploadToken.getPolicy());
                    map.put("policy", bodyPolicy);
                    RequestBody bodySig = RequestBody.create(null, uploadToken.getSignature());
                    map.put("signature", bodySig);
                    RequestBody requestBody = RequestBody.create(null, file);
                    // The quotes inside the key close the part name and add a filename attribute
                    // when the key is written into a form-data header. The file part is then named
                    // file and carries the file's own name, such as a.jpg.
                    map.put("file\"; filename=\"" + file.getName() + "\"", requestBody);
                    return RetrofitManager.getInstance().uploadFile(url, map).map(s -> {
                        UPYunImageResult upYunResult = JSON.parseObject(s, UPYunImageResult.class);
                        // The final image URL is the token's URI prefix joined to the path
                        // returned by the upload. Width and height come from the upload reply, not
                        // from the local file.
                        String imageUrl = uploadToken.getUriPrefix() + upYunResult.getUrl();
                        MultimediaModel model = new MultimediaModel();
                        model.setUrl(imageUrl);
                        model.setHeight(upYunResult.getImageHeight());
                        model.setWidth(upYunResult.getImageWidth());
                        return model;
                    });
                });
    }

    @Override
    public Flowable<BaseBean<Account>> updateAccount() {
        Map<String, String> params = new HashMap<>();
        // AccountManager must hold an account when this method is called, because its user token
        // is read at once rather than on subscription.
        params.put("user_token", AccountManager.getAccount().getUserToken());
        return RetrofitManager.getInstance()
                .get(AccountConstant.URL_GET_ACCOUNT_INFO, params)
                .map(s -> {
                    BaseBean<Account> result = JSON.parseObject(s, new TypeReference<BaseBean<Account>>() {
                    });

                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<UpdateProfileResult>> updateUserProfile(String filePath, String userName, int gender) {
        // Chooses one of two chains. With a file path, the avatar is uploaded first and its model
        // is sent as the avatar field; without one, only name and sex are posted.
        Flowable<BaseBean<UpdateProfileResult>> flowable;
        if (!TextUtils.isEmpty(filePath)) {
            flowable = uploadAvatar(filePath).flatMap(model -> {
                Map<String, String> map = new HashMap<>();
                map.put("avatar", JSON.toJSONString(model));
                // An empty name and a negative gender are left out of the map, so gender -1 with
                // an empty name sends only the avatar field.
                if (!TextUtils.isEmpty(userName)) {
                    map.put("username", userName);
                }
                if (gender >= 0) {
                    map.put("sex", String.valueOf(gender));
                }
                return RetrofitManager.getInstance()
                        .post(AccountConstant.URL_UPDATE_PROFILE, map)
                        .map(s -> {
                            BaseBean<UpdateProfileResult> result = JSON.parseObject(s, new TypeReference<BaseBean<UpdateProfileResult>>() {
                            });
                            // On success the reply's result is filled with the values passed here,
                            // including the uploaded avatar model, so callers can read them from
                            // the result.
                            if (result.isSuccess()) {
                                UpdateProfileResult updateProfileResult = result.getResult();
                                updateProfileResult.setAvatarInfo(model);
                                updateProfileResult.setSex(gender);
                                updateProfileResult.setUsername(userName);
                            }
                            return result;
                        });
            });
        } else {
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(userName)) {
                map.put("username", userName);
            }
            // With no file, no name and a negative gender, the map is empty and the post still
            // goes out.
            if (gender >= 0) {
                map.put("sex", String.valueOf(gender));
            }
            flowable = RetrofitManager.getInstance().post(AccountConstant.URL_UPDATE_PROFILE, map).map(s -> {
                BaseBean<UpdateProfileResult> result = JSON.parseObject(s, new TypeReference<BaseBean<UpdateProfileResult>>() {
                });
                if (result.isSuccess()) {
                    UpdateProfileResult updateProfileResult = result.getResult();
                    updateProfileResult.setSex(gender);
                    updateProfileResult.setUsername(userName);
                }
                return result;
            });
        }
        return flowable;
    }

    @Override
    public Flowable<BaseBean<AccountStatusModel>> getAccountStatus() {
        // Posts an empty form with no explicit parameters.
        Map<String, String> params = new HashMap<>();
        return RetrofitManager.getInstance()
                .post(AccountConstant.URL_GET_STATUS, params)
                .map(s -> {
                    BaseBean<AccountStatusModel> result = JSON.parseObject(s, new TypeReference<BaseBean<AccountStatusModel>>() {
                    });

                    return result;
                });
    }

    @Override
    public Flowable<BaseBean<Void>> changePassword(String oldPass, String newPass) {
        Map<String, String> params = new HashMap<>();
        // Both the old and the new password go out as plain form fields under the server's
        // old_password and new_password keys.
        params.put("old_password", oldPass);
        params.put("new_password", newPass);
        return RetrofitManager.getInstance().post(AccountConstant.URL_CHANGE_PASSWORD, params).map(s -> {
            BaseBean<Void> result = JSON.parseObject(s, new TypeReference<BaseBean<Void>>() {
            });
            return result;
        });
    }
}
