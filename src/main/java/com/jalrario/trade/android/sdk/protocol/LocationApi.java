/*
 * Returns the device's last known position as a reply holding "longitude" and "latitude".
 * readLocation prefers the GPS provider and falls back to the network provider. It returns null
 * when neither provider is enabled, when permission is refused or when no cached fix exists.
 * execute wraps the result for the caller: a WebView gets a callback script and a React root view
 * gets the bare success data. Both get a "failed" error script when no location was read.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.ReactRootView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationApi extends BaseApi {
    public LocationApi(Activity activity, View rootView, String params)
    {
        super(activity, rootView, params);
    }


    @SuppressWarnings("ResourceType")
    private String readLocation(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String providername = null;
        // getProviders(true) lists only enabled providers, so a disabled GPS provider falls
        // through to the network provider.
        List<String> list = locationManager.getProviders(true);
        if( list.contains(LocationManager.GPS_PROVIDER) ){
            providername = LocationManager.GPS_PROVIDER;
        }else if( list.contains(LocationManager.NETWORK_PROVIDER)){
            providername = LocationManager.NETWORK_PROVIDER;
        }else{
            return null;
        }

        Location lastKnownLocation;
        try{
            // Only a cached fix is read and no new location request is made, so a device that has
            // not located itself yet returns null.
            lastKnownLocation = locationManager.getLastKnownLocation(providername);
        }catch (SecurityException ex){
            return null;
        }
        // no cached fix yet: report as failed instead of crashing
        if( lastKnownLocation == null ){
            return null;
        }
        JSONObject json = new JSONObject();
        // If putting a field fails, the method still returns success, carrying only the fields
        // that were put before the failure.
        try{
            json.put("longitude", lastKnownLocation.getLongitude());
            json.put("latitude", lastKnownLocation.getLatitude());
        }catch (JSONException ex){
            ThrowableExtension.printStackTrace(ex);
        }
        Logger.debug("location json = {}", json.toString());
        return ResponseUtil.successWithData(json);
    }


    @Override
    public String execute()
    {
        if( actionView != null )
        {
            final String result = readLocation(actionView.getContext());
            if( actionView instanceof WebView )
            {
                if( !TextUtils.isEmpty(result) )
                {
                    return ResponseUtil.callbackScript(callback, flag, result);
                }
                else
                {
                    return ResponseUtil.callbackScript(callback, flag, ResponseUtil.error("failed"));
                }
            }
            else if( actionView instanceof ReactRootView )
            {
                if( TextUtils.isEmpty(result) )
                {
                    return ResponseUtil.callbackScript(callback, flag, ResponseUtil.error("failed"));
                }
                else
                {
                    // The React caller receives the success data itself, not wrapped in a callback
                    // script.
                    return result;
                }
            }
        }
        // Any other view type, or no action view at all, yields an empty string.
        return "";
    }
}
