/*
 * Runs one HTTP exchange over HttpURLConnection, either on the calling thread or on a pool thread.
 * performRequest either hands the request to a RequestExecutor or takes the direct path. The
 * direct path processes the parameters, lets the GET or POST subclass open the connection and
 * write the body, and wraps the result in an HttpResponse. The open connection and the pending
 * FutureTask sit in volatile fields, so cancel, called from another thread, can disconnect the one
 * and cancel the other.
 */
package com.jalrario.trade.android.sdk.http.request;

import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.async.Emitter;
import com.jalrario.trade.android.sdk.link.Pending;
import com.jalrario.trade.android.sdk.request.BaseRequest;
import com.jalrario.trade.android.sdk.request.ParamsProcessor;
import com.jalrario.trade.android.sdk.http.request.RequestExecutor.ExecutionTask;
import com.xiaoenai.library.log.core.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Http request */
public abstract class HttpRequest extends BaseRequest<HttpRequest, RequestCallback> implements Pending {
	
	/** Connection on connected(opened) */
	private volatile HttpURLConnection connection;

	/** True if cancelled */
	private volatile boolean cancelled = false;
	
	/** Async task */
	private volatile FutureTask<Void> task;
	
	public HttpRequest(String url) {
		super(url);
	}

    /**
     * Execute http request in current thread
     * 
     * @return Response
     * @throws java.io.IOException If there is a io exception when read responses
     */
    public HttpResponse execute() throws IOException {
        // Interceptors are applied, so an installed RequestExecutor sees each synchronous call.
        return performRequest(true);
    }
	
	/** Execute HttpRequest*/
	HttpResponse performRequest(boolean applyInterceptors) throws IOException {
		HttpResponse httpMethodResult;
		RequestExecutor interceptor = getInterceptor();
		// ExecutionTask.execute re-enters here with false, so an executor that calls it reaches
		// the direct path instead of looping back into itself.
		if (!applyInterceptors || interceptor == null) {
			ParamsProcessor paramsProcessor = getParamsProcessor();
			Map<String, ?> params = getParams();

			if (paramsProcessor != null) {
				// The processor may replace the map; the returned map is the one that is sent and
				// logged.
				params = paramsProcessor.process(this, params);
			}

			HttpURLConnection connection = openConnection(getUrl(), params);

			Map<String, String> headers = getHeaders();
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			connection.setConnectTimeout(getConnectTimeout());
			connection.setReadTimeout(getReadTimeout());

			connection.setInstanceFollowRedirects(true);
			if (connection instanceof HttpsURLConnection) {
				HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
				// Defers to the platform default verifier, so hostname checks behave as they would
				// without this override.
				httpsConnection.setHostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						session.getSessionContext();
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
					}
				});
			}
			// Stored before the network calls so that cancel can disconnect a request that is
			// still connecting or waiting for a reply.
			this.connection = connection;

			int responseCode;
			String responseMessage;
			try {
				// For POST this opens the connection through getOutputStream, and the connect call
				// after it then has no further effect.
				writeBody(connection, params);

				connection.connect();

				responseCode = connection.getResponseCode();
				responseMessage = connection.getResponseMessage();
			} catch (IOException exception) {
				// Released here because no HttpResponse will take ownership of it.
				connection.disconnect();
				throw exception;
			}

			Logger.info("HttpMethod method={} url={} headers={} params={} responseCode={} responseMessage={}", connection.getRequestMethod(), getUrl(), headers, params, responseCode, responseMessage);

			// Built on the still-open connection, so the body is read later from that connection's
			// stream.
			HttpResponse response = new HttpResponse(this, responseCode, responseMessage, connection);

			httpMethodResult = response;
		} else {
			// Call interceptors
			ExecutionTask task = new ExecutionTask(this);
			// The executor decides whether and when the real request runs, by calling
			// task.execute.
			httpMethodResult = interceptor.execute(task);
		}

		return httpMethodResult;
	}

	/** Open connection, on POST OR GET method */
    protected abstract HttpURLConnection openConnection(String url, Map<String, ?> params) throws IOException;

    /** Write to body */
    protected abstract void writeBody(HttpURLConnection connection, Map<String, ?> params) throws IOException;

	/** Cancel the request */
	@Override
	public void cancel() {
		// Clearing the fields after use means a repeated cancel skips work that is already done.
		cancelled = true;
		
		if (connection != null) {
			try {
				connection.disconnect();
			} catch (Exception exp) {
				ThrowableExtension.printStackTrace(exp);
			}
			connection = null;
		}
		
		if (task != null) {
			// Passing true interrupts the pool thread if the call is already running.
			task.cancel(true);
			task = null;
		}
	}
	
	/** Execute asynchronous http request */
	public void setParamsProcessor(final RequestCallback callback) {
        // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so the callback is called on a pool thread. An
        // IOException, including one thrown by onResponse, reaches onError; a RuntimeException
        // reaches it wrapped in an IOException.
        task = new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    HttpResponse response = HttpRequest.this.execute();
                    callback.onResponse(HttpRequest.this, response);
                } catch (IOException exception) {
                    ThrowableExtension.printStackTrace(exception);
                    callback.onError(HttpRequest.this, exception);
                } catch (RuntimeException exception) {
                    ThrowableExtension.printStackTrace(exception);
                    callback.onError(HttpRequest.this, new IOException(exception));
                }
                // Cleared after the callback so that a later cancel does not act on a finished
                // request.
                task = null;

                connection = null;
                return null;
            }
        });
		AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
	}
	
	/** Enqueue and execute http request asynchronous with a emitter */
	public final <DATA> void enqueue(Emitter<DATA> emitter, ResponseParser<DATA> parser) {
		// ParsedCallback turns the response into DATA with the parser and reports the result or
		// the failure to the emitter.
		setParamsProcessor(new ParsedCallback<DATA>(emitter, parser));
	}
	
}
