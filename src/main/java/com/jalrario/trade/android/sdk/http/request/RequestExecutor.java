package com.jalrario.trade.android.sdk.http.request;

import java.io.IOException;

/** Request interceptor */
public interface RequestExecutor {

	/**
	 * Interceptor execute
	 * 
	 * @param task Execution task
	 * @return Response
	 * @throws java.io.IOException If there is a io exception when read responses
	 */
	HttpResponse execute(ExecutionTask task) throws IOException;

    /** Execution task */
	class ExecutionTask {

		HttpRequest request;
		
		public ExecutionTask(HttpRequest request) {
			this.request = request;
		}

		/**
		 * Passes false so the request runs directly instead of going back through the interceptor,
		 * which would call this again.
		 */
		public HttpResponse execute() throws IOException {
			return request.performRequest(false);
		}

		public HttpRequest getRequest() {
			return request;
		}
		
	}
	
}
