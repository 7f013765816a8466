/*
 * Shares into the app's own chat without a compile-time dependency. It loads a message class by
 * name through reflection, builds it from the ShareInfo and invokes its no-argument send method,
 * then reports the outcome to the callback.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;

import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;
import com.xiaoenai.library.log.core.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ChatSharePlatform extends BaseSharePlatform {

    public ChatSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        // Any failure in lookup, construction or invocation, such as the class being absent from
        // the build, lands in the catch and is reported as onCancel.
        try {
            Logger.debug("ChatSharePlatform shareInfo:{}", shareInfo.getMessage());
            Class<?> transpondClass = Class.forName("com.xiaoenai.app.classes.chat.messagelist.message.model.LinkMessage");
            Constructor<?> constructor = transpondClass.getConstructor(ShareInfo.class);
            Object object = constructor.newInstance(shareInfo);
            Method method = transpondClass.getMethod("send");
            method.invoke(object);
            Logger.debug("ChatSharePlatform shareInfo: success");
            callback.onShareSuccess(shareInfo.getPlatform());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCancel(shareInfo.getPlatform());
        }
    }
}
