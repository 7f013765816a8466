/*
 * Sends real requests through the app's data sources and RetrofitManager to a LocalServer, then
 * checks what the server received (method, content type, public params, sign) and which
 * BaseSubscriber callback each reply envelope reaches. One server serves the whole class: it
 * starts in @BeforeClass and stops in @AfterClass. Before each test, @Before waits for the app
 * start's own requests and then empties the log, so server.last sees only the test's traffic.
 * Recorder stores each callback in a field for the asserts, and expectedSign recomputes the sign
 * on its own so it can be compared with what the client sent.
 */
package com.zaldelia.app.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.zaldelia.app.App;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.common.data.model.AdjustTimeModel;
import com.zaldelia.app.common.data.model.ConfigResultModel;
import com.zaldelia.app.common.data.source.remote.CommonRemoteDataSource;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.data.source.person.remote.PersonRemoteDataSource;
import com.zaldelia.app.data.source.video.remote.VideoRemoteDataSource;
import com.zaldelia.app.utils.extras.NetworkUtil;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests through the RetrofitManager App's start sets up and the data sources, to a local server:
 * public params and sign as they arrive, and the envelope read the way BaseSubscriber hands it on.
 */
public class RequestPathTest extends AppTestBase {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = LocalServer.forTheApp();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The start's own requests have come (they are answered 404). */
    @Before
    public void startAnswered() {
        // Both start requests must have arrived before the log is cleared. A get_conf from the
        // start that arrived after clear() would stay in the log, and
        // server.last("wake/conf/v1/get_conf") could then return it in place of the test's own
        // request.
        await(() -> server.last("wake/utils/v1/sync_ts") != null && server.last("wake/conf/v1/get_conf") != null);
        server.requests.clear();
    }

    @Test
    public void getCarriesPublicParamsAndSignAndParsesTheResult() throws Exception {
        login("token-1", "s3cret");
        server.reply("wake/conf/v1/get_conf", 200,
                "{\"success\":true,\"result\":{\"changed\":true,\"conf\":{\"digest\":\"d2\",\"datum\":{\"updateInterval\":60}}}}");
        Recorder<ConfigResultModel> recorder = new Recorder<>(true);

        CommonRemoteDataSource.getInstance().getConfig("d 1&中").subscribe(recorder);

        assertEquals("d2", recorder.result.getConfigChecker().getDigest());
        assertEquals(60, recorder.result.getUpdateInterval());
        LocalServer.Request request = server.last("wake/conf/v1/get_conf");
        assertEquals("GET", request.method);
        Map<String, String> p = request.params;
        assertEquals("d 1&中", p.get("digest"));
        assertEquals("android", p.get("os"));
        assertEquals(NetworkUtil.getNetworkType(app), p.get("net"));
        assertEquals("", p.get("channel"));
        assertEquals("1.0.1", p.get("app_ver"));
        assertEquals(Build.MODEL, p.get("device"));
        assertEquals(Build.VERSION.RELEASE, p.get("device_ver"));
        assertEquals(App.getDeviceUuid(app), p.get("uuid"));
        assertEquals("token-1", p.get("access_token"));
        assertFalse(p.containsKey("imei"));
        // ts is in seconds, not milliseconds, and may differ from the test's clock by at most 2 s.
        assertTrue(Math.abs(Long.parseLong(p.get("ts")) - System.currentTimeMillis() / 1000) <= 2);
        // expectedSign concatenates the params in p's iteration order, so this check holds only if
        // request.params iterates its keys in the sorted order the client signed over.
        assertEquals(expectedSign(p, "s3cret"), p.get("sign"));
    }

