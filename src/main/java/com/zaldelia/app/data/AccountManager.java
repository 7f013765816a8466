/*
 * Keeps the current account in static state, backed by a private SharedPreferences file named
 * "account" that holds fastjson JSON. init must run first: it opens the preferences, creates the
 * listener set and loads the saved logged-in account, falling back to the saved visitor account.
 * Login and update calls replace the in-memory account, persist it under "account" and copy its
 * sign secret into the stored visitor record. Logout falls back to the visitor record, while
 * notifyEntirelyClear removes both. Status and home extra models load lazily from preferences,
 * with sentinel objects meaning not yet loaded.
 */
package com.zaldelia.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaldelia.app.data.model.AccountStatusModel;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.home.main.event.UserExtraModelChangeEvent;
import com.shizhefei.eventbus.EventBus;
import com.xiaoenai.library.log.core.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AccountManager {
    /**
     * Sentinels are compared by identity in getStatus and getHomeUserExtraModel, so only these
     * exact objects count as not loaded.
     */
    private static final HomeUserExtraModel HOME_USER_EXTRA_NONE = new HomeUserExtraModel();
    private static final AccountStatusModel STATUS_NONE = new AccountStatusModel();
    /**
     * Backed by a WeakHashMap, so a listener that is unreachable elsewhere drops out by itself;
     * the set exists only after init.
     */
    private static Set<AccountListener> accountListeners;
    private static Account mAccount;
    private static String lastTimeLoginUserName;
    private static SharedPreferences sharedPreferences;
    /**
     * Returned by getAccount when no account is loaded, so that method never returns null.
     */
    private static final Account NONE = new Account();
    private static AccountStatusModel accountStatusModel = STATUS_NONE;
    private static HomeUserExtraModel homeUserExtraModel = HOME_USER_EXTRA_NONE;

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);

        String accountJson = sharedPreferences.getString("account", null);

        accountListeners = Collections.newSetFromMap(new WeakHashMap<AccountListener, Boolean>());

        // The logged-in record wins; the visitor record is read only when "account" is empty, and
        // with neither mAccount stays null and isLogin is false.
        if (!TextUtils.isEmpty(accountJson)) {
            mAccount = JSON.parseObject(accountJson, Account.class);
        } else {
            String visitorJson = sharedPreferences.getString("visitor", null);
            if (!TextUtils.isEmpty(visitorJson)) {
                mAccount = JSON.parseObject(visitorJson, Account.class);
            }
        }
    }

    /**
     * Stores only under "visitor"; the "account" record and lastTimeLoginUserName are left alone.
     */
    public static void registerDevice(Account account) {
        mAccount = account;
        save(mAccount, "visitor");
    }

    public static void notifyLogin(String userName, Account account) {
        mAccount = account;
        // A null userName falls back to the account's own username.
        if (userName != null) {
            lastTimeLoginUserName = userName;
        } else {
            lastTimeLoginUserName = mAccount.getUsername();
        }
        sharedPreferences.edit().putString("lastTimeLoginUserName", lastTimeLoginUserName).apply();
        save(mAccount, "account");
        // The stored visitor record takes the new sign secret, so the visitor restored by
        // notifyLogout carries it.
        String visitorJson = sharedPreferences.getString("visitor", null);
        if (!TextUtils.isEmpty(visitorJson)) {
            Account visitor = JSON.parseObject(visitorJson, Account.class);
            visitor.setSignSecret(account.getSignSecret());
            save(visitor, "visitor");
        }
    }

    public static void notifyAccountUpdate(Account account) {
        // Empty fields of the incoming account are filled from the current one, e.g. an update
        // with an empty phone keeps the stored phone; this reads mAccount, so it needs a loaded
        // account whenever a field is empty.
        if (TextUtils.isEmpty(account.getSignSecret())) {
            account.setSignSecret(mAccount.getSignSecret());
        }
        if (TextUtils.isEmpty(account.getAccessToken())) {
            account.setAccessToken(mAccount.getAccessToken());
        }
        if (TextUtils.isEmpty(account.getPhone())) {
            account.setPhone(mAccount.getPhone());
        }
        if (TextUtils.isEmpty(account.getEmail())) {
            account.setEmail(mAccount.getEmail());
        }
        if (TextUtils.isEmpty(account.getLastLoginIp())) {
            account.setLastLoginIp(mAccount.getLastLoginIp());
        }
        mAccount = account;
        // Unlike notifyLogin, the remembered name always comes from the account.
        lastTimeLoginUserName = mAccount.getUsername();
        sharedPreferences.edit().putString("lastTimeLoginUserName", lastTimeLoginUserName).apply();
        save(mAccount, "account");
        String visitorJson = sharedPreferences.getString("visitor", null);
        if (!TextUtils.isEmpty(visitorJson)) {
            Account visitor = JSON.parseObject(visitorJson, Account.class);
            visitor.setSignSecret(account.getSignSecret());
            save(visitor, "visitor");
        }
    }

    public static void updateProfile(MultimediaModel imgInfo, String nickName, int sex) {
        Account account = getAccount();

        // A null image, empty nickname or negative sex leaves that field as is, e.g. sex -1 means
        // unchanged.
        if (imgInfo != null) {
            account.setAvatar(imgInfo);
        }
        if (!TextUtils.isEmpty(nickName)) {
            account.setUsername(nickName);
        }
        if (sex >= 0) {
            account.setSex(sex);
        }

        mAccount = account;
        save(mAccount, "account");
        // Among the shown methods, only this one and updateTalentStatus call the listeners.
        notifyInfoChangeListener(mAccount);
    }

    public static void updateTalentStatus(int isTalent) {
        Account account = getAccount();
        account.setIsTalenter(isTalent);

        mAccount = account;
        save(mAccount, "account");
        notifyInfoChangeListener(mAccount);
    }

    /**
     * Logged in means a non-empty access token; isAccountLogin also needs a phone, and isVisitor
     * checks only for an empty phone, so an account with a token but no phone passes both isLogin
     * and isVisitor.
     */
    public static boolean isLogin() {
        return mAccount != null && !TextUtils.isEmpty(mAccount.getAccessToken());
    }

    public static boolean isAccountLogin() {
        return mAccount != null && !TextUtils.isEmpty(mAccount.getAccessToken()) && !TextUtils.isEmpty(mAccount.getPhone());
    }

    public static boolean isVisitor() {
        return mAccount != null && TextUtils.isEmpty(mAccount.getPhone());
    }

    @NonNull
    public static Account getAccount() {
        return mAccount != null ? mAccount : NONE;
    }

    public static void notifyLogout() {
        // Does nothing when not logged in; delete(false) uses apply, so the disk removal finishes
        // in the background.
        if (isLogin()) {
            Logger.log("AccountManager logout");
            delete(false);
            String visitorJson = sharedPreferences.getString("visitor", null);
            if (!TextUtils.isEmpty(visitorJson)) {
                mAccount = JSON.parseObject(visitorJson, Account.class);
            } else {
                mAccount = null;
            }
        }
    }

    /**
     * The visitor key is removed even when no one is logged in, and commit writes the file before
     * returning.
     */
    public static void notifyEntirelyClear() {
        if (isLogin()) {
            Logger.log("AccountManager logout");
            delete(true);
            mAccount = null;
        }
        SharedPreferences.Editor localEditor = sharedPreferences.edit();
        if (sharedPreferences.contains("visitor")) {
            localEditor.remove("visitor");
        }
        localEditor.commit();
    }

    private static void save(Account account, String key) {
        String json = JSON.toJSONString(account);
        Logger.log("{}:", key);
        sharedPreferences.edit().putString(key, json).apply();
    }

    /**
     * Resets both caches to their sentinels so the getters reread preferences, which no longer
     * hold these keys; commit blocks until written, apply does not.
     */
    private static void delete(boolean isEntirelyClear) {
        accountStatusModel = STATUS_NONE;
        homeUserExtraModel = HOME_USER_EXTRA_NONE;
        if (isEntirelyClear) {
            sharedPreferences.edit().remove("account").remove("status").remove("preForbidId").remove("HomeUserExtraModel").commit();
        } else {
            sharedPreferences.edit().remove("account").remove("status").remove("preForbidId").remove("HomeUserExtraModel").apply();
        }
    }

    public static AccountStatusModel getStatus() {
        // Reads "status" only while the cache holds the sentinel; with nothing stored the sentinel
        // is returned and the next call tries again.
        if (accountStatusModel == STATUS_NONE) {
            AccountStatusModel status = null;

            String statusJson = sharedPreferences.getString("status", null);
            if (!TextUtils.isEmpty(statusJson)) {
                status = JSON.parseObject(statusJson, AccountStatusModel.class);
            }

            if (status != null) {
                accountStatusModel = status;
            }
        }

        return accountStatusModel;
    }

    public static int getPreForbidId() {
        // Returns -1 when no id has been saved.
        return sharedPreferences.getInt("preForbidId", -1);
    }

    public static void savePreForbidId(int userId) {
        sharedPreferences.edit().putInt("preForbidId", userId).apply();
    }

    public static void saveAccountStatus(AccountStatusModel accountStatus) {
        // The cached copy changes too, so getStatus returns the new status at once.
        accountStatusModel = accountStatus;
        String statusJson = JSON.toJSONString(accountStatus);
        sharedPreferences.edit().putString("status", statusJson).apply();
    }

    public static void regiseterListener(AccountListener accountListener) {
        accountListeners.add(accountListener);
    }

    public static void unregiseterListener(AccountListener accountListener) {
        accountListeners.remove(accountListener);
    }

    private static void notifyInfoChangeListener(Account account) {
        for (AccountListener accountListener : accountListeners) {
            accountListener.onInfoChange(account);
        }
    }

    public static void updateHomeUserExtraModel(HomeUserExtraModel model) {
        homeUserExtraModel = model;
        String statusJson = JSON.toJSONString(model);
        sharedPreferences.edit().putString("HomeUserExtraModel", statusJson).apply();

        // The event is posted after the model is cached and persisted, and carries the same
        // object.
        EventBus.get(UserExtraModelChangeEvent.class).onChange(model);
    }

    public static HomeUserExtraModel getHomeUserExtraModel() {
        // Same lazy load as getStatus, keyed "HomeUserExtraModel".
        if (homeUserExtraModel == HOME_USER_EXTRA_NONE) {
            HomeUserExtraModel status = null;

            String statusJson = sharedPreferences.getString("HomeUserExtraModel", null);
            if (!TextUtils.isEmpty(statusJson)) {
                status = JSON.parseObject(statusJson, HomeUserExtraModel.class);
            }

            if (status != null) {
                homeUserExtraModel = status;
            }
        }

        return homeUserExtraModel;
    }

    public interface AccountListener {

        void onInfoChange(Account account);
    }
}
