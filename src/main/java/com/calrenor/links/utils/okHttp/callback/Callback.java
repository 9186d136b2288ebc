package com.calrenor.links.utils.okHttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of an OkHttpUtils request: parseNetworkResponse turns the response into the result
 * (on a worker thread); onResponse or onError get the outcome on the main thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    /** Download progress as a fraction from 0 to 1, on the main thread. */
    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
