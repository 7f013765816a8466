/*
 * Turns URIs with schemes the router has no registered handler for into stations that hand the
 * link on. createStation builds a private station whose target group is "other" and which carries
 * the original URI and parsed params. When started, that station builds a VIEW intent from the
 * "url" param, or for two special targets opens the trade SDK instead of the default start. The
 * station is Parcelable so it can be rebuilt from a Parcel.
 */
package com.zaldelia.app.routerconfig;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.BaseStation;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.xiaoenai.library.log.core.Logger;
import com.xiaoenai.router.RouterUtils;
import com.xiaoenai.router.Station;
import com.xiaoenai.router.StationFactory;
import com.xiaoenai.router.params.Params;

public class ThirdStationHandler implements StationFactory {

    @Override
    public Station create(Uri uri, Params params) {
        // Delegates so callers that need the concrete BaseStation type can call createStation
        // directly.
        return createStation(uri, params);
    }

    public BaseStation createStation(Uri uri, Params params) {
        //其他三方scheme保持原样，交给系统分发
        UnRegisterProtocolStation station = new UnRegisterProtocolStation();
        // The scheme and host-path of the incoming URI become the target, so afterStart can later
        // match on the activity name and host.
        station.setTarget("other", uri.getScheme(), RouterUtils.getHostPath(uri), "");
        station.setUriAndParams(uri, params);
        return station;
    }


    /**
     * Station for unregistered protocols; its intent and start behaviour come only from the stored
     * URI and params.
     */
    private static class UnRegisterProtocolStation extends BaseStation {


        /**
         * Rebuilds a station from a Parcel by creating an empty instance and letting
         * readFromParcel restore its fields.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel in) {
                return fromParcel(in);
            }

            @Override
            public Object[] newArray(int size) {
                return createArray(size);
            }

            public UnRegisterProtocolStation fromParcel(Parcel in) {
                UnRegisterProtocolStation result = new UnRegisterProtocolStation();
                result.readFromParcel(in);
                return result;
            }

            public UnRegisterProtocolStation[] createArray(int size) {
                return new UnRegisterProtocolStation[size];
            }
        };

        @Override
        public Intent createIntent(Context context) {
            // The intent starts with no action or data; each branch below decides whether it gets
            // a VIEW action.
            Intent intent = new Intent();
            String activityName = getActivityName();
            Params params = getParams();
            // For the browser target the action is always VIEW, even when "url" is missing or
            // fails to parse; a parse exception is only logged and the data stays unset.
            if ("router/browser".equals(activityName)) {
                intent.setAction(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(params.getString("url", "")));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                intent.setAction(Intent.ACTION_VIEW);
            } else {
                // For any other target, an empty or absent "url" leaves a bare intent with no
                // action and no data.
                String url = params.getString("url", "");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                }
            }
            return intent;
        }

        @Override
        protected void afterStart(Object context, int requestCode) {
            Logger.debug("startJump context = {} requestCode = {}", context, requestCode);
            // Normalises the start context: an Activity is used as is, a Fragment yields its host
            // activity (null when detached), and any other Context is used directly; anything else
            // leaves it null.
            Context realContext = null;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                realContext = (Activity) context;
            } else if (context instanceof Fragment) {
                Fragment realFragment = (Fragment) context;
                realContext = realFragment.getActivity();
            } else if (context instanceof Context) {
                realContext = (Context) context;
            }
            // The product-detail target opens the SDK product page instead of the default start,
            // and is skipped entirely when no context could be resolved.
            if ("router/product/detail".equalsIgnoreCase(getActivityName())) {
                if (realContext != null) showProductDetail(realContext, getUri());
            } else if ("detail.tmall.com".equalsIgnoreCase(getUri().getHost())) {
                JuTradeSDK.showMain(realContext);
            } else {
                super.afterStart(context, requestCode);
            }
        }

    }

    /**
     * Passes the raw "params" query value to the SDK unchanged; a missing or empty value opens
     * nothing.
     */
    private static void showProductDetail(Context context, Uri uri) {
        String params = uri.getQueryParameter("params");
        Logger.debug("showProductDetailPage params = {}", params);
        if (!TextUtils.isEmpty(params)) JuTradeSDK.showProduct(context, params);
    }


}
