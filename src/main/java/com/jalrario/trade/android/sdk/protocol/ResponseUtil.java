/*
 * Builds the JSON strings that bridge APIs return, and can wrap one in a javascript: URL that
 * calls back into page script. Every envelope carries a boolean "success". A success result may
 * add a "data" object, and an error adds an "error" object holding "code" and "message".
 * callbackScript takes a string that one of the other helpers produced.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.support.UrlEncoder;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {

	public static String success(){
		JSONObject result = new JSONObject();
		try {
			result.put("success", true);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return result.toString();
	}
	
	public static String successWithData(JSONObject data){
		JSONObject result = new JSONObject();
		try {
			if (data != null) {
				result.put("data", data);
			}
			result.put("success", true);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return result.toString();
	}
	
	public static String error(String msg){
		// Plain errors use code 0, so callers cannot tell them apart from an explicit code 0.
		return errorWithCode(0, msg);
	}
	
	public static String errorWithCode(int code, String msg){
		JSONObject result = new JSONObject();

		JSONObject error = new JSONObject();
		try {
			error.put("code", code);
			error.put("message", msg);
			result.put("error", error);
			result.put("success", false);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return result.toString();
	}

	public static String callbackScript(String callback, String flag, String result){
		if(!TextUtils.isEmpty(callback)){
			// With callback "cb" and flag "1" this gives javascript:cb('1','<encoded result>'),
			// where the result has passed through UrlEncoder. With an empty callback the raw
			// result is returned unchanged.
			result = "javascript:" + callback+"('"+flag+"','"+UrlEncoder.encode(result)+"')";
		}

		Logger.debug("result {}", result);

		return result;
	}
	
}
