package com.zaldelia.app.react.update;

public interface UpdateListener {

    /**
     * 结果回调
     * @param bundleFile 解析成功后的bundle OK
     */
    void onSuccess(String bundleFile);

    /**
     * 结果回调，更新失败
     */
    void onError(Exception error);
}
