/*
 * Starts the local test server on a free port and checks that a GET to a path the server lacks
 * still yields a response, carrying the 404 status and the server's error body.
 */
package com.jalrario.trade.android.sdk.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.Main;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    @Test
    public void anErrorStatusGivesAResponseWithTheErrorBody() throws Exception {
        // Main.start(0) returns the port it bound, so the URL points at that run's server; the
        // query value holds a space.
        HttpResponse response = new HttpGetRequest("http://127.0.0.1:" + Main.start(0) + "/no/such/path")
                .addParam("q", "a b").execute();
        assertEquals(404, response.getCode());
        // The body is read as text and only has to contain the server's error message.
        assertTrue(response.getBody().getString().contains("接口不存在"));
    }
}