    @Test
    public void postIsAFormAndAFailureGoesToOnFail() {
        login("visitor-token", null);
        server.reply("wake/user/v1/follow", 200,
                "{\"success\":false,\"error\":{\"code\":1001,\"title\":\"\",\"content\":\"请先登录\",\"message\":\"bad token\"}}");
        Recorder<FollowResult> recorder = new Recorder<>(true);

        PersonRemoteDataSource.getInstance().followPerson("user-2").subscribe(recorder);

        // A null result shows that onSuccess was never called for the failed envelope.
        assertNull(recorder.result);
        assertEquals(1001, recorder.error.getCode());
        assertEquals("请先登录", recorder.error.getContent());
        assertEquals("bad token", recorder.error.getMessage());
        LocalServer.Request request = server.last("wake/user/v1/follow");
        assertEquals("POST", request.method);
        // startsWith, because a charset parameter may follow the media type.
        assertTrue(request.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("user-2", request.params.get("user_token"));
        assertEquals("visitor-token", request.params.get("access_token"));
        // no sign secret, no sign
        assertFalse(request.params.containsKey("sign"));
    }

    @Test
    public void httpErrorGivesTheDefaultErrorOrTheSilentFail() {
        // Both subscriptions below get this 500 with a non-JSON body; only the constructor flag
        // differs between them.
        server.reply("wake/utils/v1/sync_ts", 500, "busy");
        Recorder<AdjustTimeModel> withDefault = new Recorder<>(true);
        Recorder<AdjustTimeModel> silent = new Recorder<>(false);

        CommonRemoteDataSource.getInstance().getAdjustTime().subscribe(withDefault);
        CommonRemoteDataSource.getInstance().getAdjustTime().subscribe(silent);

        // With showDefaultError true, an HTTP failure arrives as the default error entity through
        // onFail(e), not through onFail().
        assertEquals("网络不给力，请稍后再试。", withDefault.error.getContent());
        assertFalse(withDefault.silentFail);
        assertNull(silent.error);
        assertTrue(silent.silentFail);
    }

    @Test
    public void uploadAndDownloadReportProgress() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // 20000 bytes: the same size the upload reply reports as fsize and that the progress
        // asserts expect.
        byte[] bytes = new byte[20000];
        bytes[19999] = 7;
        Files.write(video.toPath(), bytes);
        server.reply("wake/utils/v1/get_video_upload_token", 200, "{\"success\":true,\"result\":{\"upload_url\":\""
                + server.url() + "upload\",\"uptoken\":\"tk\",\"uri_prefix\":\"http://cdn.test\"}}");
        server.reply("upload", 200, "{\"key\":\"v/1.mp4\",\"width\":720,\"height\":1280,\"duration\":15000,\"fsize\":20000}");
        // Arrays let the lambda keep the last values it saw, since captured locals must be
        // effectively final.
        long[] progress = new long[2];

        VideoMediaModel media = VideoRemoteDataSource.getInstance()
                .uploadVideo(video.getPath(), (written, total) -> {
                    progress[0] = written;
                    progress[1] = total;
                }).blockingFirst();

        assertEquals("http://cdn.test/v/1.mp4", media.getUrl());
        assertEquals(1280, media.getHeight());
        assertEquals(15000, media.getDuration());
        // The last progress call reports written equal to total, both the file's 20000 bytes.
        assertEquals(20000, progress[0]);
        assertEquals(20000, progress[1]);
        // ISO_8859_1 maps every byte to exactly one char, so the multipart body can be searched as
        // text whatever bytes the file holds.
        String upload = new String(server.last("upload").body, StandardCharsets.ISO_8859_1);
        assertTrue(upload.contains("name=\"token\"") && upload.contains("name=\"file\"; filename=\"" + video.getName()));
        // The upload to the returned upload_url carries no uuid param.
        assertFalse(server.last("upload").params.containsKey("uuid"));

        server.reply("zip", 200, "bundle-bytes");
        File saved = File.createTempFile("bundle", ".zip");
        long[] read = new long[1];
        boolean[] done = new boolean[1];
        // The callback overwrites read and done on every call, so after blockingFirst they hold
        // the final report.
        RetrofitManager.getInstance().downloadFile(server.url() + "zip", saved.getPath(), (bytesRead, length, finished) -> {
            read[0] = bytesRead;
            done[0] = finished;
        }).blockingFirst();

        assertArrayEquals("bundle-bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));
        // 12 is the byte length of "bundle-bytes", the whole body.
        assertEquals(12, read[0]);
        assertTrue(done[0]);
    }

    /**
     * registerDevice with an account whose secret may be null; the null-secret case is the one
     * that sends no sign.
     */
    private static void login(String accessToken, String signSecret) {
        Account account = new Account();
        account.setAccessToken(accessToken);
        account.setSignSecret(signSecret);
        AccountManager.registerDevice(account);
    }

    /** The server's side of the sign: md5(urlencode(secret + sorted key-value pairs + secret)). */
    private static String expectedSign(Map<String, String> sortedParams, String secret) throws Exception {
        // The text is secret + k1v1 + k2v2 … + secret, skipping sign itself. For example, secret
        // "s" with {a=1, b=2} gives "sa1b2s".
        StringBuilder text = new StringBuilder(secret);
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        text.append(secret);
        // The text is URL-encoded as UTF-8 before it is hashed with MD5, so the server's encoding
        // of spaces and non-ASCII characters is part of the sign.
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(URLEncoder.encode(text.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive. %032x pads with zeros, because BigInteger drops
        // leading zero digits and a digest starting with 0x0f would otherwise give 31 hex
        // characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * The flag given to BaseSubscriber decides the failure path: true delivers an ErrorEntity to
     * onFail(e), false calls onFail() with nothing, as
     * httpErrorGivesTheDefaultErrorOrTheSilentFail shows.
     */
    static class Recorder<T> extends BaseSubscriber<T> {
        T result;
        BaseBean.ErrorEntity error;
        boolean silentFail;

        Recorder(boolean showDefaultError) {
            super(showDefaultError);
        }

        @Override
        public void onSuccess(T t) {
            result = t;
        }

        @Override
        public void onFail() {
            silentFail = true;
        }

        @Override
        public void onFail(BaseBean.ErrorEntity e) {
            error = e;
        }
    }
}
