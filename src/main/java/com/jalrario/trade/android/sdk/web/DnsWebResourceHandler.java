/*
 * Lets a WebView load pages through IP addresses from a DNS lookup instead of by host name.
 * redirectToDnsIp handles a failed load of an http or https URL whose host is not IPv4: it sets
 * the "flag" loading tag and resolves the host with a DomainTask. It then reloads the URL with the
 * first IP, keeping the name in the Host header. While that tag is set, interceptRequest (GET
 * only) and interceptUrl pass requests to fetchWithDnsIp. That method resolves through
 * DnsResolver, connects to the first IP when there is one and wraps the stream as a
 * WebResourceResponse. A null response lets the WebView load the request itself.
 */
package com.jalrario.trade.android.sdk.web;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.cache.DnsResolver;
import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.jalrario.trade.android.sdk.tasks.DomainTask;
import com.jalrario.trade.android.sdk.support.NetUtil;
import com.xiaoenai.library.log.core.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class DnsWebResourceHandler
{
	private final DnsResolver httpDns = new DnsResolver();


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request)
	{
		//判断该URL是否需要接管
		final Object tagObject = view.getTag(R.id.jutrade_webview_loading_flag);
		Logger.debug("tag :{}", tagObject);
		// Only requests made while the loading tag equals "flag" are taken over. Any other request
		// returns null, so the WebView handles it normally.
		if( request == null || tagObject == null || !"flag".equals(tagObject.toString()) )
		{
			return null;
		}

		Logger.debug("url = {}", request.getUrl());
		Logger.debug("method = {}", request.getMethod());
		Logger.debug("header = {}", request.getRequestHeaders());

		// Requests other than GET are left to the WebView. The replacement connection carries only
		// a Host header, none of the request's own headers or body.
		if( request.getUrl() == null || !request.getMethod().equalsIgnoreCase("get") )
		{
			return null;
		}

		final String url = request.getUrl().toString();
		Logger.debug("url a: {}", url);

		return fetchWithDnsIp(url);
	}


	public WebResourceResponse interceptUrl(WebView view, String url)
	{
		Logger.debug("url = {}", url);

		//判断该URL是否需要接管
		final Object tagObject = view.getTag(R.id.jutrade_webview_loading_flag);
		Logger.debug("tag :{}", tagObject);
		if( TextUtils.isEmpty(url) || tagObject == null || !"flag".equals(tagObject.toString()) )
		{
			return null;
		}

		return fetchWithDnsIp(url);
	}


	public boolean redirectToDnsIp(WebView view, String failingUrl)
	{
		boolean ret = false;
		Logger.debug("failingUrl : {}", failingUrl);

		if( TextUtils.isEmpty(failingUrl) )
		{
			return ret;
		}

		final Uri mUri = Uri.parse(failingUrl);
		//使用解析库
		if( mUri.getScheme() != null )
		{
			final String scheme = mUri.getScheme().trim();
			if( scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") )
			{
				//如果是以.png|.jpg|.css|.gif结尾的请求不做处理
				if( failingUrl.contains(".css") ||
					failingUrl.endsWith(".png") ||
					failingUrl.endsWith(".jpg") ||
					failingUrl.endsWith(".gif") )
				{
					return ret;
				}

				try
				{
					final URL url = new URL(failingUrl);
					final String host = url.getHost();
					// A URL whose host is already an IPv4 address is left alone, so a reload by IP
					// that fails again is not redirected a second time.
					if( !NetUtil.isValidIpv4(host) )
					{
						// The tag turns on interception in interceptRequest and interceptUrl until
						// the callback clears it. Setting ret to true tells the caller the failure
						// is being handled, although the reload happens later in the callback.
						view.setTag(R.id.jutrade_webview_loading_flag, "flag");
						ret = true;
						final ApiClient client = new ApiClient();
						client.execute(new DomainTask(url.getHost()), new
								DefaultCallback<String[]>() {
									@Override
									public void onResult(Object requester, ResultStatus code, Exception ex, String[] data) {
										switch (code)
										{
											case SUCCESS:
												if( data == null || data.length <= 0 )
												{
													break;
												}

												Logger.debug("HttpDns ips are: {} for host: {}", data.length, url.getHost());
												final String ip = data[0];
												final String newUrl = failingUrl.replaceFirst(host, ip);
												Logger.debug("newUrl a is: {}", newUrl);
												//保存host
												final Map<String, String> headerMap = new HashMap<String, String>();
												headerMap.put("Host", host);
												view.setTag(R.id.jutrade_webview_tag_id, host);
												view.loadUrl(newUrl, headerMap);
												//重新改一下tag
												view.setTag(R.id.jutrade_webview_loading_flag, null);
												//防止在跳回到页面时,返回到上次页
												view.postDelayed(new Runnable() {
													@Override
													public void run() {
														view.clearHistory();
													}
												}, 500);
												break;
											default:
												break;
										}
									}
								});
						ret = true;
					}
				}
				catch(MalformedURLException e)
				{
					ThrowableExtension.printStackTrace(e);
				}
			}
		}

		return ret;
	}


	private WebResourceResponse fetchWithDnsIp(String url)
	{
		Logger.debug("url : {}", url);

		if( TextUtils.isEmpty(url) )
		{
			return null;
		}

		final Uri mUri = Uri.parse(url);
		//使用解析库
		if( mUri.getScheme() != null )
		{
			final String scheme = mUri.getScheme().trim();
			if( scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") )
			{
				// conn starts as a connection to the original URL. It is replaced by a connection
				// to the IP when the resolver returns addresses.
				URLConnection conn = null;
				try
				{
					final URL aURL = new URL(url);
					conn = aURL.openConnection();
					String[] ips;

					// A null or empty answer keeps the direct connection, so the page still loads
					// by host name.
					if( (ips = this.httpDns.resolve(aURL.getHost())) != null && ips.length > 0 )
					{
						Logger.debug("HttpDns ips are: {} for host: {}", ips.length, aURL.getHost());
						final String ip = ips[0];
						final String newUrl = url.replaceFirst(aURL.getHost(), ip);
						Logger.debug("newUrl a is: {}", newUrl);
						final URL newURL = new URL(newUrl);
						final HttpURLConnection httpURLConnection = (HttpURLConnection) newURL.openConnection();
						httpURLConnection.setRequestProperty("Host", aURL.getHost());
						conn = httpURLConnection;
					}

					final String contentType = conn.getContentType();
					Logger.debug("ContentType a: {}", contentType);
					String mimeType = contentType;
					String encoding = "UTF-8";
					// A header such as "text/html; charset=GBK" splits into the mime type
					// text/html and the encoding GBK. Without a charset parameter the encoding
					// stays UTF-8. Without any ';', the whole header, possibly null, becomes the
					// mime type.
					if( contentType != null && contentType.contains(";") )
					{
						final String[] parts = contentType.split(";");
						mimeType = parts[0].trim();
						for( int i = 1; i < parts.length; i++ )
						{
							final String param = parts[i].trim();
							// Because ignoreCase is true, "Charset=" also matches, and
							// substring(8) drops exactly those eight characters.
							if( param.regionMatches(true, 0, "charset=", 0, 8) )
							{
								encoding = param.substring(8).trim();
							}
						}
					}
					//提供一个WebResourceResponse对象返回给WebView渲染
					return new WebResourceResponse(mimeType, encoding, conn.getInputStream());

				}
				catch(MalformedURLException e)
				{
					ThrowableExtension.printStackTrace(e);
				}
				catch(IOException e)
				{
					ThrowableExtension.printStackTrace(e);
					// On an I/O failure the connection is closed and null is returned, so the
					// WebView falls back to its own loading.
					if( conn instanceof HttpURLConnection )
					{
						((HttpURLConnection) conn).disconnect();
					}
				}
			}
		}
		return null;
	}
}
