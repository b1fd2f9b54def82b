/*
 * Exercises the app's request tasks (TaskPost, Task, TaskPostWithFile) and the MyDialog loading
 * timeout against Recorder, a local HTTP server. Recorder stores the last request and replies with
 * a settable status and body. Each task is started with execute(url) and reports through a
 * listener, and the test waits on that listener's fields. Reply keeps what arrived and the type
 * tag the task was made with. The server is stopped after each test, and two tests stop it early
 * to get a refused connection.
 */
package com.velriria.mobileschool.api;

import static com.velriria.mobileschool.ServerTest.waitFor;
import static com.velriria.mobileschool.ServerTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velriria.mobileschool.activity.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Recorder server = new Recorder();
    private final Reply reply = new Reply();

    /** A server on 127.0.0.1 that keeps the last request and answers with the given status and body. */
    static class Recorder {
        final HttpServer http;
        /**
         * These fields are written on the server's thread and read by the test thread, hence
         * volatile. answer and status set the next reply and default to one JSON row and 200.
         */
        volatile String method, query, body, answer = "[{\"i\":1}]";
        volatile Headers headers;
        volatile int status = 200;

        Recorder() {
            try {
                // Port 0 lets the system pick a free port, which url() reads back.
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The context on / takes every path, so any call name reaches handle.
            http.createContext("/", this::handle);
            http.start();
        }

        void handle(HttpExchange exchange) throws IOException {
            headers = exchange.getRequestHeaders();
            query = exchange.getRequestURI().getRawQuery();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            method = exchange.getRequestMethod();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // HttpServer reads -1 as no body, the only way to send an empty reply; a length of 0
            // would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            exchange.close();
        }

        String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/call";
        }
    }

    /**
     * failed is kept apart from error because a task can report failure with a null exception, as
     * the empty upload reply does.
     */
    static class Reply implements DataListener {
        volatile String result, type;
        volatile Exception error;
        volatile boolean failed;

        public void onSuccess(String result, String type) {
            this.result = result;
            this.type = type;
        }

        public void onFail(Exception e, String type) {
            failed = true;
            error = e;
            this.type = type;
        }
    }

    @After
    public void stopServer() {
        server.http.stop(0);
    }

    /**
     * The Chinese value checks UTF-8 form encoding: 中文 travels as %E4%B8%AD%E6%96%87. The "call"
     * tag must come back in every callback.
     */
    private TaskPost taskPost() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("a", "1"));
        params.add(new BasicNameValuePair("b", "中文"));
        return new TaskPost(app, reply, params, "call");
    }

    /**
     * Every task sends these five headers; uid and token are expected to be empty in these tests.
     */
    private void assertFiveHeaders() {
        for (String[] header : new String[][] {{"sblx", "1"}, {"ver", "1.0"}, {"uid", ""}, {"token", ""}, {"type", "1"}}) {
            assertEquals(header[0], header[1], server.headers.getFirst(header[0]));
        }
    }

    @Test
    public void taskPostSendsAFormOrAQueryWithTheFiveHeaders() throws Exception {
        taskPost().execute(server.url());
        waitFor(() -> reply.result != null);
        assertEquals("[{\"i\":1}]", reply.result);
        assertEquals("call", reply.type);
        assertEquals("POST", server.method);
        assertEquals("a=1&b=%E4%B8%AD%E6%96%87", server.body);
        assertFiveHeaders();

        TaskPost get = taskPost();
        // With HTTP_GET the same pairs move from the form body into the query string.
        get.httpType = TaskHttpUtil.HTTP_GET;
        // Cleared so that the wait below waits for the GET's reply, not the POST's.
        reply.result = null;
        get.execute(server.url());
        waitFor(() -> reply.result != null);
        assertEquals("GET", server.method);
        assertEquals("a=1&b=%E4%B8%AD%E6%96%87", server.query);
        assertFiveHeaders();
    }

    @Test
    public void aStatusOtherThan200Fails() throws Exception {
        server.status = 500;
        taskPost().execute(server.url());
        // A 500 reply goes to onFail with an HttpResponseException carrying the status, and no
        // result is recorded.
        waitFor(() -> reply.failed);
        assertNull(reply.result);
        assertEquals(500, ((HttpResponseException) reply.error).getStatusCode());
        assertEquals("call", reply.type);

        // A one-slot array lets the anonymous listener hand its exception back to the test; Task
        // takes its own nested DataListener type.
        Exception[] got = new Exception[1];
        new Task(app, new Task.DataListener() {
            public void onSuccess(String result, String t) {
            }

            public void onFail(Exception e, String t) {
                got[0] = e;
            }
        }, "students").execute(server.url());
        waitFor(() -> got[0] instanceof HttpResponseException);
    }

    @Test
    public void aRefusedConnectionFails() throws Exception {
        // Stopping the server before the request leaves nothing listening on the port, so the
        // connection is refused and the task fails with an IOException.
        server.http.stop(0);
        taskPost().execute(server.url());
        waitFor(() -> reply.failed);
        assertTrue(reply.error instanceof IOException);
        assertEquals("call", reply.type);
    }

    @Test
    public void taskGetsAndReportsToItsOwnListener() throws Exception {
        String[] got = new String[2];
        new Task(app, new Task.DataListener() {
            public void onSuccess(String result, String t) {
                got[0] = result;
                got[1] = t;
            }

            public void onFail(Exception e, String t) {
            }
        }, "students").execute(server.url() + "?page=1");
        waitFor(() -> got[0] != null);
        assertEquals("[{\"i\":1}]", got[0]);
        assertEquals("students", got[1]);
        assertEquals("GET", server.method);
        assertEquals("page=1", server.query);
        assertFiveHeaders();
    }

    private void postWithFile() throws IOException {
        File photo = File.createTempFile("photo", ".txt");
        Files.write(photo.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", "小明");
        params.addBodyParameter("photo", photo);
        // The field and the file go out in one multipart body tagged "upload".
        new TaskPostWithFile(app, false, reply, params, "upload", null).execute(server.url());
    }

    @Test
    public void taskPostWithFileSendsTheFieldAndTheFile() throws Exception {
        postWithFile();
        waitFor(() -> reply.result != null);
        assertEquals("upload", reply.type);
        assertTrue(server.headers.getFirst("Content-Type").startsWith("multipart/form-data"));
        assertTrue(server.body, server.body.contains("name=\"name\"") && server.body.contains("小明"));
        assertTrue(server.body, server.body.contains("name=\"photo\"") && server.body.contains("picture bytes"));
    }

    @Test
    public void taskPostWithFileFailsOnAnEmptyReplyOrARefusal() throws Exception {
        // An empty body makes TaskPostWithFile call onFail with a null exception rather than
        // onSuccess.
        server.answer = "";
        postWithFile();
        waitFor(() -> reply.failed);
        assertNull(reply.error);
        assertEquals("upload", reply.type);
        // Reset so that the second wait sees the refusal's failure, not the first one.
        reply.failed = false;
        server.http.stop(0);
        postWithFile();
        waitFor(() -> reply.failed);
        assertNull(reply.result);
    }

    @Test
    public void loadingDialogTimesOutUnlessDismissed() throws Exception {
        // The dialog needs a running activity to show in.
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyDialog dialog = new MyDialog(screen);
        // show takes a timeout. Dismissing before it runs out must keep the timeout toast from
        // appearing, even after twice that time has passed.
        dialog.show(200);
        dialog.dismiss();
        Thread.sleep(400);
        waitFor(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A dialog that is never dismissed shows the timeout toast once its timeout passes.
        new MyDialog(screen).show(100);
        waitForToast("服务器请求超时");
    }
}
