/*
 * get returns a builder that holds the url, and build turns it into a RequestCall. execute calls
 * onBefore on the calling thread, then queues the request on the shared client. OkHttp's thread
 * either reports a failure or checks the status and parses the body. The outcome is then posted
 * through the main-thread Handler as onResponse or onError.
 */
package com.calrenor.links.utils.okHttp;

import android.os.Handler;
import android.os.Looper;

import com.calrenor.links.utils.okHttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests in builder form: {@code OkHttpUtils.get().url(url).build().execute(callback)}.
 * The call runs on OkHttp's threads; the callback's parseNetworkResponse runs there too, and
 * onBefore, onResponse and onError run on the main thread.
 */
public class OkHttpUtils {

    /**
     * One client shared by every request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Posts to the main thread. */
    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            // A missing or malformed url fails here, on the caller's thread, before any callback
            // runs.
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void execute(final Callback callback) {
            // Runs synchronously on whatever thread calls execute, before the request is queued.
            callback.onBefore(request);
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    runOnMain(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    // The response is closed when this block ends, so parseNetworkResponse must
                    // finish reading the body before it returns.
                    try (Response r = response) {
                        // Non-2xx codes become an IOException, so onError receives them and the
                        // body is never parsed.
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " for " + request.url());
                        final Object result = callback.parseNetworkResponse(r);
                        runOnMain(() -> callback.onResponse(result));
                    } catch (final Exception e) {
                        runOnMain(() -> callback.onError(call, e));
                    }
                }
            });
        }
    }
}
