/*
 * Keeps one shared manager that turns alias and tag requests into JPush SDK calls and tracks each
 * request by an integer sequence until its result comes back. submitRequest increments sequenceId,
 * wraps the bean and callback in a PendingRequest, stores it in pendingRequests and calls the
 * matching JPushInterface method with that sequence. The SDK result handlers (onTagOperatorResult,
 * onCheckTagOperatorResult and onAliasOperatorResult) find the request by the sequence carried in
 * the JPushMessage. On success the entry is removed, the outcome is written to PushCache and
 * onSuccess runs; on a timeout or busy-server code while the network is up, the handler resends
 * the request after a minute under a new sequence; in every other case onFailure runs.
 * onRegistrationIdResult fetches the alias and tags and merges them with the id into pushState,
 * which reaches the listener only once all three parts are known.
 */
package com.zaldelia.app.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zaldelia.app.utils.extras.NetworkUtil;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.xiaoenai.library.log.core.Logger;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 推送的中心管理类，通过调用jpushsdk的接口设置tag和alias,管理待操作的请求
 * 1.管理请求，根据Sequence缓存为完成的请求
 * 2.发消息到jpushsdk，调用jpushsdk设置tag和alias接口
 * 3.收结果回调，接收jpushsdk返回的操作结果
 * 4.重试，根据错误信息中的code来决定是否重试
 */

public class TagAliasManager implements PushInfoListener {
    /**
     * Action codes stored in TagAliasBean.action, which sendRequest, saveTagAliasResult and
     * operationName switch on. Which codes are valid depends on isAliasAction: alias beans support
     * only GET, SET and DELETE, while tag beans support all six.
     */
    static final int ACTION_ADD = 1;
    static final int ACTION_SET = 2;
    static final int ACTION_DELETE = 3;
    static final int ACTION_CLEAN = 4;
    static final int ACTION_GET = 5;
    static final int ACTION_CHECK = 6;

    /**
     * Value of Message.what for a delayed retry; handleMessage ignores any other value.
     */
    private static final int MSG_DELAY_RETRY = 1;
    /**
     * Retry delay in milliseconds: 60000 ms is the "60s" quoted in buildRetryMessage.
     */
    private static final long DELAY_RETRY_TIME = 60000L;

    /**
     * Error codes compared with JPushMessage.getErrorCode(). Only TIMEOUT_ERROR and
     * SERVER_TOO_BUSY can lead to a retry; DEVICE_TAG_TOO_MANY is only logged.
     */
    private static final int TIMEOUT_ERROR = 6002;
    private static final int SERVER_TOO_BUSY = 6014;
    private static final int DEVICE_TAG_TOO_MANY = 6018;

    /**
     * Created lazily by getInstance.
     */
    private static TagAliasManager instance = null;
    /**
     * Last sequence handed out. It is incremented before each send, so the first request gets 1.
     * Both submitRequest and the retry handler advance it, and its value becomes the key in
     * pendingRequests.
     */
    public int sequenceId = 0;
    /**
     * Application context, set once by initContext. The retry handler and the network check in
     * scheduleRetry both read it.
     */
    private Context context; // 上下文
    /**
     * Merged registration id, alias and tags, created on the first onPushStateChanged call.
     */
    private PushState pushState; // 缓存的推送状态
    /**
     * Requests waiting for an SDK result, keyed by sequence. sendRequest adds the entry; it is
     * removed on success or on a failure that is not retried.
     */
    private SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    /**
     * Receiver of the complete push state. While it is null, onPushStateChanged only updates
     * pushState.
     */
    private PushInfoListener listener = null;

