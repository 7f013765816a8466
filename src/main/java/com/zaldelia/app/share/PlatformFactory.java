/*
 * Turns the platform code stored in a ShareInfo into the BaseSharePlatform subclass that performs
 * that share, passing the same ShareInfo to its constructor. Callers set the code first and then
 * call create, and each call builds a new handler.
 */
package com.zaldelia.app.share;

import com.zaldelia.app.share.platform.BaseSharePlatform;
import com.zaldelia.app.share.platform.ChatSharePlatform;
import com.zaldelia.app.share.platform.ClipboardSharePlatform;
import com.zaldelia.app.share.platform.FailSharePlatform;
import com.zaldelia.app.share.platform.ImmediateSharePlatform;
import com.zaldelia.app.share.platform.NoopSharePlatform;
import com.zaldelia.app.share.platform.QQSharePlatform;
import com.zaldelia.app.share.platform.QZoneSharePlatform;
import com.zaldelia.app.share.platform.SinaWeiboSharePlatform;
import com.zaldelia.app.share.platform.WechatMomentsSharePlatform;
import com.zaldelia.app.share.platform.WechatSharePlatform;

final class PlatformFactory {

    /**
     * Codes are matched case-sensitively, so "WXS" is not "wxs". ShareInfo.setPlatform stores ""
     * for null or empty input, so a ShareInfo whose platform was never set reaches the default
     * branch.
     */
    static BaseSharePlatform create(ShareInfo shareInfo) {
        BaseSharePlatform handler;
        switch (shareInfo.getPlatform()) {
            case "wxs":
                handler = new WechatSharePlatform(shareInfo);
                break;

            case "wxt":
                handler = new WechatMomentsSharePlatform(shareInfo);
                break;

            case "qq":
                handler = new QQSharePlatform(shareInfo);
                break;

            case "qzone":
                handler = new QZoneSharePlatform(shareInfo);
                break;

            case "sinawb":
                handler = new SinaWeiboSharePlatform(shareInfo);
                break;

            case "copyURL":
                handler = new ClipboardSharePlatform(shareInfo);
                break;

            case "report":
                handler = new NoopSharePlatform(shareInfo);
                break;

            case "delete":
                handler = new ImmediateSharePlatform(shareInfo);
                break;

            case "chat":
                handler = new ChatSharePlatform(shareInfo);
                break;

            // Any code not listed above, including "", gets a FailSharePlatform rather than null,
            // so callers can call share on the result without a check.
            default:
                handler = new FailSharePlatform(shareInfo);
                break;
        }
        return handler;
    }

}
