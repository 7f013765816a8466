/*
 * Builds GET and POST requests for the SDK's server, checks and decodes its JSON replies, and
 * retries failed calls through resolved IP addresses. Relative URLs get the SDK domain prepended.
 * Every factory request gets a RetryInterceptor, and signed and POST requests also get a processor
 * that merges common params and then signs them. parseResponse decrypts a wrapped body and returns
 * the JSON object when "success" is true; otherwise it throws ErrorResultException with the
 * server's error fields, or HttpException for an unsuccessful HTTP response.
 */
package com.jalrario.trade.android.sdk.request;

import android.net.Uri;

import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.cache.DnsResolver;
import com.jalrario.trade.android.sdk.crypto.CryptoUtils;
import com.jalrario.trade.android.sdk.errors.ErrorResultException;
import com.jalrario.trade.android.sdk.errors.HttpException;
import com.jalrario.trade.android.sdk.model.ErrorInfo;
import com.jalrario.trade.android.sdk.http.request.HttpGetRequest;
import com.jalrario.trade.android.sdk.http.request.HttpPostRequest;
import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.http.request.HttpResponse;
import com.jalrario.trade.android.sdk.http.request.RequestExecutor;
import com.jalrario.trade.android.sdk.params.CommonParams;
import com.jalrario.trade.android.sdk.support.NetUtil;
import com.jalrario.trade.android.sdk.support.NetworkUtils;
import com.jalrario.trade.android.sdk.support.ParamSigner;
import com.xiaoenai.library.log.core.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestFactory {

    /**
     * One resolver is shared by every RetryInterceptor this factory creates.
     */
    private static DnsResolver dnsResolver = new DnsResolver();

    /**
     * No params processor is set, so this GET carries neither common params nor a signature.
     */
    public static HttpGetRequest createRequest(String url) {
        url = resolveUrl(url);
        HttpGetRequest get = new HttpGetRequest(url);
        get.setInterceptor(new RetryInterceptor());
        return get;
    }

    public static HttpGetRequest createSignedRequest(String url) {
        url = resolveUrl(url);
        HttpGetRequest get = new HttpGetRequest(url);
        get.setParamsProcessor(new SignedParamsProcessor());
        get.setInterceptor(new RetryInterceptor());
        return get;
    }

    public static HttpPostRequest createPostRequest(String url) {
        url = resolveUrl(url);
        HttpPostRequest post = new HttpPostRequest(url);
        post.setParamsProcessor(new SignedParamsProcessor());
        post.setInterceptor(new RetryInterceptor());
        return post;
    }


    private static String resolveUrl(String url) {
        // Both branches prepend the domain, so any URL not starting with "http" (which includes
        // "https") becomes domain + url, for example "/api/x" becomes getDomain() + "/api/x".
        if (!url.startsWith("http")) {
            if (url.contains("/dragonfish/conf/v1/check_js_bundle")) {
                url = JuTradeSDK.getDomain() + url;
            } else {
                url = JuTradeSDK.getDomain() + url;
            }
        }
        Logger.debug("url :{}", url);
        return url;
    }

    /**
     * Keeps GET or POST. Any other HttpRequest type becomes a GET. Params, headers and the params
     * processor are copied, so a retry carries the same common params and signature.
     */
    private static HttpRequest copyRequest(HttpRequest httpRequest) {
        // The interceptor is not copied onto the new request.
        HttpRequest request = new HttpGetRequest(httpRequest.getUrl());
        if (httpRequest instanceof HttpGetRequest)
            request = new HttpGetRequest(httpRequest.getUrl());
        else if (httpRequest instanceof HttpPostRequest)
            request = new HttpPostRequest(httpRequest.getUrl());

        request.addParams(httpRequest.getParams());
        request.addHeaders(httpRequest.getHeaders());
        request.setParamsProcessor(httpRequest.getParamsProcessor());
        return request;
    }

    public static JSONObject parseResponse(HttpResponse response) throws Exception {
        if (response.isSuccessful()) {
            String result = response.getBody().getString();
            Logger.debug("url = {} {} recv data = {}", response.getRequest().getUrl(), response.getRequest().getParams(), result);
            // Only a body starting with {"data" is decrypted; any other body is parsed as it
            // arrived.
            result = CryptoUtils.decryptFromJson(result);
            Logger.debug("recv text = {}", result);
            JSONObject obj = new JSONObject(result);
            // optBoolean gives false for a missing key, so a reply without "success" is treated as
            // an error.
            if (obj.optBoolean("success")) {
                return obj;
            } else {
                JSONObject errorJson = obj.optJSONObject("error");
                // With no "error" object the fallback gives code 0 and empty title, content and
                // message.
                if (errorJson == null)
                    errorJson = new JSONObject();
                int code = errorJson.optInt("code");
                String message = errorJson.optString("message");
                String title = errorJson.optString("title");
                String content = errorJson.optString("content");
                throw new ErrorResultException(new ErrorInfo(code, title, content, message));
            }
        } else {
            throw new HttpException(response);
        }
    }

    private static class SignedParamsProcessor extends CommonParamsProcessor {
        @Override
        public Map<String, ?> process(BaseRequest request, Map<String, ?> params) {
            // Common params are merged before signing, so the signature covers them along with the
            // caller's params.
            return ParamSigner.sign(super.process(request, params));
        }
    }

    private static class CommonParamsProcessor implements ParamsProcessor {
        @Override
        public Map<String, ?> process(BaseRequest request, Map<String, ?> params) {
            Map<String, Object> result = new HashMap<>();
            // Common params go in first, so a caller param with the same key overwrites the common
            // value.
            result.putAll(CommonParams.buildParams(request.getUrl()));
            result.putAll(params);
            Logger.debug("params = {}", result);
            return result;
        }
    }

    private static class RetryInterceptor implements RequestExecutor {
        @Override
        public HttpResponse execute(ExecutionTask task) throws IOException {
            HttpRequest request = task.getRequest();
            String requestUrl = request.getUrl();
            String host = Uri.parse(requestUrl).getHost();
            HttpResponse response = null;
            IOException ioException = null;
            try {
                response = task.execute();
            } catch (IOException e) {
                ioException = e;
                Logger.error(true, e.getMessage());
            }
            // A status of 0 stands for "no response", which happens when execute threw an
            // IOException.
            int statusCode = 0;
            if (response != null)
                statusCode = response.getCode();

            Logger.debug("statusCode:{} requestUrl:{}", statusCode, requestUrl);
            // Retries when there was no response or when NetUtil classes the status as a client
            // error.
            if (statusCode == 0 || NetUtil.isClientError(statusCode)) {
                // A 404 while NetworkUtils reports no network is not retried, and the original
                // result is kept.
                if (404 == statusCode && !NetworkUtils.isNetworkAvailable()) {
                    Logger.debug("network no connect statusCode:{} requestUrl:{}", statusCode, requestUrl);
                } else {
                    // 重试
                    String[] ips = dnsResolver.resolve(host);
                    // A null result skips the retry loop, leaving the first attempt's response or
                    // exception.
                    if (ips != null) {
                        for (int i = 0; i < ips.length; i++) {
                            String ip = ips[i];
                            // Each pass copies the previous copy, so headers carry over and the
                            // Host header below is overwritten, not duplicated.
                            request = copyRequest(request);
                            String ipRequestUrl = requestUrl.replace(host, ip);
                            request.setUrl(ipRequestUrl);
                            request.addHeader("Host", host);

                            Logger.debug("host:{} ip:{}", host, ip);
                            try {
                                response = request.execute();
                            } catch (IOException e) {
                                ioException = e;
                                // An IOException on the last IP is thrown at once; on earlier IPs
                                // it is logged and the loop moves on.
                                if (i == ips.length - 1) {
                                    throw ioException;
                                } else
                                    Logger.error(true, e.getMessage());
                            }
                            // When execute threw, response still holds the previous attempt's
                            // value, so this status reflects the last response actually received.
                            if (response != null)
                                statusCode = response.getCode();
                            else
                                statusCode = 0;

                            Logger.debug("statusCode:{} ipRequestUrl:{}", statusCode, ipRequestUrl);
                            // Stops at the first IP whose status is neither 0 nor a client error.
                            if (statusCode != 0 && !NetUtil.isClientError(statusCode))
                                break;
                        }
                    }
                }
            }
            // With no response at all, the last caught IOException is thrown, or a new one without
            // a message if none was caught.
            if (response == null) {
                if (ioException == null) {
                    throw new IOException();
                } else
                    throw ioException;
            }
            return response;
        }
    }

}
