/*
 * Runs LinkTask chains through ApiClient and records each listener call as status, data and
 * whether it ran on the main looper. The first test builds a chain whose async source computes a
 * number off the main thread and maps it to a string. The test then pumps Robolectric's paused
 * main looper until the result is posted. The second test cancels a long-running task at once and
 * expects a CANCEL result on the main thread.
 */
package com.jalrario.trade.android.sdk.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.jalrario.trade.android.sdk.link.function.ThrowingFunction;
import com.jalrario.trade.android.sdk.link.task.LinkTask;
import com.jalrario.trade.android.sdk.link.task.LinkTasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private final List<String> seen = new ArrayList<>();
    private final Listener<String> listener = new DefaultCallback<String>() {
        @Override
        public void onResult(Object sender, ResultStatus status, Exception exception, String data) {
            // The main-thread flag is true only when the callback runs on the main looper's
            // thread.
            seen.add(status + " " + data + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @Test
    public void aChainsResultReachesTheListenerOnTheMainThreadAndACancelEndsARun() throws Exception {
        LinkTask<String> chain = LinkTasks.ofAsync(new AsyncSource<Integer>() {
            @Override
            public Integer call() {
                return 6 * 7;
            }
        }).chain(new ThrowingFunction<Integer, LinkNode<String>>() {
            @Override
            public LinkNode<String> apply(Integer n) {
                // The mapped node wraps an already known value, so the chain's result is "n=" plus
                // the source's number.
                return LinkTasks.of("n=" + n);
            }
        });
        new ApiClient<String>().execute(chain, listener);
        // Polls for up to 10 s: the result is posted to the paused main looper, so each pass
        // sleeps and then idles it; without the idle the listener would never run.
        for (long end = System.currentTimeMillis() + 10000; seen.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 6 * 7 = 42 reaches the chain as n, giving "n=42", reported as SUCCESS on the main
        // thread.
        assertEquals("[SUCCESS n=42 true]", seen.toString());

        ApiClient<String> client = new ApiClient<>();
        client.execute(LinkTasks.ofAsync(new AsyncSource<String>() {
            @Override
            public String call() throws Exception {
                Thread.sleep(60000);
                return "late";
            }
        }), listener);
        // Cancels while the source is still sleeping, so "late" is never delivered.
        client.cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1, because the first run's entry is still at index 0; the cancel reports null
        // data.
        assertEquals("CANCEL null true", seen.get(1));
    }
}
