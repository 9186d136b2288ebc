/*
 * Sends user requests from UserPresenterImpl to a local JDK HttpServer and checks what reaches the
 * view. The server answers each path with the status and body a test put in answers, and keeps
 * each request body in received. The app reaches it through the links.server property set at class
 * start. RecordingView keeps the last callback and its argument, and await runs the main looper
 * until one arrives. A success passes the parsed User on, and a failure passes a Result or
 * BasicResponse to showError tagged with the path.
 */
package com.calrenor.links.model.impl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.presenter.impl.UserPresenterImpl;
import com.calrenor.links.view.views.UserView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user request goes from the presenter through UserModelImpl and ApiClient to a local server,
 * and the answer comes back to the view: success with the parsed bean, failure with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRequestTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static HttpServer server;
    /** path -> {status, body} */
    private static final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /** path -> request body */
    private static final Map<String, String> received = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws IOException {
        // ApiConstants reads links.server once per sandbox: a value set before is kept, on its port
        String set = System.getProperty("links.server");
        int port = set == null ? 0 : Integer.parseInt(set.substring(set.lastIndexOf(':') + 1));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Kept before answering, so the body is in received once the view has its answer.
            received.put(path, read(exchange.getRequestBody()));
            // Every path a test calls needs an answer put beforehand.
            String[] answer = answers.get(path);
            byte[] body = answer[1].getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The body length is sent up front, so the body is written in a single piece.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set after start, so it holds the port actually bound.
        System.setProperty("links.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Stops at once, without waiting for exchanges still open.
        server.stop(0);
    }

    @Test
    public void loginAnswerReachesTheViewAsUser() throws Exception {
        answers.put("/api/Users/login", new String[]{"200",
                "{\"code\":200,\"message\":\"ok\",\"data\":{\"accessToken\":\"tok1\",\"nickname\":\"nick\",\"mobile\":\"13800000000\"}}"});
        RecordingView view = new RecordingView();
        new UserPresenterImpl(view).getUserLogin(LoadingView.empty(),
                new JSONObject().put("nickname", "nick").put("password", "pw"));
        // The answer comes back on the main looper, so nothing reaches the view until await runs
        // it.
        await(view);

        assertEquals("setLogin", view.call);
        User user = (User) view.value;
        assertEquals("tok1", user.getAccessToken());
        assertEquals("nick", user.getNickname());
        assertEquals("13800000000", user.getMobile());
        // The server saw the password the presenter sent.
        assertEquals("pw", new JSONObject(received.get("/api/Users/login")).getString("password"));
    }

    @Test
    public void failureBodiesReachShowErrorWithTheirCode() throws Exception {
        // HTTP 200 with a code other than 200: the refusal sits in data, as RegisterActivity reads it
        answers.put("/api/Users/register", new String[]{"200",
                "{\"code\":500,\"message\":\"fail\",\"data\":{\"code\":23032,\"message\":\"registered\"}}"});
        RecordingView view = new RecordingView();
        new UserPresenterImpl(view).getUserRegister(LoadingView.empty(), new JSONObject().put("nickname", "nick"));
        await(view);
        assertEquals("showError /api/Users/register", view.call);
        // The Result's data holds the refusal code, not the outer 500.
        BaseResult data = ((Result) view.value).getData();
        assertEquals(23032, (int) data.getCode());

        // an HTTP error status: the JSON body is read as a BasicResponse with its error object
        answers.put("/api/Users/info", new String[]{"500",
                "{\"code\":500,\"error\":{\"code\":\"500\",\"message\":\"send failed\"}}"});
        view = new RecordingView();
        new UserPresenterImpl(view).getUserInfo(LoadingView.empty());
        await(view);
        assertEquals("showError /api/Users/info", view.call);
        BasicResponse response = (BasicResponse) view.value;
        assertTrue(!response.isSuccess());
        assertEquals("500", response.getError().getCode());
        assertEquals("send failed", response.getError().getMessage());
    }

    /** Runs the main looper until the view got its answer. */
    private static void await(RecordingView view) throws InterruptedException {
        // Gives up after 10 s without failing; the assertions then fail on a null call.
        long end = System.currentTimeMillis() + 10000;
        while (view.call == null && System.currentTimeMillis() < end) {
            // Runs callbacks already posted, and the sleep gives the request thread time to post
            // the answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the body, which stops the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Implements every UserView callback by recording its name and argument, so a test can see
     * which callback ran.
     */
    private static class RecordingView implements UserView {
        /**
         * volatile because the answer may be recorded on another thread than the one await polls
         * on.
         */
        volatile String call;
        volatile Object value;

        private void record(String call, Object value) {
            // The value is written before call, and await watches call, so the value is in place
            // once call shows.
            this.value = value;
            this.call = call;
        }

        @Override
        public void setLogin(User user) {
            record("setLogin", user);
        }

        @Override
        public void setUserInfo(User user) {
            record("setUserInfo", user);
        }

        @Override
        public void setRegister(BaseResult baseResult) {
            record("setRegister", baseResult);
        }

        @Override
        public void setLogout(BaseResult baseResult) {
            record("setLogout", baseResult);
        }

        @Override
        public void showError(BasicResponse basicResponse, String tag) {
            record("showError " + tag, basicResponse);
        }
    }
}