    // 延时重试
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Resends a request queued by scheduleRetry. Instead of reusing the old
            // PendingRequest, it builds a new one with the next sequenceId and the same callback
            // and bean, so the retry's result is looked up under the new sequence. If no context
            // has been set yet, the retry is dropped with an error log and the callback is never
            // called.
            switch (message.what) {
                case MSG_DELAY_RETRY:
                    if (message.obj != null && message.obj instanceof PendingRequest) {
                        Logger.debug("on delay time");
                        TagAliasManager.this.sequenceId++;
                        PendingRequest oldRequest = (PendingRequest) message.obj;
                        PendingRequest request = new PendingRequest(TagAliasManager.this.sequenceId, oldRequest.getCallback());
                        request.setBean(oldRequest.getBean());
                        if (TagAliasManager.this.context != null) {
                            TagAliasManager.this.sendRequest(TagAliasManager.this.context, TagAliasManager.this.sequenceId, request);
                        } else {
                            Logger.error("#unexcepted - mContext was null");
                        }
                    } else {
                        Logger.warn("#unexcepted - msg obj was incorrect");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private TagAliasManager() {
    }

    /**
     * Double-checked creation under the class lock: only the first caller that still finds
     * instance null inside the lock creates it.
     */
    public static TagAliasManager getInstance() {
        if (instance == null) {
            synchronized (TagAliasManager.class) {
                if (instance == null) {
                    instance = new TagAliasManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only the first non-null context, converted to the application context, which lives as
     * long as the process. Later calls with other contexts change nothing.
     */
    void initContext(Context context) {
        // 当 context 为 null 时，初始化
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    void setListener(PushInfoListener listener) {
        this.listener = listener;
    }

    /**
     * 发送tag/alias操作请求
     *
     * @param sequence sequence  请求序列号
     * @param request  request
     */
    private void sendRequest(Context context, int sequence, PendingRequest request) {
        initContext(context);
        TagAliasBean bean = request.getBean();
        // A null bean returns before anything is stored, so that request's callback is never
        // invoked.
        if (bean == null) {
            Logger.warn("tagAliasBean was null");
            return;
        }
        // The request is registered before the SDK call so that the result handlers can find it by
        // sequence.
        pendingRequests.append(sequence, request);
        if (bean.isAliasAction) {
            switch (bean.action) {
                case ACTION_GET:
                    Logger.info("getAlias");
                    JPushInterface.getAlias(context, sequence);
                    break;
                case ACTION_SET:
                    Logger.info("setAlias {}", bean.alias);
                    JPushInterface.setAlias(context, sequence, bean.alias);
                    break;
                case ACTION_DELETE:
                    Logger.info("deleteAlias");
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                // An unsupported action code leaves the request in pendingRequests without making
                // any SDK call.
                default:
                    Logger.warn("unsupport alias action type");
                    break;
            }
        } else {
            switch (bean.action) {
                case ACTION_GET:
                    Logger.info("getAllTags");
                    JPushInterface.getAllTags(context, sequence);
                    break;
                case ACTION_SET:
                    Logger.info("setTags");
                    JPushInterface.setTags(context, sequence, bean.tags);
                    break;
                case ACTION_ADD:
                    Logger.info("addTags");
                    JPushInterface.addTags(context, sequence, bean.tags);
                    break;
                case ACTION_CLEAN:
                    Logger.info("cleanTags");
                    JPushInterface.cleanTags(context, sequence);
                    break;
                case ACTION_DELETE:
                    Logger.info("deleteTags");
                    JPushInterface.deleteTags(context, sequence, bean.tags);
                    break;
                case ACTION_CHECK:
                    Logger.info("checkTagBindState");
                    // Only the first element of the set's array is checked. tags must hold at
                    // least one element, otherwise toArray()[0] throws
                    // ArrayIndexOutOfBoundsException; with several tags, the element chosen
                    // follows the set's iteration order.
                    JPushInterface.checkTagBindState(context, sequence, (String) bean.tags.toArray()[0]);
                    break;
                default:
                    Logger.warn("unsupport tag action type");
                    break;
            }
        }
    }

    /**
     * 保存结果到本地
     *
     * @param sequence    sequence
     * @param request     request
     * @param jPushMessage jPushMessage
     */
    private void saveTagAliasResult(Context context, int sequence, PendingRequest request, JPushMessage jPushMessage) {
        initContext(context);
        // jPushMessage must be non-null, because toString is called on it here.
        Logger.warn("sequence {} jPushMessage = {}", sequence, jPushMessage.toString());
        TagAliasBean bean = request.getBean();
        if (bean == null) {
            Logger.warn("tagAliasBean was null");
            return;
        }
        // Cache updates by action: GET stores what the SDK returned, SET and ADD store the values
        // requested in the bean, and an alias DELETE stores an empty string. CLEAN and CHECK leave
        // the cache unchanged.
        if (bean.isAliasAction) {
            switch (bean.action) {
                case ACTION_GET:
                    Logger.debug("getAlias = {}", jPushMessage.getAlias());
                    PushCache.setAlias(context, jPushMessage.getAlias());
                    break;
                case ACTION_SET:
                    Logger.debug("setAlias {}", bean.alias);
                    Logger.debug("setAlias {}", jPushMessage.getAlias());
                    PushCache.setAlias(context, bean.alias);
                    break;
                case ACTION_DELETE:
                    Logger.debug("deleteAlias");
                    PushCache.setAlias(context, "");
                    break;
                default:
                    Logger.warn("unsupport alias action type");
                    break;
            }
        } else {
            switch (bean.action) {
                case ACTION_GET:
                    Logger.debug("getAllTags {}", jPushMessage.getTags());
                    PushCache.setTags(context, jPushMessage.getTags());
                    break;
                case ACTION_SET:
                    Logger.debug("setTags {}", bean.tags);
                    Logger.debug("setTags {}", jPushMessage.getTags());
                    PushCache.setTags(context, bean.tags);
                    break;
                case ACTION_ADD:
                    Logger.debug("addTags {}", bean.tags);
                    Logger.debug("addTags {}", jPushMessage.getTags());
                    PushCache.addTags(context, bean.tags);
                    break;
                case ACTION_CLEAN:
                    Logger.debug("cleanTags {}", jPushMessage.getTags());
                    break;
                case ACTION_DELETE:
                    Logger.debug("deleteTags {}", bean.tags);
                    Logger.debug("deleteTags {}", jPushMessage.getTags());
                    // After a tag delete the cached set becomes an empty set, whichever tags
                    // bean.tags listed.
                    PushCache.setTags(context, new HashSet<String>());
                    break;
                case ACTION_CHECK:
                    break;
                default:
                    Logger.warn("unsupport tag action type");
                    break;
            }
        }
    }

    /**
     * 超时或服务器繁忙时一分钟后进行重试，无网络及其余情况不重试，直接返回失败
     *
     * @param errorCode errorCode
     * @param request   request
     * @return 等待重试
     */
    private boolean scheduleRetry(int errorCode, PendingRequest request) {
        // Returns true only when the network is up, the code is TIMEOUT_ERROR or SERVER_TOO_BUSY,
        // and the request has a bean. In that case the request is posted to the handler and resent
        // after DELAY_RETRY_TIME, and callers must neither remove nor fail it.
        boolean shouldRetry = false;
        // Without a network there is no retry whatever the code, so a timeout while offline ends
        // in onFailure.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.warn("no network");
            return shouldRetry;
        }
        Logger.info("errorCode {}", errorCode);
        // The number of retries is not limited: a retried request that times out again is
        // scheduled again.
        if (errorCode == TIMEOUT_ERROR || errorCode == SERVER_TOO_BUSY) {
            Logger.info("need retry");
            if (request != null && request.getBean() != null) {
                Message message = new Message();
                message.what = MSG_DELAY_RETRY;
                message.obj = request;
                handler.sendMessageDelayed(message, DELAY_RETRY_TIME);
                Logger.warn(buildRetryMessage(request.getBean().isAliasAction, request.getBean().action, errorCode));
                shouldRetry = true;
            }
        }
        return shouldRetry;
    }

    /**
     * Builds the warning text. For example, an alias SET failing with TIMEOUT_ERROR gives "Failed
     * to set alias due to timeout. Try again after 60s." Any code other than TIMEOUT_ERROR is
     * reported as server too busy; scheduleRetry only calls this method for those two codes.
     */
    private String buildRetryMessage(boolean isAliasAction, int action, int errorCode) {
        String localizedMessage = String.format(Locale.ENGLISH,
                "Failed to %s %s due to %s. Try again after 60s.",
                operationName(action),
                isAliasAction ? "alias" : " tags",
                errorCode == TIMEOUT_ERROR ? "timeout" : "server too busy");
        return localizedMessage;
    }

    /**
     * Maps an action code to the verb used in log and retry messages; unknown codes give a fixed
     * placeholder text.
     */
    private String operationName(int action) {
        String actionName = "";
        switch (action) {
            case ACTION_ADD:
                actionName = "add";
                break;
            case ACTION_CHECK:
                actionName = "check";
                break;
            case ACTION_CLEAN:
                actionName = "clean";
                break;
            case ACTION_DELETE:
                actionName = "delete";
                break;
            case ACTION_GET:
                actionName = "get";
                break;
            case ACTION_SET:
                actionName = "set";
                break;
            default:
                actionName = "unkonw operation";
                break;
        }
        return actionName;
    }

    // 标签操作结果回调
    void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Handles the SDK result for tag operations. The sequence in the message selects the
        // pending request, and a result whose sequence is not in the map is ignored.
        int sequence = jPushMessage.getSequence();
        Logger.debug("action - onTagOperatorResult, sequence:{} ,tags: {}", sequence, jPushMessage.getTags());
        initContext(context);
        PendingRequest request = pendingRequests.get(sequence);
        if (request == null || request.getBean() == null) {
            Logger.warn("获取Task失败");
            return;
        }
        TagAliasBean bean = request.getBean();
        // Error code 0 means success: the entry is removed, the result is cached, and then
        // onSuccess runs.
        if (jPushMessage.getErrorCode() == 0) {
            removeRequest(sequence);
            Logger.debug("action - modify tag Success,sequence:{}", sequence);
            // 保存到本地
            saveTagAliasResult(context, sequence, request, jPushMessage);
            request.getCallback().onSuccess(jPushMessage);
            Logger.debug("{} tags success", operationName(bean.action));
            return;
        }
        Logger.error("Failed to {} tags, errorCode: {} ", operationName(bean.action), jPushMessage.getErrorCode());
        // DEVICE_TAG_TOO_MANY still passes through scheduleRetry, which does not retry it, so it
        // ends in onFailure.
        if (jPushMessage.getErrorCode() == DEVICE_TAG_TOO_MANY) {
            Logger.error("tags is exceed limit need to clean");
        }

        // When a retry is scheduled, no callback runs yet; the caller's callback is called later
        // from the retried request's result.
        boolean shouldRetry = scheduleRetry(jPushMessage.getErrorCode(), request);
        if (shouldRetry) {
            Logger.info("retry"); // 等待重试
        } else {
            removeRequest(sequence);
            request.getCallback().onFailure(jPushMessage);
        }
    }

    /**
     * Same success, retry and failure flow as onTagOperatorResult, but for checkTagBindState
     * results. saveTagAliasResult does nothing for ACTION_CHECK, so a success only reaches the
     * callback.
     */
    void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Logger.debug("action - onCheckTagOperatorResult, sequence:{} ,checktag: {}", sequence, jPushMessage.getCheckTag());
        initContext(context);
        PendingRequest request = pendingRequests.get(sequence);
        if (request == null || request.getBean() == null) {
            Logger.warn("获取Task失败");
            return;
        }
        TagAliasBean bean = request.getBean();
        if (jPushMessage.getErrorCode() == 0) {
            removeRequest(sequence);
            Logger.debug("成功 action - modify alias Success,sequence:{}", sequence);
            // 保存到本地
            saveTagAliasResult(context, sequence, request, jPushMessage);
            request.getCallback().onSuccess(jPushMessage);
            Logger.debug("{} alias success", operationName(bean.action));
            return;
        }
        Logger.error("Failed to {}  alias, errorCode: {}", operationName(bean.action), jPushMessage.getErrorCode());
        boolean shouldRetry = scheduleRetry(jPushMessage.getErrorCode(), request);
        if (shouldRetry) {
            Logger.info("retry"); // 等待重试
        } else {
            removeRequest(sequence);
            request.getCallback().onFailure(jPushMessage);
        }
    }

    /**
     * Same success, retry and failure flow as the tag handler, applied to alias results.
     */
    void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Logger.debug("action - onAliasOperatorResult, sequence:{} alias: {}", sequence, jPushMessage.getAlias());
        initContext(context);
        PendingRequest request = pendingRequests.get(sequence);
        if (request == null || request.getBean() == null) {
            Logger.warn("获取Task失败");
            return;
        }
        TagAliasBean bean = request.getBean();
        if (jPushMessage.getErrorCode() == 0) {
            removeRequest(sequence);
            Logger.debug("成功 action - modify alias Success,sequence:{}", sequence);
            // 保存到本地
            saveTagAliasResult(context, sequence, request, jPushMessage);
            request.getCallback().onSuccess(jPushMessage);
            Logger.debug("{} alias success", operationName(bean.action));
            return;
        }
        Logger.error("Failed to {}  alias, errorCode: {}", operationName(bean.action), jPushMessage.getErrorCode());
        boolean shouldRetry = scheduleRetry(jPushMessage.getErrorCode(), request);
        if (shouldRetry) {
            Logger.info("retry"); // 等待重试
        } else {
            removeRequest(sequence);
            request.getCallback().onFailure(jPushMessage);
        }
    }

    /**
     * Caches a non-empty id that differs from the cached one, records it in pushState, then asks
     * the SDK for the current alias and tags. Each answer fills its own part of pushState: a null
     * alias becomes "" and null tags become an empty set, so the state can become complete. A
     * failed fetch leaves that part null, and the listener stays silent.
     */
    void onRegistrationIdResult(Context context, String registrationId) {
        Logger.debug("onRegistrationIdResult regId: {}", registrationId);
        initContext(context);
        String cachedRegistrationId = PushCache.getRegistrationId(context);
        if (!TextUtils.isEmpty(registrationId) && !cachedRegistrationId.equals(registrationId)) {
            PushCache.setRegistrationId(context, registrationId);
        }
        // A null registrationId leaves pushState.rid as it was; a null on the first call keeps the
        // state incomplete.
        onPushStateChanged(registrationId, null, null);
        TagAliasManager.TagAliasBean bean = new TagAliasManager.TagAliasBean();
        bean.isAliasAction = true;
        bean.action = TagAliasManager.ACTION_GET;
        submitRequest(bean, new TagAliasManager.TagAliasCallback() {
            @Override
            public void onSuccess(JPushMessage jPushMessage) {
                Logger.info("获取 alias 成功 {}", jPushMessage.toString());
                TagAliasManager.this.onPushStateChanged(null, jPushMessage.getAlias() != null ? jPushMessage.getAlias() : "", null);
            }

            @Override
            public void onFailure(JPushMessage jPushMessage) {
                Logger.error("获取 alias 失败 {}", jPushMessage.toString());
            }
        });
        TagAliasManager.TagAliasBean tagsBean = new TagAliasManager.TagAliasBean();
        tagsBean.isAliasAction = false;
        tagsBean.action = TagAliasManager.ACTION_GET;
        submitRequest(tagsBean, new TagAliasManager.TagAliasCallback() {
            @Override
            public void onSuccess(JPushMessage jPushMessage) {
                Logger.info("获取 tags 成功 {}", jPushMessage.toString());
                TagAliasManager.this.onPushStateChanged(null, null, jPushMessage.getTags() != null ? jPushMessage.getTags() : new HashSet<String>());
            }

            @Override
            public void onFailure(JPushMessage jPushMessage) {
                Logger.error("获取 tags 失败", jPushMessage.toString());
            }
        });
    }

    /**
     * 提交请求
     *
     * @param tagAliasBean 操作的Bean
     * @param callback     回调
     */
    void submitRequest(TagAliasBean tagAliasBean, TagAliasCallback callback) {
        // Sends with the stored context, which is null until initContext has received one. The new
        // value is both the key in pendingRequests and the sequence given to the SDK.
        sequenceId++;
        PendingRequest request = new PendingRequest(sequenceId, callback);
        request.setBean(tagAliasBean);
        sendRequest(context, sequenceId, request);
    }

    /**
     * Removing a sequence that is not in the map does nothing.
     */
    private void removeRequest(int sequence) {
        PendingRequest request = pendingRequests.get(sequence);
        if (request == null) {
            return;
        }
        pendingRequests.remove(sequence);
    }

    /**
     * 更新别名
     *
     * @param context context
     * @param alias   alias
     */
    void updateAlias(Context context, String alias) {
        // Compares against the cached alias so that nothing is sent when nothing changed. Empty
        // input deletes a cached alias, a different non-empty input sets it, and equal values or
        // both empty do nothing. The callbacks only log; saveTagAliasResult updates the cache on
        // success.
        String cachedAlias = PushCache.getAlias(context);
        TagAliasBean bean = new TagAliasBean();
        bean.isAliasAction = true;
        if (TextUtils.isEmpty(alias)) {
            if (!TextUtils.isEmpty(cachedAlias)) {
                bean.action = ACTION_DELETE;
                submitRequest(bean, new TagAliasManager.TagAliasCallback() {
                    @Override
                    public void onSuccess(JPushMessage jPushMessage) {
                        Logger.info("删除 alias 成功 {}", jPushMessage.toString());
                    }

                    @Override
                    public void onFailure(JPushMessage jPushMessage) {
                        Logger.error("删除 alias 失败 {}", jPushMessage.toString());
                    }
                });
            } else {
                Logger.info("do nothing");
            }
        } else {
            if (!cachedAlias.equals(alias)) {
                bean.action = ACTION_SET;
                bean.alias = alias;
                submitRequest(bean, new TagAliasManager.TagAliasCallback() {
                    @Override
                    public void onSuccess(JPushMessage jPushMessage) {
                        Logger.info("设置 alias 成功 {}", jPushMessage.toString());
                    }

                    @Override
                    public void onFailure(JPushMessage jPushMessage) {
                        Logger.error("设置 alias 失败 {}", jPushMessage.toString());
                    }
                });
            } else {
                Logger.info("do nothing");
            }
        }
    }

    /**
     * 更新标签
     *
     * @param context context
     * @param tags    tags
     */
    void updateTags(Context context, Set<String> tags) {
        // Same approach for tags. Null or empty input deletes the cached tags, passing the cached
        // set as the tags to delete. A set that differs from the cached one replaces all tags
        // through SET. Set.equals ignores order, so {a, b} against a cached {b, a} does nothing.
        Set<String> cachedTags = PushCache.getTags(context);
        TagAliasBean bean = new TagAliasBean();
        bean.isAliasAction = false;
        if (tags == null || tags.isEmpty()) {
            if (cachedTags != null && !cachedTags.isEmpty()) {
                Logger.info("删除tags");
                bean.tags = cachedTags;
                bean.action = ACTION_DELETE;
                submitRequest(bean, new TagAliasManager.TagAliasCallback() {
                    @Override
                    public void onSuccess(JPushMessage jPushMessage) {
                        Logger.info("删除 tags 成功 {}", jPushMessage.toString());
                    }

                    @Override
                    public void onFailure(JPushMessage jPushMessage) {
                        Logger.error("删除 tags 失败 {}", jPushMessage.toString());
                    }
                });
            } else {
                Logger.info("do nothing");
            }
        } else {
            if (!cachedTags.equals(tags)) {
                Logger.info("设置tags");
                bean.tags = tags;
                bean.action = ACTION_SET;
                submitRequest(bean, new TagAliasManager.TagAliasCallback() {
                    @Override
                    public void onSuccess(JPushMessage jPushMessage) {
                        Logger.info("设置 tags 成功 {}", jPushMessage.toString());
                    }

                    @Override
                    public void onFailure(JPushMessage jPushMessage) {
                        Logger.error("设置 tags 失败 {}", jPushMessage.toString());
                    }
                });
            } else {
                Logger.info("do nothing");
            }
        }
    }

    @Override
    public void onPushStateChanged(String rid, String alias, Set<String> tags) {
        // Merges partial updates: a null argument keeps the previous value, so each caller can
        // report one part. Once all three parts are non-null, the listener fires on every call,
        // including calls that change nothing, such as a second alias fetch returning the same
        // alias.
        Logger.info("rid = {} alias = {} tags = {}", rid, alias, tags);
        if (this.pushState == null) {
            this.pushState = new PushState();
        }
        if (rid != null) {
            this.pushState.rid = rid;
        }
        if (alias != null) {
            this.pushState.alias = alias;
        }
        if (tags != null) {
            this.pushState.tags = tags;
        }
        if (listener != null && !pushState.isIncomplete()) { // 状态完整时回调
            listener.onPushStateChanged(pushState.rid, pushState.alias, pushState.tags);
        }
    }

    /**
     * Receives the final SDK result of one request: onSuccess for error code 0, onFailure when no
     * retry is scheduled.
     */
    public interface TagAliasCallback {
        void onSuccess(JPushMessage jPushMessage);

        void onFailure(JPushMessage jPushMessage);
    }

    /**
     * One operation: isAliasAction chooses alias or tags, and action holds one of the ACTION_
     * codes. alias is read by alias SET; tags is read by tag SET, ADD, DELETE and CHECK.
     */
    public static class TagAliasBean {
        int action;
        Set<String> tags;
        String alias;
        boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }

    /**
     * Links a sequence to its bean and the caller's callback; lookups go through the
     * pendingRequests key.
     */
    private static class PendingRequest {
        private final int sequence;
        private final TagAliasCallback callback;
        private TagAliasBean bean = null;

        public PendingRequest(int sequence, TagAliasCallback callback) {
            this.callback = callback;
            this.sequence = sequence;
        }

        public TagAliasBean getBean() {
            return bean;
        }

        public void setBean(TagAliasBean bean) {
            this.bean = bean;
        }

        public TagAliasCallback getCallback() {
            return callback;
        }
    }

    /**
     * Last known registration id, alias and tags. isIncomplete stays true until all three have
     * been set to non-null values.
     */
    public static class PushState {
        Set<String> tags = null;
        String alias = null;
        String rid = null;

        boolean isIncomplete() { // 判断是否完全
            return alias == null || rid == null || tags == null;
        }
    }

}
